/*
 * Builds its rows at run time: for each key, a TextView is added to the summary_details layout,
 * showing the label at the same index and the extra's value, in the arrays' order.
 */
package com.jalsarel.smasfrontline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One leave type of LeavesSummary: shows each value it was given, one TextView per extra, tagged
 * with the extra's key.
 */
public class SummaryDetails extends AppCompatActivity {

    /**
     * KEYS and LABELS are matched by index and must keep the same length and order; a shorter
     * LABELS array would throw inside the loop.
     */
    static final String[] KEYS = {"title", "code", "year", "yearly_balance", "leave_balance",
            "act_bal", "leavetaken", "available", "staff_id", "typeid"};
    static final String[] LABELS = {"Leave Type", "Code", "Year", "Yearly Balance", "Leave Balance",
            "Actual Balance", "Leave Taken", "Available", "Staff Id", "Type Id"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave Summary");
        LinearLayout details = (LinearLayout) findViewById(R.id.summary_details);
        for (int i = 0; i < KEYS.length; i++) {
            TextView t = new TextView(this);
            // The tag lets a row be found later by its key with findViewWithTag.
            t.setTag(KEYS[i]);
            t.setTextSize(16);
            t.setPadding(0, 8, 0, 8);
            // A missing extra is concatenated as the text "null", for example "Code: null".
            t.setText(LABELS[i] + ": " + getIntent().getStringExtra(KEYS[i]));
            details.addView(t);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen, returning to the one below it on the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
