/*
 * Shows the signed-in user's leave applications: onCreate posts the session's LOGINID with Volley,
 * GetSearchresult1 turns the reply's "Leave" array into Searchresult rows, and MyUnits renders
 * each row with a status of Pending, Approved, Rejected or Cancelled. A leave can be cancelled
 * from a row's cancel button or from a swipe menu item; both ask for confirmation, post the login
 * id and leave id, and on a reply of "1" restart the activity so the list is fetched again. The
 * field lstatus is shared: getView and item clicks write it and the swipe menu creator reads it,
 * so whether a swipe item is built depends on what was written last. The action bar's custom view
 * offers an update check, where Checkversion stores the server reply in the session under
 * VERSIONCHECK and showversionDialog reads it back, and a logout confirmation that opens
 * LogoutPopupActivity.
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
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaves extends AppCompatActivity {

    /**
     * Session store used here for LOGINID, USERNAME and VERSIONCHECK reads, and for saving the
     * clicked row's id under "leaves_id".
     */
    private SessionManager session;
    String user_id;
    TextView notfi_num;
    Button applyleave,eleave,eclaim,msg,home,chat;
    DrawerLayout drawer;
    /**
     * leaves_id1 is set by row and swipe-menu clicks and read by the swipe cancel request's
     * getParams; version and vesioncodeno are filled in Checkversion.onPreExecute and sent by its
     * request.
     */
    String userid, leaves_id1, staff_id1, type1, sttime1, ettime1, start_date1, end_date1, remark1,
            leave_status1, phototype1, leave_attach1, created_by1, created_date1, taken1, title1,
            fdate, version, vesioncodeno, insid, attach, attach_ext, subject1;
    /**
     * lstatus holds a status code string written by getView and by row clicks, and read by the
     * swipe menu creator.
     */
    String lstatus, sdate, from1, cccstaus, cclaimid, locs_id,
            cldate, read_by,inst_no, instruction1;

    ImageView actionupload, actionlog;
    ArrayList<HashMap<String, String>> contactsList;
    ActionBar actionBar;

    /**
     * Scratch holder that GetSearchresult1 replaces with a new object for every parsed row.
     */
    Searchresult sr1 = new Searchresult();
    /**
     * These fifteen lists are appended to in step, one entry per parsed row, so index i in every
     * list describes the same leave; the shown code only appends to them.
     */
    ArrayList<String> leaves_id = new ArrayList<String>();
    ArrayList<String> staff_id = new ArrayList<String>();
    ArrayList<String> type = new ArrayList<String>();
    ArrayList<String> sttime = new ArrayList<String>();
    ArrayList<String> ettime = new ArrayList<String>();
    ArrayList<String> start_date = new ArrayList<String>();
    ArrayList<String> end_date = new ArrayList<String>();
    ArrayList<String> remark = new ArrayList<String>();
    ArrayList<String> leave_status = new ArrayList<String>();
    ArrayList<String> phototype = new ArrayList<String>();
    ArrayList<String> leave_attach = new ArrayList<String>();
    ArrayList<String> created_by = new ArrayList<String>();
    ArrayList<String> created_date = new ArrayList<String>();
    ArrayList<String> taken = new ArrayList<String>();
    ArrayList<String> title = new ArrayList<String>();
    /**
     * Overwritten by getView with the id of whichever row was bound most recently, not the row
     * that is clicked.
     */
    String leavesid;


    /**
     * Rows from the latest reply; the adapter keeps this same list object.
     */
    ArrayList<Searchresult> Searchresult;
    ArrayList<Searchresult> Searchresult1;

    /**
     * Styles the action bar, then builds and queues the list request; everything that touches the
     * list view happens inside the response listener, so the list stays empty until a reply
     * parses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaveslist);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Leave History");
        ColorDrawable colorDrawable = new ColorDrawable(
                Color.parseColor("#939598"));
        actionBar.setBackgroundDrawable(colorDrawable);
        session = new SessionManager(getApplicationContext());

        AppController.getInstance().getRequestQueue();
        // Declared final because the anonymous getParams overrides below capture it; it is read
        // once here, when the activity is created.
        final String loginid = session.getsessionname("LOGINID");


        StringRequest strRequest = new StringRequest(Request.Method.POST,
                "https://attendance.example/zippytrack/Zippyattendtestnew/smasLocationData", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // A body that is not a JSON object, or a "Leave" value that is not an array,
                    // throws JSONException, which skips all list wiring below and falls to the
                    // catch that shows a toast.
                    Searchresult = GetSearchresult1(new JSONObject(response));

                    // Final because the click and menu listeners below capture it to look up rows
                    // by position.
                    final SwipeMenuListView leaveList = (SwipeMenuListView) findViewById(R.id.pdf_list);
                    leaveList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
                    leaveList.setCloseInterpolator(new BounceInterpolator());
                    // A check value of 0 keeps the parsed list; 1 would clear this same list
                    // inside the adapter constructor.
                    leaveList.setAdapter(new MyUnits(Leaves.this, Searchresult, 0));
                    leaveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // getItemAtPosition returns the adapter's getItem result, which is the
                            // Searchresult at that index, so the cast holds.
                            Object o = leaveList.getItemAtPosition(position);
                            leaveList.setItemChecked(position, true);
                            Searchresult row = (Searchresult) o;
                            lstatus = row.getLis().toString();
                            leaves_id1 = row.getUnitcode().toString();
                            // Besides the fields, the clicked leave id is saved to the session
                            // under "leaves_id" for other screens to read.
                            session.setsessionname("leaves_id", leaves_id1);
                        }
                    });

                    // create a MenuCreator
                    SwipeMenuCreator creator = new SwipeMenuCreator() {


                        // Adds the single cancel item, at menu index 0, only when lstatus equals
                        // "4" when the library asks for a menu; getView writes "0" to "3" into
                        // lstatus and a row click copies the row's raw leave_status, so the result
                        // depends on which of those ran last.
                        @Override
                        public void create(SwipeMenu menu) {
                            // create "cancel" item
                            if (lstatus.equals("4")) {
                                SwipeMenuItem deleteItem = new SwipeMenuItem(
                                        getApplicationContext());
                                // set item background
                                deleteItem.setBackground(R.color.wallet_holo_blue_light);
                                // set item width
                                deleteItem.setWidth(dp2px(90));
                                // set a icon
                                deleteItem.setIcon(R.drawable.cancel2);
                                // add to menu
                                menu.addMenuItem(deleteItem);
                            }


                        }
                    };
                    // set creator
                    leaveList.setMenuCreator(creator);

                    // listener item click event
                    leaveList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                            Object o = leaveList.getItemAtPosition(position);
                            leaveList.setItemChecked(position, true);
                            Searchresult row = (Searchresult) o;
                            // The row's id is stored in the field rather than a local; the cancel
                            // request's getParams reads the field when Volley builds the request
                            // body, after the user confirms.
                            leaves_id1 = row.getUnitcode().toString();
                            // Index is the position of the tapped item inside the swipe menu; 0 is
                            // the cancel item added by the creator above.
                            switch (index) {
                                case 0:

                                    AlertDialog.Builder dialog_cancel = new AlertDialog.Builder(Leaves.this);
                                    dialog_cancel.setMessage("Are you sure to cancel this Leave application?");
                                    dialog_cancel.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Posts loginid and leaves_id1; the body is built from
                                            // getParams at send time, so it uses the values held
                                            // then.
                                            StringRequest cancelRequest = new StringRequest(Request.Method.POST,
                                                    "https://attendance.example/zippytrack/Zippyattendtestnew/smasStaffDataBreak",
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {

                                                            try {
                                                                Log.e("insresponse", response);
                                                                // The server answers "1" for a cancelled leave and
                                                                // "0" when it could not cancel it.
                                                                if (response.trim().equals("1")) {

                                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Leaves.this);
                                                                    // Setting Dialog Message
                                                                    alertDialog.setMessage("Your Leave application Cancelled");
                                                                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // Finishing and then starting the activity with its
                                                                            // own launch intent runs onCreate again, which
                                                                            // re-fetches the list so the cancelled leave shows
                                                                            // its new status.
                                                                            finish();
                                                                            startActivity(getIntent());
                                                                        }
                                                                    });


                                                                    // Showing Alert Message
                                                                    alertDialog.create().show();

                                                                } else {
                                                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                                                }


                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // On a network error the list is not reloaded.
                                                            VolleyLog.e("Error:Login ", error.getMessage());
                                                            error.printStackTrace();
                                                            Toast.makeText(Leaves.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                                                        }
                                                    }) {

                                                /**
                                                 * Passing the request parameters
                                                 * */
                                                @Override
                                                protected Map<String, String> getParams() {
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("loginid", loginid);
                                                    params.put("leaves_id1", leaves_id1);
                                                    return params;
                                                }

                                            };
                                            // Arguments are an initial timeout of 0 ms, at most 1
                                            // retry and a backoff multiplier of 1; on a retry
                                            // DefaultRetryPolicy adds timeout times multiplier, so
                                            // 0 + 0 x 1 keeps the timeout at 0.
                                            cancelRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
                                            // Adding request to request queue
                                            AppController.getInstance().addToRequestQueue(cancelRequest);
                                        }
                                    });


                                    dialog_cancel.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Dismisses the confirmation without sending any
                                            // request.
                                            dialog.cancel();
                                        }
                                    });
                                    dialog_cancel.create().show();
                                    break;


                            }
                            return true;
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
                            // swipe start
                        }

                        @Override
                        public void onSwipeEnd(int position) {
                            // swipe end
                        }
                    });

                } catch (JSONException e) {
                    // Parse failures land here; the list keeps no adapter and no listeners, so
                    // nothing can be clicked or swiped.
                    e.printStackTrace();
                    Toast.makeText(Leaves.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors for the list request end here with a toast and
                        // no list.
                        AlertManager.dismissProgress();
                        Toast.makeText(Leaves.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();

                    }
                }) {

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                // The list request sends only the login id; the server decides which leaves belong
                // to it.
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", loginid);
                return params;
            }

        };


        strRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strRequest);

    }

    /**
     * Maps each JSON row onto Searchresult setters whose names differ from the keys: leaves_id to
     * Unitcode, staff_id to Projectname, type to Simportant, sttime to Pname, ettime to Gstatus,
     * start_date to Tdata, end_date to Cmid, remark to Fstat, leave_status to Lis, phototype to
     * Groupname, leave_attach to Faultcode, created_by to Clientid, created_date to Favicon, taken
     * to Favstatus and title to Ltxt1. optString turns a missing key into an empty string, so no
     * getter returns null for a missing field.
     */
    private ArrayList<Searchresult> GetSearchresult1(JSONObject jsonObject) throws JSONException {
        ArrayList<Searchresult> result1 = new ArrayList<Searchresult>();
        // A reply without a "Leave" array is read as an empty one. An empty array yields an
        // empty list and an empty screen.
        JSONArray jArray = jsonObject.isNull("Leave") ? new JSONArray() : jsonObject.getJSONArray("Leave");
        for (int i = 0; i < jArray.length(); i++) {
            // An element that is not a JSON object throws JSONException here, which aborts the
            // whole parse and reaches the catch in onCreate.
            JSONObject jObject = jArray.getJSONObject(i);
            leaves_id.add(jObject.optString("leaves_id").toString());
            staff_id.add(jObject.optString("staff_id").toString());
            type.add(jObject.optString("type").toString());
            sttime.add(jObject.optString("sttime").toString());
            ettime.add(jObject.optString("ettime").toString());
            start_date.add(jObject.optString("start_date").toString());
            end_date.add(jObject.optString("end_date").toString());
            remark.add(jObject.optString("remark").toString());
            leave_status.add(jObject.optString("leave_status").toString());
            phototype.add(jObject.optString("phototype").toString());
            leave_attach.add(jObject.optString("leave_attach").toString());
            created_by.add(jObject.optString("created_by").toString());
            created_date.add(jObject.optString("created_date").toString());
            taken.add(jObject.optString("taken").toString());
            title.add(jObject.optString("title").toString());

            // A new object per row is needed because result1 stores references; reusing one object
            // would leave every entry showing the last row.
            sr1 = new Searchresult();
            sr1.setUnitcode(jObject.optString("leaves_id").toString());
            sr1.setProjectname(jObject.optString("staff_id").toString());
            sr1.setSimportant(jObject.optString("type").toString());
            sr1.setPname(jObject.optString("sttime").toString());
            sr1.setGstatus(jObject.optString("ettime").toString());
            sr1.setTdata(jObject.optString("start_date").toString());
            sr1.setCmid(jObject.optString("end_date").toString());
            sr1.setFstat(jObject.optString("remark").toString());
            sr1.setLis(jObject.optString("leave_status").toString());
            sr1.setGroupname(jObject.optString("phototype").toString());
            sr1.setFaultcode(jObject.optString("leave_attach").toString());
            sr1.setClientid(jObject.optString("created_by").toString());
            sr1.setFavicon(jObject.optString("created_date").toString());
            sr1.setFavstatus(jObject.optString("taken").toString());
            sr1.setLtxt1(jObject.optString("title").toString());


            result1.add(sr1);
        }
        return result1;
    }

    /**
     * Converts density-independent pixels to device pixels using the screen's display metrics and
     * truncates the fraction; for example 90 dp at density 1.5 gives 135 px, and at density 2.0
     * gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * The action_cart item carries a custom action view holding a notification count, an
     * apply-leave button and the upload and logout icons; their listeners are attached here each
     * time the menu is created.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_cart);
        View actionView = MenuItemCompat.getActionView(item);
        notfi_num = (TextView) actionView.findViewById(R.id.notfi_num);
        applyleave = (Button) actionView.findViewById(R.id.applyleave);
        actionupload = (ImageView) actionView.findViewById(R.id.action_bar_upload);
        actionlog = (ImageView) actionView.findViewById(R.id.action_bar_log_out_btn);


        // The apply-leave button is hidden on this screen, so its listener below cannot be reached
        // while it stays GONE.
        applyleave.setVisibility(View.GONE);
        actionupload.setVisibility(View.VISIBLE);
        actionlog.setVisibility(View.VISIBLE);

        // A menu item shown through a custom action view does not dispatch its own selection, so
        // taps on the view are forwarded to onOptionsItemSelected by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });


        applyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getApplicationContext(), LeaveActivity.class);
                startActivity(mainIntent);
            }
        });


        actionupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A fresh Checkversion is created on each tap because an AsyncTask instance can be
                // executed only once.
                new Checkversion().execute();

            }
        });


        actionlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWarningDialog(Leaves.this);
            }
        });


        return true;

    }

    /**
     * Home opens LeavesLists and then falls through to the superclass; action_cart re-attaches the
     * same upload and logout listeners and consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), LeavesLists.class));
                // After starting LeavesLists, break leads to the superclass call below, whose
                // result is returned.
                break;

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
                        showWarningDialog(Leaves.this);
                    }
                });
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms logout with the stored user name. The positive slot is labelled "Cancel" and just
     * closes the dialog; the negative slot is labelled "Ok" and starts LogoutPopupActivity.
     */
    private void showWarningDialog(Context context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle("Warning");
        adb.setMessage("Are you sure want to logout "
                + session.getsessionname("USERNAME") + "?");
        adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        adb.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(Leaves.this,
                        LogoutPopupActivity.class);
                startActivity(myIntent);
            }
        });
        adb.show();
    }

    // The stored check result is "1" when up to date, otherwise it carries the update URL after "###"
    private void showversionDialog(Context context) {

        // Reads back the reply that Checkversion's listener stored in the session just before
        // calling this method.
        String versioncheck=session.getsessionname("VERSIONCHECK");
        Log.e("version_no_check", versioncheck);


        // Only the exact string "1" counts as up to date; any other reply is treated as an update
        // notice.
        if (versioncheck.equals("1")) {

            Log.e("success", versioncheck);
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle("Check for Updates");
            adb.setMessage("Your app is up to date ");
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            adb.show();
        }else{

            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle("Check for Updates");
            adb.setMessage("Please Update your version");
            // Takes the text between the first "###" and any next one: a reply "a###b" gives "b",
            // and "a###b###c" also gives "b". A reply with no "###" splits into one element, so
            // index 1 throws ArrayIndexOutOfBoundsException; Checkversion's listener catches it,
            // prints it, and no dialog is shown.
            String url_play=versioncheck.split("###")[1];
            adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            adb.setNegativeButton("Update", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Hands the extracted address to whatever app handles ACTION_VIEW for that
                    // URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_play));
                    startActivity(intent);
                }
            });
            adb.show();

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() makes the activity close after whatever the superclass back handling did.
        finish();


    }


    /**
     * List adapter over Searchresult rows that shows type, date range, days taken and a
     * colour-coded status, and lets a pending leave be cancelled from its own button.
     */
    public class MyUnits extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<Searchresult> searchArrayList;

        /**
         * When check is 1, the caller's list is cleared before it is stored, because the adapter
         * keeps the same list object rather than a copy.
         */
        public MyUnits(Context context, ArrayList<Searchresult> results, int check) {
            if (check == 1) {
                results.clear();
            }
            searchArrayList = results;
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return searchArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; leave ids live in each row's Unitcode.
            return position;
        }

        /**
         * Uses the view-holder pattern: the row layout is inflated and its children looked up only
         * when no recycled view is given, and the holder is kept in the view's tag for reuse. Each
         * call also overwrites the activity fields leavesid and lstatus with this row's values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Inflating with a null parent means the root layout params from the XML are not
                // applied; the list assigns its own.
                convertView = mInflater.inflate(R.layout.layout_leave, null);
                holder = new ViewHolder();

                holder.leaveType = (TextView) convertView.findViewById(R.id.leave_type);
                holder.dates = (TextView) convertView.findViewById(R.id.sdate);
                holder.daysTaken = (TextView) convertView.findViewById(R.id.nodaystaken);
                holder.status = (TextView) convertView.findViewById(R.id.leave_status);
                holder.cancelButton = (Button) convertView.findViewById(R.id.cancel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            String lis = searchArrayList.get(position).getLis();
            String st = searchArrayList.get(position).getTdata();
            String et = searchArrayList.get(position).getCmid();
            leavesid = searchArrayList.get(position).getUnitcode();
            // Start and end dates are joined with " - ", so start_date "A" and end_date "B" show
            // as "A - B".
            String ApllyD = st + " - " + et;

            holder.leaveType.setText(searchArrayList.get(position).getLtxt1());
            holder.dates.setText(ApllyD);
            holder.daysTaken.setText(searchArrayList.get(position).getFavstatus());
            // Status codes map as "0" Pending, "1" Approved and "2" Rejected; any other value,
            // including an empty string from a missing key, shows Cancelled and stores "3" in
            // lstatus. The cancel button is visible only for Pending, and every branch sets its
            // visibility because a recycled row keeps the visibility of the row it showed before.
            if (lis.equals("0")) {
                lstatus = "0";
                holder.status.setText("Pending");
                holder.status.setTextColor(Color.BLACK);
                holder.cancelButton.setVisibility(View.VISIBLE);
            } else if (lis.equals("1")) {
                lstatus = "1";
                holder.status.setText("Approved");
                holder.status.setTextColor(Color.GREEN);
                holder.cancelButton.setVisibility(View.GONE);
            } else if (lis.equals("2")) {
                lstatus = "2";
                holder.status.setText("Rejected");
                holder.status.setTextColor(Color.RED);
                holder.cancelButton.setVisibility(View.GONE);

            } else {
                lstatus = "3";
                holder.status.setText("Cancelled");
                holder.status.setTextColor(Color.RED);
                holder.cancelButton.setVisibility(View.GONE);
            }


            // The listener is replaced on every bind so a recycled row's button acts for the
            // position it now shows.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The local shadows the field and reads the id of this row at click time
                    // through the captured final position, so it is not affected by later binds.
                    final String leavesid = searchArrayList.get(position).getUnitcode();
                    // The login id is read from the session at click time, not when the list was
                    // loaded.
                    final String loginid = session.getsessionname("LOGINID");
                    Log.e("leaves_id", leavesid);


                    AlertDialog.Builder dialog_cancel = new AlertDialog.Builder(Leaves.this);
                    dialog_cancel.setMessage("Are you sure to cancel this Leave application?");
                    dialog_cancel.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Same cancel call as the swipe path, but it sends the row's own id
                            // from the local variable instead of the leaves_id1 field.
                            StringRequest cancelRequest = new StringRequest(Request.Method.POST,
                                    "https://attendance.example/zippytrack/Zippyattendtestnew/smasStaffDataBreak",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            try {
                                                Log.e("insresponse", response);
                                                // As in the swipe path, only "1" is a cancelled
                                                // leave.
                                                if (response.trim().equals("1")) {

                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Leaves.this);
                                                    // Setting Dialog Message
                                                    alertDialog.setMessage("Your Leave application Cancelled");
                                                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Restarting with the launch intent reruns onCreate
                                                            // and reloads the list with the new status.
                                                            finish();
                                                            startActivity(getIntent());
                                                        }
                                                    });


                                                    // Showing Alert Message
                                                    alertDialog.create().show();

                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            VolleyLog.e("Error:Login ", error.getMessage());
                                            error.printStackTrace();
                                            Toast.makeText(Leaves.this, "Sorry:something went wrong", Toast.LENGTH_LONG).show();
                                        }
                                    }) {

                                /**
                                 * Passing the request parameters
                                 * */
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("loginid", loginid);
                                    params.put("leaves_id1", leavesid);
                                    return params;
                                }

                            };
                            // Same retry settings as the other requests: 0 ms timeout, 1 retry,
                            // multiplier 1.
                            cancelRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
                            // Adding request to request queue
                            AppController.getInstance().addToRequestQueue(cancelRequest);
                        }
                    });


                    dialog_cancel.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog_cancel.create().show();

                }
            });


            // Logs the row's sttime value, which GetSearchresult1 stored through setPname.
            Log.d("re", searchArrayList.get(position).getPname());

            return convertView;
        }

        /**
         * Caches child views of one row; getView assigns only leaveType, dates, daysTaken, status
         * and cancelButton.
         */
        class ViewHolder {

            TextView leaveType, dates, t3, daysTaken, status;
            ImageView st1, st2, st3;
            Button cancelButton;
        }
    }
    /**
     * Version check: onPreExecute runs on the UI thread, reads this package's versionName and
     * versionCode into fields and shows an update dialog, and doInBackground then queues a Volley
     * request that sends both. doInBackground returns as soon as the request is queued, so
     * onPostExecute runs before the reply comes; the reply is handled later by the request
     * listener, which stores it and opens showversionDialog.
     */
    private class Checkversion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PackageInfo pinfo = null;
            try {
                // Looks up this app's own package with no extra flags, just to read its version
                // name and code.
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            version = pinfo.versionName;
            int verCode = pinfo.versionCode;
            // The int version code is kept as a string because Volley form parameters are string
            // to string.
            vesioncodeno=String.valueOf(verCode);
            Log.e("values",version);
            Log.e("values",vesioncodeno);
            AlertManager.showupdateDialog(Leaves.this);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        "https://attendance.example/zippytrack/Zippyattendtest/checkPin",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e("insresponse", response);
                                    // Any non-null reply is stored, whatever its content;
                                    // showversionDialog decides how to read it.
                                    if (response != null) {

                                        // The reply goes through the session rather than a
                                        // parameter, so showversionDialog reads it back under the
                                        // same key.
                                        session.setsessionname("VERSIONCHECK", response);
                                        showversionDialog(Leaves.this);

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors are only logged, so no result dialog appears.
                                VolleyLog.e("Error:Login ", error.getMessage());
                                error.printStackTrace();
                            }
                        }) {

                    /**
                     * Passing the request parameters
                     * */
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // These fields were set in onPreExecute, which AsyncTask runs before
                        // doInBackground queues this request, so both hold values by the time the
                        // body is built.
                        params.put("version_code", vesioncodeno);
                        params.put("version_no", version);

                        return params;
                    }

                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest);

            } catch (Exception e) {
                // Only exceptions thrown while building or queueing the request reach this catch;
                // failures of the request itself go to the error listener.
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs right after the request is queued, not after the reply, and closes the progress
            // dialog through AlertManager.
            super.onPostExecute(result);

            // Dismiss the progress dialog

            AlertManager.dismissProgress();

        }

    }
}
