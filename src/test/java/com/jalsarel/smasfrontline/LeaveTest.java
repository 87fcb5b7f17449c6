/*
 * Covers leave as guard1 (staff 101): applying, the day count, balance and join-date checks,
 * camera and gallery attachments, the history with cancelling, and the summary. open() logs in and
 * opens the leave menu on its first call, then caches the menu in a field. Later calls only click
 * a menu button and follow the screen it starts. JUnit makes a new instance for each test, so each
 * test starts with no menu. Date and confirm dialogs are driven through ShadowDialog, and the main
 * looper is idled after each one so the listeners run. Results are read from toasts, views and
 * server.leaves.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LeaveTest extends ServerTest {

    /**
     * Null until the first open() call. A test that changes the server before opening the menu
     * sets this field itself.
     */
    private Activity menu;

    /** As guard1 (staff 101): one entry of Home's leave menu. */
    private Activity open(int button) throws Exception {
        if (menu == null) {
            HomeActivity home = loginToHome("guard1", "guard123");
            home.findViewById(R.id.leave).performClick();
            menu = follow(home);
        }
        menu.findViewById(button).performClick();
        return follow(menu);
    }

    /**
     * The leave types come from the server, so the test waits for the spinner's adapter before
     * selecting.
     */
    private Activity applyForm(int type) throws Exception {
        Activity a = open(R.id.apply_leave_btn);
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinner2)).getAdapter() != null);
        select(a, type);
        return a;
    }

    /**
     * The spinner's selection listener runs through the main looper, hence the idle afterwards.
     */
    private static void select(Activity a, int type) {
        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(type);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the date picker on field id, sets the date and confirms. DatePicker months start at 0,
     * so m is the calendar month, 1 to 12, shifted down by one. For example, (10, 6, 2030) becomes
     * updateDate(2030, 5, 10), which is 10 June 2030.
     */
    private static void pick(Activity a, int id, int d, int m, int y) {
        a.findViewById(id).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(y, m - 1, d);
        ok();
    }

    /**
     * Clicks the positive button of the most recent dialog, then runs the queued callbacks.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns the toast text that the submit produced. It returns null when there was no toast and
     * the next screen started instead, and that is how success is detected.
     */
    private static String submit(Activity a) throws Exception {
        // Clears any earlier toast so that an old message is not read as this submit's result.
        ShadowToast.reset();
        while (shadowOf(a).getNextStartedActivity() != null) ; // Home's permission request
        a.findViewById(R.id.button).performClick();
        // Either a refusal toast or a started popup ends the wait.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * getChildAt sees only rows that have been laid out, which list() waits for.
     */
    private static String cell(ListView lv, int row, int id) {
        return text(lv.getChildAt(row).findViewById(id));
    }

    /**
     * The most recently stored leave.
     */
    private Map<String, Object> last() {
        return server.leaves.get(server.leaves.size() - 1);
    }

    private static ListView list(Activity a) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.pdf_list);
        // Rows are drawn after the adapter arrives, so the test waits until there is one child for
        // each adapter item.
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount());
        return lv;
    }

    @Test
    public void applyStoresTheLeaveAndRefusesAnOverlap() throws Exception {
        Activity a = applyForm(1);
        pick(a, R.id.date, 10, 6, 2030);
        pick(a, R.id.date1, 12, 6, 2030);
        assertNull(submit(a));
        assertEquals("Leave Apply Succesfully", text(follow(a).findViewById(R.id.popup_head)));
        Map<String, Object> l = last();
        // Both end dates count, so 10 to 12 June gives 3 days.
        assertEquals("101 1 10-6-2030 3 0", // staff, type, from, days, pending
                l.get("staff") + " " + l.get("type") + " " + l.get("from") + " " + l.get("days") + " " + l.get("status"));

        // The number of stored leaves before the overlapping attempt.
        int stored = server.leaves.size();
        a = applyForm(1);
        // 12 June lies inside the stored range of 10 to 12 June, so the server refuses it and
        // stores nothing more.
        pick(a, R.id.date, 12, 6, 2030);
        pick(a, R.id.date1, 12, 6, 2030);
        assertEquals("Leave Alredy Exits", submit(a));
        assertEquals(stored, server.leaves.size());
    }

    @Test
    public void historyCancelsAPendingLeave() throws Exception {
        Activity a = open(R.id.leave_history_btn);
        ListView lv = list(a);
        // Row 1 is leave 2, the pending one, which can still be cancelled.
        assertEquals("Approved", cell(lv, 0, R.id.leave_status));
        assertEquals("Pending", cell(lv, 1, R.id.leave_status));
        lv.getChildAt(1).findViewById(R.id.cancel).performClick();
        // Kept so the test can tell when the confirm dialog is replaced by the result dialog.
        Dialog sure = ShadowDialog.getLatestDialog();
        ok();
        waitFor(() -> ShadowDialog.getLatestDialog() != sure);
        // The server stores status 3 for the cancel, and the relisted row shows it as Cancelled.
        assertEquals("3", server.leave("2").get("status"));
        // Confirming the result dialog starts a fresh history screen, which follow(a) builds.
        ok();
        lv = list(follow(a));
        assertEquals("Cancelled", cell(lv, 1, R.id.leave_status));
    }

    @Test
    public void historyCancelOfALeaveDecidedMeanwhileFails() throws Exception {
        ListView lv = list(open(R.id.leave_history_btn));
        server.leave("2").put("status", "1"); // approved after the list loaded
        lv.getChildAt(1).findViewById(R.id.cancel).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        ok();
        // Either a toast or a new dialog ends the wait, so a cancel that is wrongly accepted fails
        // the assertion instead of hanging.
        waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != sure);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyAndSummaryOfALoginWithoutStaffAreEmpty() throws Exception {
        HomeActivity home = loginToHome("guard1", "guard123");
        server.user("11").put("staff", new JSONArray()); // no rows: the replies hold no array
        home.findViewById(R.id.leave).performClick();
        // The staff list was emptied after login, so the session is set but both lists come back
        // with no rows. The menu is opened by hand because open() would log in again.
        menu = follow(home);
        assertEquals(0, list(open(R.id.leave_history_btn)).getCount());
        // The number of running request queues before the summary opens.
        long queues = queues();
        assertEquals(0, list(open(R.id.leave_summary_btn)).getCount());
        assertEquals("the summary started a request queue", queues, queues());
    }

    /** Volley request queues running: each has one cache dispatcher thread. */
    private static long queues() {
        // getAllStackTraces lists only live threads, so queues whose threads have stopped are not
        // counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    public void medicalLeaveNeedsAnAttachmentFromTheCamera() throws Exception {
        // Type 2 needs an attachment, so valid dates alone are refused.
        Activity a = applyForm(2);
        pick(a, R.id.date, 1, 7, 2030);
        pick(a, R.id.date1, 1, 7, 2030);
        assertEquals("All fields required", submit(a));
        a.findViewById(R.id.leave_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.media_from_camera).performClick();
        // Peeked so the same intent can be answered once the camera screen returns.
        Intent toCamera = shadowOf(a).peekNextStartedActivity();
        Activity camera = follow(a);
        // The camera screen starts a capture, passing the file to write as EXTRA_OUTPUT.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a real 40 by 30 JPEG into that file, as a camera app would.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Replays the results in order: the capture result goes to the camera screen, then that
        // screen's result intent goes back to the leave form.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertNull(submit(a));
        assertEquals("2", last().get("type"));
        // The stored leave carries the image bytes.
        assertTrue(((byte[]) last().get("attachment")).length > 0);
    }

    @Test
    public void aGalleryImageThatCannotBeReadIsRefused() throws Exception {
        Activity a = applyForm(2);
        a.findViewById(R.id.leave_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.media_from_gallery).performClick();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
        shadowOf(a.getContentResolver()).setCursor(new BaseCursor() { // a cloud picker: no file path
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return null; }
            public void close() { }
        });
        // The gallery pick returns a content URI whose path column is null, so no file can be read
        // from it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.photos/image/7")));
        // The form must refuse the pick with a toast rather than crash.
        assertEquals("Unable to read the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayCountCountsBothEndsLessHalfDays() throws Exception {
        Activity a = applyForm(1);
        // The half-day switch is refused before any dates are picked.
        a.findViewById(R.id.switch_button).performClick();
        assertEquals("Please Select From Date and To Date", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.date, 1, 6, 2030);
        pick(a, R.id.date1, 3, 6, 2030);
        // 1 to 3 June is 3 days counting both ends. The first switch takes off half a day, giving
        // 2.5.
        assertEquals("2.5", text(a.findViewById(R.id.no_of_days)));
        a.findViewById(R.id.switch_button1).performClick();
        // The second switch takes off another half day, giving 2.
        assertEquals("2", text(a.findViewById(R.id.no_of_days)));
        pick(a, R.id.date1, 1, 6, 2030);
        // 1 to 1 June is one day less two halves, which gives 0, and the submit refuses it.
        assertEquals("0", text(a.findViewById(R.id.no_of_days)));
        assertEquals("Please Select Proper Date and Time", submit(a));
        pick(a, R.id.date, 30, 5, 2030); // a new start date counts again
        // 30 May to 1 June is 3 days less two halves, which gives 2.
        assertEquals("2", text(a.findViewById(R.id.no_of_days)));
        // The default zone is shared by the rest of the JVM, so it is saved here and restored in
        // finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            pick(a, R.id.date, 31, 3, 2030); // clocks go forward: a 23-hour day
            pick(a, R.id.date1, 1, 4, 2030);
            // 31 March to 1 April is 2 days less two halves, which gives 1. The 23-hour day must
            // not cost the count a day.
            assertEquals("1", text(a.findViewById(R.id.no_of_days)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyFieldsBalanceAndJoinDateAreRefused() throws Exception {
        // Position 0 is the prompt entry, so no leave type is chosen.
        Activity a = applyForm(0);
        assertEquals("All fields required", submit(a));
        select(a, 1); // Annual Leave- 12: 14 less the 2 days taken
        // A type with no dates is still incomplete.
        assertEquals("All fields required", submit(a));
        pick(a, R.id.date, 10, 1, 2020); // before the join date, 15-1-2020
        pick(a, R.id.date1, 10, 1, 2020);
        assertTrue(submit(a).startsWith("You are in Proration Period"));
        pick(a, R.id.date, 1, 6, 2030);
        pick(a, R.id.date1, 13, 6, 2030);
        // 1 to 13 June is 13 days, which is past the balance of 12.
        assertTrue(submit(a).startsWith("Your Leave Balance is Limit Exceed"));
        a.findViewById(R.id.switch_button).performClick(); // 12.5 days: half a day past the balance
        assertTrue(submit(a).startsWith("Your Leave Balance is Limit Exceed"));
        // 1 to 12 June is 12 days, less a half day gives 11.5. That fits the balance, so the leave
        // is stored.
        pick(a, R.id.date1, 12, 6, 2030);
        assertNull(submit(a));
        assertEquals("11.5", last().get("days"));
    }

    @Test
    public void summaryRowOpensItsDetailsAndUpReturnsToTheMenu() throws Exception {
        Activity a = open(R.id.leave_summary_btn);
        ListView lv = list(a);
        assertEquals("Annual Leave", cell(lv, 0, R.id.leave_type));
        assertEquals("12", cell(lv, 0, R.id.balance));
        // Tapping the first row opens its details screen, built by follow(a).
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        View details = follow(a).findViewById(R.id.summary_details);
        assertEquals("Leave Taken: 2", text(details.findViewWithTag("leavetaken")));
        assertEquals("Available: 12", text(details.findViewWithTag("available")));
        // Up starts LeavesLists, the leave menu, as a new activity.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(LeavesLists.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
