/*
 * Robolectric tests for HomeActivity: where each button leads, the offline alert, the version and
 * logout dialogs, and the background polls for leave, instructions and login status. started()
 * idles the main looper and drains every started intent into one string, using a class name or a
 * link. tick() advances the looper by one poll interval and waits until a request to the given
 * path finishes. It relies on a request-finished listener that it registers on its first call. The
 * last tests check that polls stop once Home is destroyed and that a disabled login is signed out.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {
    /**
     * Written by the request queue's listener while waitFor reads it, so the list must be safe to
     * read during writes.
     */
    private final List<String> done = new CopyOnWriteArrayList<>();
    /**
     * Counts tick calls; the first tick advances 5 s, later ticks 3 s.
     */
    private int ticks;

    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** Logs in and drops Home's storage permission request. */
    private HomeActivity home(String user, String password) throws Exception {
        HomeActivity home = loginToHome(user, password);
        started(home);
        return home;
    }

    /** The screens (".Name", or the links) started since last asked. */
    private static String started(Activity a) {
        // Runs pending main-thread work so queued starts are recorded before draining.
        shadowOf(Looper.getMainLooper()).idle();
        String r = "";
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            r += i.getComponent() != null ? i.getComponent().getShortClassName() : i.getData() != null ? i.getDataString() : "";
        return r;
    }

    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return started(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the dialog that replaces the one showing now. */
    private static AlertDialog nextDialog() throws Exception {
        // Held by identity, so the wait ends only when a different dialog appears.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs one poll tick (5 s after Home opens, then every 3 s) until the poll on that path is answered. */
    private void tick(String path) throws Exception {
        // The listener is added once, on the first tick.
        if (ticks++ == 0) AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> done.add(r.getUrl()));
        // Counted beforehand, so only a newly finished request to the path ends the wait.
        long before = done.stream().filter(u -> u.endsWith(path)).count();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(ticks == 1 ? 5 : 3));
        waitFor(() -> done.stream().filter(u -> u.endsWith(path)).count() > before);
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        HomeActivity home = home("super1", "super123");
        // A supervisor login sees the supervisory block.
        assertEquals(View.VISIBLE, home.findViewById(R.id.supcheck).getVisibility());
        int[] ids = {R.id.breaktime, R.id.newocc, R.id.newfir, R.id.newpdf, R.id.coc, R.id.leave, R.id.instructions, R.id.submission,
                R.id.elearn, R.id.azenattendance};
        String[] screens = {".PincheckActivity_BT", ".NewOccurrenceActivity", ".FirActivity", ".listpdf", ".Cocpdflist", ".LeavesLists",
                ".Instructions", ".SubmissonActivity", "https://learning.example", "http://en.5ixun.com/SGP/index/toLogin.do"};
        for (int i = 0; i < screens.length; i++) assertEquals(screens[i], click(home, ids[i]));
        // Each attendance button also stores its mode in SMAS_ATT.
        assertEquals(".PincheckActivity Supervisor", click(home, R.id.supervisor) + " " + session().getsessionname("SMAS_ATT"));
        assertEquals(".PincheckActivity Attendance", click(home, R.id.attendance) + " " + session().getsessionname("SMAS_ATT"));
        home.findViewById(R.id.qrattendance).performClick();
        Intent qr = shadowOf(home).getNextStartedActivity();
        // The QR screen gets staff_id "no".
        assertEquals(".QrActivity no", qr.getComponent().getShortClassName() + " " + qr.getStringExtra("staff_id"));
        // Opens the visitors dialog twice, once for each choice, and checks that each choice
        // closes it.
        for (int choice : new int[]{R.id.checkin, R.id.scanner}) {
            home.findViewById(R.id.visitors).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(choice).performClick();
            assertEquals(choice == R.id.checkin ? ".VistiorsActivity" : ".ScanActivity", started(home));
            assertTrue(!d.isShowing());
        }
    }

    @Test
    public void offlineButtonsShowTheAlertAndGuardsSeeNoSupervisorBlock() throws Exception {
        home("guard1", "guard123");
        // Marks mobile data as disconnected, then logs in afresh through MainActivity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 0, 0, true, State.DISCONNECTED));
        HomeActivity home = (HomeActivity) follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.supcheck).getVisibility());
        started(home);
        // Offline, the leave button starts nothing, shows the alert and finishes Home.
        assertEquals("", click(home, R.id.leave));
        assertEquals("You don't have internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionIconSaysUpToDateOrOffersTheLinkAndLogoutIconAsks() throws Exception {
        HomeActivity home = home("guard1", "guard123");
        home.findViewById(R.id.action_bar_upload).performClick();
        assertEquals("Your app is up to date ", shadowOf(nextDialog()).getMessage());
        // Raising the version code to 2 makes the same icon prompt an update.
        server.seed.getJSONObject("version").put("code", 2);
        home.findViewById(R.id.action_bar_upload).performClick();
        AlertDialog d = nextDialog();
        assertEquals("Please Update your version", shadowOf(d).getMessage());
        // The negative button opens the store link.
        d.getButton(BUTTON_NEGATIVE).performClick();
        assertEquals("https://play.example/apps/smasfrontline", started(home));
        home.findViewById(R.id.action_bar_log_out_btn).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to logout guard1?", shadowOf(d).getMessage());
        d.getButton(BUTTON_NEGATIVE).performClick();
        assertEquals(".LogoutPopupActivity", started(home));
    }

    @Test
    public void leavePollRaisesItsPopupUntilAcknowledged() throws Exception {
        // Pre-seeded with the same read entry that the instruction test waits for.
        server.read.add("11:1");
        HomeActivity home = home("guard1", "guard123");
        tick("/Zippyattendtestnew/checkPin");
        String msg = "Your Annual Leave Application 3-2-2025 to 4-2-2025 is Approved";
        assertEquals(msg, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1).extras.getString("android.text"));
        Activity popup = follow(home);
        assertEquals(msg, text(popup, R.id.popuptext));
        popup.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> popup.isFinishing());
        // Acknowledging the popup marks leave 1 acked on the server.
        assertEquals("1", server.leave("1").get("acked"));
        assertEquals(".HomeActivity", started(popup));
        tick("/Zippyattendtestnew/checkPin");
        // The next poll raises nothing once the leave is acknowledged.
        assertEquals("", started(home));
    }

    @Test
    public void instructionPollOpensTheInstructionOnRead() throws Exception {
        // With leave 1 already acknowledged, the instruction poll is the one that shows a popup.
        server.leave("1").put("acked", "1");
        HomeActivity home = home("guard1", "guard123");
        tick("/checkPin/instructions");
        // The badge shows the pending count as "01".
        assertEquals("01", text(home, R.id.instrct_notficat));
        Activity popup = follow(home);
        assertEquals("Harbour gate access", text(popup, R.id.popuptext2));
        popup.findViewById(R.id.read_btn).performClick();
        // Read records the entry on the server and opens the instruction's details.
        waitFor(() -> server.read.contains("11:1") && shadowOf(popup).peekNextStartedActivity() != null);
        Intent details = follow(popup).getIntent();
        assertEquals("INS-001 pdf", details.getStringExtra("instno_text1") + " " + details.getStringExtra("attach_ext1"));
    }

    @Test
    public void instructionNoticeComesOnceOnItsChannel() throws Exception {
        server.leave("1").put("acked", "1");
        HomeActivity home = home("guard1", "guard123");
        tick("/checkPin/instructions");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is posted on a channel that exists.
        assertTrue(nm.getNotificationChannel(shadowOf(nm).getNotification(1).getChannelId()) != null);
        assertEquals(".LeavepopupActivity", started(home));
        tick("/checkPin/instructions");
        // A second tick does not raise the same instruction again.
        assertEquals("", started(home));
    }

    @Test
    public void instructionPopupTakesEmptyLastFields() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeavepopupActivity.class).putExtra("heading", "New Instruction")
                .putExtra("reason", "Check passes@@@Gate@@@2025-03-01@@@1@@@Ops@@@@@@@@@@@@INS-009@@@@@@@@@@@@@@@@@@@@@@@@")
                .putExtra("id", "9").putExtra("loginid", "11").putExtra("popup", "instruction");
        Activity popup = Robolectric.buildActivity(LeavepopupActivity.class, i).setup().get();
        assertEquals("You Have New Instruction INS-009 Pending Your Respond", text(popup, R.id.popuptext));
    }

    @Test
    public void pollsEndWhenHomeIsDestroyed() throws Exception {
        session().setsessionname("LOGINID", "11");
        // Home is created and destroyed with LOGINID set, so any poll that outlived it would still
        // have a user.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> done.add(r.getUrl()));
        // 8 s covers the first 5 s tick and one 3 s tick; the loop below gives any in-flight
        // request 2 s to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", done.toString());
    }

    @Test
    public void disabledLoginIsLoggedOutByThePoll() throws Exception {
        HomeActivity home = home("guard1", "guard123");
        // Disabling user 11 makes the getAlreadyCheck poll clear LOGINID and return to
        // MainActivity.
        server.user("11").put("enabled", false);
        tick("/getAlreadyCheck");
        assertEquals("", session().getsessionname("LOGINID"));
        assertTrue(home.isFinishing() && started(home).contains(".MainActivity"));
    }
}
