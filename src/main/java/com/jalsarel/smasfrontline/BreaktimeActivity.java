/*
 * Posts one break record as soon as the screen is created, and closes itself once the server
 * answers or the call fails. The staff, PIN, location and login ids come from the stored session.
 * The entrystatus and success text come from two fields that a subclass constructor may set before
 * onCreate runs, which is how the same request records either end of a break. A progress dialog
 * covers the wait and is dismissed on both outcomes.
 */
package com.jalsarel.smasfrontline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.NorraTec.Webdata;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened by PincheckActivity_BT after an accepted PIN: records the start of the break for the
 * staff, PIN and location it stored in the session, shows the result and returns there.
 */
public class BreaktimeActivity extends AppCompatActivity {

    // "0" break starts, "1" break ends (BreakTimeinActivity).
    String entrystatus = "0";
    /**
     * This is the success text, and a subclass replaces it together with entrystatus in its
     * constructor.
     */
    String done = "Break started";
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is read inside getParams, which runs only when Volley builds the body, so
        // the values sent are the ones stored at send time.
        session = new SessionManager(getApplicationContext());
        AlertManager.showProgressDialog(BreaktimeActivity.this);

        StringRequest breakRequest = new StringRequest(Request.Method.POST, Webdata.break_In_OutZippyDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertManager.dismissProgress();
                // "1" is recorded; anything else failed.
                Toast.makeText(getApplicationContext(), "1".equals(response) ? done : "Failed", Toast.LENGTH_SHORT).show();
                // Finishing in both branches returns to the screen that opened this one, whatever
                // the outcome.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertManager.dismissProgress();
                VolleyLog.e("breakRequest Error :", error);
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("staffid", session.getsessionname("STAFF_ID"));
                params.put("pin", session.getsessionname("PIN"));
                params.put("locid", session.getsessionname("LOC_ID"));
                params.put("loginid", session.getsessionname("LOGINID"));
                // The value is read from the field, so whatever a subclass constructor assigned is
                // what gets sent.
                params.put("entrystatus", entrystatus);
                return params;
            }
        };
        // An initial timeout of 0 reaches the connection as "no time limit", so the request waits
        // for the server instead of timing out.
        breakRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(breakRequest);
    }
}
