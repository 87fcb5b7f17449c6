/*
 * Runs a break-time screen where the user picks a cluster, then a location, then a staff member,
 * enters that staff member's PIN and posts it to start or end a break. Each resume queues a
 * cluster request and a location request. Each reply fills a spinner, and each spinner's selection
 * queues the next request: cluster id to locations, location id to staff, staff id to the break
 * status. The status string, kept in alreadyresult, decides which button shows and whether checkin
 * or checkout proceeds. Values pass between steps through fields and SessionManager keys (LOC_ID,
 * STAFF_ID, PIN, status, VERSIONCHECK), which Volley's getParams reads only when each request is
 * sent. Subclasses change the endpoints and labels and override staffRow and pinAccepted.
 */
package com.jalsarel.smasfrontline;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.NorraTec.CustomRequestArray;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PincheckActivity_BT extends AppCompatActivity
{
    // Hooks: PincheckActivity (attendance) sets its own endpoints and button labels before
    // super.onCreate and overrides pinAccepted.
    protected String clusterUrl = "https://attendance.example/zippytrack/Zippyattendlive/smasLocationData";
    /**
     * Posted loginid, clusterid and attendance by getLocationPost; each reply element needs
     * "Usersloc" with "loc_id" and "Location" with "lname".
     */
    protected String locationUrl = "https://attendance.example/zippytrack/Zippyattendlivenew/smasLocationData";
    /**
     * Posted locid, staffids and loginid by getStaffPost; each reply element needs a "SmasStaff"
     * object with "staff_id", "staff_name" and "staff_profile".
     */
    protected String staffUrl = "https://attendance.example/zippytrack/Zippyattendlive/smasStaffDataBreak";
    /**
     * Returns a bare status string rather than JSON; getAlreadyExistPost stores it unparsed in
     * alreadyresult and the "status" session key.
     */
    protected String statusUrl = "https://attendance.example/zippytrack/Zippyattendlive/getAlreadyCheckbreak";
    /**
     * Receives userID, staffid and pin from checkIn_Out; the reply is a "###"-separated string
     * whose first field decides acceptance.
     */
    protected String pinUrl = "https://attendance.example/zippytrack/Zippyattendlive/checkPin";
    /**
     * Labels written onto the check-in and check-out buttons only when a status reply arrives;
     * onCreate starts both buttons blank.
     */
    protected String inText = "Go Break", outText = "Break Over";

    /**
     * Holds the most recent location reply; each new reply replaces it, along with Locobj, mainobj
     * and Userlocobj.
     */
    private JSONArray main;
    private JSONObject Locobj, mainobj, Userlocobj;
    /**
     * Rebuilt on every location reply, index for index with arr_locname, so entry k of each array
     * comes from reply row k.
     */
    private String[] arr_userlocid;
    private String[] arr_locname;
    private int i;
    private UtilityManager cd;
    /**
     * Overwritten by a fresh connectivity check before each network step, so it only reflects the
     * most recent check.
     */
    private Boolean isInternetPresent = false;

    /**
     * Filled in Checkversion.onPreExecute and read back by that request's getParams when Volley
     * sends it, so onPreExecute must run first.
     */
    String version, vesioncodeno;
    ImageView imageView, actionlog, actionupload;
    Spinner slocation, sstaff, scluseter;
    private HashMap<String, String> clusterspinnerMap;
    /**
     * The three staff arrays are rebuilt together per staff reply, with entry k of each taken from
     * reply row k.
     */
    private String[] arr_staffid;
    private String[] arr_staffname;
    private String[] arr_staff_profile;

    private ProgressDialog progressDialog;
    private ImageLoader imageloader;
    private JSONArray staffmain, clusetermain;
    private JSONObject staffmainobj, clustmainobj, clusetobj;
    private JSONObject SmasStaffobj;
    TextView notfi_num;
    /**
     * Maps a staff display name to its staff id; two staff with the same name leave only the later
     * id. getclusterPost also resets it to an empty map.
     */
    private HashMap<String, String> staffspinnerMap;

    private String[] arr_clus_id;

    private String[] arr_clus_name;

    /**
     * Null until the first status reply arrives; because checkin and checkout compare literal
     * values against it, both do nothing until then.
     */
    private String alreadyresult;


    String check_status;

    /**
     * Set from the SMAS_ATT session key each time the status request builds its parameters, and
     * chooses the "supervisor" value sent.
     */
    String smas_att;

    /**
     * Carries the selected staff id into the status request's getParams, which runs after
     * showCheckInOut has returned.
     */
    private String showCheckIn_CheckOut;
    ActionBar actionBar;

    /**
     * userID, staff_id and pinnumber are read by the pin request's getParams when it is sent, and
     * the last two are blanked after an accepted pin.
     */
    String userID = "";
    private String staff_id = "";
    private String pinnumber = "";
    private SessionManager session;
    /**
     * The check type of the last pin attempt: 0 for starting a break, 1 for ending it, -1 before
     * any attempt.
     */
    Integer type = -1;
    EditText epin;

    /**
     * Recreated in onActivityResult, so returning from the location settings screen gives a
     * tracker that sees the new GPS state.
     */
    private GPSTracker gpsTracker;
    private EditText pin_number;
    private GoogleApiClient client;
    Button bcheckin,bcheckout;

    /**
     * Only wires views and helpers; no data is requested here, because onResume, which follows,
     * starts the cluster and location loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pincheck__bt);

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        // Subclasses can replace this title after super.onCreate returns, since it is set only
        // once here.
        actionBar.setTitle("Break Time");


        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#39c6f4"));

        actionBar.setBackgroundDrawable(colorDrawable);

        slocation = (Spinner) findViewById(R.id.spinner);
        scluseter = (Spinner) findViewById(R.id.spinner1);
        sstaff = (Spinner) findViewById(R.id.spinner2);
        epin = (EditText) findViewById(R.id.editText);
        imageView = (ImageView) findViewById(R.id.imageView);
        bcheckin = (Button) findViewById(R.id.checkin);
        bcheckout = (Button) findViewById(R.id.checkout);
        // Both buttons start blank and white; a status reply later sets their text, color and
        // visibility.
        bcheckin.setText("");
        bcheckin.setBackgroundColor(Color.WHITE);
        bcheckout.setText("");
        bcheckout.setBackgroundColor(Color.WHITE);
        cd = new UtilityManager(getApplicationContext());
        gpsTracker = new GPSTracker(this);


        // The location spinner stays empty until the first location reply supplies an adapter.
        slocation.setAdapter(null);
        session = new SessionManager(getApplicationContext());
        // The PIN field is one line high and cleared so nothing typed earlier remains.
        epin.setLines(1);
        epin.setText("");
        epin.getText().clear();
        // The profile picture and PIN field stay hidden until a staff entry after index 0 is
        // chosen.
        imageView.setVisibility(View.GONE);
        epin.setVisibility(View.GONE);


    }

    /**
     * The menu item uses a custom action view, so taps on its child images never reach
     * onOptionsItemSelected; each child gets its own listener here.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        View actionView = MenuItemCompat.getActionView(menuItem);
        notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
        actionupload = (ImageView) actionView.findViewById(R.id.action_bar_upload);
        actionlog = (ImageView) actionView.findViewById(R.id.action_bar_log_out_btn);

        // A tap on the action view itself is forwarded as if the menu item were chosen, which
        // attaches the same two child listeners again.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });

        // The upload image starts a version check against the server, which ends in
        // showversionDialog.
        actionupload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Checkversion().execute();
            }
        });

        // The log-out image asks for confirmation before opening the logout screen.
        actionlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningDialog(PincheckActivity_BT.this);
            }
        });

        return true;
    }
    /**
     * Home closes this screen; the custom item reattaches its child listeners and consumes the
     * event; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_cart:
                actionupload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new Checkversion().execute();
                    }
                });

                actionlog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWarningDialog(PincheckActivity_BT.this);
                    }
                });

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs for any returning request, including the 7777 request from showSettingsAlert. The
     * tracker is rebuilt so that a GPS switched on in settings counts at the next check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        gpsTracker = new GPSTracker(PincheckActivity_BT.this);
    }

    /**
     * Each return to the screen clears the PIN and reloads clusters and locations from scratch,
     * resetting all spinners; when offline only an alert shows and nothing loads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        epin.getText().clear();

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getLocationData();
        } else {
            AlertManager.showAlertDialog(PincheckActivity_BT.this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Queues both requests at once, with locations first asked for cluster id "0". When the
     * cluster reply sets its adapter, the spinner normally reports its first item as selected,
     * which asks for locations again with that cluster's id. Exceptions here are swallowed without
     * logging.
     */
    protected void getLocationData() {
        try {
            new getclusterPost().execute();
            new getLocationPost().execute("0");


        } catch (Exception e) {

        }
    }

    /**
     * Used when a location reply holds exactly one location; copies the LOCT_ID session value into
     * LOC_ID and loads staff for it without waiting for a spinner selection.
     */
    private void getlocDataText() {
        String strLocationID = session.getsessionname("LOCT_ID");
        session.setsessionname("LOC_ID", strLocationID);
        getStaffDetails(strLocationID);
    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Click handler named in the layout; it shows the same confirmation as the action bar image.
     */
    public void logout(View view) {
        showWarningDialog(PincheckActivity_BT.this);
    }

    /**
     * The positive button, labelled Cancel, does nothing; the negative button, labelled Ok, opens
     * LogoutPopupActivity and leaves this screen in the back stack.
     */
    private void showWarningDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage("Are you sure want to logout " + session.getsessionname("USERNAME") + "?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent logoutIntent = new Intent(PincheckActivity_BT.this, LogoutPopupActivity.class);
                startActivity(logoutIntent);

            }
        });

        alertDialogBuilder.show();

    }

    /**
     * Reads the raw version reply that Checkversion stored under VERSIONCHECK. For a reply
     * "0###link", split gives ["0", "link"], so "link" is opened by the Update button; a reply
     * without "###" makes index 1 throw, which the caller's catch in Checkversion logs.
     */
    private void showversionDialog(Context context) {
        String strVersion = session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check", strVersion);


        // "1" means up to date; otherwise the part after "###" is the download link
        if (strVersion.equals("1")) {
            Log.e("success", strVersion);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Check for Updates");
            alertDialogBuilder.setMessage("Your app is up to date ");
            alertDialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
            alertDialogBuilder.show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Check for Updates");
            alertDialogBuilder.setMessage("Please Update your version");
            final String[] splitray = strVersion.split("###");
            final String strurl = splitray[1];

            alertDialogBuilder.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
            alertDialogBuilder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strurl));
                    startActivity(updateIntent);
                }
            });

            alertDialogBuilder.show();
        }
    }

    /**
     * Builds the cluster spinner from names and a name-to-id map, and makes every selection reload
     * the locations for that cluster.
     */
    private void setclusterSpinnerData(String[] arr_clus_name, HashMap clusterspinnerMap) {

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(PincheckActivity_BT.this, android.R.layout.simple_spinner_dropdown_item, arr_clus_name) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The drop-down rows are built with getView's layout, not the drop-down layout, so
                // both places share the same row view and black text.
                View view = super.getView(position, convertView, parent);

                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return view;
            }

        };

        scluseter.setAdapter(dataAdapter);
        // Fires on each cluster change, including the one that follows setting the adapter.
        scluseter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A new cluster invalidates the chosen location and staff member, so the picture,
                // PIN field and both buttons are hidden until a new staff choice.
                imageView.setVisibility(View.GONE);
                epin.setVisibility(View.GONE);
                bcheckin.setVisibility(View.GONE);
                bcheckout.setVisibility(View.GONE);

                String clus_name = scluseter.getSelectedItem().toString();

                // Duplicate team names map to the id of the last row with that name, since the
                // reply loop overwrites earlier entries.
                String clus_id = (String) clusterspinnerMap.get(clus_name);

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    new getLocationPost().execute(clus_id);

                } else {
                    AlertManager.showAlertDialog(PincheckActivity_BT.this);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The cluster spinner is locked with zero or one entries and usable with two or more;
        // unlike the location and staff spinners, two entries select nothing automatically.
        if (dataAdapter.getCount() == 0) {
            scluseter.setEnabled(false);
            scluseter.setFocusable(false);
        } else if (dataAdapter.getCount() == 1) {
            scluseter.setEnabled(false);
            scluseter.setFocusable(false);
        } else if (dataAdapter.getCount() == 2) {
            scluseter.setEnabled(true);
            scluseter.setFocusable(true);
        } else {
            scluseter.setEnabled(true);
            scluseter.setFocusable(true);

        }
    }
    /**
     * Builds the location spinner; every selection stores the location id in the session and loads
     * that location's staff.
     */
    private void setLocSpinnerData(String[] arr_locname, HashMap spinnerMap) {

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(PincheckActivity_BT.this, android.R.layout.simple_spinner_dropdown_item, arr_locname) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return view;
            }

        };

        slocation.setAdapter(dataAdapter);
        slocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                imageView.setVisibility(View.GONE);
                epin.setVisibility(View.GONE);
                bcheckin.setVisibility(View.GONE);
                bcheckout.setVisibility(View.GONE);
                String locName = slocation.getSelectedItem().toString();

                // Looks the id up by display name, so locations sharing a name resolve to one id;
                // the id goes into LOC_ID before staff are requested.
                String strlocation_id = (String) spinnerMap.get(locName);

                session.setsessionname("LOC_ID", strlocation_id);

                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    getStaffDetails(strlocation_id);

                } else {
                    AlertManager.showAlertDialog(PincheckActivity_BT.this);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Zero or one entries lock the spinner. With exactly two it is locked on index 1, the
        // second entry, and that selection runs the listener. Three or more leave the choice to
        // the user.
        if(dataAdapter.getCount()==0){
            slocation.setEnabled(false);
            slocation.setFocusable(false);
        }
        else if(dataAdapter.getCount()==1){
            slocation.setEnabled(false);
            slocation.setFocusable(false);
        }
        else if(dataAdapter.getCount()==2){
            slocation.setEnabled(false);
            slocation.setFocusable(false);
            int selectedPosition=1;
            slocation.setSelection(selectedPosition);
        }
        else{
            slocation.setEnabled(true);
            slocation.setFocusable(true);

        }
    }

    /**
     * Hides the picture before queuing the staff request, so the previous staff member's picture
     * never shows against the new list.
     */
    protected void getStaffDetails(String strlocation_id) {
        try {
            imageView.setVisibility(View.GONE);
            new getStaffPost().execute(strlocation_id);

        } catch (Exception e) {
            Log.e("TAG", Log.getStackTraceString(e));

        }
    }


    /**
     * Protected, so a subclass may override how the staff list is shown. Index 0 counts as no
     * staff member: it sets STAFF_ID to "0", which checkPin and checkPinOut reject.
     */
    protected void setStaffSpinnerData(String[] arr_staffname, HashMap spinnerMap, HashMap staffprofspinnerMap) {

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(PincheckActivity_BT.this, android.R.layout.simple_spinner_dropdown_item, arr_staffname) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Same row rule as the other spinners: drop-down rows reuse getView's layout with
                // black text.
                View view = super.getView(position, convertView, parent);

                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                return view;
            }

        };


        imageView.setVisibility(View.GONE);
        sstaff.setAdapter(dataAdapter);

        // The staff list is on screen now, so the progress dialog shown for the staff request is
        // closed here.
        AlertManager.dismissProgress();
        sstaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Only index 1 and above are treated as real choices; index 0 clears STAFF_ID and
                // hides every control.
                if(position>0) {
                    String staffName = sstaff.getSelectedItem().toString();
                    // Two lookups chain: display name to staff id, then staff id to profile file.
                    // For example "Ann" may give "12", and "12" then gives "p12.jpg", which is
                    // appended to the picture base address.
                    String strStaffID = (String) spinnerMap.get(staffName.toString());
                    String strstaffprof = (String) staffprofspinnerMap.get(strStaffID);

                    session.setsessionname("STAFF_ID", strStaffID);

                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // A progress dialog covers the picture load and the status request that
                        // showCheckInOut queues.
                        AlertManager.showProgressDialog(PincheckActivity_BT.this);
                        getload(strstaffprof, staffprofspinnerMap);
                        epin.setVisibility(View.VISIBLE);
                        // Clears any PIN typed for a previous staff member before the buttons
                        // change.
                        epin.setText("");
                        showCheckInOut(strStaffID);
                    } else {
                        AlertManager.showAlertDialog(PincheckActivity_BT.this);
                    }
                }else{
                    session.setsessionname("STAFF_ID", "0");
                    imageView.setVisibility(View.GONE);
                    epin.setVisibility(View.GONE);
                    bcheckout.setVisibility(View.GONE);
                    bcheckin.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same count rule as locations: with two entries the spinner is locked on index 1, so the
        // single staff entry after index 0 is picked and its status loads without a tap.
        if (dataAdapter.getCount() == 0) {
            sstaff.setEnabled(false);
            sstaff.setFocusable(false);
        } else if (dataAdapter.getCount() == 1) {
            sstaff.setEnabled(false);
            sstaff.setFocusable(false);
        } else if (dataAdapter.getCount() == 2) {

            sstaff.setEnabled(false);
            sstaff.setFocusable(false);
            int selectedPosition=1;
            sstaff.setSelection(selectedPosition);

        } else {
            sstaff.setEnabled(true);
            sstaff.setFocusable(true);
        }

    }

    /**
     * Passes only the profile value on; the map argument is not used.
     */
    private void getload(String strStaffProf, HashMap staffprofspinnerMap) {
        getsub(strStaffProf);
    }

    private void getsub(String strStaffProf) {
        getStaffProfileDetails("https://attendance.example/smas/profile-picture/", strStaffProf);
    }

    /**
     * A null or empty profile shows the placeholder picture; otherwise the base address plus
     * profile, trimmed of outer spaces, is loaded. Both go through AppController.rewrite, and the
     * picture is made visible in both cases.
     */
    private void getStaffProfileDetails(String baseUrl, String strStaffProf) {
        String strurl = baseUrl + strStaffProf;
        if (strStaffProf == null || strStaffProf.isEmpty()) {

            Glide.with(this).load(AppController.rewrite("https://attendance.example/zippytrack/View/img/no-img.jpg")).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {

            String trimmedUrl = strurl.trim().toString();
            Glide.with(this).load(AppController.rewrite(trimmedUrl)).into(imageView);
            imageView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Stores the id first because the status request reads it in getParams, after this method has
     * returned.
     */
    private void showCheckInOut(String strStaffID) {
        try {
            showCheckIn_CheckOut = strStaffID;
            new getAlreadyExistPost().execute(strStaffID);
        } catch (Exception e) {
            Log.e("TAG", Log.getStackTraceString(e));
        }
    }

    /**
     * Needs both a connection and GPS. Only statuses "0" and "2" go on to the PIN check; any other
     * status does nothing, with no message. When offline, the connection alert wins even if GPS is
     * also off.
     */
    public void checkin(View view) {

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent && gpsTracker.getIsGPSTrackingEnabled()) {
                if("0".equals(alreadyresult) || "2".equals(alreadyresult) )
                {
                    checkPin();
                }


        } else {
            if (!isInternetPresent) {
                AlertManager.showAlertDialog(PincheckActivity_BT.this);
            } else {
                showSettingsAlert();
            }
        }

    }
    /**
     * Mirrors checkin for ending a break: only statuses "1" and "3" go on to checkPinOut.
     */
    public void checkout(View view) {

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent && gpsTracker.getIsGPSTrackingEnabled()) {
            if("1".equals(alreadyresult) || "3".equals(alreadyresult) )
            {
                checkPinOut();
            }

        } else {
            if (!isInternetPresent) {
                AlertManager.showAlertDialog(PincheckActivity_BT.this);
            } else {
                showSettingsAlert();
            }
        }

    }
// check pin and start the break
    private void checkPin() {
        // Reads the ids from the session each time, so a staff choice made after the last attempt
        // is used.
        userID = session.getsessionname("LOGINID");
        staff_id = session.getsessionname("STAFF_ID");
        pinnumber = epin.getText().toString();
        // java.util.Objects only exists from API 19 (KitKat), so on older devices this method does
        // nothing, not even the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // An empty PIN, or STAFF_ID "0" (index 0 of the staff spinner), stops the request and
            // shows the toast; a non-empty PIN is not checked for format here.
            if ((pinnumber.length() > 0 && !pinnumber.equals("")) && !Objects.equals(staff_id, "0")) {
                checkIn_Out(0);
            } else {

                customToast("All Fields Required");
            }
        }

    }
    /**
     * Same checks as checkPin but without a runtime SDK test; the annotation only tells lint that
     * the KitKat API use is intended.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void checkPinOut() {
        userID = session.getsessionname("LOGINID");
        staff_id = session.getsessionname("STAFF_ID");
        pinnumber = epin.getText().toString();
        if ((pinnumber.length() > 0 && !pinnumber.equals("")) && !Objects.equals(staff_id, "0")) {

            checkIn_Out(1);
        } else {

            customToast("All Fields Required");
        }


    }
    /**
     * Posts the login id, staff id and PIN; checkType 0 asks to start a break and 1 to end it, and
     * the value goes to pinAccepted on success.
     */
    public void checkIn_Out(int checkType) {
        try {
            AlertManager.showProgressDialog(PincheckActivity_BT.this);
            // Stored in a field because the response listener runs after this method returns and
            // hands it to pinAccepted then.
            type=checkType;

            StringRequest pinCheckRequest = new StringRequest(com.android.volley.Request.Method.POST, pinUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    AlertManager.dismissProgress();

                    // The body holds "###"-separated fields. For example "1###x" gives result
                    // "1" and version "x"; an empty body gives result "". Only a first field of
                    // exactly "1" counts as an accepted pin.
                    String[] arr = response.split("###");
                    String result = arr[0];
                    String version = arr.length > 1 ? arr[1] : "";

                    if (result.equals("1")) {
                        // The accepted PIN is kept in the session; staff_id and pinnumber are
                        // blanked only after getParams has already sent them.
                        session.setsessionname("PIN", pinnumber);
                        staff_id = "";
                        pinnumber = "";
                            pinAccepted(type);

                    } else {
                        // Any other first field, including an empty body, shows the same message
                        // and leaves the PIN text in place for another try.
                        customToast("Incorrect pin");
                    }
                }
                }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors close the progress dialog and are only logged; the user sees
                    // no message.
                    AlertManager.dismissProgress();

                    VolleyLog.e("pinCheckRequest Error :", error);

                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when the request is sent, so these fields are read
                    // then, not when the request is queued. checkPin and checkPinOut refresh
                    // userID from LOGINID.
                    params.put("userID", userID);
                    params.put("staffid",staff_id);
                    params.put("pin",pinnumber);
                    return params;
                }
            };
            // An initial timeout of 0 ms, with Volley's default retry count and backoff
            // multiplier; the same policy is used by every request here.
            pinCheckRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(pinCheckRequest);
        } catch (Exception e) {
            AlertManager.dismissProgress();
            Log.e("HTTP", "Error in http connection " + e.toString());

        }
    }


    // Hook for each row of the staff reply: QrPincheckActivity takes the location id from it.
    protected void staffRow(JSONObject row) {
    }

    // 0 opens BreaktimeActivity (start of break), 1 opens BreakTimeinActivity (end of break).
    protected void pinAccepted(int type) {
        // Any other value, such as the initial -1, opens nothing.
        if (type == 1) {
            startActivity(new Intent(PincheckActivity_BT.this, BreakTimeinActivity.class));
        } else if (type == 0) {
            startActivity(new Intent(PincheckActivity_BT.this, BreaktimeActivity.class));
        }
    }

    /**
     * Offers the system location settings; returning from there runs onActivityResult, which
     * rebuilds the GPS tracker.
     */
    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PincheckActivity_BT.this);

        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 7777 is not checked in onActivityResult; any returning result
                // rebuilds the tracker.
                startActivityForResult(intent, 7777);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Builds the toast's view in code: white 15-size text with 10-pixel padding on a black layout,
     * centered horizontally and shifted 50 pixels down.
     */
    private void customToast(String msg) {
        LinearLayout layout = new LinearLayout(PincheckActivity_BT.this);
        layout.setBackgroundResource(R.color.black);
        TextView tv = new TextView(PincheckActivity_BT.this);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(msg);
        tv.setPadding(10, 10, 10, 10);
        layout.addView(tv);
        Toast toast = new Toast(PincheckActivity_BT.this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 50);
        toast.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * Asks the server which break state the chosen staff member is in. doInBackground only builds
     * and queues the request; Volley delivers the reply on the main thread, which is why the
     * listener can change the buttons.
     */
    private class getAlreadyExistPost extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertManager.showProgressDialog(PincheckActivity_BT.this);
        }

        @Override
        protected Void doInBackground(final String... params1) {

            try {
                StringRequest getAlReadyRequest = new StringRequest(com.android.volley.Request.Method.POST, statusUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw body becomes the status used by checkin and checkout. "0" and
                        // "2" show check-in, "1" and "3" check-out, the states each accepts. Any
                        // other value leaves both buttons as the selection handlers left them.
                        alreadyresult=response;
                        session.setsessionname("status",alreadyresult);

                        // Only the four listed statuses change the buttons; red marks the
                        // start-break button and green the end-break button.
                        if (response != null) {
                            if (alreadyresult.equals("0") || alreadyresult.equals("2")) {
                                bcheckin.setVisibility(View.VISIBLE);
                                bcheckout.setVisibility(View.GONE);
                                bcheckin.setText(inText);
                                bcheckin.setBackgroundColor(Color.RED);
                                bcheckin.setTextColor(Color.WHITE);
                            } else if (alreadyresult.equals("1") || alreadyresult.equals("3")) {
                                bcheckout.setVisibility(View.VISIBLE);
                                bcheckin.setVisibility(View.GONE);
                                bcheckout.setText(outText);
                                bcheckout.setBackgroundColor(Color.GREEN);
                                bcheckout.setTextColor(Color.WHITE);

                            }

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("getAlReadyPinch Error Response :", error);

                    }
                }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Sends the staff id held in showCheckIn_CheckOut, plus a mode chosen by
                        // the SMAS_ATT session value: "Supervisor" sends "supervisory check",
                        // anything else sends "attendance".
                        params.put("staffid", showCheckIn_CheckOut);

                        smas_att = session.getsessionname("SMAS_ATT");
                        if(smas_att.equals("Supervisor")){
                            params.put("supervisor", "supervisory check");
                        }else{
                            params.put("supervisor", "attendance");
                        }

                        return params;
                    }
                };

                getAlReadyRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(getAlReadyRequest);
            } catch (Exception e) {
                Log.e("getAlReadyReq_Res_Err", "" + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs right after the request is queued, not when the reply arrives.
            AlertManager.dismissProgress();
        }
    }
    private class getNoProfileImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... param) {

            try {


                imageloader.get("https://attendance.example/zippytrack/View/img/no-img.jpg", new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                        if (response.getBitmap() != null) {
                            imageView.setImageBitmap(response.getBitmap());
                            imageView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Get Image Error :", error);
                    }
                });


            } catch (Exception e) {
                Log.e("getNoProfileImage_Excep", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);



        }

    }

    /**
     * Loads the staff list for one location id, given as the task's single argument, together with
     * the login id and the SMAS_STAFF_ID session value.
     */
    private class getStaffPost extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AlertManager.showProgressDialog(PincheckActivity_BT.this);

        }

        @Override
        protected Void doInBackground(String... params1) {

            try {
                String strLoginID = session.getsessionname("LOGINID");
                String strStaffIDs = session.getsessionname("SMAS_STAFF_ID");
                Map<String, String> params = new HashMap<String, String>();
                params.put("locid", params1[0]);
                params.put("staffids",strStaffIDs);
                params.put("loginid", strLoginID);
                CustomRequestArray req = new CustomRequestArray(staffUrl, params, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (response != null) {
                            try {
                                Log.e("response staff", String.valueOf(response));
                                staffmain = response;

                                // All three staff arrays and the name map are replaced, so a reply
                                // with fewer rows leaves no stale entries.
                                arr_staffid = new String[staffmain.length()];
                                arr_staffname = new String[staffmain.length()];
                                arr_staff_profile = new String[staffmain.length()];
                                staffspinnerMap = new HashMap<>();
                                // Local map from staff id to profile file, handed to
                                // setStaffSpinnerData and read when a staff member is picked.
                                HashMap staffprofspinnerMap = new HashMap<>();

                                for (i = 0; i < staffmain.length(); i++) {
                                    staffmainobj = staffmain.getJSONObject(i);

                                    // A row missing "SmasStaff" or any of its three keys throws
                                    // JSONException, which is logged and leaves the staff spinner
                                    // as it was.
                                    SmasStaffobj = staffmainobj.getJSONObject("SmasStaff");


                                    arr_staffid[i] = SmasStaffobj.getString("staff_id");
                                    arr_staffname[i] = SmasStaffobj.getString("staff_name");
                                    arr_staff_profile[i] = SmasStaffobj.getString("staff_profile");

                                    staffspinnerMap.put(arr_staffname[i], arr_staffid[i]);
                                    staffprofspinnerMap.put(arr_staffid[i], arr_staff_profile[i]);
                                    // The subclass hook sees each row only after its entries are
                                    // in both maps.
                                    staffRow(SmasStaffobj);

                                }
                                // Runs only when every row parsed, so the spinner never shows a
                                // partly filled list.
                                setStaffSpinnerData(arr_staffname, staffspinnerMap, staffprofspinnerMap);

                            } catch (JSONException e) {
                                Log.e("staff_inside_Res", e.toString());
                            }


                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("staff Error Response :", error);

                    }
                }
                );
                req.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(req);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());

            }
            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            AlertManager.dismissProgress();

        }

    }
    private class Checkversion extends AsyncTask<Void, Void, Void> {

        /**
         * Reads the installed versionName and versionCode here on the main thread, because the
         * request's getParams later sends them as version_no and version_code.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            version = pInfo.versionName;
            int versioncode = pInfo.versionCode;
            vesioncodeno = String.valueOf(versioncode);
            Log.e("values", version);
            Log.e("values", vesioncodeno);
            AlertManager.showupdateDialog(PincheckActivity_BT.this);

        }

        protected Void doInBackground(final Void... params) {
            try {
                // A fixed address not covered by the protected endpoint fields, so subclasses
                // cannot redirect it.
                final String checkPin = "https://attendance.example/zippytrack/Zippyattendtest/checkPin";

                StringRequest pinCheckRequest = new StringRequest(com.android.volley.Request.Method.POST, checkPin, new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        try {

                            Log.e("insresponse", response);

                            if (response != null) {

                                    // The whole body is stored as VERSIONCHECK and then read back
                                    // by showversionDialog, which decides between the two dialogs.
                                    session.setsessionname("VERSIONCHECK",response);
                            showversionDialog(PincheckActivity_BT.this);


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

                }



                ) {


                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<String, String>();

                        // the POST parameters:

                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);

                        return params;

                    }


                };

                pinCheckRequest.setRetryPolicy(new DefaultRetryPolicy(

                        0,

                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppController.getInstance().addToRequestQueue(pinCheckRequest);

            } catch (Exception e) {

                Log.e("HTTP", "Error in http connection " + e.toString());

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AlertManager.dismissProgress();

        }
    }
    /**
     * Loads the locations of one cluster; its argument is the cluster id, "0" on the first load
     * from getLocationData.
     */
    private class getLocationPost extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AlertManager.showProgressDialog(PincheckActivity_BT.this);

        }

        @Override
        protected Void doInBackground(final String... params1) {
            try {
                String strLoginID = session.getsessionname("LOGINID");


                final String mainUrl = locationUrl;

                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", strLoginID);
                params.put("clusterid", params1[0]);
                params.put("attendance", "attendance");

                CustomRequestArray req = new CustomRequestArray(mainUrl, params, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        if (response != null) {
                            try {

                                // Counts parsed rows, so after the loop it equals the reply
                                // length; exactly one row loads staff at once through
                                // getlocDataText.
                                int locationcount = 0;
                                main = response;

                                arr_userlocid = new String[main.length()];
                                arr_locname = new String[main.length()];

                                HashMap spinnerMap = new HashMap<>();

                                for (i = 0; i < main.length(); i++) {
                                    mainobj = main.getJSONObject(i);

                                    Userlocobj = mainobj.getJSONObject("Usersloc");
                                    Locobj = mainobj.getJSONObject("Location");


                                    arr_userlocid[i] = Userlocobj.getString("loc_id");
                                    arr_locname[i] = Locobj.getString("lname");

                                    // Name-to-id map for the spinner; duplicate location names
                                    // keep the id of the last such row.
                                    spinnerMap.put(Locobj.getString("lname"), Userlocobj.getString("loc_id"));


                                    locationcount = locationcount + 1;

                                }
                                if (locationcount == 1) {
                                    getlocDataText();
                                }

                                // With one row the spinner is then locked on that row, and with
                                // two it is locked on the second, as set in setLocSpinnerData.
                                setLocSpinnerData(arr_locname, spinnerMap);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }
                }, new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {

                        VolleyLog.e("Error:Login ", error.getMessage());

                    }

                }
                );
                req.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(req);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());

            }
            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            AlertManager.dismissProgress();

        }

    }
    /**
     * Loads the clusters for the logged-in user; takes no argument and sends the login id and the
     * attendance marker.
     */
    private class getclusterPost extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AlertManager.showProgressDialog(PincheckActivity_BT.this);

        }

        @Override
        protected Void doInBackground(final Void... params1) {
            try {
                String strLoginID = session.getsessionname("LOGINID");


                final String mainUrl = clusterUrl;

                Map<String, String> params = new HashMap<String, String>();

                params.put("loginid", strLoginID);
                params.put("attendance", "attendance");

                CustomRequestArray req = new CustomRequestArray(mainUrl, params, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        if (response != null) {
                            try {
                                Log.e("response Location", String.valueOf(response));

                                clusetermain = response;

                                arr_clus_id = new String[clusetermain.length()];
                                arr_clus_name = new String[clusetermain.length()];


                                // Resets the staff name map too, so a cluster reload drops staff
                                // lookups until the next staff reply.
                                staffspinnerMap = new HashMap<>();

                                HashMap clusterspinnerMap = new HashMap<>();

                                for (i = 0; i < clusetermain.length(); i++) {
                                    clustmainobj = clusetermain.getJSONObject(i);

                                    // Cluster data sits under "Calendar"; "team_name" is shown and
                                    // "id" is sent as clusterid by the next location request.
                                    clusetobj = clustmainobj.getJSONObject("Calendar");


                                    arr_clus_id[i] = clusetobj.getString("id");
                                    arr_clus_name[i] = clusetobj.getString("team_name");

                                    clusterspinnerMap.put(clusetobj.getString("team_name"), clusetobj.getString("id"));

                                }
                                // Setting the adapter leads to a first selection, which queues the
                                // location request for that cluster.
                                setclusterSpinnerData(arr_clus_name, clusterspinnerMap);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                    }
                }, new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {

                        VolleyLog.e("Error:Login ", error.getMessage());

                    }

                }
                );
                req.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(req);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());

            }
            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            AlertManager.dismissProgress();

        }

    }
}
