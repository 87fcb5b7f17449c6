/*
 * Confirms a logout by asking the user to enter their password again. The typed text goes through
 * hash and is compared with the session's PASSWORD value. On a match the session is logged out and
 * MainActivity starts in a fresh task; otherwise the field is cleared and a toast reports the
 * mismatch. Cancel just closes the popup.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;

public class LogoutPopupActivity extends Activity
{

    private TextView popup_title;
    EditText password;
    private SessionManager session;
    Button bcancel,bok;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logout_popup);

        // Portrait is forced on every API level except exactly 26 (O), where the orientation is
        // left unspecified.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A stray tap outside the popup window does not dismiss the prompt.
        this.setFinishOnTouchOutside(false);

        // session manager
        session = new SessionManager(getApplicationContext());
        String logoutadmin=session.getsessionname("USERNAME");


        password = (EditText) findViewById(R.id.editText2);
        bcancel=(Button)findViewById(R.id.cancel);
        bok=(Button)findViewById(R.id.ok);

        popup_title = (TextView) findViewById(R.id.tv);
        popup_title.setText("CONFIRM LOGOUT - "+logoutadmin.toUpperCase());


        bok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                String passwordadmin=session.getsessionname("PASSWORD");

                // Both sides are 64-digit lowercase hex, so a plain string comparison decides the
                // match.
                if(passwordadmin.equals(hash(password.getText().toString())))
                {
                    session.logoutUser();
                    Intent i = new Intent(LogoutPopupActivity.this, MainActivity.class);
                    // CLEAR_TASK combined with NEW_TASK discards the current task's activities, so
                    // Back from MainActivity cannot return to the logged-in screens, and
                    // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Staring Login Activity
                    startActivity(i);
                    finish();
                }
                else
                {

                    password.getText().clear();
                    Toast.makeText(getBaseContext(),"Password Mismatched", Toast.LENGTH_SHORT).show();
                }

            }

        });


        bcancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                finish();

            }

        });



    }

    // The session keeps only this SHA-256 (hex) of the password, never the password itself.
    static String hash(String text) {
        try {
            // BigInteger drops leading zeros, so %064x left-pads the value to the full 64 hex
            // digits of a 32-byte SHA-256 digest; any failure, such as a missing algorithm, is
            // rethrown unchecked.
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

}
