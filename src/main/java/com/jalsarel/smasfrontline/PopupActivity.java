/*
 * Shows a result popup after an attendance check-in or check-out and, when the case needs it,
 * collects a reason code and free text and posts them to the attendance server. onCreate reads the
 * "heading", "reason" and "id" extras, picks one of several cases from the single-letter reason,
 * and configures the visible controls, the latereason code and the statusType category to match.
 * The OK button only returns to HomeActivity, while the submit button validates the input and
 * starts sendDeatils, which queues a Volley POST and returns to HomeActivity only when the server
 * answers "1".
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopupActivity extends Activity {

    private Button ok_button, submit_btn;
    private TextView popuptext;
    private TextView popuptext1;
    private TextView popuphead;
    private EditText editreason;
    private Spinner reason_type;
    /**
     * Label of the spinner item last picked; it is mapped to a code in latereason.
     */
    String latereasontype;
    ArrayAdapter<String> listadapter;
    /**
     * Numeric code sent as "latestatus"; it is set either by a spinner listener or directly by the
     * f, H and J cases, and stays null in the cases that show only a message.
     */
    String latereason;
    /**
     * Text sent as "reason", filled in only when submit is pressed.
     */
    String editreason1;
    /**
     * Category of the popup (late, early, overtime or wrong); submit reads it only to let overtime
     * go through with empty text.
     */
    String aid,statusType, check_in_out_status;
    int entrystatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_popup);
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            PopupActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            PopupActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setFinishOnTouchOutside(false);
        ok_button = (Button) findViewById(R.id.ok_btn);
        submit_btn = findViewById(R.id.submit_btn);
        String time = UtilityManager.getStaticTime();
        popuptext = (TextView) findViewById(R.id.popuptext);
        popuphead=(TextView) findViewById(R.id.popup_head);
        reason_type = (Spinner) findViewById(R.id.reason);
        popuptext1 = (TextView) findViewById(R.id.popuptext1);
        editreason=(EditText) findViewById(R.id.editreason);

        popuptext.setText(time);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String heading = bundle.getString("heading");
            popuphead.setText(heading);
            String reason = bundle.getString("reason");
            aid = bundle.getString("id");

            if ("Check-in Success".equals(heading)){
                entrystatus = 0;
            }else {
                entrystatus = 1;
            }
            // Kept as a string because it goes straight into the request parameters: 0 for a
            // "Check-in Success" heading and 1 for any other heading.
            check_in_out_status = String.valueOf(entrystatus);
            Log.e("response",aid);
            Log.e("response",heading);
            Log.e("response",reason);

            // latereason codes sent to the server: 1 = own mistake / yes, 2 = no, 3 = other, 4 = wrong location, 5 = not assigned here
            if ("a".equals(reason)) {
                // The a, b and g cases only show a message and leave the OK button as the way out,
                // so latereason is never set for them.
                popuptext1.setText("\"Good Job, you reported on time! Keet it up!\"");
                statusType = "late";
            }
            else if ("b".equals(reason)) {
                popuptext1.setText("\"PLRD requires before shift briefing TOD, HOD. 15 mins before shift compulsory for security teams to comply. Expert RSO.\"");
                statusType = "late";
            }
            else if ("c".equals(reason)) {
                submit_btn.setVisibility(View.VISIBLE);
                ok_button.setVisibility(View.GONE);
                reason_type.setVisibility(View.VISIBLE);
                popuptext1.setText("\"Kindly state your reason for your lateness :\"");
                // The adapter starts empty and the labels are added after it is attached; the
                // Spinner selects position 0 on its own, so latereason becomes "1" even if the
                // user never touches it.
                listadapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,new ArrayList<String>());
                listadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                reason_type.setAdapter(listadapter);
                listadapter.add("My mistake, i am late");
                listadapter.add("Others");
                statusType = "late";
                reason_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        latereasontype = parent.getItemAtPosition(position).toString();
                        if (latereasontype.equalsIgnoreCase("My mistake, i am late")) {
                            // The label equals the whole pattern, so replaceAll leaves just the
                            // code, for example "My mistake, i am late" becomes "1" and "Others"
                            // becomes "3".
                            latereason = latereasontype.replaceAll("My mistake, i am late", "1");
                        } else if (latereasontype.equalsIgnoreCase("Others")) {
                            latereason = latereasontype.replaceAll("Others", "3");
                        }
                        // Both lateness options give code 1 or 3, so the text box is shown for
                        // either choice.
                        if(latereason.equals("2")){
                            editreason.setVisibility(View.GONE);

                        }else{
                            editreason.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else if ("f".equals(reason)) {
                submit_btn.setVisibility(View.VISIBLE);
                ok_button.setVisibility(View.GONE);
                reason_type.setVisibility(View.GONE);
                popuptext1.setText("\"Why early leave the location, submit your reason :\"");
                // Early leave has no spinner and uses the fixed code 3, so a written reason is
                // required on submit.
                latereason = "3";
                editreason.setVisibility(View.VISIBLE);
                statusType = "early";
            }

            else if ("d".equals(reason)) {
                popuptext1.setText("\"Did you perform offical overtime? \"");
                submit_btn.setVisibility(View.VISIBLE);
                reason_type.setVisibility(View.VISIBLE);
                ok_button.setVisibility(View.GONE);
                listadapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,new ArrayList<String>());
                listadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                reason_type.setAdapter(listadapter);
                listadapter.add("YES");
                listadapter.add("NO");
                statusType = "overtime";
                reason_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        latereasontype = parent.getItemAtPosition(position).toString();

                        if (latereasontype.equalsIgnoreCase("YES")) {
                            // YES maps to "1" and NO maps to "2"; only "1" then needs text, and
                            // overtime waives even that.
                            latereason = latereasontype.replaceAll("YES", "1");
                        } else if (latereasontype.equalsIgnoreCase("NO")) {
                            latereason = latereasontype.replaceAll("NO", "2");
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
            else if ("g".equals(reason)) {
                popuptext1.setText("\"Attendance out was overdue since provides shift. Please Attendance Out follow by Attendance In.\"");
                statusType = "late";
            }
            else if ("H".equals(reason)) {
                submit_btn.setVisibility(View.VISIBLE);
                ok_button.setVisibility(View.GONE);
                reason_type.setVisibility(View.GONE);
                popuptext1.setText("\"You Check In Wrong Location, Please check with OE are confirm  login submit reason :\"");
                // A wrong-location check-in uses code 4, and the J case below uses code 5; both
                // require typed text.
                latereason = "4";
                editreason.setVisibility(View.VISIBLE);
                statusType = "wrong";
            }
            else if ("J".equals(reason)) {
                submit_btn.setVisibility(View.VISIBLE);
                ok_button.setVisibility(View.GONE);
                reason_type.setVisibility(View.GONE);
                popuptext1.setText("\"Your Name not in this Location to proceed, Please submit the Reason :\"");
                latereason = "5";
                editreason.setVisibility(View.VISIBLE);
                statusType = "wrong";
            }else {
                // Any other reason value leaves only the OK button, with the message, spinner and
                // text box hidden.
                popuptext1.setVisibility(View.INVISIBLE);
                submit_btn.setVisibility(View.INVISIBLE);
                reason_type.setVisibility(View.GONE);
                editreason.setVisibility(View.GONE);
            }
        }
        // CLEAR_TOP closes any activities above an existing HomeActivity, and finish removes this
        // popup from the back stack.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PopupActivity.this,HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 1, 3, 4 and 5 need typed text. Because && binds tighter than ||, the check
                // reads (text non-empty) or overtime. For example, overtime YES gives code "1"
                // with empty text and is still sent with an empty reason, while Others with empty
                // text shows the toast.
                if(latereason.equals("1") || latereason.equals("3") || latereason.equals("4") || latereason.equals("5")){
                    editreason1 = editreason.getText().toString().trim();
                    if( editreason1.length()>0 && !(editreason1.equals("")) || statusType.equals("overtime")){
                        new sendDeatils().execute();

                    }else{
                        Toast.makeText(getApplicationContext(), "All Fields Required", Toast.LENGTH_LONG).show();
                    }

                }else{
                    // Other codes, such as overtime NO ("2"), skip the text check and send the
                    // literal string "Null" as the reason.
                    editreason1 = "Null";
                    new sendDeatils().execute();
                }

            }
        });
    }

    /**
     * Wraps the upload: a progress dialog is shown first, doInBackground only builds and enqueues
     * the Volley request, and the dialog is dismissed by whichever Volley listener runs.
     */
    private class sendDeatils extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertManager.showProgressDialog(PopupActivity.this);


        }

        @Override
        protected Void doInBackground(Void... args) {

            try {
                Log.e("response","1."+aid);
                Log.e("response","2."+check_in_out_status);
                Log.e("response","3."+latereason);
                // Volley sends this POST with the form fields from getParams below, and calls the
                // listeners with the body or the error once the request finishes.
                StringRequest sr = new StringRequest(Request.Method.POST, "https://attendance.example/track/attendtest/datas", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("check late in response", response);
                        // Holds the first character of the body, or an empty string for an empty
                        // body; it is used only in a log line.
                        String sub = response != null && response.length() > 0 ? String.valueOf(response.charAt(0)) : "";
                        AlertManager.dismissProgress();
                        if (response != null) {
                            Log.e("response",response);
                            Log.e("response",sub);

                            // Success needs an exact body match, either "1" or "1" with three
                            // leading spaces; any other text, even "1" followed by a newline,
                            // shows "Failed" and keeps the popup open.
                            if (response.equals("   1") || response.equals("1")) {
                                Intent intent = new Intent(PopupActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            }else{
                                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();

                            }

                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network or HTTP error keeps the popup open so the user can press
                        // submit again.
                        Toast.makeText(getApplicationContext(),"Failed",Toast.LENGTH_SHORT).show();
                        AlertManager.dismissProgress();
                        VolleyLog.e("checkInUploadRequest Error :", error);

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls this when it encodes the body, so it sends the field values
                        // held at that moment; "photoContent" is always the constant no_with_late.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id",aid);
                        params.put("entrystatus",check_in_out_status);
                        params.put("photoContent","no_with_late");
                        params.put("latestatus",latereason);
                        params.put("reason",editreason1);
                        return params;
                    }
                };
                // The timeout is 0 ms, with one retry and a backoff multiplier of 1, so the retry
                // also gets a 0 ms timeout.
                sr.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        1,1));
                // The request goes onto the app-wide queue and this call returns at once, so
                // doInBackground ends before any response arrives.
                AppController.getInstance().addToRequestQueue(sr);

            } catch (Exception e) {
                Log.e("checkOutActivity:", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs as soon as the request is queued, not after the response, so the cache is
            // cleared while the POST may still be in flight.
            AppController.getInstance().getRequestQueue().getCache().clear();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Only the default handling runs here, and nothing held by this activity is released.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
