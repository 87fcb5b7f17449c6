/*
 * Hosts a Pad the user draws on. On save, it renders the pad into a white-backed bitmap, writes
 * that as a PNG in app storage and returns the file path. The Pad keeps every stroke in a single
 * Path that only grows and is redrawn whole after each touch event. If writing fails, no result is
 * set.
 */
package com.jalsarel.smasfrontline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing pad for the customer's signature. Save writes it as a PNG file and returns its path in
 * the "MESSAGE" extra with RESULT_OK.
 */
public class Signature extends AppCompatActivity {

    Pad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        pad = (Pad) findViewById(R.id.pad);
    }

    public void save(View view) {
        // The bitmap takes the pad's current size; a pad not yet laid out has a width or height of
        // 0, for which createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first because the view draws only the path, which would otherwise leave
        // the PNG's background transparent.
        canvas.drawColor(Color.WHITE);
        pad.draw(canvas);
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so internal app
        // storage is used instead. The millisecond timestamp keeps each save under a new name.
        File file = new File(dir != null ? dir : getFilesDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error the activity stays open with no result, so save can be pressed
            // again.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("MESSAGE", file.getAbsolutePath()));
        finish();
    }

    /** Draws the finger's strokes as one path. */
    public static class Pad extends View {

        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Pad(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each ACTION_DOWN starts a new stroke with moveTo, and every other action extends it
            // with a straight segment, so separate strokes are not joined.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the following moves and the final up keep
            // arriving here.
            return true;
        }
    }
}
