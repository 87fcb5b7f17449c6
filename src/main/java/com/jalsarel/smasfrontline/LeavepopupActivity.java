/*
 * Shows a dialog-style popup whose text and buttons depend on the "popup" extra: an instruction
 * notice, a deployment or attendance-out notice, or, for any other value, a leave approval or
 * rejection. onCreate reads the extras into fields, and the click handlers and network callbacks
 * later read those same fields, so they rely on onCreate having parsed them. The OK button either
 * sets a session flag and returns to HomeActivity, or posts the id and login id to the server and
 * returns home on success. The read button posts the instruction id and opens InstructionsDetails
 * with the parsed instruction fields. Both requests are Volley requests queued through
 * AppController from AsyncTask subclasses, so their replies arrive after the task has already
 * finished.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles one notice per launch; which branch runs is fixed by the "popup" extra and does not
 * change while the activity is open.
 */
public class LeavepopupActivity extends Activity {


    /**
     * The instruction and attachment strings are filled only in the instruction branch of onCreate
     * and are passed unchanged to InstructionsDetails. aid and loginid come from the extras and
     * are sent as request parameters by both tasks.
     */
    String reason,aid,popup,attach,attach1,attach2,attach3,attach4,attach_ext,attach_ext1,attach_ext2,attach_ext3,attach_ext4,inst_no,loginid,fdate,from1,remark,locs_id,instruction1,subject1,str;
    private Button ok_button,read_btn,submit_btn;
    private Spinner reason_type;
    private TextView popuptext,popuphead,popuptext1,popuptext2;
    private EditText editreason;
    int entrystatus;
    ArrayAdapter<String> listadapter;
    private SessionManager session ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_leavepopoup);
        session = new SessionManager(getApplicationContext());
        // Only API level 26 exactly is left unspecified; API 25 and 27 and above are locked to
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A tap outside the dialog window does not close it, so the user has to leave through one
        // of the buttons.
        setFinishOnTouchOutside(false);
        ok_button = (Button) findViewById(R.id.ok_btn);
        read_btn = (Button) findViewById(R.id.read_btn);
        // This time text stays visible only when no later branch replaces it, for example a leave
        // notice whose reason is neither "1" nor "2".
        String timePeriod = UtilityManager.getStaticTime();

        popuptext = (TextView) findViewById(R.id.popuptext);
        popuphead = (TextView) findViewById(R.id.popup_head);
        popuptext2 = (TextView) findViewById(R.id.popuptext2);
        popuptext.setText(timePeriod);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String heading = extras.getString("heading");

            popuphead.setText(heading);
            reason = extras.getString("reason");
            aid = extras.getString("id");
            String leave_type = extras.getString("leave_type");
            String sdate = extras.getString("sdate");
            String edate = extras.getString("edate");
            popup = extras.getString("popup");
            loginid = extras.getString("loginid");
            // The other branches use reason as plain text or as a status code, but here it carries
            // the whole instruction record.
            if (popup.equals("instruction")) {
                // The instruction payload must split into at least 17 "@@@"-separated fields,
                // indexes 0 to 16. The limit -1 keeps trailing empty fields, such as a missing
                // fourth attachment.
                String[] ins_fields = reason.split("@@@", -1);
                instruction1 = ins_fields[0];
                subject1 = ins_fields[1];
                fdate = ins_fields[2];
                locs_id = ins_fields[3];
                from1 = ins_fields[4];
                remark = ins_fields[5];
                attach = ins_fields[6];
                attach_ext = ins_fields[7];
                inst_no = ins_fields[8];
                attach1 = ins_fields[9];
                attach_ext1 = ins_fields[10];
                attach2 = ins_fields[11];
                attach_ext2 = ins_fields[12];
                attach3 = ins_fields[13];
                attach_ext3 = ins_fields[14];
                attach4 = ins_fields[15];
                 attach_ext4 = ins_fields[16];
                // With inst_no "12" this reads "You Have New Instruction 12 Pending Your Respond",
                // and the subject goes on the second line.
                String message = "You Have New Instruction " + inst_no + " Pending Your Respond";
                popuptext.setText(message);
                popuptext2.setVisibility(View.VISIBLE);
                popuptext2.setText(subject1);
                read_btn.setVisibility(View.VISIBLE);
                // In this branch the OK button is hidden, so read_btn is the only way out of the
                // popup.
                ok_button.setVisibility(View.GONE);

            } else if (popup.equals("deployment")) {
                // Deployment and attout show the same layout. They differ only in the session key
                // that the OK handler sets.
                popuptext.setText(reason);
                ok_button.setVisibility(View.VISIBLE);
                popuptext2.setVisibility(View.GONE);
                read_btn.setVisibility(View.GONE);
            } else if (popup.equals("attout")) {
                popuptext.setText(reason);
                ok_button.setVisibility(View.VISIBLE);
                popuptext2.setVisibility(View.GONE);
                read_btn.setVisibility(View.GONE);
            } else {
                // The reason code selects the wording: "1" gives Approved and "2" gives Rejected.
                // Any other code leaves the time text from above unchanged.
                if (reason.equals("1")) {

                    String message = "Your " + leave_type + " Application " + sdate + " to " + edate + " is Approved";

                    popuptext.setText(message);

                } else if (reason.equals("2")) {
                    String message = "Your " + leave_type + " Application " + sdate + " to " + edate + " is Rejected";
                    popuptext.setText(message);

                }
                ok_button.setVisibility(View.VISIBLE);
                popuptext2.setVisibility(View.GONE);
                read_btn.setVisibility(View.GONE);
            }

            Log.e("response",aid);
            Log.e("response",heading);
            Log.e("response",reason);
        }



        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler branches on the same popup value as onCreate, so each notice kind
                // gets its own action.
                if (popup.equals("deployment")) {
                    Intent intent = new Intent(LeavepopupActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The flag is stored before HomeActivity starts. CLEAR_TOP brings an existing
                    // HomeActivity to the front and removes the activities above it, and finish()
                    // closes this popup either way.
                    session.setsessionname("SMAS_DEP_OUT","Yes");
                    startActivity(intent);
                    finish();
                } else if (popup.equals("attout")) {
                    Intent intent = new Intent(LeavepopupActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    session.setsessionname("SMAS_ATT_OUT","Yes");
                    startActivity(intent);
                    finish();
                } else {
                    // For leave notices the acknowledgement goes to the server, and the popup
                    // closes only after a successful reply.
                    new sendDeatils().execute();

                }
            }
        });
        read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new notficinstructions().execute();

            }
        });


    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    //Send DAta TO Server
    private class sendDeatils extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This progress dialog is dismissed by the response or error listener, not by
            // onPostExecute, because onPostExecute runs as soon as the request is queued.
            AlertManager.showProgressDialog(LeavepopupActivity.this);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                Log.e("response","1."+aid);
                Log.e("response","2."+loginid);
                StringRequest strRequest = new StringRequest(Request.Method.POST, "https://portal.example/zippytrack/Zippyattendtestnew/smasgetfolder",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("check late in response", response);
                                // The first character of the reply, or "" for an empty reply, is
                                // used only for logging.
                                String res_part = response.isEmpty() ? "" : String.valueOf(response.charAt(0));
                                AlertManager.dismissProgress();

                                if (response != null) {
                                    Log.e("response", response);
                                    Log.e("response", res_part);
                                    // Only an exact body of "1" or "   1" (three leading spaces)
                                    // counts as success. Anything else, such as " 1" or "0", shows
                                    // "Failed" and keeps the popup open so the user can tap OK
                                    // again.
                                    if (response.equals("   1") || response.equals("1")) {
                                        Intent i = new Intent(LeavepopupActivity.this, HomeActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();


                                    } else {
                                        Toast.makeText(LeavepopupActivity.this.getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LeavepopupActivity.this.getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                        AlertManager.dismissProgress();
                        VolleyLog.e("checkInUploadRequest Error :", error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Volley sends these two values as the form-encoded POST body.
                        params.put("id", aid);
                        params.put("loginid", loginid);
                        return params;
                    }
                };
                // Volley's default timeout, so a stalled request ends in the error callback. The
                // request allows 1 retry with a backoff multiplier of 1.
                strRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1f));
                AppController.getInstance().addToRequestQueue(strRequest);
            } catch (Exception e) {
                Log.e("checkOutActivity:", e.getMessage());
            }
            return null;
        }

        /**
         * This runs on the UI thread right after the request is queued, usually before the reply.
         * The clear empties the cache of the whole shared queue, not only the entry for this
         * request.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            //Clearing cached data
            AppController.getInstance().getRequestQueue().getCache().clear();
            super.onPostExecute(aVoid);
        }
    }

    //Send DAta TO Server
    private class notficinstructions extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // No progress dialog is shown here, so nothing on screen changes until the details
            // screen opens.
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                StringRequest strRequest = new StringRequest(Request.Method.POST, "https://portal.example/zippytrack/Zippyattendtest/checkPin/instructions",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    Log.e("checkinsresponse", response);
                                    // Any non-null reply opens the details screen; the body's
                                    // content is only logged, not checked.
                                    if (response != null) {
                                        Intent intent = new Intent(getApplicationContext(),
                                                InstructionsDetails.class);
                                        // The instruction id is also kept in the session, so it is
                                        // still available after this popup's fields are gone.
                                        session.setsessionname("INS_ID",aid);
                                        // Each parsed field is passed under its own key.
                                        // "instno_text1" carries inst_no, and "insid" carries the
                                        // same id that the request sent as ins_id.
                                        intent.putExtra("insid", aid);
                                        intent.putExtra("instruction", instruction1);
                                        intent.putExtra("fdate", fdate);
                                        intent.putExtra("subject", subject1);
                                        intent.putExtra("attach", attach);
                                        intent.putExtra("remark", remark);
                                        intent.putExtra("locs_id", locs_id);
                                        intent.putExtra("from1", from1);
                                        intent.putExtra("instno_text1", inst_no);
                                        intent.putExtra("attach_ext", attach_ext);
                                        intent.putExtra("attach1", attach1);
                                        intent.putExtra("attach_ext1", attach_ext1);
                                        intent.putExtra("attach2", attach2);
                                        intent.putExtra("attach_ext2", attach_ext2);
                                        intent.putExtra("attach3", attach3);
                                        intent.putExtra("attach_ext3", attach_ext3);
                                        intent.putExtra("attach4", attach4);
                                        intent.putExtra("attach_ext4", attach_ext4);
                                        // This activity is not finished here, so it stays under
                                        // the details screen and shows again when that screen
                                        // closes.
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is only logged. The user gets no message, and the popup
                        // stays open so read can be tapped again.
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();

                    }
                }) {
                    // This overrides Volley's getParams without the annotation and supplies the
                    // login id and instruction id as the POST body.
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("loginid", loginid);
                        params.put("ins_id", aid);
                        return params;
                    }
                };
                // This request passes 0 as the initial timeout, together with Volley's default
                // retry count and backoff multiplier, unlike the acknowledgement request above.
                strRequest.setRetryPolicy(new DefaultRetryPolicy(0, // timeout
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppController.getInstance().addToRequestQueue(strRequest);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
        }
    }

}
