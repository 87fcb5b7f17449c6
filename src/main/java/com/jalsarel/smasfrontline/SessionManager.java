package com.jalsarel.smasfrontline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The login session: named string values kept in SharedPreferences. A key that was never set
 * reads as "".
 */
public class SessionManager {
    private static final String PREF_NAME = "SmasSession";
    private final SharedPreferences pref;
    private final Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getsessionname(String key) {
        return pref.getString(key, "");
    }

    public void setsessionname(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public boolean isLoggedIn() {
        return !getsessionname("LOGINID").equals("");
    }

    // A logged-out user is sent to the login screen.
    public void checkLogin() {
        if (!isLoggedIn()) {
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            _context.startActivity(i);
        }
    }

    public void logoutUser() {
        pref.edit().clear().commit();
    }
}
