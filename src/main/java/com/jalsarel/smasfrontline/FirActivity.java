/*
 * Collects an incident report made of a title, a description, a location chosen from a list
 * fetched from the server, and up to five photos or videos, then posts it with the current GPS
 * coordinates and device details. Fused location updates from Google Play services keep the
 * latitude and longitude fields current. Picked or captured media are base64-encoded into two
 * lists, one for photos and one for videos, and each gets a thumbnail in a row that the user can
 * tap to delete it. The submit button checks connectivity, GPS and the form, then starts an
 * AsyncTask that queues a Volley POST built from those lists and fields. The action bar also
 * offers a version check against the server and a logout prompt.
 */
package com.jalsarel.smasfrontline;

import android.app.AlertDialog;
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
import android.hardware.Camera;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.NorraTec.CustomRequestArray;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zippy.squarecamera.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Play services connection and location listener, so the client built in
 * buildGoogleApiClient and the update request in startLocationUpdates both pass this.
 */
public class FirActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = null;

    /**
     * Re-read from cd before each network step rather than trusted from an earlier check; being a
     * boxed Boolean, it is unboxed wherever it is tested.
     */
    private Boolean isInternetPresent = false;
    private SessionManager session;
    private UtilityManager cd;

    //-------------------------- Button -----------------------------------
    public Button add_photo_btn, new_fir_submit_btn;
    //--------------------------- spinner ---------------------------------
    private Spinner dynamicSpinner;
    /**
     * Filled from the package info in Checkversion.onPreExecute and read later by that request's
     * getParams, so they must be set before the request is sent.
     */
    String vesioncodeno, version;
    /**
     * Shared loop index used while parsing the location list in getLocationPost.
     */
    private int i;
    //---------------------------- Location -----------------------------------
    private GPSTracker gpsTracker;
    /**
     * Holds the latest fix from either getLastLocation or onLocationChanged; the coordinates are
     * copied out of it at once.
     */
    private Location mLastLocation;
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;
    // Location updates intervals in ms
    private static final int UPDATE_INTERVAL = 10000; // 10 sec
    /**
     * Fastest rate at which updates from other requesters are accepted, half the normal 10 second
     * interval.
     */
    private static final int FATEST_INTERVAL = 5000; // 5 sec
    // minimum displacement to update location updates
    private static final int DISPLACEMENT = 10; // 10 meters

    private LocationRequest mLocationRequest;
    /**
     * Both stay 0.0 until the first fix arrives; checkPin treats a 0.0 in either one as having no
     * location.
     */
    private double latitude, longitude;
    // request code for the Play Services error dialog
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    //---------------------------- String ---------------------------------
    private String fir_location_id = "", fir_title = "", fir_descr = "";
    // ----------------------- MediaRecorder-----------------------------
    private static final int CAMERA_REQUEST_CODE = 133;
    private TextureView mPreview;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private Camera mCamera;
    String imagePath;
    //----------------------------get json-----------------------------------
    private JSONArray main;
    /**
     * Scratch objects for the JSON element being parsed; only the last element's values remain
     * after the loop.
     */
    private JSONObject mainobj, Userlocobj, Locobj;
    private String[] arr_locname, arr_userlocid;
//----------------------------------------------------------------------
    private static final int MEDIA_FROM_CAMERA_REQUEST = 1009;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Side length in pixels of each square thumbnail, set in the post runnable in onCreate; it
     * stays 0 until that layout pass has run.
     */
    int imageLayoutHeight;
    /**
     * Last encoded photo; both the gallery branch of onActivityResult and photoEncodeString write
     * it, and photoEncodeString returns it.
     */
    String encodedImage;
    private Dialog mDialog;
    /**
     * Uri of the media currently being handled, set in onActivityResult and then read by
     * previewCapturedImage, previewCapturedvideo and photoEncodeString.
     */
    private Uri fileUri;
    private Uri imfileuri;
    /**
     * Base64 text of the most recent video; previewCapturedvideo puts it in the video list and
     * sets it as the thumbnail tag.
     */
    String encodedString;
    File sourceFile;
    String storeFilename;
    private ImageLoader imageloader;

    // activity result
    private static final int IMAGE_SELECTION = 3111;

    /**
     * Request code for the square camera activity, matched in onActivityResult to route the result
     * to previewCapturedImage.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 1313;

    private MediaRecorder mMediaRecorder;
    private boolean isRecording = false;
    private File mOutputFile;
    public static final int PERMISSION_REQUEST_CODE = 114;

    EditText fir_title_edTxt, fir_desc_edTxt;
    LinearLayout fiveImage, topLinearLayout, linearLayout, linearLayout1;

    ImageView imgPreview, imgPreview_one, imgPreview_two, imgPreview_three, imgPreview_four;
    Bitmap bitmap, rotatedBitmap;
    ScrollView scrollView;
    int linearLayout_height, scroll_view_height, second_linear_layout_height;
    RelativeLayout relativeLayout;
    View view;
    TextView notfi_num;
    ImageView actionupload, actionlog;

    ActionBar actionBar;
    private int CAMERA_success = 0;

    File finalfile = null;
    /**
     * Spinner position remembered between reloads of the location list, so a refresh in onResume
     * selects the same index again when it still exists.
     */
    public int loc_Pos = 0;

    /**
     * Count of attached items, capped at 5 when items are added and recomputed from both lists
     * after a deletion; the add button opens the picker only while it is below 5.
     */
    int addphotocount = 0;

    /**
     * Entries are uploaded in list order, so index 0 goes to fir_photo1 or video1, and deleting an
     * entry moves the later ones down one slot.
     */
    ArrayList<String> encodedImageArray = new ArrayList<String>();
    ArrayList<String> encodedVideoArray = new ArrayList<String>();

    /**
     * Sets up views, sizes the thumbnail row, fetches locations when online, wires the buttons and
     * builds the location client when Play services are available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fir);

        // Starts each new activity instance with no attached media.
        encodedImageArray.clear();
        encodedVideoArray.clear();

        //---------------------------------------------------------------------------
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(reportTitle());

        // Paints the action bar with a fixed orange; the title comes from reportTitle so that
        // subclasses get their own.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#f2612c"));
        actionBar.setBackgroundDrawable(drawable);
        //--------------------

        view = getWindow().getDecorView().getRootView();

        //--------------------------------- Check Internet Connection------------------------------------------
        cd = new UtilityManager(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        //---------------------------------------- GPS-----------------------------------------------------------------------------------
        gpsTracker = new GPSTracker(this);

        fir_title_edTxt = (EditText) findViewById(R.id.fir_title_editText);
        fir_desc_edTxt = (EditText) findViewById(R.id.fir_desc_editText);

        fiveImage = (LinearLayout) findViewById(R.id.five_image_layout);

        topLinearLayout = new LinearLayout(this);
        topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //--------------------------- spinner ---------------------------------
        dynamicSpinner = (Spinner) findViewById(R.id.new_fir_spinner);

        scrollView = (ScrollView) findViewById(R.id.scroll_View);
        linearLayout = (LinearLayout) findViewById(R.id.firstLayout);
        linearLayout1 = (LinearLayout) findViewById(R.id.secondLayout);


        mPreview = (TextureView) findViewById(R.id.surface_view);

        // Posted so that it runs after the first layout pass; before that, getHeight and getWidth
        // return 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scroll_view_height = scrollView.getHeight();
                linearLayout_height = linearLayout.getHeight();
                // The second layout gets the scroll view height minus half the first layout's
                // height; for example a 1200 px scroll view and a 600 px first layout give 1200 -
                // 300 = 900 px.
                second_linear_layout_height = scroll_view_height - (linearLayout_height / 2);
                // Five square slots fill the row width, so a 1000 px wide row gives 200 px
                // thumbnails; the row itself is then set to that height.
                imageLayoutHeight = fiveImage.getWidth() / 5;
                Log.e("height", imageLayoutHeight + "");
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(fiveImage.getWidth(), imageLayoutHeight);
                params1.setMargins(0, 10, 0, 0);

                fiveImage.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, second_linear_layout_height);
                params2.setMargins(0, 10, 0, 0);
                linearLayout1.setLayoutParams(params2);
            }
        });

        // The login check and the location fetch only run when a connection is reported; otherwise
        // a dialog asks the user to connect.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // ---------------------------------------- check login session---------------------------------------------------
            session.checkLogin();
            getLocationData();
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            AlertManager.showAlertDialog(FirActivity.this);
        }

        add_photo_btn = (Button) findViewById(R.id.new_fir_add_photo_btn);
        add_photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing once five items are attached.
                if (addphotocount < 5) {
                    showMediaSelectorDialog();
                }
            }
        });

        new_fir_submit_btn = (Button) findViewById(R.id.new_fir_submit_btn);
        new_fir_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check for Internet status
                isInternetPresent = cd.isConnectingToInternet();
                // Submitting needs both a connection and GPS enabled on the tracker; when the
                // connection is missing the activity closes, and when only GPS is off the user is
                // offered the location settings.
                if (isInternetPresent && gpsTracker.getIsGPSTrackingEnabled()) {
                    checkPin();
                } else if (!isInternetPresent) {
                    // The activity finishes straight after showing the alert.
                    AlertManager.showAlertDialog(FirActivity.this);
                    finish();
                } else {
                    showSettingsAlert();
                }
            }
        });


        // Without Play services mGoogleApiClient stays null, which is why onStart, onResume,
        // onStop and stopLocationUpdates all test it for null.
        if (checkPlayServices()) {
            // Building the GoogleApi mClient
            buildGoogleApiClient();
            createLocationRequest();
        }

    }

    // NewOccurrenceActivity and SubmissonActivity override these two for their own report.
    protected String reportTitle() {
        // Used for the action bar title and for the success and failure messages after upload.
        return "FIR";
    }

    /**
     * The POST target that sendDeatils uses for the report.
     */
    protected String reportUrl() {
        return "https://server.example/track/attendtest/getfir";
    }

    // --------------------------- Validate the form before sending ----------------------------------------------
    private void checkPin() {
        // LOC_ID is written by the spinner's listener, and "0" there means no usable location was
        // chosen.
        fir_location_id = session.getsessionname("LOC_ID");
        fir_title = fir_title_edTxt.getText().toString();
        fir_descr = fir_desc_edTxt.getText().toString();
        // java.util.Objects needs API 19, and the whole check sits inside this test, so on older
        // devices a submit tap does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The title and description must be non-empty and a location must be stored; a failure
            // of any one shows the same "All Fields Required" toast.
            if (fir_title.length() > 0 && !fir_title.equals("") && fir_descr.length() > 0 && !fir_descr.equals("") && !Objects.equals(fir_location_id, "0")) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // An exact 0.0 in either coordinate means no fix yet; the location alert shown
                    // here is dismissed by displayLocation or onLocationChanged once a fix
                    // arrives.
                    if (latitude == 0.0 || longitude == 0.0) {
                        AlertManager.showAlertDialogForLocation(FirActivity.this);
                    } else {
                        sendCheckInData();
                    }
                } else {
                    // Internet connection is not present
                    // Ask user to connect to Internet
                    AlertManager.showAlertDialog(FirActivity.this);
                }
            } else {
                customToast("All Fields Required");
            }

        }
    }

    //---------------------------- asynctask to send info to server ----------------------------------------------------------------
    private void sendCheckInData() {
        // Any exception from starting the task is logged, and the form stays open for another try.
        try {
            new sendDeatils().execute();
        } catch (Exception e) {
            Log.e("New_fir_Activity :", Log.getStackTraceString(e));
        }
    }

    /**
     * Called once the client connects: takes the last known fix at once, then asks for periodic
     * updates.
     */
    @Override
    public void onConnected(Bundle arg0) {
        displayLocation();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects the same client after a suspension; onConnected then restarts the updates.
        mGoogleApiClient.connect();

    }

    /**
     * Each new fix overwrites the coordinates that sendDeatils will post, and closes any "waiting
     * for location" alert.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        mLastLocation = location;
        latitude = mLastLocation.getLatitude();
        longitude = mLastLocation.getLongitude();
        AlertManager.dismissAlertDialogForLocation();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
    }

    /**
     * getLastLocation can return null just after connecting, in which case the coordinates keep
     * their previous values until onLocationChanged supplies one.
     */
    private void displayLocation() {
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            AlertManager.dismissAlertDialogForLocation();
        }
    }

    /**
     * Requires a connected client and the request made by createLocationRequest; onConnected and
     * onResume only call it once both exist.
     */
    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Returns early when Play services were missing and no client was built; any error from
     * removing updates is logged and ignored.
     */
    private void stopLocationUpdates() {
        if (mGoogleApiClient == null) {
            return;
        }
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Connecting here leads to onConnected, which starts updates; onStop disconnects, which pairs
     * the two across the visible lifetime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Each resume builds a fresh GPSTracker, re-runs the Play services check, restarts updates if
     * still connected and reloads the location list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gpsTracker = new GPSTracker(FirActivity.this);
//      -------------------------------GPS --------------------------------------------------------
        checkPlayServices();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
        // ---------------------------------------- check Internet connection----------------------------------------------------
        isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            // onResume also runs after onCreate, so on first launch the location list is requested
            // twice, and the later response sets the spinner again.
            getLocationData();
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            AlertManager.showAlertDialog(FirActivity.this);
        }
    }

    /**
     * Disconnects the client and releases the decor view reference taken in onCreate.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
        if (view != null) {
            view.destroyDrawingCache();
            view = null;
        }

    }

    /**
     * Stops updates while the activity is not in the foreground; onResume restarts them if the
     * client is still connected.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Creating google api client object
     */
    private synchronized void buildGoogleApiClient() {
        // Registers this activity for the connection callbacks and adds only the location API;
        // connect is called later, in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Asks for a fix every 10 s, accepts one every 5 s at most, at high accuracy, and only when
     * the device has moved at least 10 m.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT); // 10 meters
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // Returns true only when Play services are ready; a recoverable problem shows the
        // resolution dialog, and any other stops the activity after a toast.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any exception from starting the task is swallowed without a log entry.
     */
    private void getLocationData() {
        try {
            new getLocationPost().execute();
        } catch (Exception e) {
        }

    }

    private void getlocDataText() {
        session.getsessionname("LOCT_ID");
        session.getsessionname("LOCT_NAME");

    }

    /**
     * spMapTypes maps each shown location name to its id; when names repeat, the map keeps the id
     * of the last entry with that name.
     */
    private void setLocSpinnerData(String[] TypesSpinnerData, final HashMap spMapTypes) {
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TypesSpinnerData) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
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
//      set the views for dropdown items
        dynamicSpinner.setAdapter(typeAdapter);
        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored so that a later reload of the list can select the same position.
                loc_Pos = position;

                //---------- Save Location Data-----------------

                if (position > 0) {
                    String Loc_name = dynamicSpinner.getSelectedItem().toString();

                    // The id is found by the displayed name through the map, not by position.
                    String loc_id = (String) spMapTypes.get(Loc_name);
                    session.setsessionname("LOC_ID", loc_id);
                } else {
                    session.setsessionname("LOC_ID", "0");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // With zero or one entry the spinner is locked; with exactly two it is locked on index 1,
        // which is the only entry that stores a real id; with three or more the user chooses.
        if (typeAdapter.getCount() == 0) {
            dynamicSpinner.setEnabled(false);
            dynamicSpinner.setFocusable(false);
        } else if (typeAdapter.getCount() == 1) {
            dynamicSpinner.setEnabled(false);
            dynamicSpinner.setFocusable(false);
        } else if (typeAdapter.getCount() == 2) {
            dynamicSpinner.setEnabled(false);
            dynamicSpinner.setFocusable(false);
            dynamicSpinner.setSelection(1);
            loc_Pos = 1;
        } else {
            dynamicSpinner.setEnabled(true);
            dynamicSpinner.setFocusable(true);
            dynamicSpinner.setVisibility(View.VISIBLE);

        }
        // Reselects the remembered position only when the new list is long enough; otherwise the
        // spinner keeps whatever it selected above.
        if (typeAdapter.getCount() > loc_Pos) {
            dynamicSpinner.setSelection(loc_Pos);
        }
    }

    /**
     * Returns the first non-loopback address on any interface, which may be IPv4 or IPv6, or null
     * when there is none or the lookup throws.
     */
    private String getLocalIpAddress() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Opens a dialog with three choices; each handler closes the dialog, then starts an activity
     * whose request code selects a branch of onActivityResult.
     */
    private void showMediaSelectorDialog() {

        mDialog = new Dialog(FirActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_media_selector);
        TextView getMediaGallery = (TextView) mDialog.findViewById(R.id.media_from_gallery);
        TextView getMediaCamera = (TextView) mDialog.findViewById(R.id.media_from_camera);
        TextView getMediaCameraVideo = (TextView) mDialog.findViewById(R.id.media_from_video);
        getMediaGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickReceipt();
            }
        });

        getMediaCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMediaFromCameraImage();
            }
        });

        getMediaCameraVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordVideo();
            }
        });

        mDialog.show();

    }

    /**
     * Request code 2 is matched as a literal in onActivityResult, which reads the video path from
     * the "MESSAGE" extra.
     */
    private void recordVideo() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        startActivityForResult(new Intent(FirActivity.this, CaptureActivity.class), 2);
    }

    /**
     * Picks from the external image store; the result returns under IMAGE_SELECTION with a content
     * Uri.
     */
    private void pickReceipt() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_SELECTION);
    }

    /**
     * The camera activity is asked for the back camera; the photo comes back under
     * CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
     */
    private void getMediaFromCameraImage() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("cameraType", "Back");
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

    }

    /**
     * Routes each result by request code: gallery images are decoded and rotated here, while
     * camera photos and videos go to their preview methods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // checking if import image selected or not.
        if (requestCode == IMAGE_SELECTION && resultCode == RESULT_OK) {

            // The gallery returns a content Uri, so the file path is looked up through the media
            // store's DATA column below.
            fileUri = data.getData();
            Logger.e(TAG, fileUri + "   data  ");

            String[] filePath = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getContentResolver().query(fileUri,
                    filePath, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = 0;

            // Retrieve the column index for column data
            columnIndex = cursor.getColumnIndex(filePath[0]);
            // The file path in the DATA column is used both for decoding and for reading EXIF.
            imagePath = cursor.getString(columnIndex);
            cursor.close();


            BitmapFactory.Options options = new BitmapFactory.Options();
            // Subsampling keeps memory down; the decoder uses a power of two, so 3 acts as 2, and
            // a 4000 by 3000 photo decodes at 2000 by 1500.
            int inSampleSize = 3;
            int rotationAngle = 0;
            options.inSampleSize = inSampleSize;

            bitmap = BitmapFactory.decodeFile(imagePath, options);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect; this value is also
            // overwritten when addImage calls photoEncodeString.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos); //bm is the bitmap object
            byte[] byteArrayImage = baos.toByteArray();

            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


            ExifInterface ei = null;
            try {
                // The orientation is in the picked file itself; fileUri is a content Uri.
                ei = new ExifInterface(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stays 0 when EXIF cannot be read, so the image is used without rotation.
            int orientation = 0;
            if (ei != null) {
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }

            // Only the three pure rotations are handled; normal, mirrored and unknown orientations
            // leave the angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            Matrix matrix = new Matrix();
            // Rotates about the bitmap centre, and createBitmap then sizes the result to fit, so a
            // 90 degree turn swaps width and height.
            matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2.0f, (float) bitmap.getHeight() / 2.0f);
            // After decoding, outWidth and outHeight hold the decoded size, so the whole
            // subsampled bitmap is copied through the matrix.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            // Square thumbnail using the size computed in onCreate.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(imageLayoutHeight, imageLayoutHeight);
            addImage(params1, rotatedBitmap, fileUri);
            Log.e("response", "GAL");


        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // The result code is not checked here; a null intent, as on cancel, simply skips the
            // branch.
            if (data != null) {
                fileUri = data.getData();
                Log.e("response", fileUri.toString());

                Logger.e(TAG, fileUri + "   data  ");
                CAMERA_success = 1;
                previewCapturedImage();
            }
        } else if (requestCode == 2) {
            // The "MESSAGE" extra holds a path string, which is parsed into fileUri so that
            // getPath in previewCapturedvideo returns it.
            if (data != null) {
                String videoPath = data.getStringExtra("MESSAGE");
                Log.e("response", videoPath);
                this.fileUri = Uri.parse(videoPath);
                Log.e("response", this.fileUri.toString());

                Logger.e(TAG, videoPath + "   data  ");
                CAMERA_success = 1;
                previewCapturedvideo();
            }
        }


    }


    // to get the realpath
    public String getRealPathFromURI(Uri uri) {
        // Looks up the DATA column of the given Uri and returns that file path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    // encodes the recorded video and shows its thumbnail

    private void previewCapturedvideo() {

        // Reads the whole recorded file into memory, base64-encodes it, shows a thumbnail tagged
        // with that text, stores it in the video list and then deletes the source file; only a
        // NullPointerException is caught.
        try {

            // fileUri came from Uri.parse of a plain path, so getPath gives that path back.
            sourceFile = new File(fileUri.getPath());

            FileInputStream fs = null;

            try {
                fs = new FileInputStream(sourceFile);
            }catch (Exception e){

            }
            // Copies in 8 KB chunks; the whole video ends up in memory twice, as bytes and then as
            // base64 text.
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            int n;
            try {
                while ((n = fs.read(buffer)) != -1) {
                    bao.write(buffer, 0, n);


                }
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            encodedString = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
            Log.e("videoresponse", encodedString);


            // The thumbnail is made before the file is deleted below, since it is read from the
            // same file.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(sourceFile.toString(),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(imageLayoutHeight,
                    imageLayoutHeight);
            final ImageView myImage = new ImageView(FirActivity.this);
            Log.e("height-------------", imageLayoutHeight + "");


            myImage.setLayoutParams(params1);

            myImage.setImageBitmap(thumb);

            // The thumbnail's tag is its encoded video, so deleting it removes that entry.
            myImage.setTag(encodedString);

            // The tag is read at click time, so the handler passes the encoded text to alertvideo
            // for removal.
            myImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertvideo(view, myImage.getTag());
                }
            });

            fiveImage.addView(myImage);
            encodedVideoArray.add(encodedString);
            Log.e("Video_Array_count------", encodedVideoArray.size() + "");
            // The count rises only while below 5; the video is still appended to the list past
            // that point.
            if (addphotocount < 5) {
                addphotocount++;
                Log.e("Videocount", "" + addphotocount);
            }
            // The recording is deleted once it has been encoded, so later steps rely only on the
            // base64 copy.
            if (sourceFile.exists()) {
                if (sourceFile.delete()) {
                    Log.e("file delete", fileUri.getPath());
                } else {
                    Log.e("file not delete", fileUri.getPath());
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }


    /**
     * Decodes the captured photo at reduced size, applies its EXIF rotation and passes the result
     * to addImage for display and encoding.
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int rotationAngle = 0;

            // Same subsampling as the gallery path, so camera and gallery thumbnails come out at
            // matching scale.
            options.inSampleSize = 3;
            // The camera result Uri is treated as a file Uri, and its path is used directly.
            bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            //image file path
            Log.e("response1", fileUri.getPath());
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(fileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            int orientation = 0;
            if (ei != null) {
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }

            // Same mapping as the gallery path: only 90, 180 and 270 degree tags rotate.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

            // A NullPointerException here, for example when the decode returned null, is caught
            // below, and no thumbnail is added.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(imageLayoutHeight, imageLayoutHeight);
            addImage(params1, rotatedBitmap, fileUri);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    //encoder for each images

    private String photoEncodeString(String imgPath) {
        // Re-encodes the file at the fileUri field, not at the imgPath argument, as a full-quality
        // JPEG scaled by decodeFile, then deletes that file; if anything throws, encodedImage
        // keeps its previous value and that value is returned.
        try {

            Bitmap bitmap;
            // decodeFile subsamples the image so that the upload stays near 500 px on the shorter
            // side.
            bitmap = decodeFile(fileUri.getPath());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] byte_arr = stream.toByteArray();
            encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);

            // Deleting after encoding leaves the base64 text as the only copy of the photo.
            File file = new File(fileUri.getPath());
            if (file.exists()) {
                if (file.delete()) {
                    Log.e("file delete", fileUri.getPath());
                } else {
                    Log.e("file not delete", fileUri.getPath());
                }
            }

        } catch (Exception e) {

        }
        return encodedImage;
    }


    private Bitmap decodeFile(String path) {//you can provide file path here
        // First pass reads only the dimensions; no pixels are allocated.
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        boundsOptions.inPurgeable = true;
        BitmapFactory.decodeFile(path, boundsOptions);

        //Find the correct scale value. It should be the power of 2.
        final int REQUIRED_SIZE = 500;
        int scale = 1;
        // Doubles the scale while both halved sides stay at least 500; for 3000 by 2000 it goes to
        // 2, then 4, then stops because 3000/4/2 = 375, giving a 750 by 500 decode.
        while (boundsOptions.outWidth / scale / 2 >= REQUIRED_SIZE
                && boundsOptions.outHeight / scale / 2 >= REQUIRED_SIZE) {
            scale *= 2;
        }
        // Second pass decodes the pixels at the chosen power-of-two scale.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, decodeOptions);
    }


    // ask for settings
    private void showSettingsAlert() {
        // Offered when GPS is off at submit time; Settings opens the system location settings, and
        // Cancel closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FirActivity.this);
        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");
        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    private void customToast(String str) {
        // Builds a black box with white centred text and shows it horizontally centred, 50 px
        // offset, for the default toast duration.
        LinearLayout layout = new LinearLayout(FirActivity.this);
        layout.setBackgroundResource(R.color.black);
        //create a tv
        TextView tv = new TextView(FirActivity.this);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(str);
        tv.setPadding(10, 10, 10, 10);
        layout.addView(tv);
        Toast toast =new Toast(FirActivity.this);
        toast.setView(layout);

        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 50);
        toast.show();
    }

    /**
     * Drops the decor view reference and asks the runtime for a garbage collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        view=null;
        System.gc();
    }

    /**
     * The positive button is labelled CANCEL and does nothing; the negative button, OK, deletes
     * the photo and its thumbnail.
     */
    public void alert(View v, Object tag) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                FirActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Are you sure want to delete it?");


        alertDialog.setPositiveButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The tag is the thumbnail's encoded photo (see addImage), so this is
                        // remove(Object), not remove(index).
                        encodedImageArray.remove(tag);
                        // Removes the tapped thumbnail from the row, which frees a slot in the
                        // visible layout.
                        fiveImage.removeView(v);
                        // The counter is then reset from both lists; for example, three photos and
                        // one video left after a deletion make it 4, which lets the add button
                        // work again.
                        if (encodedImageArray.size() == 5) {
                            addphotocount = 5;

                        } else {
                            addphotocount = encodedImageArray.size() + encodedVideoArray.size();
                            Log.e("Addcount", addphotocount + "");
                        }
                    }
                });
        alertDialog.show();
    }

    public void alertvideo(View v, Object tag) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                FirActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Are you sure want to delete it?");


        alertDialog.setPositiveButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the first list entry equal to the tag, which is the encoded text
                        // of this thumbnail's video.
                        encodedVideoArray.remove(tag);
                        fiveImage.removeView(v);
                        // Same recount as in alert, using the combined size of both lists.
                        if (encodedVideoArray.size() == 5) {
                            addphotocount = 5;

                        } else {
                            addphotocount = encodedImageArray.size() + encodedVideoArray.size();

                            Log.e("Addcount", addphotocount + "");
                        }
                    }
                });
        alertDialog.show();
    }

    //image add to linear layout
    public void addImage(LinearLayout.LayoutParams layoutParams, Bitmap rotatedbitmap, Uri fileUri1) {

        // Adds a thumbnail first, then encodes the photo and sets the encoded text as the
        // thumbnail's tag, so a later tap can find its list entry.
        final ImageView myImage = new ImageView(FirActivity.this);
        Log.e("height-------------", imageLayoutHeight + "");
        myImage.setLayoutParams(layoutParams);

        myImage.setImageBitmap(rotatedBitmap);

        // The tag is read when the thumbnail is tapped, after it has been set below, so the
        // handler always sees the encoded text.
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert(view, myImage.getTag());
            }
        });

        fiveImage.addView(myImage);

        // Encoding deletes the file at fileUri, so this must run after the bitmap has been decoded
        // from it.
        String encoded = photoEncodeString(fileUri1.getPath());
        // The thumbnail's tag is its encoded photo, so deleting it removes that entry.
        myImage.setTag(encoded);
        encodedImageArray.add(encoded);
        Log.e("Array count------------", encodedImageArray.size() + "");
        // Same cap as for videos: the count stops at 5 while the list can still grow.
        if (addphotocount < 5) {
            addphotocount++;
            Log.e("count", addphotocount + "");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        // The action_cart item uses a custom action view holding an upload icon, a logout icon and
        // a counter text.
        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        // Taps on the whole action view are passed to onOptionsItemSelected with this item.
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

        // The upload icon starts a version check against the server.
        actionupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Checkversion().execute();

            }
        });

        // The logout icon asks for confirmation before opening the logout screen.
        actionlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWarningDialog(FirActivity.this);

            }
        });
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                break;
            // Binds the same two icon handlers that onCreateOptionsMenu set, and consumes the
            // event.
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
                        showWarningDialog(FirActivity.this);

                    }
                });


                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the stored USERNAME in the question; the negative button, Ok, starts
     * LogoutPopupActivity, and Cancel does nothing.
     */
    private void showWarningDialog(Context ctx) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to logout " + session.getsessionname("USERNAME") + "?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FirActivity.this, LogoutPopupActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }


    private void showversionDialog(Context ctx) {

        // VERSIONCHECK is written by Checkversion just before this runs; "1" means the app is
        // current.
        String check = session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check", check);
        if (check.equals("1")) {
            Log.e("success", check);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

            builder.setTitle("Check for Updates");
            builder.setMessage("Your app is up to date ");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } else {

            // response is "<status>###<update url>"
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("Check for Updates");
            builder.setMessage("Please Update your version");
            // Anything other than "1" is split on "###" and its second part is opened by Update,
            // so a reply with no "###" throws here.
            final String link = check.split("###")[1];

            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);

                }
            });

            builder.show();
        }

    }

    /**
     * doInBackground only builds and queues the Volley request; Volley delivers the response and
     * error callbacks on the main thread, which lets them update the spinner.
     */
    private class getLocationPost extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertManager.showProgressDialog(FirActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The server is asked for the locations of the logged-in user, identified by
                // LOGINID.
                String loginid = session.getsessionname("LOGINID");

                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", loginid);

                CustomRequestArray obreq = new CustomRequestArray("https://server.example/track/attend/locationData", params, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Closed here and in the error listener, when the list arrives, not in
                        // onPostExecute, which runs as soon as the request is queued.
                        AlertManager.dismissProgress();

                        if (response != null) {

                            try {
                                main = response;
                                // Both arrays are sized to the response, so an empty array yields
                                // an empty spinner that setLocSpinnerData locks.
                                arr_userlocid = new String[main.length()];
                                arr_locname = new String[main.length()];

                                HashMap<String, String> typeMap = new HashMap<String, String>();

                                // Each element must contain a Usersloc object with loc_id and a
                                // Location object with lname; a missing key throws, ends the loop,
                                // and leaves the spinner unchanged.
                                for (i = 0; i < main.length(); i++) {
                                    mainobj = main.getJSONObject(i);
                                    Userlocobj = mainobj.getJSONObject("Usersloc");
                                    Locobj = mainobj.getJSONObject("Location");

                                    arr_userlocid[i] = Userlocobj.getString("loc_id");
                                    arr_locname[i] = Locobj.getString("lname");
                                    // Keyed by name because the spinner listener looks ids up by
                                    // the selected text.
                                    typeMap.put(Locobj.getString("lname"), Userlocobj.getString("loc_id"));


                                }
                                // Passes the names to the spinner and the name-to-id map to its
                                // listener.
                                setLocSpinnerData(arr_locname, typeMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closes the progress dialog on failure too, so it never stays open after
                        // an error.
                        AlertManager.dismissProgress();
                        VolleyLog.e("Error:Login ", error.getMessage());

                    }
                });
                AppController.getInstance().addToRequestQueue(obreq);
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

    /**
     * Queues the report POST with both media lists, the location id, the coordinates and device
     * details; a reply of "1" opens a success popup and closes this screen.
     */
    private class sendDeatils extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertManager.showProgressDialog(FirActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The report time is sent as milliseconds since the epoch, as a decimal string.
                final String date = Long.valueOf(System.currentTimeMillis()).toString();
                // Coordinates are captured now, so a fix arriving after the request is queued is
                // not sent.
                final String lat_value = "" + latitude;
                final String long_value = "" + longitude;
                final String userID = session.getsessionname("LOGINID");
                // Looked up on this background thread; it may be null when no address is found.
                final String ipaddr = getLocalIpAddress();

                final String deviceName = android.os.Build.MODEL;

                // Sent unchanged under the trackdata key.
                final String track_data = session.getsessionname("track_data");


                Log.e("lat lan", lat_value + "   " + long_value);

                // The URL comes from reportUrl so that subclasses post to their own endpoint.
                StringRequest request = new StringRequest(Request.Method.POST, reportUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertManager.dismissProgress();
                        Log.e("insresponse", response);

                        if (response != null) {
                            // Only the exact text "1" counts as success; any other reply shows the
                            // failure toast and keeps the form so it can be sent again.
                            if (response.equals("1")) {


                                // PopupActivity receives a heading built from reportTitle and
                                // fixed values for reason and id.
                                Intent intent = new Intent(FirActivity.this, PopupActivity.class);
                                Bundle extras = new Bundle();
                                extras.putString("heading", "Sucessfully uploaded " + reportTitle());
                                extras.putString("reason", "e");
                                extras.putString("id", "e");
                                intent.putExtras(extras);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), reportTitle() + " uploaded failed", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts also close the progress dialog and show the
                        // same failure toast.
                        AlertManager.dismissProgress();
                        Toast.makeText(getApplicationContext(), reportTitle() + " uploaded failed", Toast.LENGTH_SHORT).show();
                        VolleyLog.e("Fir UploadRequest Error :", error.toString());


                    }
                }) {
                    // Volley calls this when the request body is built, so the title, description,
                    // location id and media lists are read at that moment, not when the task
                    // started.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("fir_userid", userID);
                        params.put("fir_heading", fir_title);
                        params.put("fir_desc", fir_descr);
                        // Always sends five photo keys; with two photos, fir_photo1 and fir_photo2
                        // carry data, while fir_photo3 to fir_photo5 are empty strings.
                        for (int i = 0; i < 5; i++) {
                            if (i < encodedImageArray.size()) {
                                params.put("fir_photo" + (i + 1), encodedImageArray.get(i));
                            } else {
                                params.put("fir_photo" + (i + 1), "");
                            }

                        }

                        for (int i = 0; i < 5; i++) {
                            // encodedVideoArray holds the base64 video strings added in
                            // previewCapturedvideo, so videos go under the video1..5 keys.
                            if (i < encodedVideoArray.size()) {
                                params.put("video" + (i + 1), encodedVideoArray.get(i));
                            } else {
                                params.put("video" + (i + 1), "");
                            }

                        }
                        // The id stored by the spinner listener, already checked by checkPin to be
                        // other than "0".
                        params.put("fir_location", fir_location_id);
                        params.put("fir_date", date);
                        params.put("latitude", lat_value);
                        params.put("longitude", long_value);
                        params.put("IP", ipaddr);
                        params.put("DeviceModel", deviceName);
                        // Fixed value sent with every report from this screen.
                        params.put("datatrack", "mobile");
                        params.put("trackdata", track_data);

                        return params;
                    }
                };
                // Timeout of 0 ms, at most one retry, and a backoff multiplier of 1.0.
                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(request);

            } catch (Exception e) {
                // e.getMessage can be null, and Log.e would then be passed a null message.
                Log.e("Fir Request Error :", e.getMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs right after the request is queued, not after it completes, and clears the whole
            // Volley cache.
            AppController.getInstance().getRequestQueue().getCache().clear();
            super.onPostExecute(aVoid);
        }
    }

    //------------------------- Check the version-----------------------
    private class Checkversion extends AsyncTask<Void, Void, Void> {
        /**
         * Reads the installed version name and code on the main thread before queuing the check,
         * since getParams needs them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Relies on getPackageInfo for this app's own package succeeding; if it threw, pInfo
            // would still be null here.
            version = pInfo.versionName;
            int versioncode = pInfo.versionCode;
            vesioncodeno = String.valueOf(versioncode);
            Log.e("values", version);
            Log.e("values", vesioncodeno);
            // Shows a dialog while the check runs; onPostExecute calls dismissProgress right after
            // the request is queued.
            AlertManager.showupdateDialog(FirActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Posts the version code and name; the raw reply is stored as VERSIONCHECK and
                // then interpreted by showversionDialog.
                StringRequest request = new StringRequest(Request.Method.POST, "https://server.example/track/attendtest/checkPin", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.e("insresponse", response);
                            if (response != null) {
                                // Stored before the dialog is shown because showversionDialog
                                // reads the reply back from the session, not from this parameter.
                                session.setsessionname("VERSIONCHECK", response);
                                showversionDialog(FirActivity.this);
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
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        // Both values come from onPreExecute, which runs before the request is
                        // queued.
                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);

                        return params;
                    }
                };
                // Same retry policy as the report upload: 0 ms timeout, one retry and no backoff
                // growth.
                request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
                AppController.getInstance().addToRequestQueue(request);

            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs as soon as the request is queued, not when the reply arrives.
            AlertManager.dismissProgress();
        }
    }
}
