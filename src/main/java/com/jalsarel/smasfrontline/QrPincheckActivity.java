package com.jalsarel.smasfrontline;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.NorraTec.Webdata;

import java.util.HashMap;

/**
 * Opened by QrActivity with the scanned code (extra "qrcode"), which is the location id: the
 * location's staff come from samsLocationDataqrUrl (an empty list for an unknown code), then PIN
 * and check-in / check-out as in PincheckActivity, always as attendance.
 */
public class QrPincheckActivity extends PincheckActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new SessionManager(getApplicationContext()).setsessionname("SMAS_ATT", "Attendance");
        super.onCreate(savedInstanceState);
        staffUrl = Webdata.samsLocationDataqrUrl;
    }

    // Replaces the cluster and location choice: the code is the location.
    @Override
    protected void getLocationData() {
        String qrcode = getIntent().getStringExtra("qrcode");
        scluseter.setVisibility(View.GONE);
        slocation.setVisibility(View.GONE);
        new SessionManager(getApplicationContext()).setsessionname("LOC_ID", qrcode);
        getStaffDetails(qrcode);
    }

    @Override
    protected void setStaffSpinnerData(String[] arr_staffname, HashMap spinnerMap, HashMap staffprofspinnerMap) {
        super.setStaffSpinnerData(arr_staffname, spinnerMap, staffprofspinnerMap);
        if (arr_staffname.length == 0) {
            Toast.makeText(getApplicationContext(), "Unknown QR code", Toast.LENGTH_LONG).show();
        }
    }
}
