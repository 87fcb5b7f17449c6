/*
 * Handles completion of the task that stops a remote display: it logs whether the stop succeeded,
 * on failure reports an error status to the callback held in zzepa if one is present, and in every
 * case then passes null to access$10300.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            service.zzdv("Unable to stop the remote display, result unsuccessful");
            if (service.zzepa.get() != null) {
                service.zzepa.get().onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            service.zzdv("remote display stopped");
        }
        CastRemoteDisplayLocalService.access$10300(service, null);
    }
}
