package com.jalsarel.smasfrontline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.NorraTec.Webdata;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.net.URL;

/**
 * One SOP or COC document from listpdf / Cocpdflist (extras sop: its id, sopfile: its file name or
 * full URL, sopdata). Downloads the file into the cache and shows it in the PDFView.
 */
public class listpdfview extends AppCompatActivity {

    PDFView pdfView;
    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpdfview);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        message = (TextView) findViewById(R.id.pdf_message);
        String file = getIntent().getStringExtra("sopfile");
        final String name = file.substring(file.lastIndexOf('/') + 1);
        // A bare file name lives in the documents folder.
        final String url = file.startsWith("http") ? file : Webdata.sopfolder + "/" + file;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File pdf = download(url, new File(getCacheDir(), "sop_" + name));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pdf != null) {
                            pdfView.fromFile(pdf).load();
                        } else {
                            message.setText("Unable to open " + name);
                            message.setVisibility(View.VISIBLE);
                            pdfView.setVisibility(View.GONE);
                            Toast.makeText(listpdfview.this, "Unable to open " + name, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the downloaded file, or null when the server does not have it.
     */
    File download(String url, File file) {
        try {
            UtilityManager.copy(new URL(AppController.rewrite(url)).openStream(), file);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
