/*
 * Checks login on MainActivity, the stored session, and logout with a password check, for guard1
 * against the stub server. login() fills the two fields and clicks login without waiting, so
 * callers wait for a toast or a started screen themselves. session() reads the session the app
 * writes, through the application context. Each test checks the session values and which activity
 * was started.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {
    /** SHA-256 (hex) of "guard123": the session keeps this, not the password. */
    private static final String GUARD123_SHA256 = "0c29b824ba1b408a3469d1581b79cb7b0a363155bf16f0e642cc9ba75d37b07d";

    /**
     * Returns the login screen so callers can see what it started.
     */
    private Activity login(String user, String password) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.username)).setText(user);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        ((Button) main.findViewById(R.id.login)).performClick();
        return main;
    }

    private SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rightPasswordOpensHomeWithTheSession() throws Exception {
        loginToHome("guard1", "guard123");
        // The server's login id for guard1 is 11.
        assertEquals("11", session().getsessionname("LOGINID"));
        // The session keeps the hash, not the typed text.
        assertEquals(GUARD123_SHA256, session().getsessionname("PASSWORD"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        final Activity main = login("guard1", "nope");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the id as an empty string.
        assertEquals("", session().getsessionname("LOGINID"));
        // An empty field is refused before any request, so the toast is there at once with no
        // wait.
        login("guard1", "");
        assertEquals("All Fields Required", ShadowToast.getTextOfLatestToast());
        // Neither of the two attempts started Home.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storedSessionGoesHomeAndLogoutNeedsThePassword() {
        // A session seeded by hand with the hashed password is enough for MainActivity to go
        // straight to Home.
        session().setsessionname("LOGINID", "11");
        session().setsessionname("USERNAME", "guard1");
        session().setsessionname("PASSWORD", GUARD123_SHA256);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logout compares the typed password with the stored hash, and a mismatch leaves the
        // session as it was.
        Activity logout = Robolectric.buildActivity(LogoutPopupActivity.class).setup().get();
        ((EditText) logout.findViewById(R.id.editText2)).setText("wrong");
        logout.findViewById(R.id.ok).performClick();
        assertEquals("Password Mismatched", ShadowToast.getTextOfLatestToast());
        assertEquals("11", session().getsessionname("LOGINID"));
        ((EditText) logout.findViewById(R.id.editText2)).setText("guard123");
        logout.findViewById(R.id.ok).performClick();
        // The right password clears the login id and starts the login screen again.
        assertEquals("", session().getsessionname("LOGINID"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }
}
