/*
 * Shows the logged-in user's instructions in a swipeable list and opens a details screen for the
 * row that is tapped. onCreate posts the session's LOGINID. GetSearchresult1 turns the reply's
 * "Instruction" array into Searchresult rows and parallel string lists, and MyUnits draws each
 * row's subject in white when read_by is "YES" and in black otherwise. A tap copies the row into
 * the activity's string fields, and both paths that build the InstructionsDetails intent read
 * those fields, so a tap must set them before either path runs. The action bar's custom view
 * offers a version check, which passes the app version through fields and the VERSIONCHECK session
 * value to showversionDialog, and a logout confirmation.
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
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Instructions extends AppCompatActivity {
    DrawerLayout drawer;
    Button chat,eleave,eclaim;
    Button msg;
    /**
     * Set from the list that GetSearchresult1 returns and handed to MyUnits unchanged, so this
     * field and the adapter refer to one list object.
     */
    ArrayList<Searchresult> Searchresult;
    ArrayList<Searchresult> Searchresult1;
    /**
     * Replaced by a new Searchresult for every array element during parsing, so after a parse it
     * points at the last row built, or at this initial empty instance if the array was empty or
     * missing.
     */
    Searchresult sr1 = new Searchresult();
    Button home;
    TextView notfi_num;
    ImageView actionupload,actionlog;
    ActionBar actionBar;
    /**
     * Session values read and written here are LOGINID, USERNAME, INS_ID and VERSIONCHECK.
     */
    private SessionManager session;
    ArrayList<HashMap<String, String>> contactsList;

    /**
     * Parallel lists filled by GetSearchresult1 with one entry per array element, so index i
     * refers to the same instruction in every list. read_by_list holds read_by and remark_list
     * holds remark. Nothing here clears them, so a second parse appends to them.
     */
    ArrayList<String> instruction_id= new ArrayList<String>();
    ArrayList<String> instruction= new ArrayList<String>();
    ArrayList<String> subject= new ArrayList<String>();
    ArrayList<String> from= new ArrayList<String>();
    ArrayList<String> read_by_list= new ArrayList<String>();
    ArrayList<String> ins_no= new ArrayList<String>();
    ArrayList<String> from_date= new ArrayList<String>();
    ArrayList<String> remark_list= new ArrayList<String>();
    ArrayList<String> loc_id= new ArrayList<String>();
    ArrayList<String> attchment= new ArrayList<String>();
    ArrayList<String> attchment_ext= new ArrayList<String>();
    ArrayList<String> attchment1= new ArrayList<String>();
    ArrayList<String> attchment_ext1= new ArrayList<String>();
    ArrayList<String> attchment2= new ArrayList<String>();
    ArrayList<String> attchment_ext2= new ArrayList<String>();
    ArrayList<String> attchment3= new ArrayList<String>();
    ArrayList<String> attchment_ext3= new ArrayList<String>();
    ArrayList<String> attchment4= new ArrayList<String>();
    ArrayList<String> attchment_ext4= new ArrayList<String>();

    /**
     * These fields, with the attach and attach_ext fields on the lines below, hold the row that
     * was tapped last. onItemClick fills them, and the intent builders in onItemClick and
     * notficinstructions read them, so the two paths stay in step only if both read the same
     * fields under the same extra keys.
     */
    String read_by,fdate,remark,subject1,locs_id,attach,attach1,instruction1;
    /**
     * version and vesioncodeno are written in Checkversion.onPreExecute and read in that request's
     * getParams when Volley builds the body.
     */
    String version,vesioncodeno,attach_ext,attach_ext1,insid,inst_no,from1;
    String user_id,cccstaus,cldate,sdate,cclaimid,userid;
    String attach2,attach_ext2,attach3,attach_ext3,attach4,attach_ext4;
    /**
     * Adapter over Searchresult rows that shows one coloured text line per row, with the row's
     * read_by value choosing the colours.
     */
    public class MyUnits extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<Searchresult> searchArrayList;

        /**
         * With clearFlag == 1 the caller's list is emptied in place and then adopted, so the caller
         * and the adapter still share one list object. This activity passes only 0, which keeps the
         * parsed rows.
         */
        public MyUnits(Context context, ArrayList<Searchresult> results,int clearFlag) {
            if (clearFlag == 1) {
                results.clear();
            }
            searchArrayList = results;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return searchArrayList.size();
        }

        public Object getItem(int position) {
            return searchArrayList.get(position);
        }

        /**
         * The id is the position itself, so onItemClick's id argument equals its position.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list offers one and inflates layout_sop only when it is
         * null. The ViewHolder kept in the view's tag avoids a findViewById call on every bind.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_sop, null);
                holder = new ViewHolder();

                holder.t1 = (TextView)convertView.findViewById(R.id.sop_type);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getFstat holds the read_by value. The match is exact and case-sensitive, so "yes",
            // an empty string or any other text takes the black branch.
            if(searchArrayList.get(position).getFstat().equals("YES")){


                holder.t1.setText(searchArrayList.get(position).getProjectname());

                // Each branch sets the background and the text colour every time, so a recycled
                // view never keeps the colours of the row it showed before.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.WHITE);
                holder.t1.setBackground(gd);
                holder.t1.setTextColor( Color.BLACK);

            }else{
                holder.t1.setText(searchArrayList.get(position).getProjectname());

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.BLACK);
                holder.t1.setBackground(gd);
                holder.t1.setTextColor( Color.WHITE);
            }

            // Logs the row's instruction text (stored through setPname) each time a row is bound.
            Log.d("re",searchArrayList.get(position).getPname());

            return convertView;
        }

        /**
         * getView binds only t1, to the row's subject.
         */
        class ViewHolder {
            TextView t1,t2,t3,t4,t5;
            ImageView st1,st2,st3;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_list);
        // The home-as-up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Instruction / Communication");
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#939598"));
        actionBar.setBackgroundDrawable(colorDrawable);
        session = new SessionManager(getApplicationContext());
        AppController.getInstance().getRequestQueue();
        // Read once here and captured by getParams, so the request sends the login id the session
        // held when the activity was created.
        final String loginid = session.getsessionname("LOGINID");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/app/attend/getfolderfiles/instructions",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply that is not valid JSON goes to the catch below. It prints a
                            // stack trace, sets no adapter and shows a message.
                            Searchresult = GetSearchresult1(object);
                            // The list view is looked up and configured only after a successful
                            // parse, so a failed request leaves it with no adapter, listener or
                            // swipe settings.
                            SwipeMenuListView lv1 = (SwipeMenuListView) findViewById(R.id.pdf_list);


                            // Rows swipe to the left, and an open swipe menu closes with a bounce.
                            lv1.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
                            lv1.setCloseInterpolator(new BounceInterpolator());
                            // clearFlag 0 keeps the parsed list, so the Searchresult field and the
                            // adapter refer to the same list.
                            lv1.setAdapter(new MyUnits(Instructions.this, Searchresult,0));
                            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                                    // getItemAtPosition returns the adapter's getItem result, the
                                    // Searchresult at that position, so the cast holds for this
                                    // adapter.
                                    Object object = lv1.getItemAtPosition(position);
                                    lv1.setItemChecked(position, true);
                                    Searchresult actual = (Searchresult) object;
                                    // The getters carry the JSON keys set in GetSearchresult1:
                                    // Unitcode is instruction_id, Pname is instruction, Gstatus is
                                    // from_date, Tdata is remark, Cmid is loc_id, Projectname is
                                    // subject, Fstat is read_by, Lis is ins_no and Simportant is
                                    // from.
                                    insid=actual.getUnitcode().toString();
                                    instruction1=actual.getPname().toString();
                                    fdate=actual.getGstatus().toString();
                                    remark=actual.getTdata().toString();
                                    locs_id=actual.getCmid().toString();
                                    subject1=actual.getProjectname().toString();
                                    // The attachment pairs map as Groupname/Faultcode to
                                    // attchment/attchment_ext, Favstatus/Uname to attchment1 and
                                    // its ext, Clientid/Alarmdate to the 2 pair,
                                    // Alarmid/Alarmremark to the 3 pair and Assignby/Assignto to
                                    // the 4 pair.
                                    attach=actual.getGroupname().toString();
                                    attach_ext=actual.getFaultcode().toString();
                                    read_by=actual.getFstat().toString();
                                    inst_no=actual.getLis().toString();
                                    from1=actual.getSimportant().toString();
                                    attach1=actual.getFavstatus().toString();
                                    attach_ext1=actual.getUname().toString();
                                    attach2=actual.getClientid().toString();
                                    attach_ext2=actual.getAlarmdate().toString();
                                    attach3=actual.getAlarmid().toString();
                                    attach_ext3=actual.getAlarmremark().toString();
                                    attach4=actual.getAssignby().toString();
                                    attach_ext4=actual.getAssignto().toString();


                                    // For read_by "YES" the server is notified first; the details open on its reply
                                    if(read_by.equals("YES"))
                                    {
                                        new notficinstructions().execute();
                                    }
                                    else{

                                        // INS_ID is written to the session before the details
                                        // screen starts. The extra keys differ from the field
                                        // names in places, such as inst_no sent as "instno_text1",
                                        // and must match the keys used in notficinstructions.
                                        Intent intent = new Intent(getApplicationContext(), InstructionsDetails.class);
                                        session.setsessionname("INS_ID",insid);
                                        intent.putExtra("insid",insid);
                                        intent.putExtra("instruction",instruction1);
                                        intent.putExtra("fdate",fdate);
                                        intent.putExtra("subject",subject1);
                                        intent.putExtra("remark",remark);
                                        intent.putExtra("locs_id",locs_id);
                                        intent.putExtra("attach", attach);
                                        intent.putExtra("from1",from1);
                                        intent.putExtra("instno_text1",inst_no);
                                        intent.putExtra("attach_ext",attach_ext);
                                        intent.putExtra("attach1", attach1);
                                        intent.putExtra("attach_ext1", attach_ext1);
                                        intent.putExtra("attach2", attach2);
                                        intent.putExtra("attach_ext2", attach_ext2);
                                        intent.putExtra("attach3", attach3);
                                        intent.putExtra("attach_ext3", attach_ext3);
                                        intent.putExtra("attach4", attach4);
                                        intent.putExtra("attach_ext4", attach_ext4);
                                        startActivity(intent);
                                    }
                                }
                            });
                            lv1.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                                @Override
                                public void onMenuOpen(int position) {

                                }

                                @Override
                                public void onMenuClose(int position) {

                                }
                            });
                            lv1.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

                                @Override
                                public void onSwipeStart(int position) {
                                }

                                @Override
                                public void onSwipeEnd(int position) {
                                }
                            });


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast.makeText(Instructions.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a failed request the list is never set up and the screen stays empty apart
                // from the toast.
                AlertManager.dismissProgress();
                Toast.makeText(Instructions.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form body carries only loginid.
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", loginid);

                return params;
            }
        };

        // The first argument is the initial timeout in milliseconds, here 0, and the retry count
        // and backoff multiplier use Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Builds one Searchresult per element of the "Instruction" array and appends the same values
     * to the parallel list fields. For example, an array of three objects returns three rows, and
     * each list grows by three.
     */
    private ArrayList<Searchresult> GetSearchresult1(JSONObject object) throws JSONException {

        ArrayList<Searchresult> cmpresult;
        cmpresult = new ArrayList<Searchresult>();
        // Only the "Instruction" array is read, and any other keys in the reply are ignored. A
        // reply without it, as for a user with no instructions, gives an empty list.
        JSONArray instructionArray = object.optJSONArray("Instruction");

        // Checking for null in the loop condition means a missing array runs no iterations and
        // returns an empty list.
        for (int i = 0; instructionArray != null && i < instructionArray.length(); i++) {

            // Throws JSONException when an element is not an object. The exception leaves this
            // method and is caught in onResponse, so a single bad element discards the whole list.
            JSONObject jsonObject = instructionArray.getJSONObject(i);
            // optString returns an empty string for a missing key and gives non-string values as
            // text, for example the number 5 as "5", so no list or row ever holds null.
            instruction_id.add(jsonObject.optString("instruction_id").toString());
            instruction.add(jsonObject.optString("instruction").toString());
            subject.add(jsonObject.optString("subject").toString());
            from.add(jsonObject.optString("from").toString());
            read_by_list.add(jsonObject.optString("read_by").toString());
            ins_no.add(jsonObject.optString("ins_no").toString());
            from_date.add(jsonObject.optString("from_date").toString());
            remark_list.add(jsonObject.optString("remark").toString());
            loc_id.add(jsonObject.optString("loc_id").toString());
            attchment.add(jsonObject.optString("attchment").toString());
            attchment_ext.add(jsonObject.optString("attchment_ext").toString());
            attchment1.add(jsonObject.optString("attchment1").toString());
            attchment_ext1.add(jsonObject.optString("attchment_ext1").toString());

            attchment2.add(jsonObject.optString("attchment2").toString());
            attchment_ext2.add(jsonObject.optString("attchment_ext2").toString());
            attchment3.add(jsonObject.optString("attchment3").toString());
            attchment_ext3.add(jsonObject.optString("attchment_ext3").toString());
            attchment4.add(jsonObject.optString("attchment4").toString());
            attchment_ext4.add(jsonObject.optString("attchment_ext4").toString());

            // A new object for each element keeps the rows from sharing one instance.
            sr1 = new Searchresult();

            sr1.setUnitcode(jsonObject.optString("instruction_id").toString());
            sr1.setProjectname(jsonObject.optString("subject").toString());
            sr1.setSimportant(jsonObject.optString("from").toString());
            sr1.setPname(jsonObject.optString("instruction").toString());
            sr1.setGstatus(jsonObject.optString("from_date").toString());
            sr1.setTdata(jsonObject.optString("remark").toString());
            sr1.setCmid(jsonObject.optString("loc_id").toString());
            // read_by goes into Fstat, which MyUnits uses for colouring and onItemClick uses to
            // pick the notify path.
            sr1.setFstat(jsonObject.optString("read_by").toString());//read_by
            sr1.setLis(jsonObject.optString("ins_no").toString());
            sr1.setGroupname(jsonObject.optString("attchment").toString());
            sr1.setFaultcode(jsonObject.optString("attchment_ext").toString());
            sr1.setFavstatus(jsonObject.optString("attchment1").toString());
            sr1.setUname(jsonObject.optString("attchment_ext1").toString());

            sr1.setClientid(jsonObject.optString("attchment2").toString());
            sr1.setAlarmdate(jsonObject.optString("attchment_ext2").toString());
            sr1.setAlarmid(jsonObject.optString("attchment3").toString());
            sr1.setAlarmremark(jsonObject.optString("attchment_ext3").toString());
            sr1.setAssignby(jsonObject.optString("attchment4").toString());
            sr1.setAssignto(jsonObject.optString("attchment_ext4").toString());
            cmpresult.add(sr1);



        }
        return cmpresult;
    }
    /**
     * Converts density-independent pixels to pixels for the current screen, dropping any fraction.
     * For example, at density 1.5, 3 dp gives 4.5, which becomes 4 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_cart);
        // An action view drawn from a custom layout receives its own clicks, so tapping it does
        // not call onOptionsItemSelected unless that call is forwarded as below.
        View actionView = MenuItemCompat.getActionView(menuItem);
        // These views exist only inside the action view, so they stay null until this menu has
        // been created, and the action_cart case in onOptionsItemSelected depends on that.
        notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
        actionupload=(ImageView)actionView.findViewById(R.id.action_bar_upload);
        actionlog=(ImageView)actionView.findViewById(R.id.action_bar_log_out_btn);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the action_cart case, which attaches the same two listeners
                // again.
                onOptionsItemSelected(menuItem); // Call the same handler
            }
        });
        actionupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Checkversion().execute();
            }
        });
        actionlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWarningDialog(Instructions.this);
            }
        });
        // Returning true makes the menu show.
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens HomeActivity and then breaks, so super.onOptionsItemSelected also runs for
            // this item.
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                break;

            // Attaches the same upload and logout listeners that onCreateOptionsMenu set, and
            // returns true to consume the click.
            case R.id.action_cart:
                actionupload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Checkversion().execute();
                    }
                });
                actionlog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWarningDialog(Instructions.this);
                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Asks for confirmation and names the session's USERNAME in the message.
     */
    private void showWarningDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning");
        builder.setMessage("Are you sure want to logout "+session.getsessionname("USERNAME")+"?");

        // The positive button is labelled "Cancel" and only closes the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        // The negative button is labelled "Ok" and opens LogoutPopupActivity. This activity is not
        // finished here.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Instructions.this, LogoutPopupActivity.class);
                startActivity(i);
            }
        });


        builder.show();

    }
    /**
     * Sends the installed version to the server and shows the reply in showversionDialog.
     * onPreExecute must run first because it fills the fields that getParams sends.
     */
    private class Checkversion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PackageInfo pinfo = null;
            try {
                // Looks up this app's own package, whose version fields are read below.
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The version name and the version code, as text, are stored in fields because
            // getParams reads them later on Volley's side.
            version = pinfo.versionName;
            int versionnumber = pinfo.versionCode;
            vesioncodeno=String.valueOf(versionnumber);
            Log.e("values",version);
            Log.e("values",vesioncodeno);
            // Shows the update dialog before the request is queued.
            AlertManager.showupdateDialog(Instructions.this);
        }
        @Override
        protected Void doInBackground(Void... arg0) {

            // Only builds and queues the request. Volley sends it and calls the listeners, so this
            // method returns before any reply.
            try {
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://backend.example/app/attend/checkPin", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("insresponse",response);
                            if (response != null){

                                // The raw reply is stored in the session, and showversionDialog
                                // reads it back from there instead of taking it as an argument.
                                session.setsessionname("VERSIONCHECK", response);

                                showversionDialog(Instructions.this);

                            }
                        } catch (Exception e) {


                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed check is only logged, and no dialog reports it.
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();

                    }
                }){

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        // Sends the version code and the version name as two form fields.
                        params.put("version_code",vesioncodeno);
                        params.put("version_no",version);

                        return params;
                    }

                };

                strReq.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(strReq);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());

            }
            return null;

        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs as soon as doInBackground has queued the request, so the progress dialog is
            // dismissed without waiting for the reply.
            AlertManager.dismissProgress();
        }

    }
    private void showversionDialog(Context context) {


        // "1" means up to date; otherwise the reply carries the update URL after "###"
        String versionCheck=session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check",versionCheck);
        // Any reply other than exactly "1" takes the update branch.
        if(versionCheck.equals("1")){

            Log.e("success",versionCheck);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle("Check for Updates");
            builder.setMessage("Your app is up to date ");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });


            builder.show();
        }else{
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle("Check for Updates");
            builder.setMessage("Please Update your version");
            // Splitting "a###b" gives ["a", "b"], so updateUrl is "b". With "a###b###c" only "b"
            // is used.
            String[] parts= versionCheck.split("###");
            final String updateUrl=parts[1];
            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                }
            });

            // "Update" opens updateUrl with ACTION_VIEW, so the system picks an app able to handle
            // that URI.
            builder.setNegativeButton("Update", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                    startActivity(i);
                }
            });

            builder.show();

        }

    }
    public void onBackPressed() {
        // Runs the default back handling and then calls finish on this activity.
        super.onBackPressed();
        finish();
    }
    /**
     * Tells the server that the tapped instruction was opened and starts InstructionsDetails when
     * the reply arrives. onItemClick uses it only for rows whose read_by is "YES".
     */
    private class notficinstructions extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The login id and instruction id are copied into locals when the task runs, so the
            // request sends the row that was tapped when it started.
            final String loginid=session.getsessionname("LOGINID");
            final String ins_id=insid;
            try {
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://backend.example/app/attend/checkPin/instructions", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.e("insresponse",response);
                            // Any non-null reply opens the details screen, whatever its content.
                            if (response != null){

                                // Unlike the request parameters, these extras read the activity
                                // fields when the reply arrives, so they show whichever row was
                                // tapped last.
                                Intent intent = new Intent(getApplicationContext(), InstructionsDetails.class);
                                session.setsessionname("INS_ID",insid);
                                intent.putExtra("insid",insid);
                                intent.putExtra("instruction",instruction1);
                                intent.putExtra("fdate",fdate);
                                intent.putExtra("subject",subject1);
                                intent.putExtra("attach", attach);
                                intent.putExtra("remark",remark);
                                intent.putExtra("locs_id",locs_id);
                                intent.putExtra("from1",from1);
                                intent.putExtra("instno_text1",inst_no);
                                intent.putExtra("attach_ext",attach_ext);
                                intent.putExtra("attach1", attach1);
                                intent.putExtra("attach_ext1", attach_ext1);
                                intent.putExtra("attach2", attach2);
                                intent.putExtra("attach_ext2", attach_ext2);
                                intent.putExtra("attach3", attach3);
                                intent.putExtra("attach_ext3", attach_ext3);
                                intent.putExtra("attach4", attach4);
                                intent.putExtra("attach_ext4", attach_ext4);

                                startActivity(intent);

                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure the error is only logged and the details screen does not
                        // open.
                        VolleyLog.e("Error:Login ", error.getMessage());
                        error.printStackTrace();

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Sends the login id and the instruction id captured at the start of
                        // doInBackground.
                        params.put("loginid",loginid);
                        params.put("ins_id",ins_id);
                        return params;
                    }
                };
                // Same retry settings as the list request: an initial timeout of 0 and Volley's
                // default retries and backoff.
                strReq.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppController.getInstance().addToRequestQueue(strReq);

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
