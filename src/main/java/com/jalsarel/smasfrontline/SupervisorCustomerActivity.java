/*
 * Collects a customer feedback form for a supervisory check and posts it to a server. The action
 * bar also offers an update check and logout. onCreate wires nine Yes/No checkbox pairs and a
 * four-way rating group, each writing one answer string, and reads the record id and sup_check
 * from the launching intent. The signature screen is started for a result; onActivityResult
 * decodes the returned image file, previews it, Base64-encodes it into encodeimage and deletes the
 * file. Submit runs sendDeatils only when every answer, the signature and three text fields are
 * filled, while Checkversion stores the server's reply in the session for showversionDialog to
 * read.
 */
package com.jalsarel.smasfrontline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SupervisorCustomerActivity extends ActionBarActivity{

    private SessionManager session;
    ActionBar actionBar;
    /**
     * Record id taken from the "id" intent extra. It is sent as the "id" form field, forwarded to
     * PopupActivity on success, and handed back to SupList on back or up navigation.
     */
    String aid;
	/**
	 * Filled from PackageManager in Checkversion.onPreExecute and read later by that request's
	 * getParams, so they must be set before the request body is built.
	 */
	String version;
	String vesioncodeno;
    String LOC_NAME;
    ArrayAdapter<String> listadapter;
    Bitmap bitmap;
    /**
     * Value of the "sup_check" intent extra, sent unchanged as a form field with the feedback.
     */
    String sup_check;
    /**
     * Path of the signature image returned by the Signature screen. onActivityResult sets it
     * before previewCapturedImage and photoEncodeString1 read it.
     */
    private Uri fileUri;
    private Button submit_btn,sign,ok_button;
    /**
     * Snapshot of the three text fields, taken when Submit is clicked. getParams reads these
     * fields rather than the views, so the values sent are the ones that passed validation.
     */
    String customer_name1,designastion1,customer_remarks1;
    private EditText customer_name,designastion,customer_remarks,yes4,no7,yes8;
    /**
     * Follow-up texts for questions 4, 7 and 8, captured at submit time and sent whether or not
     * their fields are visible.
     */
    String cus_yes4,cus_no7,cus_yes8;
    private Spinner reason_type;
    /**
     * Base64 JPEG of the customer's signature. It stays empty until a signature comes back, and
     * the submit check refuses an empty value.
     */
    private String encodeimage = "";

    int entrystatus;
    /**
     * Request code for the Signature screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int IMAGE_SIGN = 3232;
    ImageView sign_image;
    CheckBox better,slight_better,about_same,worse;
    CheckBox fir_imp_yes1,fir_imp_no1,fir_imp_yes2,fir_imp_no2,fir_imp_yes3,fir_imp_no3,fir_imp_yes4,fir_imp_no4,fir_imp_yes5,fir_imp_no5,fir_imp_yes6,fir_imp_no6,fir_imp_yes7,fir_imp_no7,fir_imp_yes8,fir_imp_no8,fir_imp_yes9,fir_imp_no9;
    private LinearLayout duty_no_off;
   /**
    * Answer slots for questions 1 to 10, where "0" means unanswered. The checkbox handlers set
    * them to "Yes" or "No" for questions 1 to 9, or to one of four rating labels for question 10.
    * Submit refuses while any slot is still "0".
    */
   private String cus_ques1 = "0";
    private String cus_ques2 = "0";
    private String cus_ques3 = "0";
    private String cus_ques4 = "0";
    private String cus_ques5 = "0";
    private String cus_ques6 = "0";
    private String cus_ques7 = "0";
    private String cus_ques8 = "0";
    private String cus_ques9 = "0";
    private String cus_ques10 = "0";

    /**
     * These three views are bound in onCreateOptionsMenu, so they are null until the menu has been
     * created.
     */
    TextView notfi_num;
    ImageView actionupload;
    ImageView actionlog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView installs the layout, so this
		// call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_superviosr_customer);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Customer Feedback");
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f2612c"));
        actionBar.setBackgroundDrawable(colorDrawable);

        submit_btn = (Button) findViewById(R.id.button);
        sign = (Button) findViewById(R.id.sign);

        session = new SessionManager(getApplicationContext());

        session.checkLogin();
        UtilityManager.getStaticTime();
        customer_name = (EditText) findViewById(R.id.customer_name);
        designastion = (EditText) findViewById(R.id.designastion);
        sign_image = (ImageView) findViewById(R.id.sign_image);
        customer_remarks = (EditText) findViewById(R.id.customer_remarks);
        yes4 = (EditText) findViewById(R.id.yes4);
        no7 = (EditText) findViewById(R.id.no7);
        yes8 = (EditText) findViewById(R.id.yes8);
        LOC_NAME = session.getsessionname("LOC_NAME");

        /*Cust feedback*/
        fir_imp_yes1 = (CheckBox) findViewById(R.id.fir_imp_yes1);
        fir_imp_no1 = (CheckBox) findViewById(R.id.fir_imp_no1);
        // Each Yes/No pair acts as a radio group that also allows no choice. Checking one box
        // clears its partner and records its answer. Unchecking the checked box takes the else
        // branch, which clears both boxes and resets the answer to "0" so the question counts as
        // unanswered again. Questions 2 to 9 repeat this pattern.
        fir_imp_yes1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes1.isChecked()) {
                    cus_ques1 = "Yes";
                    fir_imp_no1.setChecked(false);
                } else {
                    cus_ques1 = "0";
                    fir_imp_yes1.setChecked(false);
                    fir_imp_no1.setChecked(false);
                }
            }
        });
        fir_imp_no1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no1.isChecked()) {
                    cus_ques1 = "No";
                    fir_imp_yes1.setChecked(false);
                } else {
                    cus_ques1 = "0";
                    fir_imp_yes1.setChecked(false);
                    fir_imp_no1.setChecked(false);
                }
            }
        });

        fir_imp_yes2 = (CheckBox) findViewById(R.id.fir_imp_yes2);
        fir_imp_no2 = (CheckBox) findViewById(R.id.fir_imp_no2);
        fir_imp_yes2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes2.isChecked()) {
                    cus_ques2 = "Yes";
                    fir_imp_no2.setChecked(false);
                } else {
                    cus_ques2 = "0";
                    fir_imp_yes2.setChecked(false);
                    fir_imp_no2.setChecked(false);
                }
            }
        });
        fir_imp_no2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no2.isChecked()) {
                    cus_ques2 = "No";
                    fir_imp_yes2.setChecked(false);
                } else {
                    cus_ques2 = "0";
                    fir_imp_yes2.setChecked(false);
                    fir_imp_no2.setChecked(false);
                }
            }
        });

        fir_imp_yes3 = (CheckBox) findViewById(R.id.fir_imp_yes3);
        fir_imp_no3 = (CheckBox) findViewById(R.id.fir_imp_no3);
        fir_imp_yes3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes3.isChecked()) {
                    cus_ques3 = "Yes";
                    fir_imp_no3.setChecked(false);
                } else {
                    cus_ques3 = "0";
                    fir_imp_yes3.setChecked(false);
                    fir_imp_no3.setChecked(false);
                }
            }
        });
        fir_imp_no3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no3.isChecked()) {
                    cus_ques3 = "No";
                    fir_imp_yes3.setChecked(false);
                } else {
                    cus_ques3 = "0";
                    fir_imp_yes3.setChecked(false);
                    fir_imp_no3.setChecked(false);
                }
            }
        });

        fir_imp_yes4 = (CheckBox) findViewById(R.id.fir_imp_yes4);
        fir_imp_no4 = (CheckBox) findViewById(R.id.fir_imp_no4);
        // Question 4 also controls the yes4 follow-up field: it is shown only while Yes is checked
        // and hidden in every other state. Its text is still collected as cus_yes4 when hidden.
        fir_imp_yes4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes4.isChecked()) {
                    cus_ques4 = "Yes";
                    fir_imp_no4.setChecked(false);
                    yes4.setVisibility(View.VISIBLE);
                } else {
                    cus_ques4 = "0";
                    fir_imp_yes4.setChecked(false);
                    fir_imp_no4.setChecked(false);
                    yes4.setVisibility(View.GONE);
                }
            }
        });
        fir_imp_no4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no4.isChecked()) {
                    cus_ques4 = "No";
                    fir_imp_yes4.setChecked(false);
                    yes4.setVisibility(View.GONE);
                } else {
                    cus_ques4 = "0";
                    fir_imp_yes4.setChecked(false);
                    fir_imp_no4.setChecked(false);
                    yes4.setVisibility(View.GONE);
                }
            }
        });

        fir_imp_yes5 = (CheckBox) findViewById(R.id.fir_imp_yes5);
        fir_imp_no5 = (CheckBox) findViewById(R.id.fir_imp_no5);
        fir_imp_yes5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes5.isChecked()) {
                    cus_ques5 = "Yes";
                    fir_imp_no5.setChecked(false);
                } else {
                    cus_ques5 = "0";
                    fir_imp_yes5.setChecked(false);
                    fir_imp_no5.setChecked(false);
                }
            }
        });
        fir_imp_no5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no5.isChecked()) {
                    cus_ques5 = "No";
                    fir_imp_yes5.setChecked(false);
                } else {
                    cus_ques5 = "0";
                    fir_imp_yes5.setChecked(false);
                    fir_imp_no5.setChecked(false);
                }
            }
        });

        fir_imp_yes6 = (CheckBox) findViewById(R.id.fir_imp_yes6);
        fir_imp_no6 = (CheckBox) findViewById(R.id.fir_imp_no6);
        fir_imp_yes6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes6.isChecked()) {
                    cus_ques6 = "Yes";
                    fir_imp_no6.setChecked(false);
                } else {
                    cus_ques6 = "0";
                    fir_imp_yes6.setChecked(false);
                    fir_imp_no6.setChecked(false);
                }
            }
        });
        fir_imp_no6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no6.isChecked()) {
                    cus_ques6 = "No";
                    fir_imp_yes6.setChecked(false);
                } else {
                    cus_ques6 = "0";
                    fir_imp_yes6.setChecked(false);
                    fir_imp_no6.setChecked(false);
                }
            }
        });

        fir_imp_yes7 = (CheckBox) findViewById(R.id.fir_imp_yes7);
        fir_imp_no7 = (CheckBox) findViewById(R.id.fir_imp_no7);
        // Question 7 is the reverse of question 4: its follow-up field no7 is shown only while No
        // is checked.
        fir_imp_yes7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes7.isChecked()) {
                    cus_ques7 = "Yes";
                    fir_imp_no7.setChecked(false);
                    no7.setVisibility(View.GONE);
                } else {
                    cus_ques7 = "0";
                    fir_imp_yes7.setChecked(false);
                    fir_imp_no7.setChecked(false);
                    no7.setVisibility(View.GONE);
                }
            }
        });
        fir_imp_no7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no7.isChecked()) {
                    cus_ques7 = "No";
                    fir_imp_yes7.setChecked(false);
                    no7.setVisibility(View.VISIBLE);
                } else {
                    cus_ques7 = "0";
                    fir_imp_yes7.setChecked(false);
                    fir_imp_no7.setChecked(false);
                    no7.setVisibility(View.GONE);
                }
            }
        });

        // Question 8 has a follow-up field, yes8, but these handlers never change its visibility.
        fir_imp_yes8 = (CheckBox) findViewById(R.id.fir_imp_yes8);
        fir_imp_no8 = (CheckBox) findViewById(R.id.fir_imp_no8);
        fir_imp_yes8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes8.isChecked()) {
                    cus_ques8 = "Yes";
                    fir_imp_no8.setChecked(false);
                } else {
                    cus_ques8 = "0";
                    fir_imp_yes8.setChecked(false);
                    fir_imp_no8.setChecked(false);
                }
            }
        });
        fir_imp_no8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no8.isChecked()) {
                    cus_ques8 = "No";
                    fir_imp_yes8.setChecked(false);
                } else {
                    cus_ques8 = "0";
                    fir_imp_yes8.setChecked(false);
                    fir_imp_no8.setChecked(false);
                }
            }
        });

        fir_imp_yes9 = (CheckBox) findViewById(R.id.fir_imp_yes9);
        fir_imp_no9 = (CheckBox) findViewById(R.id.fir_imp_no9);
        fir_imp_yes9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_yes9.isChecked()) {
                    cus_ques9 = "Yes";
                    fir_imp_no9.setChecked(false);
                } else {
                    cus_ques9 = "0";
                    fir_imp_yes9.setChecked(false);
                    fir_imp_no9.setChecked(false);
                }
            }
        });
        fir_imp_no9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fir_imp_no9.isChecked()) {
                    cus_ques9 = "No";
                    fir_imp_yes9.setChecked(false);
                } else {
                    cus_ques9 = "0";
                    fir_imp_yes9.setChecked(false);
                    fir_imp_no9.setChecked(false);
                }
            }
        });

        better = (CheckBox) findViewById(R.id.better);
        slight_better = (CheckBox) findViewById(R.id.slight_better);
        about_same = (CheckBox) findViewById(R.id.about_same);
        worse = (CheckBox) findViewById(R.id.worse);
        // The four rating boxes form one exclusive group for question 10. Checking one clears the
        // other three and stores its label, for example "Slightly better". Unchecking the current
        // box clears all four and resets the answer to "0".
        better.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (better.isChecked()) {
                    cus_ques10= "Better";
                    slight_better.setChecked(false);
                    about_same.setChecked(false);
                    worse.setChecked(false);
                } else {
                    cus_ques10 = "0";
                    better.setChecked(false);
                    slight_better.setChecked(false);
                    about_same.setChecked(false);
                    worse.setChecked(false);
                }
            }
        });
        slight_better.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (slight_better.isChecked()) {
                    cus_ques10 = "Slightly better";
                    better.setChecked(false);
                    about_same.setChecked(false);
                    worse.setChecked(false);
                } else {
                    cus_ques10 = "0";
                    better.setChecked(false);
                    slight_better.setChecked(false);
                    about_same.setChecked(false);
                    worse.setChecked(false);
                }
            }
        });
        about_same.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (about_same.isChecked()) {
                    cus_ques10 = "About the same";
                    better.setChecked(false);
                    slight_better.setChecked(false);
                    worse.setChecked(false);
                } else {
                    cus_ques10 = "0";
                    better.setChecked(false);
                    slight_better.setChecked(false);
                    about_same.setChecked(false);
                    worse.setChecked(false);
                }
            }
        });
        worse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (worse.isChecked()) {
                    cus_ques10 = "Worse";
                    better.setChecked(false);
                    slight_better.setChecked(false);
                    about_same.setChecked(false);
                } else {
                    cus_ques10 = "0";
                    better.setChecked(false);
                    slight_better.setChecked(false);
                    about_same.setChecked(false);
                    worse.setChecked(false);
                }
            }
        });

        /**reading the values passed in the incoming intent**/
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, aid and sup_check stay null, and those nulls are what later goes into
        // the form fields and navigation extras.
        if (bundle != null) {
            bundle.getString("reason");
            aid = bundle.getString("id");
            sup_check = bundle.getString("sup_check");
            Log.e("response",aid);
            Log.e("sup_check",sup_check);
        }



        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text is copied into fields here, before validation, because the request's
                // getParams reads these fields when Volley builds the body.
                customer_remarks1 = customer_remarks.getText().toString();
                customer_name1 = customer_name.getText().toString();
                designastion1 = designastion.getText().toString();
                cus_yes4 = yes4.getText().toString();
                cus_no7 = no7.getText().toString();
                cus_yes8 = yes8.getText().toString();

                // Submission is blocked if any of the ten answers is still "0", if no signature
                // has been encoded, or if remarks, name or designation are empty. The three
                // follow-up fields are not checked, so they may be sent empty. Example: all ten
                // questions answered and all texts filled, but no signature captured, shows the
                // "All Fields Required" toast.
                if(cus_ques1.equals("0") ||cus_ques2.equals("0")
                        ||cus_ques3.equals("0")
                        ||cus_ques4.equals("0")
                        ||cus_ques5.equals("0")
                        ||cus_ques6.equals("0")
                        ||cus_ques7.equals("0")
                        ||cus_ques8.equals("0")
                        ||cus_ques9.equals("0")
                        ||cus_ques10.equals("0")
                        ||encodeimage.length() <= 0
                        ||encodeimage.equals("")
                        ||customer_remarks1.length() <= 0
                        ||customer_remarks1.equals("")
                        ||customer_name1.length() <= 0
                        ||customer_name1.equals("")
                        ||designastion1.length() <= 0
                        ||designastion1.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "All Fields Required", Toast.LENGTH_LONG).show();
                } else {
                    // A new task object is created on each click because an AsyncTask instance can
                    // be executed only once.
                    new sendDeatils().execute();
                }

            }
        });
        sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SupervisorCustomerActivity.this, Signature.class);
                // The button and the preview image both open the Signature screen with the same
                // request code. Signing again therefore replaces the previously encoded signature.
                startActivityForResult(intent, IMAGE_SIGN);
            }
        });
        sign_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SupervisorCustomerActivity.this, Signature.class);

                startActivityForResult(intent, IMAGE_SIGN);

            }
        });


    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the Signature screen is handled. A cancelled return leaves
		// the earlier fileUri and encodeimage untouched.
		if (requestCode == IMAGE_SIGN && resultCode == RESULT_OK)
		{
			// The signature screen returns the saved image path
			String message = data.getStringExtra("MESSAGE");
			Log.e("response", message);
			// The returned extra is a plain file path. Parsing it yields a Uri whose getPath gives
			// that path back for the decoders below.
			fileUri=Uri.parse(message);
			Log.e("response",fileUri.toString());
			previewCapturedImage();

		}
	}

	/**
	 * Shows a downsampled preview of the signature file and then encodes it. The order matters:
	 * photoEncodeString1 deletes the file, so the preview decode must happen first.
	 */
	private void previewCapturedImage() {

		try {

			// bitmap factory
			BitmapFactory.Options options = new BitmapFactory.Options();
		
			// down sizing image as it throws OutOfMemory Exception for larger
			// images
			options.inSampleSize = 3;

			bitmap = BitmapFactory.decodeFile(fileUri.getPath(),
					options);
			Log.e("response1",fileUri.getPath());
			sign_image.setImageBitmap(bitmap);
			
			// Both the field and this assignment receive the encoded text, because
			// photoEncodeString1 writes encodeimage itself and also returns it.
			encodeimage=	photoEncodeString1(fileUri.getPath());




		} catch (NullPointerException e) {
			e.printStackTrace();
		}


	}
	/**
	 * Reduces the image with decodeFile, compresses it to JPEG at quality 100 and Base64-encodes
	 * the bytes into encodeimage. It then deletes the source file, so afterwards the signature
	 * exists only as this string. Any exception is swallowed and the previous encodeimage is
	 * returned, so a failed re-sign keeps the old signature.
	 */
	private String photoEncodeString1(final String path) {
		try {
			Bitmap bm = decodeFile(fileUri.getPath());

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
			byte[] byteArrayImage = baos.toByteArray();
			encodeimage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
			Log.e("encodeimage", encodeimage);
			// The file is deleted only after encoding has succeeded. An exception earlier in the
			// block skips the delete.
			File df = new File(fileUri.getPath());
			if (df.exists()) {
				if (df.delete()) {
					Log.e("file delete", fileUri.getPath());
				}
				else{
					Log.e("file not delete", fileUri.getPath());
				}
			}
		} catch (Exception w) {

		}
		return encodeimage;
    }
	/**
	 * Two-pass decode. The first pass reads only the image bounds. The scale then doubles while
	 * both sides, halved again, would stay at least 500 pixels, and the second pass decodes at
	 * that power-of-two sample size.
	 */
	private Bitmap decodeFile(String path){
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		o.inPurgeable = true;
		BitmapFactory.decodeFile(path, o);
		// Find the correct scale value. It should be the power of 2.
		final int REQUIRED_SIZE=500;
		int width_tmp=o.outWidth, height_tmp=o.outHeight;
		int scale=1;
		while(true){
			// Integer division decides the loop. For 4000x3000, scale 1 gives 2000 and 1500, so it
			// doubles to 2. Then 1000 and 750 double it to 4. Then 500 and 375 stop the loop,
			// leaving scale 4 and about 1000x750. For 1200x800, 400 is already under 500, so the
			// scale stays 1.
			if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE) break;
			scale*=2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize=scale;
		return BitmapFactory.decodeFile(path, o2);
	}


	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		Toast.makeText(getApplicationContext(), "CheckIn Failed"+s, Toast.LENGTH_SHORT).show();

		Log.w("tag", "onTextChanged "+s);
	}


	@Override
	public void onLowMemory () {
		super.onLowMemory();
	}

	/**
	 * The actionbar creation with number of drawables
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 * Inflate the menu; this adds items to the action bar if it is present.
		 * 
		 */
		getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		// The cart item uses a custom action view. Clicks on such a view do not reach
		// onOptionsItemSelected by themselves, so the listener below forwards them by hand.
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

		// The upload icon starts a version check and the log-out icon asks for confirmation. Both
		// listeners sit on child views inside the action view.
		actionupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new Checkversion().execute();

			}
		});

		actionlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showWarningDialog(SupervisorCustomerActivity.this);
			}
		});


		return true;
	}


	/**
	 * Method for create option item
	 * 
	 * @param  item the actionlog drawable item selected
	 *  
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like the back key: it starts SupList with the same record id. The
		// cart case re-attaches listeners identical to those set in onCreateOptionsMenu and
		// consumes the event.
		int id = item.getItemId();

		switch (id)
		{
			case android.R.id.home:
				Intent intent = new Intent(SupervisorCustomerActivity.this, SupList.class);
				Bundle extras = new Bundle();
				extras.putString("id", aid);
				intent.putExtras(extras);
				startActivity(intent);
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

						showWarningDialog(SupervisorCustomerActivity.this);
					}
				});

				return true;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks for confirmation before logging out, naming the user stored in the session. The
	 * positive button is labelled Cancel and only closes the dialog, while the negative button is
	 * labelled Ok and opens LogoutPopupActivity. A change to the buttons must keep this
	 * label-to-action pairing.
	 */
	private void showWarningDialog(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Warning");
		String messege ="Are you sure want to logout "+session.getsessionname("USERNAME")+"?";
		builder.setMessage(messege);

		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(SupervisorCustomerActivity.this, LogoutPopupActivity.class);

				startActivity(intent);
			}
		});
		builder.show();
	}

	private void showversionDialog(final Context context)
	{
		// Reads the reply that Checkversion stored just before calling this method. The exact
		// value "1" means the app is current. Any other value is split on "###", and its second
		// piece is opened in a viewer by the Update button.
		String  vcval = session.getsessionname("VERSIONCHECK");
		Log.e("version_no_check",vcval);

		if(vcval.equals("1")){
			Log.e("success",vcval);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Check for Updates");
			builder.setMessage("Your app is up to date ");

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.show();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Check for Updates");
			builder.setMessage("Please Update your version");
			String[] separated = vcval.split("###");
			// The address is captured in a final local so the Update listener, which runs later,
			// can use it.
			final String url = separated[1];

			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);


				}
			});
			builder.show();
		}

	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so this activity is not finished. SupList is started
		// on top of it with the current record id.
		Intent intent = new Intent(SupervisorCustomerActivity.this, SupList.class);
		Bundle extras = new Bundle();
		extras.putString("id", aid);
		intent.putExtras(extras);
		startActivity(intent);
	}
	/**
	 * Checks whether a newer app version exists. onPreExecute runs on the UI thread, reads
	 * versionName and versionCode, and calls AlertManager.showupdateDialog. doInBackground only
	 * queues a Volley request, so onPostExecute runs as soon as it is queued, not when the reply
	 * arrives.
	 */
	private  class Checkversion extends AsyncTask<Void,Void,Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PackageInfo pInfo=null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			version = pInfo.versionName;
			int  versionCode = pInfo.versionCode;
			// The version code is turned into text because form parameters are strings.
			vesioncodeno = String.valueOf(versionCode);
			Log.e("values",version);
			Log.e("values",vesioncodeno);

			AlertManager.showupdateDialog(SupervisorCustomerActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				StringRequest checkInUploadRequest = new StringRequest(Request.Method.POST,
						"https://server.example/zippytrack/Zippyattendtest/checkPin", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							Log.e("insresponse",response);
							// The reply is stored in the session before showversionDialog runs,
							// because that method reads it back from there rather than receiving
							// it.
							if(response != null){
								session.setsessionname("VERSIONCHECK",response);
								showversionDialog(SupervisorCustomerActivity.this);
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
						params.put("version_code",vesioncodeno);
						params.put("version_no",version);
						return params;
					}

				};
				// The retry policy has an initial timeout of 0 ms, at most one retry, and a
				// backoff multiplier of 1.0, so a retry keeps the same timeout.
				int socketTimeout = 0;
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
				checkInUploadRequest.setRetryPolicy(policy);
				AppController.getInstance().addToRequestQueue(checkInUploadRequest);
			} catch (Exception e) {

				Log.e("HTTP", "Error in http connection "+e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			AlertManager.dismissProgress();
		}
	}
	/**
	 * Uploads the validated feedback. onPreExecute shows a progress dialog, and doInBackground
	 * queues a Volley POST. The success and error listeners both call dismissProgress, so the
	 * dialog stays up until the server answers or the request fails.
	 */
	private  class sendDeatils extends AsyncTask<Void,Void,Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AlertManager.showProgressDialog(SupervisorCustomerActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.e("response","1."+aid);
				StringRequest checkInUploadRequest = new StringRequest(Request.Method.POST,"https://server.example/zippytrack/Zippyattendtestnew/zippydatas", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.e("check late in response", response);
                        // Holds the first character of the response (empty for an empty body) and
                        // is only logged.
                        String firstChar = response.isEmpty() ? "" : String.valueOf(response.charAt(0));
						AlertManager.dismissProgress();

						if (response != null) {

							Log.e("response",response);
							Log.e("response", firstChar);
							// Success requires the body to be exactly "1", or "1" preceded by
							// three spaces. Any other text, such as "1" followed by a newline,
							// falls through to the Failed toast.
							if (response.equals("   1")||response.equals("1") ){
								Intent intent = new Intent(SupervisorCustomerActivity.this, PopupActivity.class);
								Bundle extras = new Bundle();
								extras.putString("heading", "Report Success");
								extras.putString("reason", "e");
								// The record id is forwarded so the popup screen knows which
								// record was reported. "heading" and "reason" are fixed values for
								// this success case.
								extras.putString("id", aid);

								intent.putExtras(extras);
								startActivity(intent);

							}else {

								Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();

							}
						}
					}

				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
						AlertManager.dismissProgress();

						VolleyLog.e("checkInUploadRequest Error :", error);
					}

				}){
                	@Override
					protected Map<String, String> getParams() {
						// Builds the form body. Volley calls this when it prepares the request, so
						// the values come from the fields captured at the last Submit click.
						// customersign carries the Base64 signature, and the answer slots go out
						// as "Yes", "No" or a rating label.
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", aid);
						params.put("sup_check", sup_check);
						// "photoContent" and "supervisor" are fixed literals sent with every
						// submission from this screen.
						params.put("photoContent", "no_supervisor_check");
						params.put("customer_name1", customer_name1);
						params.put("customer_designastion", designastion1);
						params.put("cus_ques1", cus_ques1);
						params.put("cus_ques2", cus_ques2);
						params.put("cus_ques3", cus_ques3);
						params.put("cus_ques4", cus_ques4);
						params.put("cus_yes4", cus_yes4);
						params.put("cus_ques5", cus_ques5);
						params.put("cus_ques6", cus_ques6);
						params.put("cus_ques7", cus_ques7);
						params.put("cus_no7", cus_no7);
						params.put("cus_ques8", cus_ques8);
						params.put("cus_yes8", cus_yes8);
						params.put("cus_ques9", cus_ques9);
						params.put("cus_ques10", cus_ques10);
						params.put("customersign", encodeimage);
						params.put("customer_remarks1", customer_remarks1);
						params.put("supervisor", "supervisory check");
						return params;
					}
				};

				int socketTimeout = 0;
				// The same policy as the version check: 0 ms initial timeout, one retry and no
				// backoff growth.
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
				checkInUploadRequest.setRetryPolicy(policy);
				AppController.getInstance().addToRequestQueue(checkInUploadRequest);
			} catch (Exception exception) {

				Log.e("checkOutActivity:", exception.getMessage());
			}

			return null;
		}

		/**
		 * This runs right after doInBackground has queued the request, usually before any reply.
		 * The cache clear below is therefore not tied to the upload's outcome.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Clear the cache
			AppController.getInstance().getRequestQueue().getCache().clear();

			super.onPostExecute(result);

		}
	}

}
