/*
 * Lets a logged-in user apply for leave. It loads the user's leave types from the server into a
 * spinner, collects a date range with half-day toggles, optional yes/no detail boxes and an
 * optional image, checks them locally and posts the application. Selecting a leave type stores its
 * id and staff id in the session and sets the balance, join date and leave code fields that the
 * submit handler reads later. The date pickers and half-day toggles all feed dayscalcuate, which
 * writes the day count into no_of_days, and submit parses that text back. encodedString is shared
 * by three parts: the type spinner sets it to a "Yes" or "No" marker, the image handlers replace
 * it with Base64 image data, and submit refuses "Yes" and otherwise sends it.
 */
package com.jalsarel.smasfrontline;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.NorraTec.CustomRequestArray;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.zippy.squarecamera.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the start and end date fields; every other view gets
 * an anonymous listener set in onCreate.
 */
public class LeaveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When checked, swtch makes the start day a half day. When checked, swtch1 makes the leave run
     * to PM on the end day; see their listeners in onCreate.
     */
    ToggleButton swtch, swtch1;
    TextView date, date1, no_of_days, notfi_num, attach_details, leave_details;
    Button home,leave_attach;
    Spinner sstaff;
    /**
     * AM/PM labels sent as stime and etime; only the toggle listeners change them.
     */
    String stime = "AM", etime = "PM";
    /**
     * day_stime and day_etime are the half-day amounts, 0 or 0.5, that dayscalcuate subtracts.
     * leavetypetot is the balance parsed from the selected type's label and stays 0 until a type
     * is chosen.
     */
    double day_stime = 0, day_etime = 0, leavetypetot = 0;
    Button submit;
    String userid;
    /**
     * leavecode and joindate come from the selected type's profile string and stay "0" until a
     * type is chosen. cstime holds the start date as year-month-day for the join-date check and
     * stays empty until the start picker sets it.
     */
    String leavecode = "0", joindate = "0", cstime = "";
    EditText remarks_text;
    CheckBox attach_details_yes, attach_details_no, leave_details_no, leave_details_yes;
    /**
     * Each holds "0" when neither box of its pair is checked, "1" for the yes box and "2" for the
     * no box; both are sent with the application as they stand.
     */
    String attach_local = "0", leave_unpaid = "0";
    ImageView actionupload, actionlog, leave_attach1;
    String loginid;
    int imageLayoutHeight;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 2323;
    private static final int IMAGE_SELECTION = 3434;
    private Uri fileUri;
    private static final String TAG = null;
    Bitmap rotatedBitmap, bitmap;
    private Dialog mDialog1;
    ActionBar actionBar;
    private SessionManager session;
    private UtilityManager cd;
    private Boolean isInternetPresent = false;
    private int mYear, mMonth, mDay;
    /**
     * Result of comparing the join date with the start date; submit recomputes it on every press.
     */
    private int comparison = 0;
    /**
     * Starts empty. It becomes "Yes" when the chosen type needs an attachment, "No" when it does
     * not, and Base64 image data once an image is processed. Submit refuses only the "Yes" value
     * and sends any other value as the attachment.
     */
    private String encodedString = "";
    /**
     * Set in Checkversion.onPreExecute and read by the version request's getParams.
     */
    String version;
    String vesioncodeno;
    /**
     * The leave-type reply and the objects taken from it, kept in fields while the reply is
     * parsed.
     */
    private JSONArray staffmain;
    private JSONObject staffmainobj;
    private JSONObject SmasStaffobj;
    /**
     * Parallel arrays indexed like the reply, holding each element's typeid, typename and
     * staff_id; arr_staffname supplies the spinner labels.
     */
    private String[] arr_staffid;
    private String[] arr_staffname;
    private String[] arr_staff_profile;
    /**
     * Maps a spinner label to its type id. If two elements share a label, the map keeps the id of
     * the last one.
     */
    private HashMap<String, String> staffspinnerMap;

    /**
     * Binds the views and starts loading leave types when online. It hides the type-specific
     * sections until a type is selected and wires every listener; validation and posting live in
     * the submit listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leave);


        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Apply Leave");
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#939598"));
        actionBar.setBackgroundDrawable(colorDrawable);


        session = new SessionManager(getApplicationContext());

        no_of_days = (TextView) findViewById(R.id.no_of_days);
        date = (TextView) findViewById(R.id.date);
        date1 = (TextView) findViewById(R.id.date1);
        sstaff = (Spinner) findViewById(R.id.spinner2);
        swtch = (ToggleButton) findViewById(R.id.switch_button);
        swtch1 = (ToggleButton) findViewById(R.id.switch_button1);
        remarks_text = (EditText) findViewById(R.id.remark_text);
        submit = (Button) findViewById(R.id.button);
        leave_attach = (Button)findViewById(R.id.leave_attach);
        leave_attach1 = (ImageView)findViewById(R.id.leave_attach1);

        attach_details = (TextView) findViewById(R.id.attach_details);
        attach_details_yes = (CheckBox) findViewById(R.id.attach_details_yes);
        attach_details_no = (CheckBox) findViewById(R.id.attach_details_no);

        leave_details = (TextView) findViewById(R.id.leave_details);
        leave_details_yes = (CheckBox) findViewById(R.id.leave_details_yes);
        leave_details_no = (CheckBox) findViewById(R.id.leave_details_no);

        // Connectivity is checked once here. The login check and the leave-type load happen only
        // when online, so offline the spinner stays empty; onResume checks again on each return.
        cd = new UtilityManager(getApplicationContext());
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (isInternetPresent) {
            session.checkLogin();
            getLocationData();

        } else {
            AlertManager.showAlertDialog(LeaveActivity.this);
        }

        // The end toggle starts checked, meaning PM with no half-day deduction. It is set before
        // its listener is attached, so it does not run dayscalcuate, which would show the
        // missing-dates toast.
        swtch1.setChecked(true);

        // Every type-specific section stays hidden until the spinner listener shows the ones the
        // chosen leave code needs.
        leave_attach.setVisibility(View.GONE);
        leave_attach1.setVisibility(View.GONE);
        attach_details.setVisibility(View.GONE);
        attach_details_yes.setVisibility(View.GONE);
        attach_details_no.setVisibility(View.GONE);
        leave_details.setVisibility(View.GONE);
        leave_details_yes.setVisibility(View.GONE);
        leave_details_no.setVisibility(View.GONE);

        loginid = session.getsessionname("LOGINID");

        date.setOnClickListener(this);
        date1.setOnClickListener(this);

        // A checked start toggle means the leave starts in the afternoon and takes half a day off
        // the count. Each change recomputes the days, which shows a toast if either date is still
        // empty.
        swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    day_stime = 0.5;
                    stime = "PM";
                    dayscalcuate();
                } else {
                    day_stime = 0;
                    stime = "AM";
                    dayscalcuate();
                }


            }
        });
        // A checked end toggle means the leave runs to PM with no deduction; unchecked means it
        // ends in the morning and takes off half a day. Example: three calendar days with both
        // toggles on their half-day settings give 3 - 0.5 - 0.5 = 2.
        swtch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    day_etime = 0;
                    etime = "PM";
                    dayscalcuate();
                } else {

                    day_etime = 0.5;
                    etime = "AM";
                    dayscalcuate();

                }

            }
        });
        // The yes and no boxes form a pair with at most one checked: checking one clears the
        // other, and unchecking sets attach_local back to "0". These are click listeners and
        // setChecked does not fire them, so clearing the partner box does not run this code again.
        attach_details_yes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (attach_details_yes.isChecked()) {
                    attach_local = "1";
                    attach_details_no.setChecked(false);

                } else {

                    attach_local = "0";
                    attach_details_yes.setChecked(false);
                    attach_details_no.setChecked(false);
                }
            }
        });

        attach_details_no.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (attach_details_no.isChecked()) {
                    attach_local = "2";
                    attach_details_yes.setChecked(false);
                } else {
                    attach_local = "0";
                    attach_details_yes.setChecked(false);
                    attach_details_no.setChecked(false);
                }
            }
        });

        // Same pairing as the attachment boxes, recorded in leave_unpaid; these boxes are shown
        // only for the UPL leave code.
        leave_details_yes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (leave_details_yes.isChecked()) {
                    leave_unpaid = "1";
                    leave_details_no.setChecked(false);

                } else {
                    leave_unpaid = "0";
                    leave_details_yes.setChecked(false);
                    leave_details_no.setChecked(false);
                }
            }
        });

        leave_details_no.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (leave_details_no.isChecked()) {
                    leave_unpaid = "2";
                    leave_details_yes.setChecked(false);
                } else {
                    leave_unpaid = "0";
                    leave_details_yes.setChecked(false);
                    leave_details_no.setChecked(false);
                }
            }
        });

        // Both the button and the image preview open the gallery-or-camera chooser, so tapping the
        // preview replaces the chosen image.
        leave_attach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showMediaSelectorDialog();
            }
        });

        leave_attach1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showMediaSelectorDialog();
            }
        });


        // Reads the form and checks it in order: required fields, day count, balance, then join
        // date. Only then does it post. Each refusal shows a toast and sends nothing.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The press time in milliseconds is sent as pdate.
                Long tsLong = System.currentTimeMillis();
                final String ts = tsLong.toString();

                // Values the request needs are copied into final locals so the anonymous listener
                // and getParams can use them.
                final String userID = session.getsessionname("LOGINID");
                final String deviceName = Build.MODEL;

                final String remark = remarks_text.getText().toString();
                final String nodays = no_of_days.getText().toString();

                Double noofdaystotal = 0.0;
                Integer inttotdays = 0;
                Double noofleave = 0.0;
                int numberleave = 0;
                // The requested days are rounded half up, and the balance minus them is rounded
                // down. With a balance of 5 and a request of 2.5, the request rounds to 3 and the
                // remainder to 2, so it stays at or above 0; a request of 5.5 leaves -0.5, which
                // rounds to -1 and is refused. A half-day request of 0.5 rounds to 1 and passes
                // the numberleave <= 0 check below. An end date before the start gives a negative
                // count and fails that check.
                if (!nodays.equals("")) {

                    noofleave = Double.parseDouble(nodays);
                    noofdaystotal = (leavetypetot - noofleave);

                    numberleave = (int) Math.round(noofleave);

                    inttotdays = (int) Math.floor(noofdaystotal);

                } else {
                    noofleave = 0.0;
                }
                Log.e("noofdaystotal", String.valueOf(noofdaystotal));
                Log.e("inttotdays", String.valueOf(inttotdays));

                final String from = date.getText().toString();
                final String to = date1.getText().toString();
                final String sttime = stime;
                final String ettime = etime;
                final String track_data = session.getsessionname("track_data");


                final String type = session.getsessionname("type");

                // The spinner listener sets both keys, writing "0" when the first entry is chosen.
                final String staffid = session.getsessionname("APPLY_STAFF_ID");

                // joindate uses year-month-day. A value that does not parse, including the initial
                // "0", leaves convertedDate null; the check below handles joindate "0" before it
                // uses convertedDate.
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Date convertedDate = null;
                try {
                    convertedDate = formatter1.parse(joindate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date convertedDate1 = null;
                try {
                    // cstime has no zero padding, and this pattern still parses it because the
                    // dashes bound each number. An empty cstime fails to parse and leaves
                    // convertedDate1 null.
                    convertedDate1 = formatter.parse(cstime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // leavecode and joindate are set only once a leave type past the first entry has
                // been selected (until then "0"). UPL, a join date of "0" and a missing start date
                // skip the check; the empty fields are refused below. Otherwise comparison >
                // 0 means the start date falls before the join date, and the request is refused
                // below.
                if (leavecode.equals("UPL")) {
                    comparison = 0;
                } else {
                    if (joindate.equals("0")) {
                        comparison = 0;
                    } else {
                        comparison = convertedDate1 == null ? 0 : convertedDate.compareTo(convertedDate1);
                    }
                }

                Log.e("remark", remark);
                Log.e("nodays", nodays);
                Log.e("from", from);
                Log.e("to", to);
                Log.e("sttime", sttime);
                Log.e("ettime", ettime);
                Log.e("type", type);
                Log.e("staffid", staffid);

                Log.e("staffid", staffid);
                Log.e("joindate", joindate);
                Log.e("cstime", cstime);
                Log.e("leave_unpaid", leave_unpaid);
                Log.e("attach_local", attach_local);
                Log.e("convertedDate1", String.valueOf(convertedDate1));
                Log.e("convertedDate", String.valueOf(convertedDate));
                Log.e("comparison", String.valueOf(comparison));

                // Each of these inputs gives the same message: an empty day count, the first-entry
                // type or staff id, or an encodedString still at "Yes" (a type that needs an
                // attachment but has no image yet).
                if (!(nodays.length()>0) || nodays.equals("") || type.equals("0") || staffid.equals("0")|| encodedString.equals("Yes")) {
                    AlertManager.dismissProgress();
                    Toast.makeText(LeaveActivity.this, "All fields required", Toast.LENGTH_SHORT).show();

                } else if(nodays.equals("0.0") || numberleave <= 0) {

                    AlertManager.dismissProgress();
                    Toast.makeText(LeaveActivity.this, "Please Select Proper Date and Time", Toast.LENGTH_SHORT).show();

                } else {
                    // The balance check comes before the join-date check, and both messages point
                    // the user to unpaid leave.
                    if (inttotdays >= 0) {
                        if (comparison <= 0) {

                            // Progress is shown only after every check passes; both the reply and
                            // the error listener dismiss it.
                            AlertManager.showProgressDialog(LeaveActivity.this);
                            StringRequest myReq = new StringRequest(Request.Method.POST,
                                    "https://attendance.example/api/leave/apply",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // Progress closes on every reply before the reply is
                                            // examined; a null reply shows nothing further.
                                            AlertManager.dismissProgress();
                                            Log.e("response", response);

                                            if (response != null) {
                                                // Success and duplicate replies match only "1" or
                                                // "0" with zero, three, four or five leading spaces.
                                                // Any other padding, or any trailing text, reaches
                                                // the "Failed" toast.
                                                if (response.equals("   1") || response.equals("     1") || response.equals("    1") || response.equals("1")) {

                                                    // On success a popup activity shows the heading, and
                                                    // this activity finishes, so back does not return to
                                                    // the filled form.
                                                    Intent intent = new Intent(LeaveActivity.this, PopupActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("heading", "Leave Apply Succesfully");
                                                    bundle.putString("reason", "e");
                                                    bundle.putString("id", "e");
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    finish();

                                                } else if (response.equals("   0") || response.equals("     0") || response.equals("    0") || response.equals("0")) {

                                                    Toast.makeText(getApplicationContext(), "Leave Alredy Exits", Toast.LENGTH_SHORT).show();

                                                } else if (response.equals("FAIL")) {
                                                    Toast.makeText(getApplicationContext(), "Sorry:something went wrong", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        }
                                    }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    AlertManager.dismissProgress();
                                    Toast.makeText(LeaveActivity.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                                }
                            }) {
                                // Volley calls getParams when it builds the form body, so
                                // attach_local, leave_unpaid and encodedString are read from the
                                // fields at that time, not at the press.
                                protected Map<String, String> getParams() {
                                    Map<String, String> MyData = new HashMap<String, String>();
                                    MyData.put("remark", remark);
                                    MyData.put("nodays", nodays);
                                    MyData.put("staffid", staffid);
                                    MyData.put("pdate", ts);
                                    MyData.put("type", type);
                                    MyData.put("from", from);
                                    MyData.put("to", to);
                                    MyData.put("stime", sttime);
                                    MyData.put("etime", ettime);
                                    MyData.put("userid", userID);
                                    MyData.put("attach_local", attach_local);
                                    MyData.put("leave_unpaid", leave_unpaid);

                                    // The attachment is Base64 image data, the "No" marker or the
                                    // initial empty value, never "Yes", because submit refuses
                                    // that value above.
                                    MyData.put("phototype", "mobile");
                                    MyData.put("attachment", encodedString);
                                    MyData.put("DeviceModel", deviceName);
                                    MyData.put("trackdata", track_data);

                                    return MyData;
                                }
                            };
                            // Adding request to request queue
                            int socketTimeOut = 0;

                            // Zero initial timeout, one retry and a backoff multiplier of 1; the
                            // version and leave-type requests use the same policy.
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, 1, 1);

                            myReq.setRetryPolicy(policy);
                            AppController.getInstance().addToRequestQueue(myReq);
                        } else {
                            AlertManager.dismissProgress();
                            Toast.makeText(LeaveActivity.this, "You are in Proration Period Cannot submit this Leave application. please select to unpaid leave", Toast.LENGTH_SHORT).show();

                        }
                    } else {

                        AlertManager.dismissProgress();
                        Toast.makeText(LeaveActivity.this, "Your Leave Balance is Limit Exceed cannot submit. please select to unpaid leave", Toast.LENGTH_SHORT).show();

                    }
                }

            }

        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Fills the action bar with a custom action view. Its upload icon starts a version check and
     * its log-out icon asks for confirmation. A click elsewhere on the view is forwarded to
     * onOptionsItemSelected, because a custom action view takes the click itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_bar_menu, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        View actionView = MenuItemCompat.getActionView(menuItem);
        notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
        actionupload = (ImageView) actionView.findViewById(R.id.action_bar_upload);
        actionlog = (ImageView) actionView.findViewById(R.id.action_bar_log_out_btn);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        actionupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Checkversion().execute();
            }
        });

        actionlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningDialog(LeaveActivity.this);
            }
        });

        return true;
    }
    /**
     * Home opens the leave list without finishing this activity. For the cart item the icon
     * listeners are set again with the same actions as in onCreateOptionsMenu, and the event is
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (item.getItemId()) {


            // The switch has only this case. Home then reaches the id check, which does not match
            // it, and ends at the superclass call.
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), LeavesLists.class);
                startActivity(intent);


        }

        if (id == R.id.action_cart) {

            actionupload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Checkversion().execute();
                }
            });

            actionlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWarningDialog(LeaveActivity.this);

                }
            });

            return true;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-checks connectivity each time the activity comes back to the front and shows the offline
     * alert when needed; it does not reload the leave types.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // check for Internet status
        if (!isInternetPresent) {
            AlertManager.showAlertDialog(LeaveActivity.this);
        }
    }

    /**
     * Asks before logging out and names the stored user. "Ok" is the negative button and opens the
     * logout popup; "Cancel" is the positive button and only closes the dialog.
     */
    private void showWarningDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to logout " + session.getsessionname("USERNAME") + "?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LeaveActivity.this, LogoutPopupActivity.class);
                startActivity(intent);

            }
        });
        builder.show();
    }

    /**
     * Compares the installed version with the server's. onPreExecute reads the version name and
     * code into fields and shows the update dialog, doInBackground queues the request, and the
     * reply handler saves the reply and shows the result dialog.
     */
    private class Checkversion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PackageInfo pInfo = null;
            try {
                pInfo = LeaveActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // version and vesioncodeno must be set before doInBackground, because the request's
            // getParams reads them when the request is sent.
            version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            vesioncodeno = String.valueOf(verCode);
            Log.e("values", version);
            Log.e("values", vesioncodeno);
            AlertManager.showupdateDialog(LeaveActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                StringRequest myReq = new StringRequest(Request.Method.POST,
                        "https://attendance.example/api/version/check",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    Log.e("insresponse", response);

                                    if (response != null) {

                                        // The raw reply is kept in the session under VERSIONCHECK
                                        // because showversionDialog reads it from there; it is not
                                        // passed as an argument.
                                        session.setsessionname("VERSIONCHECK", response);
                                        showversionDialog(LeaveActivity.this);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> MyData = new HashMap<String, String>();
                        MyData.put("version_code", vesioncodeno);
                        MyData.put("version_no", version);

                        return MyData;
                    }
                };
                // Adding request to request queue
                int socketTimeOut = 0;

                RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, 1, 1);

                myReq.setRetryPolicy(policy);
                AppController.getInstance().addToRequestQueue(myReq);

            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }
            return null;
        }

        /**
         * doInBackground only queues the request, so this runs right after queuing and dismisses
         * the dialog without waiting for the reply.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AlertManager.dismissProgress();
        }
    }

    /**
     * Shows "up to date" when the saved reply is exactly "1". Any other reply is treated as an
     * update notice, and tapping Update opens the link after "###" in a viewer.
     */
    private void showversionDialog(Context context) {
        String version_check = session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check", version_check);
        if (version_check.equals("1")) {
            Log.e("success", version_check);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Check for Updates");
            builder.setMessage("Your app is up to date ");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Check for Updates");
            builder.setMessage("Please Update your version");

            // the update link follows the "###" separator in the server reply
            final String[] parts = version_check.split("###");
            // Any reply other than "1" must contain "###", or parts[1] throws.
            final String url = parts[1];

            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                }
            });
            builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                }
            });
            builder.show();
        }
    }

    /**
     * Loads the leave types for the logged-in user. The reply is a JSON array; each element
     * carries a leavetypedetails object whose typeid, typename and staff_id become the spinner
     * labels and two lookup maps.
     */
    private class getStaffPost extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertManager.showProgressDialog(LeaveActivity.this);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {

                String userId = session.getsessionname("LOGINID");

                Map<String, String> MyData = new HashMap<String, String>();
                // The only parameter is the login id, under the key userID.
                MyData.put("userID", userId);


                CustomRequestArray myReq = new CustomRequestArray(
                        "https://attendance.example/api/leave/types",
                        MyData,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Log.e("response_leavetype", String.valueOf(response));
                                if (response != null) {

                                    try {

                                        Log.e("response leavetype", String.valueOf(response));
                                        staffmain = response;
                                        // The arrays are sized to the reply, so an empty array
                                        // gives an empty, disabled spinner.
                                        arr_staffid = new String[staffmain.length()];
                                        arr_staffname = new String[staffmain.length()];
                                        arr_staff_profile = new String[staffmain.length()];

                                        staffspinnerMap = new HashMap<String, String>();
                                        // Keyed by type id and holding the staff_id string, which
                                        // the spinner listener splits into staff id, join date and
                                        // leave code.
                                        HashMap<String, String> staffprofspinnerMap =  new HashMap<String, String>();

                                        for (int i = 0; i < staffmain.length(); i++) {
                                            staffmainobj = staffmain.getJSONObject(i);


                                            SmasStaffobj = staffmainobj.getJSONObject("leavetypedetails");
                                            arr_staffid[i] = SmasStaffobj.getString("typeid");
                                            arr_staffname[i] = SmasStaffobj.getString("typename");
                                            arr_staff_profile[i] = SmasStaffobj.getString("staff_id");


                                            staffspinnerMap.put(arr_staffname[i], arr_staffid[i]);
                                            staffprofspinnerMap.put(arr_staffid[i], arr_staff_profile[i]);
                                        }

                                        // A missing key on any element throws JSONException, which
                                        // ends the loop before the spinner is filled, so the
                                        // spinner keeps its previous contents.
                                        setStaffSpinnerData(arr_staffname, staffspinnerMap, staffprofspinnerMap);
                                    }catch(JSONException e){
                                        Log.e("Respnse_Error", e.toString());
                                    }

                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("staff Error Response :", error);
                    }
                });

                // Adding request to request queue
                int socketTimeOut = 0;

                RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, 1, 1);

                myReq.setRetryPolicy(policy);
                AppController.getInstance().addToRequestQueue(myReq);

            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        /**
         * As in Checkversion, this dismisses the progress dialog once the request is queued, not
         * when the reply arrives.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AlertManager.dismissProgress();
        }
    }

    /**
     * Starts the leave-type load; any exception from starting the task is dropped.
     */
    private void getLocationData() {
        try {
            new getStaffPost().execute();
        } catch (Exception e) {


        }

    }

    /**
     * Puts the leave-type labels in the spinner with black text in the closed view and the
     * drop-down rows. Each selection stores the type in the session and shows the sections its
     * leave code needs.
     */
    private void setStaffSpinnerData(String[] arr_name, final HashMap spinnerMap, final HashMap staffprofspinnerMap) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, arr_name) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return v;
            }
        };
        sstaff.setAdapter(adapter);

        sstaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Position 0 never counts as a choice. It sets type and staff id to "0" in the
                // session, which submit treats as missing, and leaves leavecode, joindate and the
                // balance as they were.
                if (position > 0) {
                    String typesnames = sstaff.getSelectedItem().toString();
                    String typeId = (String) spinnerMap.get(typesnames);
                    String typeProfile = (String) staffprofspinnerMap.get(typeId);
                    session.setsessionname("type", typeId);

                    Log.e("type_name", typesnames);
                    Log.e("type_id", typeId);

                    // item text is "name- balance", profile is "staffid- joindate- leavecode"
                    String[] itemParts = typesnames.split("- ");
                    // A label without "- " makes itemParts[1] throw, and a profile with fewer than
                    // three parts makes profileParts[2] throw. Example: the label "Sick- 4.5"
                    // gives the name "Sick" and a balance of 4.5.
                    String typeName = itemParts[0];
                    String balanceText = itemParts[1];

                    String[] profileParts = typeProfile.split("- ");
                    String staffId = profileParts[0];
                    joindate = profileParts[1];
                    leavecode = profileParts[2];

                    session.setsessionname("APPLY_STAFF_ID", staffId);
                    // The balance may be fractional; submit subtracts the requested days from it.
                    leavetypetot = Double.parseDouble(balanceText);

                    Log.e("typesnames1", typeName);
                    Log.e("typesnames2", balanceText);
                    Log.e("leavetypetot", String.valueOf(leavetypetot));
                    Log.e("joindate", joindate);
                    Log.e("chstaffids1", staffId);
                    Log.e("leavecode", leavecode);

                    // The leave code decides the extra sections. UPL shows the unpaid yes/no pair.
                    // AL shows nothing extra. MC shows the attachment yes/no pair and the image
                    // picker, and any other code shows only the image picker. MC and the other
                    // codes set "Yes", so submit waits for an image.
                    if (leavecode.equals("AL") || leavecode.equals("UPL")) {
                        if (leavecode.equals("UPL")) {

                            leave_details.setVisibility(View.VISIBLE);
                            leave_details_yes.setVisibility(View.VISIBLE);
                            leave_details_no.setVisibility(View.VISIBLE);
                            leave_attach.setVisibility(View.GONE);
                            leave_attach1.setVisibility(View.GONE);
                            attach_details.setVisibility(View.GONE);
                            attach_details_yes.setVisibility(View.GONE);
                            attach_details_no.setVisibility(View.GONE);
                            // Every selection past the first entry overwrites encodedString, so an
                            // image chosen under an earlier type is dropped and must be picked
                            // again.
                            encodedString = "No";
                        } else {
                            leave_attach.setVisibility(View.GONE);
                            leave_attach1.setVisibility(View.GONE);
                            encodedString = "No";
                            leave_details.setVisibility(View.GONE);
                            leave_details_yes.setVisibility(View.GONE);
                            leave_details_no.setVisibility(View.GONE);
                            attach_details.setVisibility(View.GONE);
                            attach_details_yes.setVisibility(View.GONE);
                            attach_details_no.setVisibility(View.GONE);
                        }
                    } else if (leavecode.equals("MC")) {
                        attach_details.setVisibility(View.VISIBLE);
                        attach_details_yes.setVisibility(View.VISIBLE);
                        attach_details_no.setVisibility(View.VISIBLE);
                        leave_attach.setVisibility(View.VISIBLE);
                        leave_attach1.setVisibility(View.VISIBLE);
                        encodedString = "Yes";
                        leave_details.setVisibility(View.GONE);
                        leave_details_yes.setVisibility(View.GONE);
                        leave_details_no.setVisibility(View.GONE);
                    } else {
                        leave_attach.setVisibility(View.VISIBLE);
                        leave_attach1.setVisibility(View.VISIBLE);
                        encodedString = "Yes";
                        leave_details.setVisibility(View.GONE);
                        leave_details_yes.setVisibility(View.GONE);
                        leave_details_no.setVisibility(View.GONE);
                        attach_details.setVisibility(View.GONE);
                        attach_details_yes.setVisibility(View.GONE);
                        attach_details_no.setVisibility(View.GONE);
                    }
                } else {
                    session.setsessionname("type", "0");
                    session.setsessionname("APPLY_STAFF_ID", "0");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // The label count sets the spinner state. With none or one it is locked. With two it is
        // locked on index 1, the only entry the listener accepts. With more, the user chooses.
        if (adapter.getCount() == 0) {
            sstaff.setEnabled(false);
            sstaff.setFocusable(false);
        } else if (adapter.getCount() == 1) {
            sstaff.setEnabled(false);
            sstaff.setFocusable(false);
        } else if (adapter.getCount() == 2) {
            sstaff.setEnabled(false);
            sstaff.setFocusable(false);
            sstaff.setSelection(1);
        } else {
            sstaff.setEnabled(true);
            sstaff.setFocusable(true);
        }


    }

    /**
     * Offers gallery or camera in an untitled dialog. The dialog is kept in mDialog1 so that
     * whichever option is tapped can close it before starting its activity.
     */
    private void showMediaSelectorDialog() {
        mDialog1 = new Dialog(LeaveActivity.this);

        mDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog1.setContentView(R.layout.dialog_media_suspect);
        TextView photoFromGallery = (TextView) mDialog1.findViewById(R.id.media_from_gallery);
        TextView photoFromCamera = (TextView) mDialog1.findViewById(R.id.media_from_camera);
        photoFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickReceipt1();
            }
        });
        photoFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMediaFromCameraImage1();
            }
        });

        mDialog1.show();
    }

    private void pickReceipt1() {
        if (mDialog1 != null) {
            mDialog1.dismiss();
        }
        // ACTION_PICK on the external image store returns a content URI, which onActivityResult
        // resolves to a file path.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, IMAGE_SELECTION);
    }

    private void getMediaFromCameraImage1() {
        if (mDialog1 != null) {
            mDialog1.dismiss();
        }
        Intent cameraIntent = new Intent(LeaveActivity.this, CameraActivity.class);
        cameraIntent.putExtra("cameraType", "Back");
        // The camera activity is asked for the back camera, and its result carries the captured
        // file's URI.
        startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    private int CAMERA_success=0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_SELECTION && resultCode == RESULT_OK) {
            // The gallery branch requires RESULT_OK, so cancelling the picker changes nothing.
            fileUri = data.getData();
            Logger.e(TAG, fileUri + "   data  ");

            // The MediaStore DATA column gives the picked image's file path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at a reduced sample size keeps the bitmap small.
            options.inSampleSize = 3;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            // The data column may be empty or name a file this app cannot read.
            if (bitmap == null) {
                Toast.makeText(LeaveActivity.this, "Unable to read the image", Toast.LENGTH_SHORT).show();
                return;
            }

            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // This PNG encoding is a first value for encodedString; PNG is lossless, so the
            // quality argument has no effect. addImage1 later replaces it with a JPEG encoding if
            // the file at fileUri's path decodes, and keeps it otherwise.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();
            encodedString = Base64.encodeToString(b, Base64.DEFAULT);

            ExifInterface ei = null;

            try {
                // Orientation is read from the URI's path. If that cannot be opened, ei stays null
                // and the image is not rotated.
                ei = new ExifInterface(fileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            int rotate = 0;
            if (ei != null) {
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                rotate = 0;
                // Only the three plain rotations are mapped; any other orientation value, mirrored
                // ones included, leaves rotate at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            }
            Matrix matrix = new Matrix();
            int imageSize = imageLayoutHeight;
            // Rotation is about the centre, and createBitmap recomputes the bounds.
            // options.outWidth and outHeight hold the decoded size, so the whole bitmap is copied.
            // Example: a 90-degree tag turns a 1000x750 decode into 750x1000.
            matrix.setRotate(rotate, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            addImage1(linearLayoutParams, rotatedBitmap, fileUri);
            Log.e("response", "GAL");
        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && data != null) {

            // The returned URI's path is handed straight to the file decoder, so the camera
            // activity must return a URI whose path is a file path.
            fileUri = data.getData();
            Log.e("response", fileUri.toString());
            Logger.e(TAG, fileUri + "   data  ");
            CAMERA_success=1;
            previewCapturedImage1();

        }
    }

    /**
     * Decodes the captured file, rotates it by its orientation tag and passes it to addImage1. If
     * the file cannot be decoded, bitmap is null, the first getWidth call throws
     * NullPointerException, and the catch shows a toast.
     */
    private void previewCapturedImage1() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            Log.e("response1", fileUri.getPath());
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(fileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            int rotate = 0;
            if (ei != null) {
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            }

            Matrix matrix = new Matrix();
            int imageSize = imageLayoutHeight;
            matrix.setRotate(rotate, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            addImage1(linearLayoutParams, rotatedBitmap, fileUri);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(LeaveActivity.this, "Unable to read the image", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Path of the last gallery pick, taken from the MediaStore DATA column.
     */
    String imagePath;
    String encodedImage;

    /**
     * Shows the rotatedBitmap field in the preview; both callers pass that same object as the
     * bitmap argument. It then replaces encodedString with a fresh encoding of the file at
     * fileUri's path.
     */
    public void addImage1(LinearLayout.LayoutParams linearLayoutParams, Bitmap bitmap, Uri fileUri) {
        leave_attach1.setImageBitmap(rotatedBitmap);
        encodedString = photoEncodeString1(fileUri.getPath());
        Log.e("encodesuspect", "" + encodedString);

    }

    /**
     * Decodes the file at fileUri's path again at a reduced size, encodes it as full-quality JPEG
     * in Base64 and deletes the file. Its one caller passes fileUri's path as filePath. On any
     * exception, such as a path the decoder cannot read, encodedString keeps its earlier value,
     * and that value is returned.
     */
    private String photoEncodeString1(String filePath) {
        Bitmap photo;
        try {
            photo = (decodeFile(fileUri.getPath()));
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();
            encodedString = Base64.encodeToString(b, Base64.DEFAULT);
            // The file is deleted only after encoding succeeds. For a camera capture this removes
            // the photo from storage, while the preview keeps its in-memory bitmap.
            File file = new File(fileUri.getPath());
            if (file.exists()) {
                boolean deleted = file.delete();
                if (deleted) {
                    Log.e("file delete", fileUri.getPath());
                } else {
                    Log.e("file not delete", fileUri.getPath());
                }

            }

        } catch (Exception e) {

        }
        return encodedString;
    }

    /**
     * Decodes an image with the largest power-of-two sample size that keeps both sides at least
     * 500 pixels, after a first pass that reads only the size. Example: 4000x3000 stops at 4
     * because 3000/4/2 = 375 is under 500, which gives 1000x750. An image under 1000 pixels on
     * either side decodes at full size.
     */
    private Bitmap decodeFile(String filePath) {
        final int REQUIRED_SIZE = 500;

        Bitmap result;
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();

        // Decode image size only
        factoryOptions.inJustDecodeBounds = true;
        factoryOptions.inPurgeable = true;
        BitmapFactory.decodeFile(filePath, factoryOptions);
        int scaleToUse = 1; // this is the one we'll use, and keep it a power of
        // two
        while (true) {
            // A size of zero or less ends the loop at once, so an unreadable file gives scale 1
            // and the final decode returns null.
            if (factoryOptions.outWidth / scaleToUse / 2 < REQUIRED_SIZE || factoryOptions.outHeight / scaleToUse / 2 < REQUIRED_SIZE)
                break;
            scaleToUse *= 2;
        }

        // Decode to a bitmap with the scale factor
        BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
        scaledOptions.inSampleSize = scaleToUse;
        result = BitmapFactory.decodeFile(filePath, scaledOptions);
        return result;
    }


    /**
     * Opens a date picker for whichever date field was tapped. Both pickers open on today's date
     * because mYear, mMonth and mDay are reset from the calendar on every tap.
     */
    @Override
    public void onClick(View view) {

        if (view == date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox

                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;

                            // The date is shown as day-month-year with no zero padding, which
                            // dayscalcuate's dd-MM-yyyy pattern still parses.
                            date.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            // cstime keeps the start date in year-month-day order for the
                            // join-date check in submit. Only the start picker sets it. Once an
                            // end date is picked, a new start date recomputes the day count.
                            cstime = year + "-"
                                    + (monthOfYear + 1) + "-" + dayOfMonth;
                            if (date1.length() > 0) {
                                dayscalcuate();
                            }

                        }
                    }, mYear, mMonth, mDay);
            dpd.show();
        }
        if (view == date1) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd1 = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            date1.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            // The end picker always recomputes, so picking the end date before the
                            // start date shows the missing-dates toast.
                            dayscalcuate();

                        }
                    }, mYear, mMonth, mDay);
            dpd1.show();


        }

    }

    /**
     * Counts the days between the two date fields, both days included, minus any half days, and
     * writes the result to no_of_days without a trailing ".0". Example: the 3rd to the 5th is a
     * 2-day difference, or 3 days inclusive. A PM start makes it 2.5, shown as "2.5", and adding
     * an AM end makes it 2.0, shown as "2".
     */
    public void dayscalcuate() {

        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");

        String fdate = date.getText().toString();
        String tdate = date1.getText().toString();

        // Both fields must hold text. Otherwise only a toast appears and no_of_days keeps its old
        // value.
        if (fdate.length() > 0 && !(fdate.equals("")) && tdate.length() > 0 && !(tdate.equals(""))) {
            try {
                Date fromDate = dates.parse(fdate);
                Date toDate = dates.parse(tdate);
                long diff = toDate.getTime() - fromDate.getTime();
                // days between the two dates; a daylight-saving change makes a day 23 or 25
                // hours long, which the rounding below evens out
                float dayCount = diff / (24 * 60 * 60 * 1000f);
                // Adding 1 includes both end days. Math.round on the float returns an int that
                // widens to double. An end date one day before the start gives 0, and two days
                // before gives -1.
                double dayCount1 = Math.round(dayCount + 1);
                dayCount1 = (dayCount1 - day_stime);
                dayCount1 = (dayCount1 - day_etime);
                String result_days = String.valueOf(dayCount1);
                no_of_days.setText(result_days);

                Log.e("days_calu", result_days);

                // String.valueOf on a finite double always contains a decimal point, so reslut[1]
                // exists. A fraction of exactly "0" is dropped from the display.
                String[] reslut = result_days.split("\\.");
                String result0 = reslut[0];
                String result1 = reslut[1];
                Log.e("res0", result0);
                Log.e("res1", result1);
                if (result1.equals("0")){

                    no_of_days.setText(result0);
                } else {

                    no_of_days.setText(result_days);
                }

            } catch (Exception Ex) {
                Ex.printStackTrace();
            }

        }else {
            Toast.makeText(LeaveActivity.this, "Please Select From Date and To Date", Toast.LENGTH_SHORT).show();

        }


    }
}
