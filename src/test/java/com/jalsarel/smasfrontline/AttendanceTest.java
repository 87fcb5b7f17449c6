/*
 * Robolectric tests that drive attendance and supervisory check-in from Home through
 * PincheckActivity, against the server fixture inherited from ServerTest. The clock is pinned with
 * server.setTime, and each test asserts both what the screens show and what the server recorded.
 * check() is the shared path: press Home's button, follow to the PIN screen, pick the location and
 * staff spinners, type the PIN, press the action button and wait for the next screen. The last
 * test skips the UI and calls pinAccepted directly to tabulate the reason codes the popup receives
 * for each staff, location and time.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceTest extends ServerTest {

    /** Home's button, then location and staff (picked again when a late reply resets them), PIN and button. */
    private PincheckActivity check(HomeActivity home, int button, int loc, int staff, String pin, int action) throws Exception {
        home.findViewById(button).performClick();
        // follow returns the activity that the given activity started last.
        PincheckActivity p = (PincheckActivity) follow(home);
        Button b = (Button) p.findViewById(action);
        // The single & evaluates both picks on every poll, even when the location pick is not yet
        // settled. The wait ends only once the action button is shown and labelled.
        waitFor(() -> pick(p.slocation, loc) & pick(p.sstaff, staff) && b.isShown() && b.getText().length() > 0);
        while (shadowOf(p).getNextStartedActivity() != null) ;
        p.epin.setText(pin);
        b.performClick();
        // peek, not get, leaves the intent for the caller's follow.
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        return p;
    }

    private static boolean pick(Spinner s, int position) {
        // Selects only when the spinner already has enough items and sits elsewhere, so repeated
        // polling does not fire the selection again. Returns true once the position holds.
        if (s.getCount() > position && s.getSelectedItemPosition() != position) s.setSelection(position);
        return s.getSelectedItemPosition() == position;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, String value, int... ids) {
        for (int id : ids) ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void lateCheckInAsksTheReasonAndStoresIt() throws Exception {
        // At 08:30 staff 101, whose shift starts at 08:00, clocks in late.
        server.setTime(8, 30);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(1.29);
        // The simulated GPS fix is what puts latitude 1.29 into the stored record.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        Activity popup = follow(check(loginToHome("guard1", "guard123"), R.id.attendance, 1, 1, "1234", R.id.checkin));
        assertEquals("Check-in Success", text(popup, R.id.popup_head));
        assertEquals("\"Kindly state your reason for your lateness :\"", text(popup, R.id.popuptext1));
        fill(popup, "Bus was late", R.id.editreason);
        popup.findViewById(R.id.submit_btn).performClick();
        waitFor(popup::isFinishing);
        Map<String, Object> r = server.attendance.get(0);
        // The fields are joined into one string so a single assertion shows every mismatch. It
        // expects staff 101, location 1, mode attendance, code c, latitude 1.29, latestatus0 1 and
        // the typed reason.
        assertEquals("101 1 attendance c 1.29 1 Bus was late", r.get("staff") + " " + r.get("loc") + " " + r.get("mode") + " "
                + r.get("code") + " " + r.get("latitude") + " " + r.get("latestatus0") + " " + r.get("reason0"));
    }

    @Test
    public void checkOutBeforeTheShiftEndAsksWhy() throws Exception {
        server.setTime(8, 0);
        // Seeds an open record, id 7, clocked in at 08:00. The clock then moves to 17:00, which is
        // before the 20:00 shift end.
        Map<String, Object> in = new HashMap<>(Map.of("id", "7", "staff", "101", "mode", "attendance", "in", server.now()));
        server.attendance.add(in);
        server.setTime(17, 0);
        Activity popup = follow(check(loginToHome("guard1", "guard123"), R.id.attendance, 1, 1, "1234", R.id.checkout));
        assertEquals("Check-out Success", text(popup, R.id.popup_head));
        // The popup gets record 7's id, and the server writes outcode f onto that same seeded map.
        assertEquals("7 f", popup.getIntent().getStringExtra("id") + " " + in.get("outcode"));
    }

    @Test
    public void supervisoryCheckOpensSupListWhoseFormsAreStored() throws Exception {
        server.setTime(6, 50);
        Activity sup = follow(check(loginToHome("super1", "super123"), R.id.supervisor, 2, 2, "2345", R.id.checkin));
        Map<String, Object> r = server.attendance.get(0);
        assertEquals("102 2 supervisory check b", r.get("staff") + " " + r.get("loc") + " " + r.get("mode") + " " + r.get("code"));
        // SupList receives the new record's id and sup_check "Yes".
        assertEquals(r.get("id") + " Yes", sup.getIntent().getStringExtra("id") + " " + sup.getIntent().getStringExtra("sup_check"));

        sup.findViewById(R.id.officers_checked).performClick();
        Activity officers = follow(sup);
        // Fills all nine fields of the officers form with "Yes".
        fill(officers, "Yes", R.id.attendance_editText, R.id.duty_off, R.id.elaern, R.id.justlogin, R.id.bearing,
                R.id.blackbox, R.id.missitems, R.id.stateitem, R.id.briefing);
        officers.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(officers).peekNextStartedActivity() != null);
        assertEquals("Report Success", text(follow(officers), R.id.popup_head));
        assertEquals(r.get("id"), server.reports("officers").get(0).get("id"));
        // Up from the form starts a fresh SupList, which the test then uses for the second form.
        shadowOf(officers).clickMenuItem(android.R.id.home);
        sup = (SupList) follow(officers);

        sup.findViewById(R.id.customer_feedback).performClick();
        Activity form = follow(sup);
        // Clicks ten answers, including No on questions 2 and 4 and "better" on the last.
        for (int id : new int[]{R.id.fir_imp_yes1, R.id.fir_imp_no2, R.id.fir_imp_yes3, R.id.fir_imp_no4, R.id.fir_imp_yes5,
                R.id.fir_imp_yes6, R.id.fir_imp_yes7, R.id.fir_imp_yes8, R.id.fir_imp_yes9, R.id.better})
            form.findViewById(id).performClick();
        fill(form, "Mr Lim", R.id.customer_name, R.id.designastion, R.id.customer_remarks);
        form.findViewById(R.id.button).performClick();
        // Without a signature, the complete form is still refused.
        assertEquals("All Fields Required", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.sign).performClick();
        // Robolectric does not launch the signature pad, so it is built from the requested intent.
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity pad = Robolectric.buildActivity(Signature.class, ask).setup().get();
        // The pad must be laid out (width above 0) before save can produce a non-empty image.
        waitFor(() -> pad.findViewById(R.id.pad).getWidth() > 0);
        pad.findViewById(R.id.save).performClick();
        Intent signed = shadowOf(pad).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        assertTrue(new File(signed.getStringExtra("MESSAGE")).length() > 0);
        // Hands the pad's result, with the image file path in MESSAGE, back to the form.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, signed);
        form.findViewById(R.id.button).performClick();
        waitFor(() -> !server.reports("customer").isEmpty());
        Map<String, Object> c = server.reports("customer").get(0);
        // Stored against the check's id, with cus_ques2 No and cus_ques10 Better.
        assertEquals(r.get("id") + " No Better", c.get("id") + " " + c.get("cus_ques2") + " " + c.get("cus_ques10"));
        assertTrue(((byte[]) c.get("customersign")).length > 0);
    }

    /** Staff 101: shift 08:00-20:00, deployed at 1, assigned to 1 and 2; 103 not at 1. */
    @Test
    public void reasonCodesFollowTheShiftTheClockAndTheLocation() throws Exception {
        // Only created: the test feeds the session and calls pinAccepted itself, with no spinners
        // or PIN.
        PincheckActivity p = Robolectric.buildActivity(PincheckActivity.class).create().get();
        server.setTime(7, 40);
        // Clock-in at 07:40 gives a, and clock-out at the same time gives f.
        assertEquals("a", clock(p, "101", "1", 0));
        assertEquals("f", clock(p, "101", "1", 1));
        server.setTime(7, 50);
        assertEquals("b", clock(p, "101", "1", 0));
        // At 20:30, after the 20:00 end, clock-out at location 1 gives d and clock-in at location
        // 2 gives H.
        server.setTime(20, 30);
        assertEquals("d", clock(p, "101", "1", 1));
        assertEquals("H", clock(p, "101", "2", 0));
        // Advances the pinned clock by one day in milliseconds, to 20:30 the next day.
        server.fixedTime += 24 * 3600 * 1000L;
        assertEquals("g", clock(p, "101", "1", 0));
        assertEquals("J", clock(p, "103", "1", 0));
        // Staff 102 clocking out at location 1 opens no popup and only toasts "Failed".
        assertNull(clock(p, "102", "1", 1));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    /** Clocks in (0) or out (1): the reason the popup gets, or null when none opens. */
    private String clock(PincheckActivity p, String staff, String loc, int type) throws Exception {
        SessionManager session = new SessionManager(p);
        // Writes the staff and location into the session before the call.
        session.setsessionname("STAFF_ID", staff);
        session.setsessionname("LOC_ID", loc);
        // Cleared so a toast from an earlier call cannot end the wait.
        ShadowToast.reset();
        p.pinAccepted(type);
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // get, not peek, consumes the intent so the next call starts clean.
        Intent next = shadowOf(p).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("reason");
    }
}
