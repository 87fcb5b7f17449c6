/*
 * Shows a supervisor check form for one entry, with the premise field prefilled from the session's
 * location, and posts the answers to a server. The entry id and sup_check flag arrive as intent
 * extras in onCreate. The submit button copies every field into the String fields and, when all
 * required ones are filled, starts sendDeatils, whose Volley request reads those strings back in
 * getParams. A success reply opens PopupActivity and anything else shows a toast. The action bar
 * view offers a version check (Checkversion, then showversionDialog through the VERSIONCHECK
 * session value) and a logout prompt, while Up and Back both return to SupList with the same id.
 */
package com.jalsarel.smasfrontline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SupervisorActivity extends ActionBarActivity{
	
	private Button submit_btn;
	private Button ok_button;
	/**
	 * Form inputs: premise starts with the session location, and duty_off_no is the only one the
	 * submit check lets stay empty.
	 */
	private EditText duty_off,duty_off_no,elaern,justlogin,bearing,blackbox,missitems,stateitem,briefing,premise,attendance_editText;
	/**
	 * Snapshots of the inputs taken on each submit click; getParams reads them later, when Volley
	 * builds the request body, so they must be set before sendDeatils runs.
	 */
	String duty_off1,duty_off_no1,elaern1,justlogin1,bearing1,blackbox1,missitems1,stateitem1,briefing1,premise1,attendance_remarks;
	
    ArrayAdapter<String> listadapter;
	 /**
	  * Panel that the duty_off watcher toggles; every branch of that watcher sets it to GONE.
	  */
	 private LinearLayout duty_no_off;
	
	 /**
	  * Filled by Checkversion.onPreExecute from the package info and sent as version_no and
	  * version_code.
	  */
	 String version,vesioncodeno; 
	 String duty_off_edit;
	 /**
	  * aid and sup_check come from the launching intent and are sent with the report; aid is also
	  * passed back to SupList on Up and Back.
	  */
	 String aid,LOC_NAME,sup_check;
	 private SessionManager session;
	 private Spinner reason_type;
	 ImageView actionupload, actionlog;
	 ActionBar actionBar;
	 int entrystatus;
	 TextView notfi_num;
	 
	 
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			// Requested before setContentView, because a window feature has to be requested before
			// any content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_supervisor);
			
			
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			 actionBar.setTitle("Officers Checked");
			    // Paints the action bar with a solid colour parsed from a hex string.
			    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f2612c")); 
			    actionBar.setBackgroundDrawable(colorDrawable);

			submit_btn = (Button)findViewById(R.id.button);
			
			session = new SessionManager(getApplicationContext());
			  
			  session.checkLogin();
			UtilityManager.getStaticTime();
			
			
			 duty_off =  (EditText)findViewById(R.id.duty_off);
			 duty_off_no =  (EditText)findViewById(R.id.duty_off_no);
			 elaern =  (EditText)findViewById(R.id.elaern);
			 justlogin =  (EditText)findViewById(R.id.justlogin);
			 bearing =  (EditText)findViewById(R.id.bearing);
			 blackbox =  (EditText)findViewById(R.id.blackbox);
			 missitems =  (EditText)findViewById(R.id.missitems);
			 stateitem =  (EditText)findViewById(R.id.stateitem);
			 briefing =  (EditText)findViewById(R.id.briefing);
			 premise =  (EditText)findViewById(R.id.premise);
			 attendance_editText =  (EditText)findViewById(R.id.attendance_editText);
		 
			 
			 duty_no_off = (LinearLayout)findViewById(R.id.duty_no_off);
			 
			 LOC_NAME = session.getsessionname("LOC_NAME");
			 
			 // The same logic runs in all three callbacks: the current text is stored in
			 // duty_off_edit and compared with the four case spellings of "no". Both outcomes set
			 // the panel to GONE, so typing never shows it.
			 duty_off.addTextChangedListener(new TextWatcher() {
			        public void afterTextChanged( Editable s ) {
			            Log.e("tag", "onTextChanged " + s);
			            duty_off_edit = s.toString();
			            
			            if(duty_off_edit.equals("No")||duty_off_edit.equals("NO") || duty_off_edit.equals("no") || duty_off_edit.equals("nO")){
			            	duty_no_off.setVisibility(View.GONE);
			            }else{
			            	duty_no_off.setVisibility(View.GONE);
			            }
			        }
			        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {            
			            Log.e("tag", "onTextChanged " + s);
			            duty_off_edit = s.toString();
			            
			            if(duty_off_edit.equals("No")||duty_off_edit.equals("NO") || duty_off_edit.equals("no") || duty_off_edit.equals("nO")){
			            	duty_no_off.setVisibility(View.GONE);
			            }else{
			            	duty_no_off.setVisibility(View.GONE);
			            }        
			        }
			        public void onTextChanged( CharSequence s, int start, int before, int count ) {
			            Log.e("tag", "onTextChanged " + s);
			            duty_off_edit = s.toString();
			            
			            if(duty_off_edit.equals("No")||duty_off_edit.equals("NO") || duty_off_edit.equals("no") || duty_off_edit.equals("nO")){
			            	duty_no_off.setVisibility(View.GONE);
			            }else{
			            	duty_no_off.setVisibility(View.GONE);
			            }
			        }
			    } );
			 

			 
			// Prefills the premise with the location name saved in the session; the user can still
			// edit it before submitting.
			premise.setText(LOC_NAME);
			
			Bundle extras = getIntent().getExtras();
			// Without extras, aid and sup_check stay null.
			if(extras !=null)
			{
				extras.getString("reason");
				
				aid= extras.getString("id");
				sup_check= extras.getString("sup_check");
				
				Log.e("response",aid);
				Log.e("sup_check",sup_check);
			}
			
			submit_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Reads every input at click time, so the later request carries what was on
					// screen when Submit was pressed.
					duty_off_no1 = duty_off_no.getText().toString();
					 attendance_remarks = attendance_editText.getText().toString();
					 duty_off1 = duty_off.getText().toString();
					 elaern1 = elaern.getText().toString();
					 justlogin1 = justlogin.getText().toString();
					 bearing1 = bearing.getText().toString();
					 blackbox1= blackbox.getText().toString();
					 missitems1 = missitems.getText().toString();
					 stateitem1 = stateitem.getText().toString();
					 briefing1 = briefing.getText().toString();
					 premise1 = premise.getText().toString();
				
					// Requires the attendance remarks and nine other fields to be non-empty;
					// duty_off_no is read but not checked. Example: leaving only briefing blank
					// gives the "All Fields Required" toast and no request. A field holding only
					// spaces has length 1 and passes.
					if (!(attendance_editText.length()>0 && !attendance_editText.equals("") &&  duty_off1.length()>0 &&  !duty_off1.equals("")&&  elaern1.length()>0 &&  !elaern1.equals("")&&  justlogin1.length()>0 &&  !justlogin1.equals("")&&  bearing1.length()>0 &&  !bearing1.equals("")&&  blackbox1.length()>0 &&  !blackbox1.equals("")&&  missitems1.length()>0 &&  !missitems1.equals("")&&  stateitem1.length()>0 &&  !stateitem1.equals("")&&  briefing1.length()>0 &&  !briefing1.equals("")&&  premise1.length()>0 && !premise1.equals("")))
					 {
						 Toast.makeText(getApplicationContext(),"All Fields Required",Toast.LENGTH_LONG).show();
					 }else{
						
						 // Each valid click creates a new task, because an AsyncTask instance can
						 // run only once; repeated clicks therefore send separate reports.
						 new sendDeatils().execute();
					 }
							
				}
			});
	     
			
		}
		
		 public void onTextChanged(CharSequence s, int start, int before, int count) {
		  Toast.makeText(getApplicationContext(), "CheckIn Failed" + s, Toast.LENGTH_SHORT).show();
		  Log.w("tag", "onTextChanged " + s);
		 }
		 
		 
		@SuppressWarnings("deprecation")
		@Override
		public void onLowMemory() {
		super.onLowMemory();
		}
		
		/**
		 * Inflates the action bar menu and wires the custom action view of action_cart. Tapping
		 * the view forwards to onOptionsItemSelected, the upload icon starts a version check and
		 * the log-out icon asks for confirmation.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		final MenuItem menuItem= menu.findItem(R.id.action_cart);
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
		
		//check New Version
		}
		});
		
		
		actionlog.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showWarningDialog(SupervisorActivity.this);
		}
		});
		// Returning true lets the menu be displayed.
		return true;
		}
		
		/**
		 * action_cart only re-attaches the same two icon listeners and consumes the event. home
		 * opens SupList with the current aid, then breaks out and also returns the superclass
		 * result.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id){
		case R.id.action_cart:
		
		actionupload.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		new Checkversion().execute();
		//check New Version
		}
		});
		
		
		actionlog.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showWarningDialog(SupervisorActivity.this);
		}
		});
		
		
		
		return true;
		
		case android.R.id.home:
			/**********call another Activity  *********/
			Intent intent = new Intent(SupervisorActivity.this, SupList.class);
			Bundle bundle = new Bundle();
			bundle.putString("id",aid);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		}
		
		return super.onOptionsItemSelected(item);
		}
		
		 /**
		  * The button labelled Cancel is set as the positive one and only closes the dialog. Ok is
		  * set as the negative button and opens LogoutPopupActivity.
		  */
		 private void showWarningDialog(Context context) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Warning");
				builder.setMessage("Are you sure want to logout "+session.getsessionname("USERNAME") +"?");

				builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
						// User cancelled the dialog
					}
				});

				builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
						Intent intent1 = new Intent(SupervisorActivity.this, LogoutPopupActivity.class);
						startActivity(intent1);
					
					
					}

				});
				builder.show();
				
		    }
		
		
		/**
		 * Asks the server whether the installed build is current. onPreExecute runs on the UI
		 * thread to read the version and show AlertManager's update dialog, and doInBackground
		 * only enqueues a Volley POST. onPostExecute therefore dismisses the progress right after
		 * the request is queued, and the reply is handled later in the listener.
		 */
		private class Checkversion extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				PackageInfo pInfo = null;
				try {
					// Looks up this app's own package with no extra flags to get its versionName
					// and versionCode.
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} 
			    version = pInfo.versionName;
			    int vesioncode = pInfo.versionCode; 
			    
			    // Form params are strings, so the code is sent as text; for example, versionCode 7
			    // becomes "7".
			    vesioncodeno = String.valueOf(vesioncode);
			    
			    Log.e("values", version);
			    Log.e("values", vesioncodeno);
			    	
				AlertManager.showupdateDialog(SupervisorActivity.this);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
			
                try{
          		
          		 String URL = "https://api.example/zippytrack/Zippyattendtest/checkPin";

                 	
                  	 StringRequest strreq = new StringRequest(Request.Method.POST, URL,
                           new Response.Listener<String>() {
                               @Override
                               public void onResponse(String response) {

                            	   try{
                           			
                            		   Log.e("insresponse", response);
                            		   
                           			if (response != null) {
                           				
                           				// Saves the raw reply in the session so that
                           				// showversionDialog can read it back under VERSIONCHECK.
                           				session.setsessionname("VERSIONCHECK",response);
                           				
                           				showversionDialog(SupervisorActivity.this);
                           			
                           			}
                           		   
                           	}
                           	 catch(Exception e){
                           		 e.printStackTrace();
                           	 }

                               }
                           }, new Response.ErrorListener() {

                               @Override
                               public void onErrorResponse(VolleyError e) {
                                   VolleyLog.e("Error:Login ", e.getMessage());
                                   e.printStackTrace();
                               }
                           }
                           ) {
                       protected Map<String, String> getParams() {
                           Map<String, String> jsonParams = new HashMap<String, String>();
                          

                           jsonParams.put("version_code", vesioncodeno);

                           jsonParams.put("version_no", version);
                           
                           return jsonParams;
                           }
                       };
                       // Passes an initial timeout of 0 ms, one retry and a backoff multiplier of
                       // 1.0 to Volley's default policy, the same values the report upload uses.
                       strreq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                       // Adds the request to the app-wide queue; Volley sends it on its own
                       // threads and delivers the listener callbacks on the main thread.
                       AppController.getInstance().addToRequestQueue(strreq);

                 }catch(Exception e)
                 	{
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
 * A stored reply of exactly "1" counts as up to date and gets a one-button dialog. Any other reply
 * is treated as an update notice: the second piece after splitting on "###" is opened with an
 * ACTION_VIEW intent when Update is tapped. Example: "0###<address>" yields <address>.
 */
private void showversionDialog(Context context) {
			String version_no_check = session.getsessionname("VERSIONCHECK");
			Log.e("version_no_check",version_no_check);
		    
		    if(version_no_check.equals("1")){
		    	Log.e("success",version_no_check);
		    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Check for Updates");
				builder.setMessage("Your app is up to date ");

				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
						// User cancelled the dialog
					}
				});


				builder.show();
		    }else{
		    	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Check for Updates");
					builder.setMessage("Please Update your version");
					// the server answers with the download link after "###"
					final String url = version_no_check.split("###")[1];
					builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							
							// User cancelled the dialog
						}
					});

					builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							
					       Intent i = new Intent(Intent.ACTION_VIEW);
					       i.setData(Uri.parse(url));
					       startActivity(i);
						
						}

					});
					builder.show();

		    }
		   
			
	    }
		
		/**
		 * Posts the supervisor report. onPreExecute shows the progress dialog and doInBackground
		 * only builds and enqueues the request. The dialog is dismissed in whichever listener
		 * Volley calls, not in onPostExecute.
		 */
		private class sendDeatils extends AsyncTask<Void, Void, Void>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				AlertManager.showProgressDialog( SupervisorActivity.this);
			}

				@Override
				protected Void doInBackground(Void... params) {
				
					try{
						
						 Log.e("response", "1."+aid);
						 
				   		StringRequest checkInUploadRequest = new StringRequest(Request.Method.POST, "https://api.example/zippytrack/Zippyattendtestnew/zippydatas",
						   new Response.Listener<String>() {
				   		    @Override
				   		    public void onResponse(String response) {
				   		    	Log.e("check late in response", response);
				   		        
				   		         // First character of the reply, or a space for an empty reply; it
				   		         // is only logged, and the success test below compares the whole
				   		         // string.
				   		         char firstChar = response.isEmpty() ? ' ' : response.charAt(0);
								  String status = String.valueOf(firstChar);
								   
				   		        AlertManager.dismissProgress();
				   		        if (response != null){
				   		         
				   		        	 Log.e("response", response);
				   		        	 
				   		        	 Log.e("response", status);
							   		    // Counts as success only for a reply of exactly "1" or "1"
							   		    // with three leading spaces; for example, "1\n" or "01"
							   		    // shows Failed.
							   		    if(response.equals("   1")||response.equals("1") ){
							   		    	Intent intent = new Intent(SupervisorActivity.this, PopupActivity.class);
							   			 	Bundle bundle = new Bundle();
							   			 	bundle.putString("heading","Report Success");
							   			 	// The popup receives the heading, the reason "e" and
							   			 	// the entry id.
							   			 	bundle.putString("reason","e");
							   			 	bundle.putString("id",aid);
							   				intent.putExtras(bundle);
							   			 	startActivity(intent);
							   		    }else{
							   		    	Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
							   		    }
					   	          
				   		        }
				   		    }
				   		}, new Response.ErrorListener() {
				   		    @Override
				   		    public void onErrorResponse(VolleyError error) {
				   		        // error
				   		    	Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
				   		    	// A failed request also closes the progress dialog opened in
				   		    	// onPreExecute.
				   		    	AlertManager.dismissProgress();
				   		        VolleyLog.e("checkInUploadRequest Error :", error);
				   		    }
				   		}
				   		) {
				   		    @Override
				   		    protected Map<String, String> getParams() {
				   		    	
				   	       		 // Form body for the POST: the entry id and sup_check from the
				   	       		 // intent, fixed markers for photoContent and supervisor, and the
				   	       		 // values captured on the submit click, with remarks taken from
				   	       		 // the attendance field.
				   	       		 Map<String, String> jsonParams = new HashMap<String, String>();
				   	       	
				   	       	
				   	       		 jsonParams.put("id", aid);
				   	       		jsonParams.put("sup_check", sup_check);
				   	       		jsonParams.put("photoContent", "no_supervisor_check");
				   		   	       		jsonParams.put("duty_off", duty_off1);
				   		   	 jsonParams.put("duty_off_no", duty_off_no1);
				   		   	jsonParams.put("elaern", elaern1);
				   	   		 jsonParams.put("justlogin", justlogin1);
				   		 jsonParams.put("bearing", bearing1);
				   		 jsonParams.put("blackbox", blackbox1);
				   		 jsonParams.put("missitems", missitems1);
				   		jsonParams.put("stateitem", stateitem1);
				   		 jsonParams.put("briefing", briefing1);
				   		 jsonParams.put("premise", premise1);
				   		 jsonParams.put("remarks", attendance_remarks);
				   		jsonParams.put("supervisor", "supervisory check");
				   		        return jsonParams;
				   		    }
				   		};
				   		 checkInUploadRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
		            	  AppController.getInstance().addToRequestQueue(checkInUploadRequest);
					}catch(Exception e){
						Log.e("checkOutActivity:", e.getMessage());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Clears Volley's response cache once the request has been queued, without
					// waiting for the reply.
					AppController.getInstance().getRequestQueue().getCache().clear();
					super.onPostExecute(result);
				}
				
			}
		
		/**
		 * Opens SupList with the current aid instead of the default back behaviour. super is not
		 * called, so this activity is not finished here and stays below the new one.
		 */
		@Override
		public void onBackPressed() {
					Intent intent = new Intent(SupervisorActivity.this, SupList.class);
					Bundle bundle = new Bundle();
					bundle.putString("id",aid);
					intent.putExtras(bundle);
					startActivity(intent);
		   
		}
		
	  


}
