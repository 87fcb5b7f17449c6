package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Records a video with the device's camera app and returns the path of the file it wrote in the
 * "MESSAGE" extra (FirActivity's request code 2). Cancelled: no data.
 */
public class CaptureActivity extends Activity {

    private static final int VIDEO_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The camera app answers the recording's Uri; it is copied into a file of ours, which
            // the caller reads and deletes.
            File file = new File(getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
            try {
                UtilityManager.copy(getContentResolver().openInputStream(data.getData()), file);
                setResult(RESULT_OK, new Intent().putExtra("MESSAGE", file.getPath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
