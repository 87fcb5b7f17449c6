/*
 * Shows three buttons, each starting its own screen on top of this one, and closes when the action
 * bar's Up arrow is pressed.
 */
package com.jalsarel.smasfrontline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * The leave menu: apply, history and summary. Their Up buttons come back here.
 */
public class LeavesLists extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaves_lists);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave");
        open(R.id.apply_leave_btn, LeaveActivity.class);
        open(R.id.leave_history_btn, Leaves.class);
        open(R.id.leave_summary_btn, LeavesSummary.class);
    }

    /**
     * Binds one button to one screen, and each tap starts a fresh instance of that screen. This
     * menu stays underneath on the back stack.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeavesLists.this, screen));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing, rather than navigating up, returns to whichever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
