/*
 * Shows one instruction whose text, sender, number, date, remark and location arrive as Intent
 * extras, and renders up to five attachment slots as an image, a video or a PDF depending on each
 * slot's extension. It loads the staff list for the instruction's location into a spinner. The
 * spinner's selection is written to the session as REPLY_STAFF_ID, and the Submit button later
 * reads that key back, so the two talk only through the session. Submit posts the typed reply with
 * the session's login id and track data. On success it opens a popup screen and closes this one.
 */
package com.jalsarel.smasfrontline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.NorraTec.CustomRequestArray;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds five parallel attachment slots: the base slot (attach, attachvideo, attchment, pdfView)
 * and slots 1 to 4, which repeat the same fields, download helpers and image tasks with a numeric
 * suffix.
 */
public class InstructionsDetails extends AppCompatActivity  {
	private SessionManager session;
	private JSONObject Locobj;
	private JSONArray main;
	private String[] arr_userlocid;
	private String[] arr_locname;
	private JSONObject mainobj;
	private JSONObject Userlocobj;
	private JSONObject staffmainobj;
	private JSONArray staffmain;
	private JSONObject SmasStaffobj;
	/**
	 * Rebuilt on each staff response from the JSON array, so index k of each array describes the
	 * same staff member and matches spinner position k.
	 */
	private String[] arr_staffid = null;
	private String[] arr_staffname = null;
	private String [] arr_staff_profile=null;
	/**
	 * Loop index used inside the staff response listener; it is an instance field, not a local
	 * variable.
	 */
	private int i;
	/**
	 * Remote URLs for attachment slots 1 to 4, read from the Intent extras of the same names.
	 */
	String attach1;
	String attach2;
	String attach3;
	String attach4;

	/**
	 * Extensions that pick how each slot is shown: image for jpg/jpeg/png, video for
	 * mp4/3gp/mkv/flv/avi, and PDF for pdf.
	 */
	String attach_ext1;
	String attach_ext2;
	String attach_ext3;
	String attach_ext4;
	/**
	 * View triple for slot 1. Only the view that matches attach_ext1 is made visible.
	 */
	VideoView attachvideo1;
	PhotoView attchment1;
	PDFView pdfView1;

	VideoView attachvideo2;
	PhotoView attchment2;
	PDFView pdfView2;

	VideoView attachvideo3;
	PhotoView attchment3;
	PDFView pdfView3;

	VideoView attachvideo4;
	PhotoView attchment4;
	PDFView pdfView4;

	private static final String TAG = null;
	/**
	 * Maps a spinner position, as a string, to that staff member's loginid. For example "2" maps
	 * to arr_staffid[2].
	 */
	private HashMap<String, String> staffspinnerMap;
	String version;
	String vesioncodeno;
	VideoView attachvideo;
	PhotoView attchment;
	PDFView pdfView;
	String instno_text1;
	String sopfile;
	String userid;
    String instructionid;
	String fdate;
	String acttitle;
	String subject;
	String instruction;
	String from1;
	String sopdata;
	String attach;
	String attach_ext;
	DrawerLayout drawer;
	String remarkss_text;
	String locs_id;
	private ImageLoader imageLoader;
	ActionBar actionBar;
	TextView instno_text;
	EditText subject_text;
	EditText msg_text;
	Spinner sstaff;
	EditText time_text;
	EditText replys_text;
	EditText remarks_text;
	Button submit;
	Button home;
	Button chat;
	Button eclaim;
	Button eleave;
	ProgressDialog pd;
	String dest_file_path = "test.pdf";
	/**
	 * Running byte total that downloadFile adds to. It is not reset inside downloadFile, so it
	 * carries over from earlier calls.
	 */
	int downloadedSize = 0;
	/**
	 * Percentage that downloadFile computes from downloadedSize and totalsize after each chunk.
	 */
	float per = 0;
	int totalsize;
	/**
	 * Page index that every PDF viewer opens at; 0 is the first page.
	 */
	Integer pageNumber = 0;
	File file = null;
	TextView from_text;
	private UtilityManager cd;
	private Boolean isInternetPresent = false;
	/**
	 * Reads the extras, binds the five view triples, starts each slot's attachment load, fills the
	 * text fields, loads the staff list when online, and wires the Submit button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		actionBar = getSupportActionBar();
		actionBar.setTitle("Instruction / Communication");
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#939598"));
		actionBar.setBackgroundDrawable(colorDrawable);

		// Created before anything reads the session, including the Submit listener and the staff
		// request.
		session = new SessionManager(getApplicationContext());
		Intent in = getIntent();
		// A missing extra yields null here.
		instructionid = in.getStringExtra("insid");
		instruction=in.getStringExtra("instruction");
		fdate=in.getStringExtra("fdate");
		subject=in.getStringExtra("subject");
		attach=in.getStringExtra("attach");
		attach_ext=in.getStringExtra("attach_ext");
		attach1=in.getStringExtra("attach1");
		attach_ext1=in.getStringExtra("attach_ext1");
		attach2=in.getStringExtra("attach2");
		attach_ext2=in.getStringExtra("attach_ext2");
		attach3=in.getStringExtra("attach3");
		attach_ext3=in.getStringExtra("attach_ext3");
		attach4=in.getStringExtra("attach4");
		attach_ext4=in.getStringExtra("attach_ext4");
		remarkss_text=in.getStringExtra("remark");
		locs_id=in.getStringExtra("locs_id");
		from1=in.getStringExtra("from1");
		instno_text1=in.getStringExtra("instno_text1");

		from_text=(TextView)findViewById(R.id.from_text);
		instno_text = (TextView)findViewById(R.id.instno_text);
		subject_text = (EditText)findViewById(R.id.subject_text);
		msg_text = (EditText)findViewById(R.id.msg_text);
		sstaff = (Spinner)findViewById(R.id.spinner2);
		time_text = (EditText)findViewById(R.id.time_text);
		replys_text = (EditText)findViewById(R.id.reply_text);
		remarks_text = (EditText)findViewById(R.id.remark_text);
		submit = (Button)findViewById(R.id.button);
		attachvideo=(VideoView)findViewById(R.id.video);
		pdfView = (PDFView)findViewById(R.id.pdfView);
		attchment = (PhotoView)findViewById(R.id.attchment);

		attachvideo1=(VideoView)findViewById(R.id.video1);
		pdfView1 = (PDFView)findViewById(R.id.pdfView1);
		attchment1 = (PhotoView)findViewById(R.id.attchment1);

		attachvideo2=(VideoView)findViewById(R.id.video2);
		pdfView2 = (PDFView)findViewById(R.id.pdfView2);
		attchment2 = (PhotoView)findViewById(R.id.attchment2);

		attachvideo3=(VideoView)findViewById(R.id.video3);
		pdfView3 = (PDFView)findViewById(R.id.pdfView3);
		attchment3 = (PhotoView)findViewById(R.id.attchment3);

		attachvideo4=(VideoView)findViewById(R.id.video4);
		pdfView4 = (PDFView)findViewById(R.id.pdfView4);
		attchment4 = (PhotoView)findViewById(R.id.attchment4);

		cd = new UtilityManager(getApplicationContext());
		from_text.setText(from1);
		instno_text.setText(instno_text1);

		// The five extension extras are compared with equals below without null checks, so the
		// caller must pass each of them.
		Log.e("attach_ext",attach_ext);
		Log.e("attach_ext1",attach_ext1);
		Log.e("attach",attach);
		Log.e("attach1",attach);

		// Each attachment slot shows an image, a video or a PDF depending on its extension
		if (attach_ext.equals("jpg")||attach_ext.equals("jpeg")||attach_ext.equals("png")) {
			// Matching is exact and case-sensitive. "JPG" fits no branch, so that slot keeps its
			// layout visibility and nothing is loaded.
			attchment.setVisibility(View.VISIBLE);
			attachvideo.setVisibility(View.GONE);
			pdfView.setVisibility(View.GONE);
			// The image is fetched on an AsyncTask, because network reads are not allowed on the
			// main thread.
			new DownLoadImageTask(attchment).execute(attach);
		} else if (attach_ext.equals("mp4")||attach_ext.equals("3gp")||attach_ext.equals("mkv")||attach_ext.equals("flv")||attach_ext.equals("avi")) {
			attchment.setVisibility(View.GONE);
			attachvideo.setVisibility(View.VISIBLE);
			pdfView.setVisibility(View.GONE);


			// Each video slot has its own dialog, which its own onPrepared dismisses.
			final ProgressDialog pd = new ProgressDialog(InstructionsDetails.this);
			pd.setMessage("Buffering video please wait...");
			pd.show();
			// The attachment URL is given to the VideoView as is. Preparation is asynchronous and
			// its callback arrives on the main thread after onCreate returns, so the listener set
			// just below is already in place when it fires.
			Uri uri = Uri.parse(attach);
			attachvideo.setVideoURI(uri);
			attachvideo.start();
			attachvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					pd.dismiss();
				}
			});

		}
		else if (attach_ext.equals("pdf")) {
			attchment.setVisibility(View.GONE);
			attachvideo.setVisibility(View.GONE);
			pdfView.setVisibility(View.VISIBLE);
			// Downloads the file named by attach on a worker thread and then loads it into
			// pdfView.
			downloadAndOpenPDF();

		}

		// Slots 1 to 4 repeat the base slot's three-way choice, each with its own views, its own
		// image task class and its own PDF helper.
		if (attach_ext1.equals("jpg")||attach_ext1.equals("jpeg")||attach_ext1.equals("png")) {
			attchment1.setVisibility(View.VISIBLE);
			attachvideo1.setVisibility(View.GONE);
			pdfView1.setVisibility(View.GONE);
			new DownLoadImageTask1(attchment1).execute(attach1);
		} else if (attach_ext1.equals("mp4")||attach_ext1.equals("3gp")||attach_ext1.equals("mkv")||attach_ext1.equals("flv")||attach_ext1.equals("avi")) {
			attchment1.setVisibility(View.GONE);
			attachvideo1.setVisibility(View.VISIBLE);
			pdfView1.setVisibility(View.GONE);


			final ProgressDialog pd = new ProgressDialog(InstructionsDetails.this);
			pd.setMessage("Buffering video please wait...");
			pd.show();
			Uri uri = Uri.parse(attach1);
			attachvideo1.setVideoURI(uri);
			attachvideo1.start();
			attachvideo1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					pd.dismiss();

				}
			});

		}
		else if (attach_ext1.equals("pdf")) {
			attchment1.setVisibility(View.GONE);
			attachvideo1.setVisibility(View.GONE);
			pdfView1.setVisibility(View.VISIBLE);
			downloadAndOpenPDF1();

		}
		if (attach_ext2.equals("jpg")||attach_ext2.equals("jpeg")||attach_ext2.equals("png")) {
			attchment2.setVisibility(View.VISIBLE);
			attachvideo2.setVisibility(View.GONE);
			pdfView2.setVisibility(View.GONE);
			new DownLoadImageTask2(attchment2).execute(attach2);
		} else if (attach_ext2.equals("mp4")||attach_ext2.equals("3gp")||attach_ext2.equals("mkv")||attach_ext2.equals("flv")||attach_ext2.equals("avi")) {
			attchment2.setVisibility(View.GONE);
			attachvideo2.setVisibility(View.VISIBLE);
			pdfView2.setVisibility(View.GONE);


			final ProgressDialog pd = new ProgressDialog(InstructionsDetails.this);
			pd.setMessage("Buffering video please wait...");
			pd.show();
			Uri uri = Uri.parse(attach2);
			attachvideo2.setVideoURI(uri);
			attachvideo2.start();
			attachvideo2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					pd.dismiss();

				}
			});

		}
		else if (attach_ext2.equals("pdf")) {
			attchment2.setVisibility(View.GONE);
			attachvideo2.setVisibility(View.GONE);
			pdfView2.setVisibility(View.VISIBLE);
			downloadAndOpenPDF2();

		}
		if (attach_ext3.equals("jpg")||attach_ext3.equals("jpeg")||attach_ext3.equals("png")) {
			attchment3.setVisibility(View.VISIBLE);
			attachvideo3.setVisibility(View.GONE);
			pdfView3.setVisibility(View.GONE);
			new DownLoadImageTask3(attchment3).execute(attach3);
		} else if (attach_ext3.equals("mp4")||attach_ext3.equals("3gp")||attach_ext3.equals("mkv")||attach_ext3.equals("flv")||attach_ext3.equals("avi")) {
			attchment3.setVisibility(View.GONE);
			attachvideo3.setVisibility(View.VISIBLE);
			pdfView3.setVisibility(View.GONE);


			final ProgressDialog pd = new ProgressDialog(InstructionsDetails.this);
			pd.setMessage("Buffering video please wait...");
			pd.show();
			Uri uri = Uri.parse(attach3);
			attachvideo3.setVideoURI(uri);
			attachvideo3.start();
			attachvideo3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					pd.dismiss();

				}
			});

		}
		else if (attach_ext3.equals("pdf")) {
			attchment3.setVisibility(View.GONE);
			attachvideo3.setVisibility(View.GONE);
			pdfView3.setVisibility(View.VISIBLE);
			downloadAndOpenPDF3();

		}
		if (attach_ext4.equals("jpg")||attach_ext4.equals("jpeg")||attach_ext4.equals("png")) {
			attchment4.setVisibility(View.VISIBLE);
			attachvideo4.setVisibility(View.GONE);
			pdfView4.setVisibility(View.GONE);
			new DownLoadImageTask4(attchment4).execute(attach4);
		} else if (attach_ext4.equals("mp4")||attach_ext4.equals("3gp")||attach_ext4.equals("mkv")||attach_ext4.equals("flv")||attach_ext4.equals("avi")) {
			attchment4.setVisibility(View.GONE);
			attachvideo4.setVisibility(View.VISIBLE);
			pdfView4.setVisibility(View.GONE);


			final ProgressDialog pd = new ProgressDialog(InstructionsDetails.this);
			pd.setMessage("Buffering video please wait...");
			pd.show();
			Uri uri = Uri.parse(attach4);
			attachvideo4.setVideoURI(uri);
			attachvideo4.start();
			attachvideo4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					pd.dismiss();

				}
			});

		}
		else if (attach_ext4.equals("pdf")) {
			attchment4.setVisibility(View.GONE);
			attachvideo4.setVisibility(View.GONE);
			pdfView4.setVisibility(View.VISIBLE);
			downloadAndOpenPDF4();

		}



		// The instruction's subject, body, remark and date go into EditTexts, so the user can edit
		// them, but Submit only sends reply_text.
		subject_text.setText(subject);
		msg_text.setText(instruction);
		remarks_text.setText(remarkss_text);
		time_text.setText(fdate);

		// The connectivity result decides whether the login check and staff load run, or an alert
		// is shown instead.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// Runs the login check before the staff request, which reads LOGINID from the session.
			session.checkLogin();
			getLocationData(locs_id);

		} else {

			AlertManager.showAlertDialog(this);
		}

		// Builds and queues the reply POST when the reply box is not empty.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These are read at click time, so REPLY_STAFF_ID holds whatever the spinner
				// listener stored last, or its earlier session value if no staff response has
				// arrived yet.
				final String userID =session.getsessionname("LOGINID") ;
				final String deviceName = Build.MODEL;
				final String reply_text=replys_text.getText().toString();
				final String insid=instructionid;
				final String track_data =session.getsessionname("track_data");
				final String loginid=session.getsessionname("REPLY_STAFF_ID");



				// The text is not trimmed, so a reply of only spaces passes this check. Since
				// length() > 0 already excludes "", the equals test never changes the outcome.
				if ((reply_text.length() > 0) && !reply_text.equals("")) {
					// This dialog is dismissed in both the success and error listeners below.
					AlertManager.showProgressDialog(InstructionsDetails.this);
					StringRequest postRequest = new StringRequest(Request.Method.POST,
							"https://api-host.example/zippytrack/Zippyattendtest/smasgetfolder/replyinstruction",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									AlertManager.dismissProgress();
									Log.e("response",response);
									// Only the exact body "1" counts as success. "FAIL" shows one
									// toast, and any other body, such as "0", shows "Failed".
									if(response!=null) {
										String entrystatus = response;

										if (entrystatus.equals("1")) {
											// Opens PopupActivity with a fixed heading and
											// placeholder reason and id, then finish() closes this
											// screen.
											Intent intent = new Intent(InstructionsDetails.this, PopupActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("heading", "Instructions Sent Succesfully");
											bundle.putString("reason", "e");
											bundle.putString("id", "e");
											intent.putExtras(bundle);
											startActivity(intent);
											finish();


										}

										else if (entrystatus.equals("FAIL")) {

											Toast.makeText(getApplicationContext(), "Sorry:something went wrong", Toast.LENGTH_SHORT).show();


										} else {
											Toast.makeText(getApplicationContext(),"Failed", Toast.LENGTH_SHORT).show();

										}
									}
								}
							},new Response.ErrorListener(){


						@Override
						public void onErrorResponse(VolleyError error) {
							AlertManager.dismissProgress();
							Toast.makeText(InstructionsDetails.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();

						}
					}){
						@Override
						protected Map<String, String> getParams() {
							// Volley calls getParams when it builds the form body. The values are
							// the finals captured at the click, not re-read from the views.
							Map<String, String> params = new HashMap<String, String>();
							// the POST parameters:
							params.put("reply_text", reply_text);
							params.put("insid", insid);
							params.put("loginid", loginid);
							params.put("userid", userID);
							params.put("DeviceModel", deviceName);
							params.put("trackdata",track_data);

							return params;
						}

					};



					// The retry policy gets an initial timeout of 0 ms together with Volley's
					// default retry count and backoff multiplier.
					postRequest.setRetryPolicy(new DefaultRetryPolicy(0,
							DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					// Queued on the queue that AppController shares; the listeners run on the main
					// thread.
					AppController.getInstance().addToRequestQueue(postRequest);

				}
				else {
					AlertManager.dismissProgress();
					// Shown when the reply box is empty; no request is sent.
					Toast.makeText(InstructionsDetails.this,"All fields required",Toast.LENGTH_SHORT).show();

				}


			}
		});




	}

	/**
	 * Android calls onResume after onCreate, so on first display the staff list is requested from
	 * both methods. Each response rebuilds the spinner.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			getLocationData(locs_id);

		} else {

			AlertManager.showAlertDialog(this);
		}
	}

	/**
	 * Starts a new getStaffPost for the location id. Any exception thrown while starting it is
	 * swallowed.
	 */
	private void getLocationData(String locid)
	{
		try {

			new getStaffPost().execute(locid);

		}catch (Exception e){

		}
	}





	/***************************************************
	 * To Populate Action data by Staff in Spinner
	 ****************************************************/
	private void setStaffSpinnerData(final String[] staffarray_name,
									 final HashMap staffspinnerMap, final HashMap staffprofspinnerMap) {
		// Both the closed view and the drop-down rows are built with super.getView on the same
		// resource, with the label text forced to black.
		ArrayAdapter adapter = new ArrayAdapter<String>(InstructionsDetails.this,
				android.R.layout.simple_spinner_dropdown_item, staffarray_name) {

			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {

				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view
						.findViewById(android.R.id.text1);

				tv.setTextColor(Color.BLACK);

				return view;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView tv = (TextView) view
						.findViewById(android.R.id.text1);
				tv.setTextColor(Color.BLACK);

				return view;
			}
		};
		sstaff.setAdapter(adapter);

		// Stores the chosen staff member's loginid in the session, where the Submit listener reads
		// it.
		sstaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> argO, View arg1,
									   int position, long arg3) {

				// Position 0 is treated as "no choice" and stores "0". For example, choosing
				// position 3 looks up staffspinnerMap.get("3") and stores arr_staffid[3].
				if (position > 0) {
					String selectedSpinnerValue = sstaff
							.getSelectedItem().toString();
					String selectedSpinner_id = (String) staffspinnerMap
							.get(String.valueOf(position));

					session.setsessionname(
							"REPLY_STAFF_ID",
							selectedSpinner_id
					);

				} else {

					session.setsessionname(
							"REPLY_STAFF_ID",
							"0"
					);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// With 0 or 1 entries the spinner is locked, and with 3 or more it is enabled. With
		// exactly 2 it is locked on position 1.
		if (adapter.getCount() == 0) {
			sstaff.setEnabled(false);
			sstaff.setFocusable(false);
		} else if (adapter.getCount() == 1) {
			sstaff.setEnabled(false);
			sstaff.setFocusable(false);
		}

		else if (adapter.getCount() == 2) {
			sstaff.setEnabled(false);
			sstaff.setFocusable(false);

			// Choosing position 1 fires onItemSelected, so with two entries REPLY_STAFF_ID becomes
			// arr_staffid[1] without any user action.
			sstaff.setSelection(1);
		}

		else {
			sstaff.setEnabled(true);
			sstaff.setFocusable(true);

		}

	}
	/**
	 * onPreExecute shows a progress dialog on the main thread. doInBackground only builds and
	 * queues a Volley request, and onPostExecute dismisses the dialog once that queuing has
	 * returned.
	 */
	private class getStaffPost extends AsyncTask<String, Void, Void>
	{
		/***************************************************
		 * To Populate Staff data in Spinner
		 ****************************************************/

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AlertManager.showProgressDialog(InstructionsDetails.this);



		}

		@Override
		protected Void doInBackground(final String... params) {

			try {

				// INS_ID comes from the session, not from this screen's insid extra.
				final  String userId = session.getsessionname("LOGINID");
				final String ins_id = session.getsessionname("INS_ID");
				session.getsessionname("LOGINID");




				Map<String, String> staffParams = new HashMap<String, String>();
				// params[0] is the locs_id extra passed through getLocationData.
				staffParams.put("locid", params[0]);
				staffParams.put("userID", userId);
				staffParams.put("INS_ID", ins_id);


				Log.e("stafParams",String.valueOf(staffParams));
				Log.e("passing",params[0]);
				Log.e("userID",userId);
				Log.e("INS_ID",ins_id);


				// The response is expected to be a JSON array of objects, each holding a
				// UserstaffDetails object with loginid, fname and smas_role.
				CustomRequestArray jsonArrReq = new CustomRequestArray(
						"https://api-host.example/zippytrack/Zippyattendtest/smasStaffData",staffParams,
						new Response.Listener<JSONArray>() {
							@Override
							public void onResponse(JSONArray jsonArray) {
								Log.e("response_staff", String.valueOf(jsonArray));
								if (jsonArray != null) {
									try {

										Log.e("response staff", String.valueOf(jsonArray));


										// All three arrays are sized to the response length and
										// replaced on each response, along with staffspinnerMap.
										staffmain = jsonArray;
										arr_staffid = new String[staffmain.length()];
										arr_staffname = new String[staffmain.length()];
										arr_staff_profile = new String[staffmain.length()];
										staffspinnerMap = new HashMap<String, String>();
										HashMap staffprofspinnerMap = new HashMap<String, String>();

										for (i = 0; i < staffmain.length(); i++) {

											// getJSONObject and getString throw JSONException when
											// a key is missing. The catch then skips
											// setStaffSpinnerData, so the spinner keeps its
											// earlier contents.
											staffmainobj = staffmain.getJSONObject(i);
											SmasStaffobj = staffmainobj.getJSONObject("UserstaffDetails");


											arr_staffid[i] = SmasStaffobj.getString("loginid");
											arr_staffname[i] = SmasStaffobj.getString("fname");
											arr_staff_profile[i] = SmasStaffobj.getString("smas_role");




											// Keyed by spinner position, as two staff members may
											// share an fname.
											staffspinnerMap.put(

													String.valueOf(i),
													arr_staffid[i]
											);
											// Maps loginid to smas_role and is handed to
											// setStaffSpinnerData together with the position map.
											staffprofspinnerMap.put(

													arr_staffid[i],
													arr_staff_profile[i]
											);

										}
										// Volley delivers this listener on the main thread, so the
										// spinner can be rebuilt directly here.
										setStaffSpinnerData(arr_staffname,
												staffspinnerMap, staffprofspinnerMap);





									} catch (JSONException e) {
										Log.e("Respnse_Error", e.toString());
									}

								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or parse errors are only logged, and the spinner is left as it
						// was.
						VolleyLog.e("staff Error Response :", error);
					}
				});

				jsonArrReq.setRetryPolicy(new DefaultRetryPolicy(0,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				AppController.getInstance().addToRequestQueue(jsonArrReq);



			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());


			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// This runs as soon as the request is queued, so the dialog closes before the staff
			// response arrives.
			AlertManager.dismissProgress();
		}

	}
	/**
	 * Passes only the staff id on; staffprofspinnerMap is not forwarded.
	 */
	private void getload(String mainstaffid, HashMap staffprofspinnerMap) {
		getsub(mainstaffid);
	}

	/**
	 * Passes a fixed base URL and the staff id to getStaffProfileDetails.
	 */
	private void getsub(String mainstaffid) {
		getStaffProfileDetails("https://api-host.example/smas/profile-picture/",mainstaffid);}

	private void getStaffProfileDetails(String imageurl,String mainstaffid) {

		if (mainstaffid != null) {
			mainstaffid.isEmpty();
		}
	}

	/**
	 * Fetches attach into the cache and loads it into pdfView. On failure it shows a toast naming
	 * the URL's last path segment.
	 */
	void downloadAndOpenPDF() {
		// Downloads on a worker thread because that blocks on network I/O, which Android forbids
		// on the main thread, then drives the viewer on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File pdf = downloadFile(attach);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result means downloadFile caught an exception, so the viewer is
						// left untouched.
						if (pdf == null) {
							Toast.makeText(InstructionsDetails.this, "Unable to open " + Uri.parse(attach).getLastPathSegment(), Toast.LENGTH_LONG).show();
							return;
						}
						// The viewer opens the cached file through a file URI, at pageNumber, with
						// 10 spacing between pages and annotations rendered.
						Uri path = Uri.fromFile(pdf);
						Log.e("path",path.toString());
						try {
							pdfView.fromUri(path)
									.defaultPage(pageNumber)
									.enableAnnotationRendering(true)

									.spacing(10)
									.load();
						} catch (ActivityNotFoundException e) {

						}
					}
				});
			}
		}).start();
	}
	/**
	 * Same steps as downloadAndOpenPDF, using attach1 and pdfView1.
	 */
	void downloadAndOpenPDF1() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File pdf = downloadFile(attach1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pdf == null) {
							Toast.makeText(InstructionsDetails.this, "Unable to open " + Uri.parse(attach1).getLastPathSegment(), Toast.LENGTH_LONG).show();
							return;
						}
						Uri path = Uri.fromFile(pdf);
						Log.e("path",path.toString());
						try {
							pdfView1.fromUri(path)
									.defaultPage(pageNumber)
									.enableAnnotationRendering(true)

									.spacing(10)
									.load();
						} catch (ActivityNotFoundException e) {

						}
					}
				});
			}
		}).start();
	}
	/**
	 * Same steps as downloadAndOpenPDF, using attach2 and pdfView2.
	 */
	void downloadAndOpenPDF2() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File pdf = downloadFile(attach2);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pdf == null) {
							Toast.makeText(InstructionsDetails.this, "Unable to open " + Uri.parse(attach2).getLastPathSegment(), Toast.LENGTH_LONG).show();
							return;
						}
						Uri path = Uri.fromFile(pdf);
						Log.e("path",path.toString());
						try {
							pdfView2.fromUri(path)
									.defaultPage(pageNumber)
									.enableAnnotationRendering(true)

									.spacing(10)
									.load();
						} catch (ActivityNotFoundException e) {

						}
					}
				});
			}
		}).start();
	}
	/**
	 * Same steps as downloadAndOpenPDF, using attach3 and pdfView3.
	 */
	void downloadAndOpenPDF3() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File pdf = downloadFile(attach3);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pdf == null) {
							Toast.makeText(InstructionsDetails.this, "Unable to open " + Uri.parse(attach3).getLastPathSegment(), Toast.LENGTH_LONG).show();
							return;
						}
						Uri path = Uri.fromFile(pdf);
						Log.e("path",path.toString());
						try {
							pdfView3.fromUri(path)
									.defaultPage(pageNumber)
									.enableAnnotationRendering(true)

									.spacing(10)
									.load();
						} catch (ActivityNotFoundException e) {

						}
					}
				});
			}
		}).start();
	}
	/**
	 * Same steps as downloadAndOpenPDF, using attach4 and pdfView4.
	 */
	void downloadAndOpenPDF4() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File pdf = downloadFile(attach4);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (pdf == null) {
							Toast.makeText(InstructionsDetails.this, "Unable to open " + Uri.parse(attach4).getLastPathSegment(), Toast.LENGTH_LONG).show();
							return;
						}
						Uri path = Uri.fromFile(pdf);
						Log.e("path",path.toString());
						try {
							pdfView4.fromUri(path)
									.defaultPage(pageNumber)
									.enableAnnotationRendering(true)

									.spacing(10)
									.load();
						} catch (ActivityNotFoundException e) {

						}
					}
				});
			}
		}).start();
	}
	/**
	 * Downloads a URL into the app cache, under the URL's last path segment, and returns that
	 * file, or null when the download fails.
	 */
	File downloadFile(String dwnload_file_path) {
		// Runs on the worker thread started by a downloadAndOpenPDF method. Its blocking I/O must
		// stay off the main thread.
		File file = null;
		try {
			URL url = new URL(dwnload_file_path);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			urlConnection.connect();
			final File downloadDir = getCacheDir();
			// The file is named after the URL's last segment. A URL ending in /docs/manual.pdf
			// becomes manual.pdf in the cache, so two slots with the same last segment write the
			// same file.
			file = new File(downloadDir,Uri.parse(dwnload_file_path).getLastPathSegment());
			Log.e("file",file.toString());
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();
			// getContentLength returns -1 when the server sends no length, and that value then
			// feeds the percentage below.
			totalsize = urlConnection.getContentLength();
			// Copies the stream in chunks of up to 1 MiB.
			byte[] buffer = new byte[1024*1024];
			int bufferLength = 0;
			// read returns -1 at end of stream, which ends the loop. Each chunk is written before
			// the counters change.
			while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// For example, with downloadedSize 262144 and totalsize 1048576 this gives 25.0.
				per = ((float)downloadedSize/totalsize) * 100;

			}
			fileOutput.close();
			inputStream.close();
			urlConnection.disconnect();

		} catch (final Exception e) {
			// Any failure, such as a bad URL, an HTTP error or a write error, makes the method
			// return null, which the caller turns into a toast.
			return null;
		}
		return file;

	}

	/**
	 * Inflates the action bar menu and binds the views inside the action_cart item's custom action
	 * view.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_menu,menu);

		final MenuItem menuItem = menu.findItem(R.id.action_cart);

		View actionView = MenuItemCompat.getActionView(menuItem);
		// These fields are set only here, so onOptionsItemSelected depends on this method having
		// run first.
		notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
		actionupload=(ImageView)actionView.findViewById(R.id.action_bar_upload);
		actionlog=(ImageView)actionView.findViewById(R.id.action_bar_log_out_btn);


		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A menu item with a custom action view does not trigger onOptionsItemSelected on
				// its own, so the click is forwarded here.
				onOptionsItemSelected(menuItem);
			}
		});
		// The upload and logout icons get listeners with empty bodies, so their taps do nothing.
		actionupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		actionlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return true;


	}




	/**
	 * Handles the action_cart item and leaves every other id to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		if(id==R.id.action_cart) {

			// Replaces both icon listeners with new ones that also do nothing.
			actionupload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					return;
				}
			});
			actionlog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});


			// Returning true marks the click as consumed.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Confirms logout by naming the session's USERNAME.
	 */
	private void showWarningDialog(Context activity) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Warning");
		builder.setMessage("Are you sure want to logout "+
				session.getsessionname("USERNAME")+
				"?");
		// The positive button is labelled "Cancel" and only closes the dialog, while the negative
		// "Ok" button opens LogoutPopupActivity.
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				return;
			}
		});
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(InstructionsDetails.this, LogoutPopupActivity.class);
				startActivity(intent);


			}
		});
		builder.show();

	}
	TextView notfi_num;
	ImageView actionupload;
	ImageView actionlog;

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	/**
	 * Builds the update dialog from the VERSIONCHECK value that Checkversion stored in the
	 * session.
	 */
	private void showversionDialog(Context activity) {

		String version_check = session.getsessionname("VERSIONCHECK");

		// Log.e is given the session value directly, before the equals check below.
		Log.e("version_no_check", version_check);

		// The exact value "1" means the app is current, and any other value is treated as an
		// update notice.
		if (version_check.equals("1")) {

			Log.e("success", version_check);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Check for Updates");
			builder.setMessage("Your app is up to date ");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					return;

				}
			});

			builder.show();

		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Check for Updates");
			builder.setMessage("Please Update your version");
			// The response carries the update link after the "###" separator
			final String[] part = version_check.split("###");
			// part[1] needs the separator to be present. "2###L" splits into ["2", "L"] and gives
			// L, while a value without "###" splits into one element.
			final String update_link = part[1];
			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					return;

				}
			});


			// "Update" opens the link in whatever app handles ACTION_VIEW for that URI.
			builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {


					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(update_link));
					startActivity(i);


				}
			});
			builder.show();

		}

	}
	/**
	 * onPreExecute reads this app's version name and code into fields. doInBackground queues a
	 * POST carrying them, and the response is stored and shown through showversionDialog.
	 */
	private class Checkversion extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			PackageInfo pInfo = null;
			try {
				// If the lookup throws NameNotFoundException, pInfo stays null and the next line
				// dereferences it.
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			version = pInfo.versionName;
			int vesioncode = pInfo.versionCode;
			vesioncodeno =  String.valueOf(vesioncode);
			Log.e("values",version);
			Log.e("values",vesioncodeno);

			// Shows AlertManager's update dialog before the request is queued; onPostExecute later
			// calls dismissProgress.
			AlertManager.showupdateDialog(InstructionsDetails.this);


		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api-host.example/zippytrack/Zippyattendtest/checkPin",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									Log.e("insresponse", response);

									if (response != null) {

										// The response is written to the session before
										// showversionDialog runs, because that method reads
										// VERSIONCHECK back from the session.
										session.setsessionname("VERSIONCHECK", response);

										showversionDialog(InstructionsDetails.this);
									}

								}catch (Exception e){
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

				){
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						// These fields were set in onPreExecute, which AsyncTask runs before
						// doInBackground queues this request.
						params.put("version_code", vesioncodeno);
						params.put("version_no", version);



						return params;
					}


				};

				postRequest.setRetryPolicy(new DefaultRetryPolicy(0,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				AppController.getInstance().addToRequestQueue(postRequest);

			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());


			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs once the request is queued, not when the version response arrives.
			AlertManager.dismissProgress();
		}



	}

	/**
	 * Downloads one image for the base slot. The constructor stores the given PhotoView, but
	 * onPostExecute writes to the attchment field.
	 */
	private class DownLoadImageTask extends AsyncTask<String,Void,Bitmap> {
		PhotoView photoView;
		ImageView imgView;
		public DownLoadImageTask(PhotoView photoView) {
			this.photoView = photoView;
		}

		/*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
		protected Bitmap doInBackground(String... urls){
			String urlOfImage = urls[0];
			Bitmap bitmap = null;
			try{
				// BitmapFactory.decodeStream returns null for data it cannot decode, and any
				// exception also leaves the bitmap null.
				InputStream is = new URL(urlOfImage).openStream();
				/*
                    decodeStream(InputStream is)
                        Decode an input stream into a bitmap.
                 */
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}catch(Exception e){ // Catch the download exception
				e.printStackTrace();
			}
			return bitmap;
		}

		/*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
		protected void onPostExecute(Bitmap result){
			// A null result clears the view's image.
			attchment.setImageBitmap(result);
		}
	}

	/**
	 * Same steps as DownLoadImageTask, but the bitmap goes to attchment1.
	 */
	private class DownLoadImageTask1 extends AsyncTask<String,Void,Bitmap> {
		PhotoView photoView;
		ImageView imgView;
		public DownLoadImageTask1(PhotoView photoView) {
			this.photoView = photoView;
		}

		/*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
		protected Bitmap doInBackground(String... urls){
			String urlOfImage = urls[0];
			Bitmap bitmap = null;
			try{
				InputStream is = new URL(urlOfImage).openStream();
				/*
                    decodeStream(InputStream is)
                        Decode an input stream into a bitmap.
                 */
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}catch(Exception e){ // Catch the download exception
				e.printStackTrace();
			}
			return bitmap;
		}

		/*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
		protected void onPostExecute(Bitmap result){
			attchment1.setImageBitmap(result);
		}
	}
	/**
	 * Same steps as DownLoadImageTask, but the bitmap goes to attchment2.
	 */
	private class DownLoadImageTask2 extends AsyncTask<String,Void,Bitmap> {
		PhotoView photoView;
		ImageView imgView;
		public DownLoadImageTask2(PhotoView photoView) {
			this.photoView = photoView;
		}

		/*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
		protected Bitmap doInBackground(String... urls){
			String urlOfImage = urls[0];
			Bitmap bitmap = null;
			try{
				InputStream is = new URL(urlOfImage).openStream();
				/*
                    decodeStream(InputStream is)
                        Decode an input stream into a bitmap.
                 */
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}catch(Exception e){ // Catch the download exception
				e.printStackTrace();
			}
			return bitmap;
		}

		/*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
		protected void onPostExecute(Bitmap result){
			attchment2.setImageBitmap(result);
		}
	}
	/**
	 * Same steps as DownLoadImageTask, but the bitmap goes to attchment3.
	 */
	private class DownLoadImageTask3 extends AsyncTask<String,Void,Bitmap> {
		PhotoView photoView;
		ImageView imgView;
		public DownLoadImageTask3(PhotoView photoView) {
			this.photoView = photoView;
		}

		/*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
		protected Bitmap doInBackground(String... urls){
			String urlOfImage = urls[0];
			Bitmap bitmap = null;
			try{
				InputStream is = new URL(urlOfImage).openStream();
				/*
                    decodeStream(InputStream is)
                        Decode an input stream into a bitmap.
                 */
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}catch(Exception e){ // Catch the download exception
				e.printStackTrace();
			}
			return bitmap;
		}

		/*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
		protected void onPostExecute(Bitmap result){
			attchment3.setImageBitmap(result);
		}
	}
	/**
	 * Same steps as DownLoadImageTask, but the bitmap goes to attchment4.
	 */
	private class DownLoadImageTask4 extends AsyncTask<String,Void,Bitmap> {
		PhotoView photoView;
		ImageView imgView;
		public DownLoadImageTask4(PhotoView photoView) {
			this.photoView = photoView;
		}

		/*
            doInBackground(Params... params)
                Override this method to perform a computation on a background thread.
         */
		protected Bitmap doInBackground(String... urls){
			String urlOfImage = urls[0];
			Bitmap bitmap = null;
			try{
				InputStream is = new URL(urlOfImage).openStream();
				/*
                    decodeStream(InputStream is)
                        Decode an input stream into a bitmap.
                 */
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}catch(Exception e){ // Catch the download exception
				e.printStackTrace();
			}
			return bitmap;
		}

		/*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
		protected void onPostExecute(Bitmap result){
			attchment4.setImageBitmap(result);
		}
	}

}
