/*
 * Reuses PincheckActivity_BT's screen by setting its endpoint and label fields, then calling its
 * onCreate. It supplies the step that runs after a PIN is accepted: this posts the session's
 * staff, location and login ids along with the check type, the mode and the last known
 * coordinates, then splits the reply on "###". A reply with both parts opens the next screen with
 * the record id; otherwise only a failure toast is shown. This step never finishes the screen
 * itself.
 */
package com.jalsarel.smasfrontline;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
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
 * Attendance (SMAS_ATT "Attendance") or supervisory check (SMAS_ATT "Supervisor"): the break
 * screen's cluster, location, staff, status and PIN on the attendance endpoints. An accepted PIN
 * records the check-in or check-out; the reply is "<record id>###<reason code>". Attendance then
 * opens PopupActivity with that reason, a supervisory check opens SupList.
 */
public class PincheckActivity extends PincheckActivity_BT {

    boolean supervisor;
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they are already in place while the base
        // class is being created.
        clusterUrl = Webdata.smasclusterDataattUrl;
        locationUrl = Webdata.samsLocationDataattUrl;
        staffUrl = Webdata.smasStaffDataUrl;
        statusUrl = Webdata.getAlreadyCheckUrl;
        pinUrl = Webdata.checkPinUrl;
        inText = "Check In";
        outText = "Check Out";
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // Any SMAS_ATT other than exactly "Supervisor", including the empty string of an unset
        // key, means attendance.
        supervisor = session.getsessionname("SMAS_ATT").equals("Supervisor");
        actionBar.setTitle(supervisor ? "Supervisory Check" : "Attendance");
    }

    // type 0 check-in, 1 check-out.
    @Override
    protected void pinAccepted(final int type) {
        AlertManager.showProgressDialog(PincheckActivity.this);
        // The fix is taken once, when the PIN is accepted, and reused when Volley builds the body,
        // so the coordinates are those of that moment.
        final Location fix = lastLocation();
        StringRequest clockingRequest = new StringRequest(Request.Method.POST, Webdata.clocking, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertManager.dismissProgress();
                // For example, "123###2" gives id "123" and reason "2". A reply with no "###"
                // splits into one part and counts as a failure. Parts after the second are
                // ignored.
                String[] parts = response.split("###");
                if (parts.length < 2) {
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i;
                if (supervisor) {
                    i = new Intent(PincheckActivity.this, SupList.class);
                    // The supervisor path passes the session's SMAS_SUP_CHECK and not the reason,
                    // so the reply's reason code is unused there.
                    i.putExtra("sup_check", session.getsessionname("SMAS_SUP_CHECK"));
                } else {
                    i = new Intent(PincheckActivity.this, PopupActivity.class);
                    // Type 0 gives the check-in heading; any other type gives check-out.
                    i.putExtra("heading", type == 0 ? "Check-in Success" : "Check-out Success");
                    i.putExtra("reason", parts[1]);
                }
                // Both targets receive the record id.
                i.putExtra("id", parts[0]);
                startActivity(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertManager.dismissProgress();
                VolleyLog.e("clockingRequest Error :", error);
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("staffid", session.getsessionname("STAFF_ID"));
                params.put("locid", session.getsessionname("LOC_ID"));
                params.put("loginid", session.getsessionname("LOGINID"));
                // This sends "0" or "1", the same encoding the break screens use for entrystatus.
                params.put("entrystatus", String.valueOf(type));
                // The mode is sent as its own text, not as the session's SMAS_ATT value.
                params.put("supervisor", supervisor ? "supervisory check" : "attendance");
                // Empty when the device has no fix yet.
                params.put("latitude", fix == null ? "" : String.valueOf(fix.getLatitude()));
                params.put("longitude", fix == null ? "" : String.valueOf(fix.getLongitude()));
                return params;
            }
        };
        // A timeout of 0 means the connection waits on the server without a time limit.
        clockingRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(clockingRequest);
    }

    // The last known GPS fix, else the network one, else null.
    private Location lastLocation() {
        // Either provider may return null when it has no cached fix; if both do, the request goes
        // out with empty coordinates.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return l != null ? l : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
