/*
 * At start, checks the stored login id and skips the form when it is set. Otherwise, on each tap
 * it checks both fields and connectivity, then posts the credentials. If the reply's status is
 * "1", it copies the user's ids, location names and supervisor flag from the JSON into the session
 * and opens Home. Any other status clears the password and shows the server's message. Network
 * errors and replies that are not JSON both end in a "Login failed" toast, and the progress dialog
 * is dismissed before any reply is read.
 */
package com.jalsarel.smasfrontline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.NorraTec.Webdata;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: logs in with user name and password and opens Home. A stored session goes
 * straight to Home.
 */
public class MainActivity extends AppCompatActivity {
    EditText username, password;
    Button login;
    private SessionManager session;
    private UtilityManager cd;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // isLoggedIn is true for any non-empty LOGINID, so a session kept from an earlier login
        // bypasses the form. Returning before setContentView means no views are built at all.
        if (session.isLoggedIn()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_main);
        setTitle("SMAS Login");
        cd = new UtilityManager(getApplicationContext());
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is sent exactly as typed, so leading
                // or trailing spaces in it count.
                String user = username.getText().toString().trim();
                String pass = password.getText().toString();
                if (user.length() == 0 || pass.length() == 0) {
                    Toast.makeText(getApplicationContext(), "All Fields Required", Toast.LENGTH_SHORT).show();
                } else if (!cd.isConnectingToInternet()) {
                    AlertManager.showAlertDialog(MainActivity.this);
                } else {
                    checkLogin(user, pass);
                }
            }
        });
    }

    private void checkLogin(final String user, final String pass) {
        // The dialog is not cancelable, so it covers the button until a reply or error arrives,
        // and a second tap cannot post again meanwhile.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Logging in ...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest strReq = new StringRequest(Method.POST, Webdata.logincheckUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.optString("status").equals("1")) {
                                // getString throws when loginid is missing, and since this is the
                                // first value stored, such a reply lands in the catch with nothing
                                // saved and no login.
                                session.setsessionname("LOGINID", jObj.getString("loginid"));
                                // The typed name is kept when the reply has no username; the
                                // optString calls below fall back to empty strings instead.
                                session.setsessionname("USERNAME", jObj.optString("username", user));
                                session.setsessionname("PASSWORD", LogoutPopupActivity.hash(pass));
                                session.setsessionname("SMAS_STAFF_ID", jObj.optString("staff_id"));
                                session.setsessionname("SMAS_SUP_CHECK", jObj.optString("sup_check"));
                                session.setsessionname("LOC_NAME", jObj.optString("loc_name"));
                                session.setsessionname("LOCT_ID", jObj.optString("loct_id"));
                                session.setsessionname("LOCT_NAME", jObj.optString("loct_name"));
                                openHome();
                            } else {
                                // Only the password is cleared, so the user name stays for another
                                // try.
                                password.getText().clear();
                                // The server's own message is preferred, and the fixed text
                                // appears only when the reply has no message key.
                                Toast.makeText(getApplicationContext(), jObj.optString("message", "Invalid username or password"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, which is only after the click handler
                // has found both values non-empty.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user);
                params.put("password", pass);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void openHome() {
        startActivity(new Intent(MainActivity.this, HomeActivity.class));
        // finish drops the login screen, so it is not left beneath Home on the back stack.
        finish();
    }
}
