/*
 * Fetches one folder's file list from a server with a Volley POST and shows the file titles in a
 * swipe list; tapping a row opens a viewer activity for that file. onCreate sends the folder id,
 * taken from the last path segment of folderUrl(), and the stored login id. GetSearchresult1 turns
 * the reply into Searchresult items, and the MyUnits adapter displays them. Subclasses pick a
 * different folder by overriding folderUrl and folderTitle. The action bar adds a version check,
 * which posts the installed version through Checkversion and reports the reply in
 * showversionDialog, and a logout confirmation dialog. Login id, user name and the version reply
 * pass through SessionManager.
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

public class listpdf extends AppCompatActivity {


    /**
     * Created in onCreate and then read for LOGINID and USERNAME, and written and read for
     * VERSIONCHECK.
     */
    private SessionManager session;
    Button eclaim,eleave,home,msg,chat;
    ActionBar actionBar;
    ImageView actionupload,actionlog;
    DrawerLayout drawer;
    TextView notfi_num;
    String sdate,cldate,cccstaus;
    ArrayList<HashMap<String, String>> contactsList;
    /**
     * version and vesioncodeno are filled in Checkversion.onPreExecute and read by that request's
     * getParams.
     */
    String vesioncodeno, version,userid,user_id,cclaimid;

    /**
     * Searchresult holds the items parsed from the latest folder reply and is the same list object
     * the adapter wraps.
     */
    ArrayList<Searchresult> Searchresult,Searchresult1;
    Searchresult sr1=new Searchresult();

    /**
     * These parallel lists get one entry per parsed file, in reply order, so index i in each
     * matches item i of the parsed results; nothing in this class clears them.
     */
    ArrayList<String> claimid = new ArrayList<String>();
    ArrayList<String> cdate= new ArrayList<String>();
    ArrayList<String> cdesc= new ArrayList<String>();
    ArrayList<String> camnt= new ArrayList<String>();
    ArrayList<String> creceipt= new ArrayList<String>();
    ArrayList<String> cstatus=new ArrayList<String>();
    ArrayList<String> ctypeid=new ArrayList<String>();
    ArrayList<String> ctype=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain pdf_list, which the response listener looks up once the reply
        // arrives.
        setContentView(R.layout.activity_pdflist);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // folderTitle() is called here, so a subclass override changes the title before anything
        // is fetched.
        actionBar.setTitle(folderTitle());
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#939598"));
        actionBar.setBackgroundDrawable(colorDrawable);
        session = new SessionManager(getApplicationContext());
        AppController.getInstance().getRequestQueue();
        // Declared final so the anonymous getParams below can read it when Volley builds the
        // request body.
        final String  userID=session.getsessionname("LOGINID");
        // The request is only built here; it is sent when it is added to the queue at the end of
        // onCreate, and Volley delivers the listener on the main thread, so the views can be
        // touched directly.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, folderUrl(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Replaces the field with a fresh list on each reply, and the list
                            // view is configured again from scratch.
                            Searchresult = GetSearchresult1(jsonObject1);
                            final SwipeMenuListView lv1 = (SwipeMenuListView) findViewById(R.id.pdf_list);
                            lv1.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
                            lv1.setCloseInterpolator(new BounceInterpolator());
                            // clearFlag 0 keeps the parsed items; a flag of 1 would empty this
                            // list before display.
                            lv1.setAdapter(new MyUnits(listpdf.this, Searchresult, 0));
                            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // getItemAtPosition returns the adapter's getItem, which is
                                    // the Searchresult at that index, so the cast below holds.
                                    Object item=lv1.getItemAtPosition(position);
                                    lv1.setItemChecked(position, true);
                                    Searchresult obj_itemDetails1 = (Searchresult)item;

                                    // Unitcode holds the reply's "id" and Pname holds "file_name";
                                    // they reach listpdfview as the "sop" and "sopfile" extras,
                                    // and "sopdata" is a fixed marker extra.
                                    String file_title = obj_itemDetails1.getUnitcode().toString();
                                    String file_name = obj_itemDetails1.getPname().toString();
                                    Intent intent = new Intent(getApplicationContext(), listpdfview.class);
                                    intent.putExtra("sop", file_title);
                                    intent.putExtra("sopfile", file_name);
                                    intent.putExtra("sopdata","sopdata");
                                    startActivity(intent);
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

                        } catch (JSONException e) {
                            // On a malformed reply the list is left without an adapter and the
                            // user only sees the toast.
                            e.printStackTrace();
                            Toast.makeText(listpdf.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertManager.dismissProgress();
                Toast.makeText(listpdf.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // lastIndexOf('/') + 1 keeps only the text after the final slash; a URL ending in
                // "/1" gives folder_id "1", and one ending in "/2" gives "2".
                params.put("folder_id",folderUrl().substring(folderUrl().lastIndexOf('/') + 1));
                params.put("loginid",userID);
                return params;
            }
        };

        // Sets an initial timeout of 0 with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    // Cocpdflist overrides these two to list folder 2.
    protected String folderUrl() {
        return "https://portal.example/tracker/attend/getfolderfiles/1";
    }

    protected String folderTitle() {
        return "SOP";
    }

    /**
     * Converts each element of the "OpsFile" array into a Searchresult: id goes to unitcode,
     * folderid to projectname, file_title to simportant, and file_name to pname. optString yields
     * an empty string for a missing key, so absent fields never stop the parse. getJSONObject
     * throws JSONException if an element is not an object, and the caller catches it and shows its
     * error toast.
     */
    private ArrayList<Searchresult> GetSearchresult1(JSONObject jsonObject) throws JSONException {
        ArrayList<Searchresult> results = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("OpsFile");

        // A reply without "OpsFile", as for a folder with no files, gives an empty list.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
            claimid.add(jsonObject2.optString("id").toString());
            cdate.add(jsonObject2.optString("folderid").toString());
            cdesc.add(jsonObject2.optString("file_title").toString());
            camnt.add(jsonObject2.optString("file_name").toString());

                Log.d("ur", jsonObject2.optString("id").toString());
                Log.d("url", jsonObject2.optString("folderid").toString());
                Log.d("urll", jsonObject2.optString("file_title").toString());
                Log.d("ure", jsonObject2.optString("file_name").toString());

            // A new instance per element keeps every list entry distinct; reusing one object would
            // leave all rows showing the last file.
            sr1 = new Searchresult();
            sr1.setUnitcode(jsonObject2.optString("id").toString());
            sr1.setProjectname(jsonObject2.optString("folderid").toString());
            sr1.setSimportant(jsonObject2.optString("file_title").toString());
            sr1.setPname(jsonObject2.optString("file_name").toString());
            results.add(sr1);
        }
        return results;
    }
    /**
     * onPreExecute runs on the UI thread and reads the installed version. doInBackground only
     * queues a Volley request and returns at once, so onPostExecute dismisses the update dialog
     * right away, while the server's reply is handled later by the request's listener.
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
            version = pInfo.versionName;
            int versioncode = pInfo.versionCode;
            vesioncodeno = String.valueOf(versioncode);

            Log.e("values", version);
            Log.e("values", vesioncodeno);
            // Shown here and dismissed in onPostExecute once the request has been queued.
            AlertManager.showupdateDialog(listpdf.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                StringRequest versionCheckRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://portal.example/tracker/attendtest/checkPin",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e("insresponse", response);
                                    if (response!= null) {
                                        // Stored in the session because showversionDialog reads
                                        // the result back from there, not from a parameter.
                                        session.setsessionname("VERSIONCHECK", response);
                                        showversionDialog(listpdf.this);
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
                        Map<String, String> params = new HashMap<>();

                        // Both values were set in onPreExecute, which AsyncTask runs before
                        // doInBackground queues this request.
                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);

                        return params;
                    }

                };

                versionCheckRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(versionCheckRequest);


            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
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
     * Converts density-independent pixels to pixels for the current screen, cutting off any
     * fraction; at density 2.0, 10 dp gives 20 px, and at 1.5, 7 dp gives 10.5, which becomes 10.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        // The action_cart item carries a custom action view holding the counter text, the upload
        // icon and the logout icon found below.
        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        View actionView = MenuItemCompat.getActionView(menuItem);
        notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
        actionupload = (ImageView) actionView.findViewById(R.id.action_bar_upload);
        actionlog = (ImageView) actionView.findViewById(R.id.action_bar_log_out_btn);

        // A tap on the action view outside its two icons is routed to onOptionsItemSelected as an
        // action_cart selection.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        // The upload icon starts a fresh Checkversion each time, since an AsyncTask instance can
        // run only once.
        actionupload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Checkversion check = new Checkversion();
                check.execute();
            }
        });
        actionlog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showWarningDialog( listpdf.this);
            }
        });
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the activity. action_cart sets the same two icon listeners that
        // onCreateOptionsMenu already set and consumes the event, and any other id falls through
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_cart:

                actionupload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final Checkversion check = new Checkversion();
                        check.execute();
                    }
                });
                actionlog.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                       showWarningDialog( listpdf.this);
                    }
                });

                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The positive button is labelled "Cancel" and only closes the dialog, while the negative
     * button, labelled "Ok", starts LogoutPopupActivity; the labels, not the button roles, give
     * the meaning.
     */
    private void showWarningDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("Warning");
        // set dialog message
        String username = session.getsessionname("USERNAME");
        alertDialogBuilder.setMessage("Are you sure want to logout " + username + "?");

        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Intent logoutIntent = new Intent(listpdf.this, LogoutPopupActivity.class);
                startActivity(logoutIntent);
            }
        });

        alertDialogBuilder.show();
    }
    /**
     * A stored reply of exactly "1" counts as up to date; any other value is split on "###" and
     * element 1 is used. For example, a reply made of "0###" followed by a link splits into "0"
     * and the link, and element 1 is the link.
     */
    private void showversionDialog(Context context) {
        // Reads the value that Checkversion's listener stored just before calling this method.
        String  VERSIONCHECK=session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check", VERSIONCHECK);
        if(VERSIONCHECK.equals("1"))
        {
            Log.e("success",VERSIONCHECK);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // set title
            alertDialogBuilder.setTitle("Check for Updates");
            // set dialog message

            alertDialogBuilder.setMessage("Your app is up to date " );
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });

            alertDialogBuilder.show();
        }
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // set title
            alertDialogBuilder.setTitle("Check for Updates");
            // set dialog message
            alertDialogBuilder.setMessage("Please Update your version");
            // the response carries the update URL after "###"
            String urlval = VERSIONCHECK.split("###")[1];


            final String finalUrlval = urlval;
            alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            alertDialogBuilder.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // ACTION_VIEW hands the link to whichever installed app handles it, usually a
                    // browser or store.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrlval));
                    startActivity(i);
                }
            });
            alertDialogBuilder.show();

        }
    }
    /**
     * Wraps the caller's list directly rather than a copy, so later changes to that list show
     * here. With clearFlag == 1 the caller's list is emptied first.
     */
    public class MyUnits extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<Searchresult> searchArrayList;

        public MyUnits(Context context, ArrayList<Searchresult> results, int clearFlag) {
            if (clearFlag == 1) {
                results.clear();
            }
            searchArrayList = results;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * The count comes from the wrapped list, so it reflects whatever that list holds at the
         * time the list view asks.
         */
        public int getCount() {
            return searchArrayList.size();
        }

        public Object getItem(int position) {
            return searchArrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the holder pattern: layout_sop is inflated only when there is no recycled row, and
         * its TextView is cached in the view's tag so later binds skip findViewById.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {

                convertView = mInflater
                        .inflate(R.layout.layout_sop, null);
                holder = new ViewHolder();
                holder.t1 = (TextView) convertView.findViewById(R.id.sop_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each row shows only the file title taken from the reply's "file_title" field.
            holder.t1.setText(searchArrayList.get(position).getSimportant());

            Log.d("re",searchArrayList.get(position).getPname());
            return convertView;
        }

        /**
         * Only t1 is assigned and used in getView.
         */
        class ViewHolder {
            TextView t1;
            TextView t2;
            TextView t3;
            TextView t4;
            TextView t5;
            ImageView st1;
            ImageView st2;
            ImageView st3;
        }
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
