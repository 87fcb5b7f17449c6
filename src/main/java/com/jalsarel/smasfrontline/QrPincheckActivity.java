package com.jalsarel.smasfrontline;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.NorraTec.Webdata;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Opened by QrActivity with the scanned code (extra "qrcode"), which names the location: it is
 * posted as locid to smasStaffDataqrUrl, whose staff rows carry the location's real loc_id
 * (an empty list for an unknown code), then PIN and check-in / check-out as in PincheckActivity,
 * always as attendance, against that loc_id.
 */
public class QrPincheckActivity extends PincheckActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new SessionManager(getApplicationContext()).setsessionname("SMAS_ATT", "Attendance");
        super.onCreate(savedInstanceState);
        staffUrl = Webdata.smasStaffDataqrUrl;
    }

    // Replaces the cluster and location choice: the code is the location.
    @Override
    protected void getLocationData() {
        String qrcode = getIntent().getStringExtra("qrcode");
        scluseter.setVisibility(View.GONE);
        slocation.setVisibility(View.GONE);
        getStaffDetails(qrcode);
    }

    @Override
    protected void staffRow(JSONObject row) {
        if (row.has("loc_id")) {
            new SessionManager(getApplicationContext()).setsessionname("LOC_ID", row.optString("loc_id"));
        }
    }

    @Override
    protected void setStaffSpinnerData(String[] arr_staffname, HashMap spinnerMap, HashMap staffprofspinnerMap) {
        super.setStaffSpinnerData(arr_staffname, spinnerMap, staffprofspinnerMap);
        if (arr_staffname.length == 0) {
            Toast.makeText(getApplicationContext(), "Unknown QR code", Toast.LENGTH_LONG).show();
        }
    }
}
