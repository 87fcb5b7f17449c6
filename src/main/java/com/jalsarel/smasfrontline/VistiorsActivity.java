/*
 * Collects a visitor's name, card number and purpose and sends them to the server with the
 * logged-in user's LOGINID. onCreate wires the three fields and fills in the card number before
 * the user types anything. The submit button runs submit, which checks the fields, shows a
 * progress dialog and queues one Volley POST on the shared AppController queue. The success and
 * error listeners both dismiss that dialog, so it never stays up after a reply. Any failure leaves
 * the form open and filled, so the user can retry.
 */
package com.jalsarel.smasfrontline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.NorraTec.Webdata;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Visitor check-in: name, card number (filled from the nric_no / nricno extras) and purpose,
 * posted to Webdata.visitors; the reply "1" opens the success popup.
 */
public class VistiorsActivity extends AppCompatActivity {

    /**
     * Read at submit time for LOGINID, not at creation.
     */
    private SessionManager session;
    EditText name_edTxt, nric_edTxt, purpose_edTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Visitors");
        session = new SessionManager(getApplicationContext());
        name_edTxt = (EditText) findViewById(R.id.visitor_name);
        nric_edTxt = (EditText) findViewById(R.id.visitor_nric);
        purpose_edTxt = (EditText) findViewById(R.id.visitor_purpose);
        String nric = getIntent().getStringExtra("nric_no");
        // nric_no wins unless it is null or empty; only then is nricno used. An intent with
        // neither extra leaves the field empty.
        nric_edTxt.setText(nric == null || nric.isEmpty() ? getIntent().getStringExtra("nricno") : nric);
        findViewById(R.id.visitor_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Validates the fields, then posts them. Until a reply arrives, the progress dialog is the
     * only sign that a request is pending.
     */
    private void submit() {
        final String name = name_edTxt.getText().toString().trim();
        final String nric = nric_edTxt.getText().toString().trim();
        final String purpose = purpose_edTxt.getText().toString().trim();
        // The values are trimmed first, so a field holding only spaces counts as empty and no
        // request is sent.
        if (name.isEmpty() || nric.isEmpty() || purpose.isEmpty()) {
            Toast.makeText(getApplicationContext(), "All Fields Required", Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured as a final local because getParams runs later, when Volley builds the request
        // body.
        final String userID = session.getsessionname("LOGINID");
        // Shown before the request is queued; each listener below dismisses it first.
        AlertManager.showProgressDialog(this);
        StringRequest visitorRequest = new StringRequest(Request.Method.POST, Webdata.visitors, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertManager.dismissProgress();
                // Only the exact body "1" counts as success; whitespace around it or any other
                // text takes the failure branch.
                if (response.equals("1")) {
                    Intent intent = new Intent(VistiorsActivity.this, PopupActivity.class);
                    intent.putExtra("heading", "Visitor checked in");
                    intent.putExtra("reason", "e");
                    intent.putExtra("id", "e");
                    startActivity(intent);
                    // Finishing here means Back from the popup does not return to the filled-in
                    // form.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Visitor check-in failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertManager.dismissProgress();
                Toast.makeText(getApplicationContext(), "Visitor check-in failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These keys are the form fields the server reads: loginid, name, nric_no and
                // purpose.
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginid", userID);
                params.put("name", name);
                params.put("nric_no", nric);
                params.put("purpose", purpose);
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, so the listeners can touch views and
        // start activities directly.
        AppController.getInstance().addToRequestQueue(visitorRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
