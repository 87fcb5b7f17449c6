/*
 * Shows the signed-in user's leave balances, with version-check and logout actions in the action
 * bar. onCreate posts the session's LOGINID to the summary endpoint, and GetSearchresult1 turns
 * the reply's "Leavesummary" array into Searchresult rows. MyUnits renders each row as title and
 * balance, and a tap passes all ten fields of that row to SummaryDetails. The upload icon runs
 * Checkversion, whose onPreExecute stores the app version in fields that its request's getParams
 * later reads; the reply is saved under the VERSIONCHECK session key, and showversionDialog reads
 * it back. The logout icon asks for confirmation and then opens LogoutPopupActivity.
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

@SuppressWarnings("ALL")
public class LeavesSummary extends AppCompatActivity {

    /**
     * These views are assigned only in onCreateOptionsMenu, so they stay null until the action-bar
     * menu has been inflated.
     */
    TextView notfi_num;
    DrawerLayout drawer;
    ImageView actionlog,actionupload;
    ActionBar actionBar;
    Button home,chat,eleave,eclaim,msg;
    private SessionManager session;
    /**
     * Holds the rows shown by the list; it is replaced on each successfully parsed summary reply
     * and is the same list object the adapter reads from.
     */
    ArrayList<Searchresult> Searchresult;
    ArrayList<Searchresult> Searchresult1;
    /**
     * Reassigned to a fresh object for every parsed entry, so after parsing it refers to the last
     * row.
     */
    Searchresult sr1=new Searchresult();

    String user_id, userid, cclaimid, cldate, sdate, cccstaus;
    ArrayList<HashMap<String, String>> contactsList;
    /**
     * GetSearchresult1 appends one value per reply entry to each of these parallel lists, so index
     * i in every list belongs to entry i; the click handler uses local strings with the same
     * names, not these lists.
     */
    ArrayList<String> typeid =  new ArrayList<String>();
    ArrayList<String> title =  new ArrayList<String>();
    ArrayList<String> leave_balance =  new ArrayList<String>();
    ArrayList<String> staff_id =  new ArrayList<String>();
    ArrayList<String> code =  new ArrayList<String>();
    ArrayList<String> yearly_balance =  new ArrayList<String>();
    ArrayList<String> act_bal =  new ArrayList<String>();
    ArrayList<String> available =  new ArrayList<String>();
    ArrayList<String> leavetaken =  new ArrayList<String>();
    ArrayList<String> year =  new ArrayList<String>();
    /**
     * Written by Checkversion.onPreExecute and read by the version request's getParams, so they
     * must be set before that request is sent.
     */
    String version,vesioncodeno;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavesummary);

        actionBar = getSupportActionBar();

        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Leave Summary");
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#939598"));

        actionBar.setBackgroundDrawable(colorDrawable);

        // session manager
        session = new SessionManager(getApplicationContext());

        // Called only for its side effect; the returned queue is not kept.
        AppController.getInstance().getRequestQueue();

        // Declared final so the anonymous getParams below can capture it; it is the only form
        // field sent.
        final String loginid = session.getsessionname("LOGINID");
        String url = "https://frontline.example/zippytrack/Zippyattendtestnew/getfirs";
        final StringRequest summaryRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A reply that is not valid JSON throws here, and the catch shows a
                            // toast; in that case the list below gets no adapter or listeners.
                            Searchresult = GetSearchresult1(new JSONObject(response));
                            final SwipeMenuListView leaveList = (SwipeMenuListView) findViewById(R.id.pdf_list);
                            leaveList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
                            leaveList.setCloseInterpolator(new BounceInterpolator());

                            // Passing 0 keeps the just-parsed rows; passing 1 would make the
                            // adapter clear this same list.
                            MyUnits adapter = new MyUnits(LeavesSummary.this, Searchresult, 0);
                            leaveList.setAdapter(adapter);
                            leaveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // The item is the adapter's getItem result, the Searchresult
                                    // at that index, which is why the casts below hold.
                                    Object item = leaveList.getItemAtPosition(position);
                                    leaveList.setItemChecked(position, true);

                                    // Each getter mirrors a setter in GetSearchresult1. For
                                    // example, Unitcode holds the entry's "typeid", Projectname
                                    // its "title" and Simportant its "leave_balance", so each
                                    // extra carries the JSON value of the key with the same name.
                                    String typeid = ((Searchresult) item).getUnitcode().toString();
                                    String title = ((Searchresult) item).getProjectname().toString();
                                    String leave_balance = ((Searchresult) item).getSimportant().toString();
                                    String staff_id = ((Searchresult) item).getPname().toString();
                                    String code = ((Searchresult) item).getUname().toString();
                                    String yearly_balance = ((Searchresult) item).getGstatus().toString();
                                    String act_bal = ((Searchresult) item).getCmid().toString();
                                    String available = ((Searchresult) item).getFavstatus().toString();
                                    String leavetaken = ((Searchresult) item).getFavicon().toString();
                                    String year = ((Searchresult) item).getFstat().toString();

                                    // The extra keys are the same names as the JSON keys, so
                                    // SummaryDetails receives the row as the server sent it.
                                    Intent in = new Intent(getApplicationContext(), SummaryDetails.class);
                                    in.putExtra("typeid",typeid);
                                    in.putExtra("title",title);
                                    in.putExtra("leave_balance",leave_balance);
                                    in.putExtra("staff_id",staff_id);
                                    in.putExtra("code",code);
                                    in.putExtra("yearly_balance",yearly_balance);
                                    in.putExtra("act_bal",act_bal);
                                    in.putExtra("available",available);
                                    in.putExtra("leavetaken",leavetaken);
                                    in.putExtra("year",year);
                                    startActivity(in);
                                }
                            });

                            leaveList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                                @Override
                                public void onMenuOpen(int position) {
                                }

                                @Override
                                public void onMenuClose(int position) {
                                }
                            });

                            leaveList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

                                @Override
                                public void onSwipeStart(int position) {
                                }

                                @Override
                                public void onSwipeEnd(int position) {
                                }
                            });

                        }catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LeavesSummary.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                        }



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This dismisses any progress dialog AlertManager is showing, then reports the
                // failure with the same toast as a parse error.
                AlertManager.dismissProgress();
                Toast.makeText(LeavesSummary.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The request body is form-encoded from this map, with loginid as its only entry.
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", loginid);
                return params;
            }
        };

        // The arguments are an initial timeout of 0 ms, Volley's default retry count and its
        // default backoff multiplier.
        summaryRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Only enqueues the request. The listener runs after onCreate has returned, so the list
        // stays empty until the reply arrives.
        AppController.getInstance().addToRequestQueue(summaryRequest);

    }

    /**
     * Builds one Searchresult per array entry. optString yields "" for a missing key, so an entry
     * {"title":"Annual","leave_balance":"5"} becomes a row with Projectname "Annual", Simportant
     * "5" and every other field "".
     */
    private ArrayList<Searchresult> GetSearchresult1(JSONObject jsonObj) throws JSONException {

        ArrayList<Searchresult> results = new ArrayList<Searchresult>();

        // A reply without a "Leavesummary" array is read as an empty one.
        JSONArray entries = jsonObj.isNull("Leavesummary") ? new JSONArray() : jsonObj.getJSONArray("Leavesummary");

        for (int i = 0; i < entries.length(); i++) {

            // If an entry is not an object this throws JSONException, which aborts the whole
            // parse; onResponse then shows its error toast.
            JSONObject jobj = entries.getJSONObject(i);

            typeid.add(jobj.optString("typeid").toString());
            title.add(jobj.optString("title").toString());
            leave_balance.add(jobj.optString("leave_balance").toString());
            staff_id.add(jobj.optString("staff_id").toString());
            code.add(jobj.optString("code").toString());
            yearly_balance.add(jobj.optString("yearly_balance").toString());
            act_bal.add(jobj.optString("act_bal").toString());
            available.add(jobj.optString("available").toString());
            leavetaken.add(jobj.optString("leavetaken").toString());
            year.add(jobj.optString("year").toString());

            // A new instance is needed on every pass; otherwise every element of results would be
            // the same object holding the last entry.
            sr1 = new Searchresult();
            sr1.setUnitcode(jobj.optString("typeid").toString());
            sr1.setProjectname(jobj.optString("title").toString());
            sr1.setSimportant(jobj.optString("leave_balance").toString());
            sr1.setPname(jobj.optString("staff_id").toString());
            sr1.setUname(jobj.optString("code").toString());
            sr1.setGstatus(jobj.optString("yearly_balance").toString());
            sr1.setCmid(jobj.optString("act_bal").toString());
            sr1.setFavstatus(jobj.optString("available").toString());
            sr1.setFavicon(jobj.optString("leavetaken").toString());
            sr1.setFstat(jobj.optString("year").toString());

            results.add(sr1);
        }

        return results;

    }


    /**
     * Converts density-independent pixels to physical pixels using the screen density and
     * truncates the result; for example, 16 dp at density 2.0 gives 32 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        // The action_cart item carries a custom action view that holds the notification count, the
        // upload icon and the logout icon.
        MenuItem menuItem = menu.findItem(R.id.action_cart);
        View actionView = MenuItemCompat.getActionView(menuItem);
        notfi_num=(TextView)actionView.findViewById(R.id.notfi_num);
        actionupload=(ImageView) actionView.findViewById(R.id.action_bar_upload);
        actionlog = (ImageView)actionView.findViewById(R.id.action_bar_log_out_btn);
        // A tap on the action view outside its icons is forwarded to onOptionsItemSelected, whose
        // action_cart branch reattaches the same icon listeners.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem); // Maybe Not nice to call onOptionsItemSelected directly here
            }
        });

        actionupload.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // A new task is created on every tap because an AsyncTask instance can be executed
                // only once.
                new LeavesSummary.Checkversion().execute();
            }
        });

        actionlog.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showWarningDialog(LeavesSummary.this);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Starts LeavesLists as a new activity rather than finishing this one; the break
                // then passes control to the superclass call.
                Intent in= new Intent(getApplicationContext(),LeavesLists.class);
                startActivity(in);
                break;
            case R.id.action_cart:
                // Reinstalls the same two icon listeners that onCreateOptionsMenu set, then
                // consumes the event by returning true.
                actionupload.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        new LeavesSummary.Checkversion().execute();
                    }
                });

                actionlog.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        showWarningDialog(LeavesSummary.this);
                    }
                });
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The positive slot holds "Cancel" and does nothing beyond closing the dialog. The negative
     * slot, "Ok", opens LogoutPopupActivity, which does the password check and the actual logout.
     */
    private void showWarningDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Warning");
        // The stored USERNAME is shown so the user can see which account would be logged out.
        alertDialog.setMessage("Are you sure want to logout "+session.getsessionname("USERNAME") + "?");
        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        alertDialog.setNegativeButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent logoutIntent = new Intent(LeavesSummary.this,
                                LogoutPopupActivity.class);
                        startActivity(logoutIntent);
                    }
                });

        alertDialog.show();
    }

    /**
     * Reads the raw version reply that Checkversion stored just before calling this. Only the
     * exact text "1" counts as up to date; any other reply is treated as needing an update.
     */
    private void showversionDialog(Context context) {
        String versioncheck =session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check",versioncheck);
        if(versioncheck.equals("1"))
        {
            Log.e("success",versioncheck);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Check for Updates");
            alertDialog.setMessage("Your app is up to date ");
            alertDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            alertDialog.show();
        }
        else
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Check for Updates");
            alertDialog.setMessage("Please Update your version");
            // The response carries the download link after "###"
            String versionlink=versioncheck.split("###")[1];
            alertDialog.setPositiveButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.setNegativeButton("Update",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_VIEW hands the parsed URI to whichever installed app handles
                            // it.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionlink));
                            startActivity(browserIntent);
                        }
                    });

            alertDialog.show();

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }

    /**
     * Adapts the caller's list by reference, not by copy, so clearing it when update is 1 also
     * empties the caller's list.
     */
    public class MyUnits extends BaseAdapter {
        private ArrayList<Searchresult> searchArrayList;
        private LayoutInflater mInflater;

        public MyUnits(Context context, ArrayList<Searchresult> results,int update) {

            if(update==1)
            {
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

        @Override
        public long getItemId(int position) {

            // Row ids are simply the positions.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;

            // A view is inflated only when there is no recycled one; a recycled view already
            // carries its ViewHolder1 as its tag, so findViewById runs once per view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_leavesummary, null);
                holder = new ViewHolder1();

                holder.leaveType = (TextView) convertView.findViewById(R.id.leave_type);
                holder.balance = (TextView) convertView.findViewById(R.id.balance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();

            }

            // Each row shows its "title" value and its "leave_balance" value.
            holder.leaveType.setText(searchArrayList.get(position).getProjectname());
            holder.balance.setText(searchArrayList.get(position).getSimportant());

            return convertView;
        }

        class ViewHolder1 {

            /**
             * Only leaveType and balance are bound in getView.
             */
            TextView leaveType,balance,t3,t4,t5;
            ImageView st1,st2,st3;
        }
    }

    /**
     * onPreExecute runs on the UI thread, reads the installed version and shows AlertManager's
     * update dialog. doInBackground only enqueues a Volley request and returns at once, and the
     * reply is handled later by the request's own listener.
     */
    private class Checkversion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The version name and code go into the activity fields; for example, versionCode 12
            // becomes vesioncodeno "12" for the request parameters.
            version = pInfo.versionName;
            int versioncode=pInfo.versionCode;
            vesioncodeno = String.valueOf(versioncode);
            Log.e("values",version);
            Log.e("values",vesioncodeno);
            AlertManager.showupdateDialog(LeavesSummary.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String url;

                url = "https://frontline.example/zippytrack/Zippyattendtest/checkPin";
                // Post Request
                final StringRequest versionRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {


                                    Log.e("insresponse", response);
                                    // The reply is stored in the session before showversionDialog
                                    // runs, because that method reads it from there rather than
                                    // taking it as an argument.
                                    if (response != null) {
                                        session.setsessionname("VERSIONCHECK", response);
                                        showversionDialog(LeavesSummary.this);


                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // error
                                VolleyLog.e("Error:Login ", error.getMessage());
                                // A failed request is only logged, so the user sees no version
                                // dialog.
                                error.printStackTrace();
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Both values come from onPreExecute, which runs before doInBackground
                        // creates this request.
                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);
                        return params;
                    }
                };
                versionRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                        , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(versionRequest);

            }
            catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            super.onPostExecute(result);
            // Runs as soon as doInBackground returns, which is right after the request is queued.
            AlertManager.dismissProgress();

        }

    }

}
