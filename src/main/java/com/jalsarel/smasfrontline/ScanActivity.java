/*
 * Fills the screen with a ZBar camera preview, hands the first decoded code to VistiorsActivity
 * and closes, so Back from the visitor screen does not return to the scanner.
 */
package com.jalsarel.smasfrontline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Scans a visitor's card and opens VistiorsActivity with its number filled in.
 */
public class ScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume and paired with stopCamera in onPause, so the
        // camera is held only while this screen is in front.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        String contents = result.getContents();
        startActivity(new Intent(getApplicationContext(), VistiorsActivity.class)
                .putExtra("nric_no", contents).putExtra("nricno", contents));
        finish();
    }
}
