package com.jalsarel.smasfrontline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Supervisor menu after a supervisory check (extras id, sup_check): Officers Checked and Customer
 * Feedback, both reported against the check's record id. Those forms come back here with the id
 * only, so sup_check then falls back to the session's SMAS_SUP_CHECK.
 */
public class SupList extends AppCompatActivity {

    String aid, sup_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suplist);
        getSupportActionBar().setTitle("Supervisory Check");
        aid = getIntent().getStringExtra("id");
        sup_check = getIntent().getStringExtra("sup_check");
        if (sup_check == null) {
            sup_check = new SessionManager(getApplicationContext()).getsessionname("SMAS_SUP_CHECK");
        }
    }

    public void officers(View view) {
        open(SupervisorActivity.class);
    }

    public void feedback(View view) {
        open(SupervisorCustomerActivity.class);
    }

    private void open(Class<?> form) {
        Intent intent = new Intent(SupList.this, form);
        intent.putExtra("id", aid);
        intent.putExtra("sup_check", sup_check);
        startActivity(intent);
    }
}
