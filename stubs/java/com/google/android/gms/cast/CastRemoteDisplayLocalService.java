// Stands in for the Google Cast library's remote display service, with only the members that its
// internal classes zzaa and zzy (in src/main/java) call.
package com.google.android.gms.cast;

import android.app.Service;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public abstract class CastRemoteDisplayLocalService extends Service {
    WeakReference<Callbacks> zzepa = new WeakReference<>(null);
    private Object display;
    private NotificationSettings notificationSettings;

    void zzdv(String message) {
        Log.d("CastRemoteDisplay", message);
    }

    static void access$10300(CastRemoteDisplayLocalService service, Object display) {
        service.display = display;
    }

    static void access$9400(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    public static final class NotificationSettings {
    }
}
