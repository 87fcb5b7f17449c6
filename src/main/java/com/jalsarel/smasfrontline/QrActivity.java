/*
 * Shows a full-screen camera barcode scanner and passes each decoded result, with the staff id it
 * was launched with, on to QrPincheckActivity. The camera is started and the result handler
 * registered in onResume, and the camera is stopped in onPause, so it runs only while the screen
 * is in front. The launching intent must carry extras, because onCreate reads staff_id from
 * getExtras() with no null check.
 */
package com.jalsarel.smasfrontline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class QrActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;
    String staff_id;
    String nricno;
    String nric_no;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);


        mScannerView = new ZBarScannerView(this);    // Programmatically initialize the scanner view
        setContentView(mScannerView);
        staff_id = getIntent().getExtras().getString("staff_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result result) {

        Log.e("result", result.toString());
        Log.e("response", result.getContents());
        Log.e("responsename", result.getBarcodeFormat().getName());
        // The decoded text goes out as "qrcode", with staff_id passed through unchanged. This
        // activity is not finished, so returning from the next screen comes back here.
        String contents = result.getContents();
        Intent i = new Intent(getApplicationContext(), QrPincheckActivity.class);
        i.putExtra("qrcode", contents);
        i.putExtra("staff_id",staff_id);
        startActivity(i);

    }


}
