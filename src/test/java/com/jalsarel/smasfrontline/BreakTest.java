/*
 * Robolectric tests for the break screen, PincheckActivity_BT, opened from Home. They cover going
 * on break and coming back, a wrong PIN and an empty PIN. Spinner contents and button labels
 * arrive by asynchronous replies, so chooseStaff keeps polling: it selects the first real location
 * until the status reply labels either button. The round-trip test pauses and resumes the screen
 * between the two presses, and chooseStaff then waits for a fresh cluster adapter so it does not
 * act on the old spinner contents. Each path checks the toast, the next activity and the break
 * events the server stored.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BreakTest extends ServerTest {

    /** Home's break button opens the break screen. */
    private ActivityController<PincheckActivity_BT> openBreakScreen() throws Exception {
        HomeActivity home = loginToHome("guard1", "guard123");
        home.findViewById(R.id.breaktime).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // getNextStartedActivity already took the break intent; clearing drops the rest so later
        // follow calls cannot pick them up.
        shadowOf(home).clearNextStartedActivities(); // Home's permission request
        assertEquals(PincheckActivity_BT.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume. The controller is returned so a test can pause
        // and resume the same screen.
        return Robolectric.buildActivity(PincheckActivity_BT.class, next).setup();
    }

    /**
     * Picks the first location after its prompt row once the cluster reply (not the stale one) has
     * come; its one staff is then picked by itself. Each location reply resets the choice, so it is
     * picked again until the status shows a button.
     */
    private Button chooseStaff(Activity bt, final Object staleClusters) throws Exception {
        final Spinner clusters = (Spinner) bt.findViewById(R.id.spinner1), loc = (Spinner) bt.findViewById(R.id.spinner);
        final Button in = (Button) bt.findViewById(R.id.checkin), out = (Button) bt.findViewById(R.id.checkout);
        waitFor(() -> {
            // Adapters are compared by identity: after a resume, only the new cluster adapter
            // counts. Position 0 is the prompt row, so the first location is 1.
            if (clusters.getAdapter() != staleClusters && loc.getAdapter() != null && loc.getSelectedItemPosition() == 0) {
                loc.setSelection(1);
            }
            // Ends only when one button is visible with a label.
            return shown(in) || shown(out);
        });
        return shown(in) ? in : out;
    }

    /** Both buttons start blank; the status reply labels the one to show. */
    private static boolean shown(Button b) {
        return b.getVisibility() == View.VISIBLE && b.getText().length() > 0;
    }

    /** The text of the break screen's own toast (a TextView in a LinearLayout). */
    private static String toastText() {
        // The screen's toast uses its own view, so the text is read from the layout's first child.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    private void enterPinAndPress(Activity bt, Button button, String pin) {
        ((EditText) bt.findViewById(R.id.editText)).setText(pin);
        button.performClick();
    }

    @Test
    public void goOnBreakAndComeBack() throws Exception {
        ActivityController<PincheckActivity_BT> c = openBreakScreen();
        PincheckActivity_BT bt = c.get();
        Spinner staff = (Spinner) bt.findViewById(R.id.spinner2);
        Button go = chooseStaff(bt, null);
        // The location's only staff member, Ali Tan, is selected without a click.
        assertEquals("Ali Tan", staff.getSelectedItem());
        assertEquals("Go Break", go.getText().toString());
        ImageView photo = (ImageView) bt.findViewById(R.id.imageView);
        waitFor(() -> photo.getDrawable() != null); // avatar.png, through smas.server

        enterPinAndPress(bt, go, "1234");
        waitFor(() -> shadowOf(bt).peekNextStartedActivity() != null);
        final Activity start = follow(bt);
        // The start screen finishes itself once the server has recorded the event.
        waitFor(() -> start.isFinishing());
        assertEquals("Break started", ShadowToast.getTextOfLatestToast());
        // The first stored event is a start at location 1.
        assertEquals("start", server.breaks.get(0).get("event"));
        assertEquals("1", server.breaks.get(0).get("locid"));

        // Kept so chooseStaff can tell the old cluster adapter from the one reloaded on resume.
        Object clusters = ((Spinner) bt.findViewById(R.id.spinner1)).getAdapter();
        c.pause().resume();
        waitFor(() -> go.getVisibility() == View.GONE); // a location reply resets the choice
        Button over = chooseStaff(bt, clusters);
        // After the break starts, the status reply shows the checkout button instead.
        assertEquals(R.id.checkout, over.getId());
        assertEquals("Break Over", over.getText().toString());
        enterPinAndPress(bt, over, "1234");
        waitFor(() -> shadowOf(bt).peekNextStartedActivity() != null);
        final Activity end = follow(bt);
        // Ending a break goes through BreakTimeinActivity.
        assertEquals(BreakTimeinActivity.class, end.getClass());
        waitFor(() -> end.isFinishing());
        assertEquals("Break over", ShadowToast.getTextOfLatestToast());
        assertEquals("end", server.breaks.get(1).get("event"));
        // The second event is an end with entrystatus 1.
        assertEquals("1", server.breaks.get(1).get("entrystatus"));
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        PincheckActivity_BT bt = openBreakScreen().get();
        enterPinAndPress(bt, chooseStaff(bt, null), "9999");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect pin", toastText());
        // A wrong PIN starts nothing and stores no break.
        assertNull(shadowOf(bt).getNextStartedActivity());
        assertEquals(0, server.breaks.size());
    }

    @Test
    public void emptyPinIsRefused() throws Exception {
        PincheckActivity_BT bt = openBreakScreen().get();
        enterPinAndPress(bt, chooseStaff(bt, null), "");
        // Checked with no wait: an empty PIN is refused before any request.
        assertEquals("All Fields Required", toastText());
        assertNull(shadowOf(bt).getNextStartedActivity());
    }
}
