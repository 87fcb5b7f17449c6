/*
 * Runs the home screen of a staff attendance app: a grid of buttons that open other screens, an
 * action-bar menu for update checks and logout, and a background poll. onCreate wires the buttons
 * and posts m_Runnable, which every three seconds starts several AsyncTasks, each of which only
 * builds and enqueues one Volley POST. Their response listeners run on the main thread and update
 * badge views, write keys to the shared SessionManager, and in some cases post a notification and
 * open LeavepopupActivity. The hour of day decides which reminder flags in the session are reset
 * to "No" and when the deployment check runs. Checkversion and showversionDialog pass the server's
 * answer between them through the VERSIONCHECK session key.
 */
package com.jalsarel.smasfrontline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {
    /**
     * Filled from PackageInfo in the onPreExecute of Checknewversion and Checkversion, then read
     * by their getParams as version_no and version_code, so they must be set before a request body
     * is built.
     */
    String version, vesioncodeno;
    /**
     * notfi_num is bound in onCreateOptionsMenu, not onCreate, and is the update badge;
     * instrct_notficat is bound in onCreate and shows "01" while the server reports a pending
     * instruction.
     */
    TextView notfi_num, instrct_notficat;
    /**
     * Created in onCreate and read or written by every task and listener below; it is the only
     * state these share with the screens they open.
     */
    private SessionManager session;
    /**
     * Set once in onCreate from UtilityManager; every button listener tests this snapshot rather
     * than checking the connection again at click time.
     */
    private Boolean isInternetPresent = false;
    private UtilityManager cd;
    ImageView actionupload,actionlog;
    /**
     * Matched in onRequestPermissionsResult to pick out the storage request made by
     * requestPermissionw.
     */
    private static final int PERMISSION_REQUEST_STORAGE_CODE = 1;
    /**
     * sup_check receives the SMAS_SUP_CHECK session value in onCreate and decides whether the
     * supcheck row is shown.
     */
    String dep_out1, att_out1, sup_check;
    /**
     * Kept as a field so visitor_checkin and visitor_scanner can dismiss the selector that
     * showMediaSelectorDialog opened before they start the next screen.
     */
    private Dialog mDialog;
    Button attendance, newocc, qrattendance, coc, azenattendance, leave, breaktime,newfir,newpdf,visitors,supervisor,submission,instructions,elearn,fir;
    LinearLayout supcheck;
    /**
     * Created in onCreate on the main thread, so m_Runnable and everything it calls directly run
     * on the main looper.
     */
    private Handler mHandler;
    /**
     * One poll tick: it reschedules itself, starts the periodic server checks, then derives the
     * current hour and uses it to reset reminder flags or start the deployment check.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run()
        {   mHandler.postDelayed(m_Runnable, 3000);
            // Each execute() hands its task to AsyncTask's serial executor, but the tasks only
            // enqueue Volley requests, so replies can come back in any order and are handled
            // independently.
            new Checkstaff().execute();
            new Checkinstructions().execute();
            new Checkleave().execute();
            new Checkattout().execute();
            new Checknewversion().execute();
            //Firebase push token
            String  token = FirebaseInstanceId.getInstance().getToken();
            // Whole seconds since the epoch; multiplying back by 1000 below drops the sub-second
            // part, which does not affect the hour extracted.
            Long tsLong = System.currentTimeMillis() / 1000;
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(tsLong * 1000L);
            // "HH" gives a two-digit 24-hour value, so all hour comparisons below are against
            // zero-padded strings such as "07".
            String devicedate = DateFormat.format("dd-MM-yyyy HH:mm:ss", cal).toString();
            String device_date_split[] = devicedate.split(" ");
            // Splitting on the single space leaves the "HH:mm:ss" part; for example a time part of
            // "14:05:33" gives current_hour "14" and f_curent_time "14:05".
            String now_time = device_date_split[1].toString();
            String now_time_split[] = now_time.split(":");
            String current_hour = now_time_split[0];
            String f_curent_time = now_time_split[0] + ":" + now_time_split[1];

            // hours are zero-padded ("HH")
            if (current_hour.equals("07") || current_hour.equals("08")
                    || current_hour.equals("09") || current_hour.equals("10")
                    || current_hour.equals("11") || current_hour.equals("12")
                    || current_hour.equals("13") || current_hour.equals("14")) {

                        // From 07 to 14 the deployment reminder is re-armed: Checkdep raises its
                        // reminder only while SMAS_DEP_OUT reads "No".
                        session.setsessionname("SMAS_DEP_OUT", "No");
            }

            if (current_hour.equals("10") || current_hour.equals("11")
                    || current_hour.equals("12") || current_hour.equals("14")) {

                // During hours 10, 11, 12 and 14 the attendance-out reminder is re-armed;
                // Checkattout raises its reminder only while SMAS_ATT_OUT reads "No". At 13 this
                // reset does not happen.
                session.setsessionname("SMAS_ATT_OUT","No" );
            }

            if (current_hour.equals("15") || current_hour.equals("16")
                    || current_hour.equals("17") || current_hour.equals("18")
                    || current_hour.equals("19") || current_hour.equals("20")
                    || current_hour.equals("21")) {
                        // The deployment check runs only from 15 to 21, after the morning window
                        // has reset its flag; outside 07–21 neither reset nor this check happens
                        // on a tick.
                        new Checkdep().execute();
            }

        }

    };
    /**
     * Set to "Yes" by Checkattout when it raises its reminder; the gate itself reads the
     * SMAS_ATT_OUT session key, not this field.
     */
    String att_out = "No";
    /**
     * Set to "Yes" by Checkdep when it raises its reminder; the gate itself reads the SMAS_DEP_OUT
     * session key.
     */
    String dep_out = "No";
    // Id of the instruction last raised: its notice and popup are not raised again on each tick.
    String ins_out = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTitle("Home");
        mHandler = new Handler();
        // The first tick runs 5000 ms later on this main thread, after onCreate has returned, so
        // session and the views set further down already exist when m_Runnable first touches them.
        mHandler.postDelayed(m_Runnable, 5000);
        attendance = (Button) findViewById(R.id.attendance);
        newocc = (Button) findViewById(R.id.newocc);
        newfir = (Button) findViewById(R.id.newfir);
        newpdf = (Button) findViewById(R.id.newpdf);
        coc = (Button) findViewById(R.id.coc);
        elearn = (Button) findViewById(R.id.elearn);
        leave = (Button) findViewById(R.id.leave);
        qrattendance = (Button) findViewById(R.id.qrattendance);
        azenattendance = (Button) findViewById(R.id.azenattendance);
        breaktime = (Button) findViewById(R.id.breaktime);
        instructions = (Button) findViewById(R.id.instructions);
        supcheck  = (LinearLayout) findViewById(R.id.supcheck);
        visitors  = (Button) findViewById(R.id.visitors);
        supervisor  = (Button) findViewById(R.id.supervisor);
        submission  = (Button) findViewById(R.id.submission);
        instrct_notficat = (TextView) findViewById(R.id.instrct_notficat);

        // Both helpers take the application context so they do not hold on to this activity.
        session = new SessionManager(getApplicationContext());
        cd = new UtilityManager(getApplicationContext());
        // Taken once here; going online or offline later does not change what the button listeners
        // see until the activity is recreated.
        isInternetPresent = cd.isConnectingToInternet();
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        sup_check = session.getsessionname("SMAS_SUP_CHECK");
        // Any stored value other than "Yes" or "No" leaves the row with the visibility given in
        // the layout; INVISIBLE still keeps its space in the layout.
        if(sup_check.equals("Yes")){
            supcheck.setVisibility(View.VISIBLE);
        }else if(sup_check.equals("No")) {
            supcheck.setVisibility(View.INVISIBLE);
        }

        /*********
         * storage permission
         **********/
        if (checkstoragePermision()) {
            // Both outcomes call requestPermissionw, which itself decides from the rationale
            // checks whether a system prompt appears.
            requestPermissionw();
        } else {
            requestPermissionw();
        }

        // The device description is only built when the onCreate check reports a connection;
        // otherwise the user gets the no-internet alert and track_data keeps its earlier session
        // value.
        if (isInternetPresent) {

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // connectivity
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); //get the active  network  information
            // details like os  version  details, version no and ro version code
            String os_details = System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";//os version
            String android_details = os_details + " " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";//android version details
            String mobile_manufacturing_details = android_details + " " + android.os.Build.DEVICE;//device  android details
            String model_details = mobile_manufacturing_details + " " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";//model details
            // The pieces are chained with spaces, giving a string shaped like "kernel(incremental)
            // release(sdk) device model (product) NETWORKTYPE".
            String track_data = model_details + " " + activeNetwork.getTypeName();// main  tracking  data manipulation is  done
            Log.e("track data", track_data);
            // Stored in the session under "track_data" so that other screens can read the device
            // description without rebuilding it.
            session.setsessionname("track_data", track_data);

        } else {
            AlertManager.showAlertDialog(HomeActivity.this);
        }

        // Every button listener below follows the same rule: when the onCreate snapshot says
        // offline, it shows the alert and finishes this activity instead of navigating.
        breaktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.

                    Intent samepage = new Intent(HomeActivity.this, PincheckActivity_BT.class);
                    startActivity(samepage);

                }
            }
        });

// Guard event Attendance
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.

                    session.setsessionname("SMAS_ATT", "Attendance");
                    // SMAS_ATT is written before the start so PincheckActivity can read which flow
                    // opened it; the supervisor button sends the same activity "Supervisor".
                    Intent samepage = new Intent(HomeActivity.this, PincheckActivity.class);
                    startActivity(samepage);

                }
            }
        });
// new occurrence event
        newocc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    Intent samepage = new Intent(HomeActivity.this, NewOccurrenceActivity.class);
                    // Opens the new-occurrence screen; nothing is passed to it besides the intent
                    // itself.
                    startActivity(samepage);

                }
            }
        });

// new fir event
        newfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    startActivity(new Intent(getApplicationContext(), FirActivity.class));

                }
            }
        });

// new pdf event
        newpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    startActivity(new Intent(getApplicationContext(), listpdf.class));

                }
            }
        });

        coc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.

                      startActivity(new Intent(getApplicationContext(), Cocpdflist.class));

                }
            }
        });

        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    startActivity(new Intent(getApplicationContext(), LeavesLists.class));

                }
            }
        });

        qrattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.

                        Intent samepage = new Intent(HomeActivity.this, QrActivity.class);
                        // The QR screen receives staff_id "no" in its extras, the value this
                        // launcher always sends.
                        Bundle b = new Bundle();
                        b.putString("staff_id", "no"); //Your id
                        // call  intent object for activity changing
                        samepage.putExtras(b); //Put your id to your next Intent
                        startActivity(samepage);

                }
            }
        });
        azenattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://en.5ixun.com/SGP/index/toLogin.do"));
                    // Opens an external web page in whatever app handles ACTION_VIEW for the
                    // parsed URI.
                    startActivity(viewIntent);
                }
            }
        });

        elearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learning.example"));
                    // Like the previous button, hands a web address to the system viewer rather
                    // than to a screen of this app.
                    startActivity(viewIntent);
                }
            }
        });

        instructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    if(session.getsessionname("INS_CHECK").equals("1")){
                        // Both branches start Instructions, so the INS_CHECK value written by
                        // Checkinstructions or Checkleave does not change where this button goes.
                        startActivity(new Intent(getApplicationContext(), Instructions.class));
                    }else{
                        startActivity(new Intent(getApplicationContext(), Instructions.class));
                    }

                }
            }
        });

        visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    // Instead of navigating directly, asks through a dialog whether to check in a
                    // visitor by hand or by scanner.
                    showMediaSelectorDialog();
                }
            }
        });
//supervisor event
        supervisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    session.setsessionname("SMAS_ATT", "Supervisor");
                    // Same PincheckActivity as the attendance button; only the SMAS_ATT value
                    // written just before distinguishes the supervisor flow.
                    startActivity(new Intent(getApplicationContext(), PincheckActivity.class));

                }
            }
        });

        submission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    AlertManager.showAlertDialog(HomeActivity.this);
                    finish();
                } else {
                    //I am using Explicit approach.
                    startActivity(new Intent(getApplicationContext(), SubmissonActivity.class));

                }
            }
        });

    }

// visitors checkin

    private void showMediaSelectorDialog() {
        // A new Dialog is built on every call and replaces the one in mDialog; the title bar is
        // removed before setContentView, as the window feature must be requested first.
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_visitor_selecter);
        TextView checkin = (TextView) mDialog.findViewById(R.id.checkin);
        TextView scanner = (TextView) mDialog.findViewById(R.id.scanner);

        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitor_checkin();
            }
        });

        scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitor_scanner();
            }
        });

        mDialog.show();
    }

    private void visitor_checkin() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Both NRIC extras are sent empty, which marks the manual check-in as having no scanned
        // card.
        startActivity(new Intent(getApplicationContext(), VistiorsActivity.class).putExtra("nric_no", "").putExtra("nricno", ""));
    }

    private void visitor_scanner() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        startActivity(new Intent(getApplicationContext(), ScanActivity.class));
    }



    /**
     * Creates the "miscellaneous" channel once; it returns at once below Android 10 (API 29) and
     * also when the channel is already registered.
     */
    public  static  void  createNotificationChannel(NotificationManager notificationManager) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return;
        }
        String CHANNEL_ID = "miscellaneous";
        String CHANNEL_NAME = "miscellaneous";
        // A registered channel is returned here, so a second call does nothing further.
        NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
        if (channel != null) {
            return;
        }
        channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        // register the channel with the system
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Posts the "Latest Instructions!" notification with the given text; the three methods below
     * differ only in the channel name and title they use.
     */
    private void generateNotification(Context context, String message) {
       Log.e("ins_id","1");
        CharSequence CHANNEL_NAME = "Latest Instructions!";

        // On Android 8 and later channel "1" is created or re-registered on each call;
        // re-registering an existing id may update its name and description to this method's
        // values.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("1", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setDescription(message);
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            mNotifyManager.createNotificationChannel(channel);
        }


        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.e("ins_id","2");
        // The large icon is decoded from the launcher drawable on each call, on the main thread
        // where the Volley listeners run.
        Bitmap bigNotificationIcon=  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        // This builder constructor sets no channel, which is why the posted notification on
        // Android 8 and later is rebuilt below with setChannelId("1").
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        nBuilder.setLargeIcon(bigNotificationIcon);
        nBuilder.setContentTitle("Latest Instructions!");
        nBuilder.setContentText(message);
        Log.e("ins_id","3");
        nBuilder.setLights(Color.RED, 3000, 3000);
        nBuilder.setSound(sounduri);
        nBuilder.setAutoCancel(true);
        nBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification notificationcompat = nBuilder.getNotification();
        notificationcompat.flags=Notification.DEFAULT_LIGHTS |Notification.FLAG_AUTO_CANCEL;
        Log.e("ins_id","4");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is shared by all four generate methods, so each new notification
        // replaces whatever this screen posted before instead of stacking.
        notificationManager.notify(1, android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O ? nBuilder.build()
                : Notification.Builder.recoverBuilder(context, nBuilder.build()).setChannelId("1").build());
        Log.e("ins_id","5");
    }

    /**
     * Same steps as generateNotification with the "No Attendance Out" channel name and title; used
     * by Checkattout.
     */
    private void generateattNotification(Context context, String message) {
        Log.e("ins_id","1");
        CharSequence CHANNEL_NAME = "No Attendance Out";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("1", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setDescription(message);
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            mNotifyManager.createNotificationChannel(channel);
        }


        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.e("ins_id","2");
        Bitmap bigNotificationIcon=  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        nBuilder.setLargeIcon(bigNotificationIcon);
        nBuilder.setContentTitle("No Attendance Out");
        nBuilder.setContentText(message);
        Log.e("ins_id","3");
        nBuilder.setLights(Color.RED, 3000, 3000);
        nBuilder.setSound(sounduri);
        nBuilder.setAutoCancel(true);
        nBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification notificationcompat = nBuilder.getNotification();
        notificationcompat.flags=Notification.DEFAULT_LIGHTS |Notification.FLAG_AUTO_CANCEL;
        Log.e("ins_id","4");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O ? nBuilder.build()
                : Notification.Builder.recoverBuilder(context, nBuilder.build()).setChannelId("1").build());
        Log.e("ins_id","5");
    }

    /**
     * Same steps with the "Your Deployment" name and title; used by Checkdep.
     */
    private void generatedepNotification(Context context, String message) {
        Log.e("ins_id","1");
        CharSequence CHANNEL_NAME = "Your Deployment";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("1", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setDescription(message);
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            mNotifyManager.createNotificationChannel(channel);
        }


        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.e("ins_id","2");
        Bitmap bigNotificationIcon=  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        nBuilder.setLargeIcon(bigNotificationIcon);
        nBuilder.setContentTitle("Your Deployment");
        nBuilder.setContentText(message);
        Log.e("ins_id","3");
        nBuilder.setLights(Color.RED, 3000, 3000);
        nBuilder.setSound(sounduri);
        nBuilder.setAutoCancel(true);
        nBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification notificationcompat = nBuilder.getNotification();
        notificationcompat.flags=Notification.DEFAULT_LIGHTS |Notification.FLAG_AUTO_CANCEL;
        Log.e("ins_id","4");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O ? nBuilder.build()
                : Notification.Builder.recoverBuilder(context, nBuilder.build()).setChannelId("1").build());
        Log.e("ins_id","5");
    }

    /**
     * Same steps with the "Your Leave Status" name and title; used by Checkleave with a message it
     * composes from the reply.
     */
    private void generateLeaveNotification(Context context, String message) {
        Log.e("ins_id","1");
        CharSequence CHANNEL_NAME = "Your Leave Status";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("1", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setDescription(message);
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            mNotifyManager.createNotificationChannel(channel);
        }


        Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.e("ins_id","2");
        Bitmap bigNotificationIcon=  BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        nBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        nBuilder.setLargeIcon(bigNotificationIcon);
        nBuilder.setContentTitle("Your Leave Status");
        nBuilder.setContentText(message);
        Log.e("ins_id","3");
        nBuilder.setLights(Color.RED, 3000, 3000);
        nBuilder.setSound(sounduri);
        nBuilder.setAutoCancel(true);
        nBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification notificationcompat = nBuilder.getNotification();
        notificationcompat.flags=Notification.DEFAULT_LIGHTS |Notification.FLAG_AUTO_CANCEL;
        Log.e("ins_id","4");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O ? nBuilder.build()
                : Notification.Builder.recoverBuilder(context, nBuilder.build()).setChannelId("1").build());
        Log.e("ins_id","5");
    }

    /*********
     * method called to check the permission for  access external storage
     **********/
    private boolean checkstoragePermision() {
        // Reports only the write permission; the read permission is not checked here.
        if (ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else {
            return false;

        }
    }

    /*********
     * Method called to request the storage permission
     **********/
    private void requestPermissionw() {
        // The prompt is sent when the rationale flag is false for either write or read, which on
        // Android is the case before the first request and after a permanent denial; only the
        // write permission is requested.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE_CODE);

        }
    }

    /*********
     * method called to hold the  user decision after  allowing the permission callback to check if it  was granted by the user
     **********/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request can deliver an empty results array, so the length is checked before
        // index 0 is read.
        if (requestCode == PERMISSION_REQUEST_STORAGE_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                // permission denied , Disable the
                // functionality that depends on this permission.
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The polls end with this screen, so none runs for a finished activity.
        mHandler.removeCallbacks(m_Runnable);
        super.onDestroy();
    }


    // settings option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_cart item carries a custom action view holding the update badge and the
        // upload and logout icons.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        View actionView = MenuItemCompat.getActionView(menuItem);
        // notfi_num is only set once this menu exists; a Checknewversion reply arriving earlier
        // finds it null and its catch swallows the resulting exception.
        notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
        actionupload = (ImageView) actionView.findViewById(R.id.action_bar_upload);
        actionlog = (ImageView) actionView.findViewById(R.id.action_bar_log_out_btn);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the action view's background is routed into onOptionsItemSelected with
                // the cart item.
                onOptionsItemSelected(menuItem);
            }
        });

        actionupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload icon starts a user-requested version check that shows a progress
                // dialog and then the result dialog.
                new  Checkversion().execute();
            }
        });

        actionlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningDialog(HomeActivity.this);

            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Rebinds the same two icon listeners as onCreateOptionsMenu, so taps behave the same
        // whichever path set them.
        if (id == R.id.action_cart) {
            actionupload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new  Checkversion().execute();
                }
            });

            actionlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWarningDialog(HomeActivity.this);

                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showNotification() {

    }


    /**
     * Confirms logout showing the session USERNAME; the positive button is labelled "Cancel" and
     * does nothing, while the negative "Ok" button opens LogoutPopupActivity.
     */
    private void showWarningDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to logout " + session.getsessionname("USERNAME") + "?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.setNegativeButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent logoutIntent = new Intent(HomeActivity.this, LogoutPopupActivity.class);
                        startActivity(logoutIntent);
                    }
                });
        builder.show();
    }

    private void showversionDialog(Context context) {
        // VERSIONCHECK holds the raw reply Checkversion stored just before calling this method.
        String vesioncheck = session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check",vesioncheck);
        // "1" means up to date; any other reply is treated as needing an update and must contain
        // "###".
        if(vesioncheck.equals("1")) {
            Log.e("success",vesioncheck);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Check for Updates");
            builder.setMessage("Your app is up to date ");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Check for Updates");
            builder.setMessage("Please Update your version");
            // For a reply such as "0###<update address>" the second piece becomes appurl; a reply
            // without "###" throws on index 1, which the caller in Checkversion catches, so no
            // dialog appears.
            String []url_msg_split = vesioncheck.split("###");
            final  String  appurl = url_msg_split[1];
            builder.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.setNegativeButton("Update",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appurl));
                            startActivity(viewIntent);
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Polls whether the staff member still needs to record attendance-out, and if so raises a
     * reminder notification and popup while SMAS_ATT_OUT reads "No".
     */
    private class Checkattout extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Read on the background thread and captured as final so getParams can send it later
            // when Volley builds the request body.
            final String staff_id = session.getsessionname("SMAS_STAFF_ID");
            try {

                // doInBackground only builds and enqueues this request; Volley performs the
                // network call itself and delivers both listeners on the main thread, which is why
                // they may touch views and start activities.
                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendlivenew/getAlreadyCheckbreak", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            try {
                                // The reply is "flag###message"; a reply with fewer than two
                                // pieces throws on itemsshift[1] and ends in the catch below with
                                // nothing shown.
                                String[] itemsshift = response.split("###");
                                String att_check = itemsshift[0];
                                String msg_data = itemsshift[1];
                                // A flag of " 1" with a leading space is accepted as well as "1";
                                // any other flag does nothing.
                                if (att_check.equals("1") || att_check.equals(" 1")) {
                                    Log.e("att_check", att_check);
                                    Log.e("att_out", att_out);
                                    String loginid = session.getsessionname("LOGINID");
                                    String att_out_check = session.getsessionname("SMAS_ATT_OUT");
                                    // Only the session flag gates the reminder; the att_out field
                                    // set next is written but not read in this check.
                                    if(att_out_check.equals("No")) {
                                        att_out = "Yes";
                                        generateattNotification(HomeActivity.this, msg_data);
                                        // LeavepopupActivity is reused for several reminders;
                                        // "popup" tells it which kind, here "attout", and the
                                        // leave fields carry "no" because this reminder has none.
                                        Intent samepage = new Intent(HomeActivity.this, LeavepopupActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("heading", "Reminder");
                                        b.putString("reason", msg_data);
                                        b.putString("id", "1");
                                        b.putString("loginid", loginid);
                                        b.putString("leave_type", "no");
                                        b.putString("sdate", "no");
                                        b.putString("edate", "no");
                                        b.putString("popup","attout");
                                        samepage.putExtras(b); //Put your id to your next Intent
                                        // call  intent object for activity changing
                                        startActivity(samepage);
                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is only logged; the next tick tries again since
                        // m_Runnable starts a fresh task every three seconds.
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();
                    }
                }) {

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        // Called by Volley when it builds the POST body, on its own thread, using
                        // the staff_id captured above.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("staff_id", staff_id);
                        return params;

                    }

                };

                // Volley's default timeout, retry count and backoff, the same as the other
                // periodic checks except notficinstructions.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                // The request goes on the app-wide queue from AppController.
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Polls whether a deployment reminder is due; m_Runnable starts it only from 15 to 21, and it
     * raises the reminder while SMAS_DEP_OUT reads "No".
     */
    private class Checkdep extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            final String staff_id = session.getsessionname("SMAS_STAFF_ID");
            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendlivenew/checkPin", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The raw reply is logged before it is split, using the same
                            // "flag###message" shape as Checkattout.
                            Log.e("depresponse", response);
                            if (response != null) {


                                String[] itemsshift = response.split("###");
                                String dep_check = itemsshift[0];
                                String msg_data = itemsshift[1];
                                // As in Checkattout, "1" and " 1" both count as a due reminder; a
                                // reply with fewer than two pieces throws and is caught below.
                                if (dep_check.equals("1") || dep_check.equals(" 1")) {
                                    Log.e("dep_check", dep_check);
                                    String loginid = session.getsessionname("LOGINID");
                                    String dep_out_check = session.getsessionname("SMAS_DEP_OUT");
                                    Log.e("dep_out", dep_out_check);
                                    // SMAS_DEP_OUT is reset to "No" by m_Runnable only from 07 to
                                    // 14, so that window re-arms the reminder before the evening
                                    // checks.
                                    if (dep_out_check.equals("No")) {
                                        dep_out = "Yes";
                                        generatedepNotification(HomeActivity.this, msg_data);
                                        Intent samepage = new Intent(HomeActivity.this, LeavepopupActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("heading", "Reminder");
                                        b.putString("reason", msg_data);
                                        b.putString("id", "1");
                                        b.putString("loginid", loginid);
                                        b.putString("leave_type", "no");
                                        b.putString("sdate", "no");
                                        b.putString("edate", "no");
                                        // "deployment" tells LeavepopupActivity which reminder it
                                        // is showing; the leave fields are filled with "no".
                                        b.putString("popup", "deployment");
                                        samepage.putExtras(b); //Put your id to your next Intent
                                        // call  intent object for activity changing
                                        startActivity(samepage);
                                    }
                                }
                            }
                        }catch (Exception e) {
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

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("staff_id", staff_id);
                        return params;

                    }

                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Silent version poll that only toggles the update badge; it posts the installed version name
     * and code to the same endpoint as Checkversion.
     */
    private class Checknewversion extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread before doInBackground, so version and
            // vesioncodeno are set before getParams reads them.
            PackageInfo pinfo = null;
            try {
                /***********
                 * initializing the Package Info
                 **********/
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            /***********
             * assigning the Version name os the Application to the global variable
             **********/
            version = pinfo.versionName;
            /***********
             * assigning the version code of the Application
             **********/
            int no = pinfo.versionCode;
            /***********
             * converting integer version code to string
             *********************/
            vesioncodeno = String.valueOf(no);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendtest/checkPin", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                // "1" means the installed version is current and the badge is
                                // hidden; any other non-null reply shows it.
                                if(response.equals("1")) {
                                    notfi_num.setVisibility(View.GONE);
                                }else{
                                    notfi_num.setVisibility(View.VISIBLE);
                                }
                            }
                            else{
                                notfi_num.setVisibility(View.GONE);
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

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);
                        return params;

                    }

                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /*****
     * Asynctask to check version  either it is latest or not
     *****************/
    private class Checkversion extends AsyncTask<Void, Void, Void> {

        /**
         * Fills the version fields like Checknewversion, then shows the update progress dialog,
         * which the request's two callbacks dismiss.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            PackageInfo pinfo = null;
            try {
                /***********
                 * initializing the Package Info
                 **********/
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            /***********
             * assigning the Version name os the Application to the global variable
             **********/
            version = pinfo.versionName;
            /***********
             * assigning the version code of the Application
             **********/
            int no = pinfo.versionCode;
            /***********
             * converting integer version code to string
             *********************/
            vesioncodeno = String.valueOf(no);

           /***********
            * showing  the progress dialog while loading
            * **/
            AlertManager.showupdateDialog(HomeActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendtest/checkPin", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed first so the result dialog from
                        // showversionDialog does not sit behind it.
                        AlertManager.dismissProgress();
                        if (response != null) {

                            try {
                                // The reply is stored in the session first because
                                // showversionDialog reads it from VERSIONCHECK rather than taking
                                // it as an argument.
                                session.setsessionname("VERSIONCHECK", response);
                                showversionDialog(HomeActivity.this);

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the progress dialog is dismissed and the error logged;
                        // no result dialog appears.
                        AlertManager.dismissProgress();
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();
                    }
                }) {

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);
                        return params;

                    }

                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs as soon as doInBackground has queued the request, so the progress dialog
            // is dismissed in the request's callbacks instead.
        }
    }




    /**
     * Polls whether the login is still valid; a reply of exactly "No" logs the user out and
     * returns to MainActivity.
     */
    private class Checkstaff extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // LOGINID is read here once per tick and sent as the only parameter.
            final String loginid = session.getsessionname("LOGINID");
            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendlivenew/getAlreadyCheck", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                // Only the exact string "No" triggers logout; any other reply,
                                // including an empty one, leaves the session as it is.
                                if (response.equals("No")) {
                                    session.logoutUser();
                                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK clears the whole back stack, so
                                    // Back cannot return to this screen after logout.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    // Finishing runs onDestroy, which removes m_Runnable and so
                                    // stops further polls for this activity.
                                    finish();
                                }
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

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("loginid", loginid);
                        return params;

                    }

                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Polls for a pending instruction: it updates the badge and session keys on every matching
     * reply, but raises the notification and popup once per instruction id.
     */
    private class Checkinstructions extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            final String loginid = session.getsessionname("LOGINID");
            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendtest/checkPin/instructions", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            try {
                                // The reply is "flag###id###text"; fewer than three pieces throw
                                // and are caught below, leaving the badge as it was.
                                String[] itemsshift = response.split("###");
                                String ins_check = itemsshift[0];
                                String ins_id = itemsshift[1];
                                String ins_data = itemsshift[2];
                                // Only the exact flag "1" counts here; no leading space is
                                // accepted. The notification and popup come once per instruction
                                // id (ins_out), not on every tick that receives "1".
                                if (ins_check.equals("1")) {
                                    Log.e("ins_check", ins_check);
                                    // The badge is shown as "01" whenever a "1" flag arrives, even
                                    // when the same id was already announced.
                                    instrct_notficat.setVisibility(View.VISIBLE);
                                    Log.e("ins_id", ins_id);
                                    String loginid = session.getsessionname("LOGINID");
                                    instrct_notficat.setText("01");
                                    // These keys are read by the instructions button and by
                                    // notficinstructions; Checkleave writes the same three keys,
                                    // so a leave reply overwrites them.
                                    session.setsessionname("INS_CHECK", ins_check);
                                    session.setsessionname("INS_ID", ins_id);
                                    session.setsessionname("INS_DATA", ins_data);
                                    // The badge and session are updated before this check, so a
                                    // repeated id still refreshes them but returns before the
                                    // notification and popup.
                                    if (ins_id.equals(ins_out)) return;
                                    ins_out = ins_id;
                                    generateNotification(HomeActivity.this, ins_data);
                                    Intent samepage = new Intent(HomeActivity.this, LeavepopupActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("heading", "New Instruction");
                                    b.putString("reason", ins_data);
                                    b.putString("id", ins_id);
                                    b.putString("loginid", loginid);
                                    b.putString("leave_type", "no");
                                    b.putString("sdate", "no");
                                    b.putString("edate", "no");
                                    b.putString("popup","instruction");
                                    samepage.putExtras(b); //Put your id to your next Intent
                                    // call  intent object for activity changing
                                    startActivity(samepage);
                                }else{
                                    // Any flag other than "1" hides the badge, but ins_out keeps
                                    // its value, so an id that was already announced is not raised
                                    // again if the same id returns later.
                                    instrct_notficat.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();
                    }
                }) {

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("loginid", loginid);
                        return params;

                    }

                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Posts the login id and the INS_ID stored by the instruction poll, and opens Instructions on
     * any non-null reply, whatever its content.
     */
    private class notficinstructions extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            final String loginid = session.getsessionname("LOGINID");
            // INS_ID is read from the session at run time, so it is the id most recently written
            // by Checkinstructions or Checkleave.
            final String ins_id = session.getsessionname("INS_ID");
            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendtest/checkPin/instructions", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            try {

                                // The reply content is not examined; the request only decides when
                                // Instructions opens.
                                startActivity(new Intent(getApplicationContext(), Instructions.class));

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();
                    }
                }) {

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("loginid", loginid);
                        params.put("ins_id", ins_id);
                        return params;

                    }

                };

                // The initial timeout is 0 here instead of Volley's default used by the other
                // tasks; retries and backoff stay at the defaults.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Polls for a decided leave application and, on flag "1", posts a leave-status notification
     * and opens the leave popup with the dates and type.
     */
    private class Checkleave extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            final String loginid = session.getsessionname("LOGINID");
            try {

                StringRequest jsonObjReq = new StringRequest(Method.POST,
                        "https://portal.example/zippytrack/Zippyattendtestnew/checkPin", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            try {

                                // The reply has six pieces,
                                // "flag###id###status###type###start###end"; fewer than six throw
                                // on an index and are caught below with nothing shown.
                                String[] itemsshift = response.split("###");
                                String ins_check = itemsshift[0];
                                String ins_id = itemsshift[1];
                                String ins_data = itemsshift[2];
                                String leave_type = itemsshift[3];
                                String s_date = itemsshift[4];
                                String e_date = itemsshift[5];
                                // Unlike Checkinstructions, nothing here remembers an id already
                                // shown, so every tick that receives flag "1" notifies and opens
                                // the popup again.
                                if (ins_check.equals("1")) {
                                    Log.e("ins_check", ins_check);
                                    Log.e("ins_id", ins_id);
                                    String loginid = session.getsessionname("LOGINID");
                                    // These writes reuse the instruction keys, so after a leave
                                    // reply INS_ID and INS_DATA hold the leave id and status.
                                    session.setsessionname("INS_CHECK", ins_check);
                                    session.setsessionname("INS_ID", ins_id);
                                    session.setsessionname("INS_DATA", ins_data);
                                    // ins_data is the leave status: 1 approved, 2 rejected
                                    String notify_msg = "";
                                    // With leave_type "Medical" and status "1" the text reads
                                    // "Your Medical Application <start> to <end> is Approved"; a
                                    // status other than "1" or "2" leaves notify_msg empty.
                                    if (ins_data.equals("1")) {
                                        notify_msg = "Your " + leave_type + " Application " + s_date + " to " + e_date + " is Approved";
                                    } else if (ins_data.equals("2")) {
                                        notify_msg = "Your " + leave_type + " Application " + s_date + " to " + e_date + " is Rejected";
                                    }
                                    // The notification is posted even when notify_msg is empty,
                                    // then showing only its title.
                                    generateLeaveNotification(HomeActivity.this, notify_msg);
                                    Intent samepage = new Intent(HomeActivity.this, LeavepopupActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("heading", "Leave Status");
                                    // The popup receives the raw status code as "reason", not the
                                    // composed message, along with the type and dates so it can
                                    // build its own text.
                                    b.putString("reason", ins_data);
                                    b.putString("id", ins_id);
                                    b.putString("loginid", loginid);
                                    b.putString("leave_type", leave_type);
                                    b.putString("sdate", s_date);
                                    b.putString("edate", e_date);
                                    b.putString("popup","leave");
                                    samepage.putExtras(b); //Put your id to your next Intent
                                    // call  intent object for activity changing
                                    startActivity(samepage);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();
                    }
                }) {

                    /**
                     * Passing the request parameters
                     */
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("loginid", loginid);
                        return params;

                    }

                };

                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

}
