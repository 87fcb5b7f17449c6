/*
 * Runs the instructions feature against the stub server from ServerTest, checking both the screens
 * and what the server records. list() logs in as guard1 and opens the list. open() taps a row and
 * waits until the details screen has filled its staff spinner. Each test first edits server.seed
 * or the server's staff and user records, then drives the screens. It then checks the views, the
 * toasts and the server's replies and read marks. poll() skips the app and asks the server
 * directly for the unread-instruction answer that Home polls for.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InstructionsTest extends ServerTest {

    /** Home's instructions button, then the list once the server answered. */
    private Activity list() throws Exception {
        // Logging in first sets up the session, login id 11, that the list request and later
        // replies use.
        HomeActivity home = loginToHome("guard1", "guard123");
        home.findViewById(R.id.instructions).performClick();
        Activity screen = follow(home);
        // The adapter is set only once the server has answered, so a non-null adapter means the
        // list has loaded. The empty-list test shows that a zero-row answer still sets it.
        waitFor(() -> ((ListView) screen.findViewById(R.id.pdf_list)).getAdapter() != null);
        return screen;
    }

    /** Taps row i of the list and builds the details screen it opens. */
    private InstructionsDetails open(Activity screen, int i) throws Exception {
        ListView lv = (ListView) screen.findViewById(R.id.pdf_list);
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what Home started before
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Peeks rather than gets, so the intent stays queued for follow to take.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        InstructionsDetails d = (InstructionsDetails) follow(screen);
        // The details load in the background, and a non-empty spinner (at least its prompt row) is
        // taken as the sign that the screen is ready.
        waitFor(() -> ((Spinner) d.findViewById(R.id.spinner2)).getCount() > 0);
        return d;
    }

    @Test
    public void listOpensDetailsWithImageAndPdfs() throws Exception {
        // Appends a second attachment, a name and type pair, to the first instruction, which
        // already holds a PDF, so both PDF views get a file.
        server.seed.getJSONArray("instructions").getJSONObject(0).getJSONArray("att").put(new JSONArray().put("coc-dress.pdf").put("pdf"));
        Activity screen = list();
        ListView lv = (ListView) screen.findViewById(R.id.pdf_list);
        assertEquals(2, lv.getCount());
        // Row 0 is unread and row 1 is already read. The text colour tells them apart: white for
        // unread, black for read.
        TextView unread = (TextView) lv.getAdapter().getView(0, null, lv), read = (TextView) lv.getAdapter().getView(1, null, lv);
        assertEquals("Harbour gate access", unread.getText().toString());
        assertEquals(0xFFFFFFFF, unread.getCurrentTextColor());
        assertEquals(0xFF000000, read.getCurrentTextColor());

        InstructionsDetails d = open(screen, 0);
        assertEquals("Check every vehicle pass at the gate.", ((EditText) d.findViewById(R.id.msg_text)).getText().toString());
        assertEquals("INS-001", ((TextView) d.findViewById(R.id.instno_text)).getText().toString());
        ImageView image = (ImageView) d.findViewById(R.id.attchment);
        PDFView pdf = (PDFView) d.findViewById(R.id.pdfView1), pdf2 = (PDFView) d.findViewById(R.id.pdfView2);
        // The image and both PDFs download in the background, so the test waits for all three.
        waitFor(() -> image.getDrawable() != null && pdf.getDocumentUri() != null && pdf2.getDocumentUri() != null);
        assertEquals(16, image.getDrawable().getIntrinsicWidth()); // notice.png
        // Matching bytes against the stub server's files shows that each view opened the
        // downloaded copy of its own attachment, in attachment order.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/sop-fire.pdf").toPath()),
                Files.readAllBytes(new File(pdf.getDocumentUri().getPath()).toPath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/coc-dress.pdf").toPath()),
                Files.readAllBytes(new File(pdf2.getDocumentUri().getPath()).toPath()));
        Spinner staff = (Spinner) d.findViewById(R.id.spinner2);
        // Position 0 is a prompt entry, so real staff start at position 1.
        assertEquals("Select Staff", staff.getItemAtPosition(0));
        assertEquals("Ali Tan", staff.getItemAtPosition(1));
    }

    @Test
    public void userWithNoInstructionsSeesAnEmptyList() throws Exception {
        // An empty array must still produce a loaded, empty list rather than an endless wait in
        // list().
        server.seed.put("instructions", new JSONArray());
        assertEquals(0, ((ListView) list().findViewById(R.id.pdf_list)).getCount());
    }

    @Test
    public void pdfTheServerLacksShowsAMessage() throws Exception {
        // Renames the first instruction's second attachment, its PDF, to a file the server does
        // not have.
        server.seed.getJSONArray("instructions").getJSONObject(0).getJSONArray("att").getJSONArray(1).put(0, "gone.pdf");
        InstructionsDetails d = open(list(), 0);
        waitFor(() -> "Unable to open gone.pdf".equals(ShadowToast.getTextOfLatestToast()));
        // The failed download leaves the first PDF view with no document.
        assertNull(((PDFView) d.findViewById(R.id.pdfView1)).getDocumentUri());
    }

    @Test
    public void eachVideoDismissesItsOwnBufferingDialog() throws Exception {
        // Replaces the attachments with two videos, so each video view gets a source and its own
        // buffering dialog.
        server.seed.getJSONArray("instructions").getJSONObject(0).put("att", new JSONArray("[[\"a.mp4\",\"mp4\"],[\"b.mp4\",\"mp4\"]]"));
        InstructionsDetails d = open(list(), 0);
        // Calls each view's prepared listener directly, so both videos report ready.
        for (int id : new int[]{R.id.video, R.id.video1})
            shadowOf((VideoView) d.findViewById(id)).getOnPreparedListener().onPrepared(null);
        // If both listeners closed the same dialog, the other dialog would still be showing and
        // this check would fail.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void staffWithTheSameNameKeepTheirOwnIds() throws Exception {
        // Adds staff 103 at location 1 with the same label as staff 101, and gives user 11 that
        // staff too, so the spinner holds two identical labels.
        server.staff("103").put("name", "Ali Tan").put("locs", new JSONArray().put("1"));
        server.user("11").getJSONArray("staff").put("103");
        InstructionsDetails d = open(list(), 0);
        Spinner staff = (Spinner) d.findViewById(R.id.spinner2);
        SessionManager session = new SessionManager(d);
        waitFor(() -> { // the screen loads its staff twice (create and resume): select once both are in
            // The selection is retried inside the wait because a later load replaces the entries.
            // The wait ends only when the session holds a real staff id, neither empty nor 0.
            staff.setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            return staff.getCount() == 3 && !Arrays.asList("", "0").contains(session.getsessionname("REPLY_STAFF_ID"));
        });
        assertEquals("Ali Tan", staff.getItemAtPosition(2));
        // The selected row must resolve to staff 101, not to the other row with the same label.
        assertEquals("101", session.getsessionname("REPLY_STAFF_ID"));
    }

    @Test
    public void replyIsStoredAgainstTheInstruction() throws Exception {
        InstructionsDetails d = open(list(), 0);
        ((EditText) d.findViewById(R.id.reply_text)).setText("Noted, checking passes");
        // On success the screen sends the reply and finishes, which ends the wait below.
        d.findViewById(R.id.button).performClick();
        waitFor(() -> d.isFinishing());
        // On the server side, loginid carries the staff id 101 and userid carries the login id 11,
        // so the two fields must not be swapped.
        Map<String, Object> r = server.replies.get(0);
        assertEquals("Noted, checking passes", r.get("reply_text"));
        assertEquals("1", r.get("insid"));
        assertEquals("101", r.get("loginid"));
        assertEquals("11", r.get("userid"));
        // follow(d) builds the confirmation popup that the screen started before finishing.
        assertEquals("Instructions Sent Succesfully", ((TextView) follow(d).findViewById(R.id.popup_head)).getText().toString());
    }

    @Test
    public void emptyReplyIsRefusedAndAnUnknownInstructionFails() throws Exception {
        InstructionsDetails d = open(list(), 0);
        // With an empty reply field, the refusal comes at once with no request, so no wait is
        // needed.
        d.findViewById(R.id.button).performClick();
        assertEquals("All fields required", ShadowToast.getTextOfLatestToast());
        // Removing the instruction from the seed makes the same send fail on the server. The
        // screen must show an error, the server must store nothing, and the screen must stay open.
        server.seed.getJSONArray("instructions").remove(0);
        ((EditText) d.findViewById(R.id.reply_text)).setText("Noted");
        d.findViewById(R.id.button).performClick();
        waitFor(() -> "Sorry:something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.replies.isEmpty());
        assertFalse(d.isFinishing());
    }

    @Test
    public void readingMarksTheInstructionRead() throws Exception {
        // Before anything is opened, the poll's answer names the unread instruction, with its
        // fields joined by ###.
        assertTrue(poll().startsWith("1###1###Check every vehicle pass"));
        Activity screen = list();
        open(screen, 0);
        // Opening the details is enough to mark the instruction read: the server records user 11
        // against instruction 1.
        assertTrue(server.read.contains("11:1"));
        // With nothing unread left, every field of the answer is 0.
        assertEquals("0###0###0", poll());
        // The subject shown proves that the details screen loaded this row's own instruction.
        InstructionsDetails again = open(screen, 1); // a read one opens on the server's reply
        assertEquals("Fire drill on Friday", ((EditText) again.findViewById(R.id.subject_text)).getText().toString());
    }

    /** The Home poll's question: guard1's first unread instruction. */
    private String poll() throws Exception {
        // Posts straight to the endpoint that Home polls, with the same login id, without going
        // through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/zippytrack/Zippyattendtest/checkPin/instructions").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write("loginid=11".getBytes());
        }
        // The \A delimiter makes the scanner return the whole response body as one token.
        return new Scanner(c.getInputStream()).useDelimiter("\\A").next();
    }
}
