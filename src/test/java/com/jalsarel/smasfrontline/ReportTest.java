/*
 * Runs the report form (FirActivity) end to end under Robolectric against the in-process stub
 * server: it logs in, opens the form from a Home button, fills in title, description and location,
 * attaches media, submits, and then checks what the server stored. The helpers are meant to be
 * called in order. gps sets the shadow location providers, form opens and fills the screen, media
 * answers the intermediate screen's device request and passes its result back to the form, and
 * submitted presses submit and follows the popup screen. Stored reports are read back by kind
 * through server.reports.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends ServerTest {

    /** The device's location, GPS on or off. */
    private static ShadowLocationManager gps(boolean on) {
        // Network is switched off in every call, so only the GPS provider's state decides whether
        // the form can get a fix.
        ShadowLocationManager lm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return lm;
    }

    /**
     * Only latitude varies between tests. Longitude is always 103.85, which send expects back as
     * the string "103.85".
     */
    private static Location at(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(103.85);
        return l;
    }

    /** Opens the form from Home's button and fills it once its locations (row 0: the prompt) load. */
    private FirActivity form(int button, String title, int loc) throws Exception {
        HomeActivity home = loginToHome("guard1", "guard123");
        home.findViewById(button).performClick();
        FirActivity fir = (FirActivity) follow(home);
        Spinner spinner = (Spinner) fir.findViewById(R.id.new_fir_spinner);
        // The spinner is filled from the server asynchronously, so waitFor runs the main looper
        // until the prompt row and two location rows exist. Calling setSelection before that would
        // select against an unfilled adapter.
        waitFor(() -> spinner.getCount() == 3);
        // loc is a spinner row index. Row 0 is the prompt, which
        // emptyFieldsAndRefusedUploadKeepTheForm shows the form rejects.
        spinner.setSelection(loc);
        ((EditText) fir.findViewById(R.id.fir_title_editText)).setText(title);
        ((EditText) fir.findViewById(R.id.fir_desc_editText)).setText("Lock broken");
        return fir;
    }

    /** Adds a photo (CameraActivity) or video (CaptureActivity), answering the device camera's part. */
    private static void media(FirActivity fir, int choice, byte[] bytes) throws Exception {
        fir.findViewById(R.id.new_fir_add_photo_btn).performClick();
        // The chooser dialog's button starts an intermediate screen. follow builds that screen so
        // its own request to the device camera can be answered.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Activity screen = follow(fir);
        Intent device = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri out = device.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // When the device intent carries an EXTRA_OUTPUT Uri, the bytes go to that file. Otherwise
        // a new temporary .mp4 file receives them.
        File file = out != null ? new File(out.getPath()) : File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), bytes);
        // The intermediate screen gets RESULT_OK with the file's Uri as data and sets its own
        // result. That result code and intent are then passed on to the form.
        shadowOf(screen).receiveResult(device, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Robolectric finds the form's request code by matching this request intent against the
        // ones the form started for result, so an intent with the same component class is enough.
        shadowOf(fir).receiveResult(new Intent(fir, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Builds a blank bitmap of the given width and 40 pixels high, saved as JPEG. Tests tell
     * photos apart by width alone (60 versus 30).
     */
    private static byte[] jpeg(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Decodes the bytes the server stored for a photo field and returns the pixel width, to
     * compare with the width given to jpeg.
     */
    private static int width(Object stored) {
        byte[] b = (byte[]) stored;
        return BitmapFactory.decodeByteArray(b, 0, b.length).getWidth();
    }

    /** Submits the form and shows the success popup it opens. */
    private TextView submitted(FirActivity fir) throws Exception {
        fir.findViewById(R.id.new_fir_submit_btn).performClick();
        // The form finishes only after the upload has been answered. Only then has it started the
        // popup screen that follow builds.
        waitFor(fir::isFinishing);
        return (TextView) follow(fir).findViewById(R.id.popup_head);
    }

    /**
     * Shared by the three kind tests. button picks which form opens, kind names the server's
     * report list, and title is the text the success popup shows. guard1 is stored as user id
     * "11".
     */
    private void send(int button, String kind, String title) throws Exception {
        gps(true).simulateLocation(at(1.29));
        FirActivity fir = form(button, "Gate", 2);
        media(fir, R.id.media_from_camera, jpeg(60));
        assertEquals("Sucessfully uploaded " + title, submitted(fir).getText().toString());
        Map<String, Object> r = server.reports(kind).get(0);
        // Every value comes back as a string: the fix 1.29/103.85, location row 2, and an empty
        // second photo slot because only one photo was added.
        assertEquals(Arrays.asList("11", "Gate", "2", "1.29", "103.85", ""), Arrays.asList(r.get("fir_userid"),
                r.get("fir_heading"), r.get("fir_location"), r.get("latitude"), r.get("longitude"), r.get("fir_photo2")));
        assertEquals(60, width(r.get("fir_photo1")));
    }

    @Test
    public void firIsSentWithFixAndPhoto() throws Exception {
        send(R.id.newfir, "fir", "FIR");
    }

    @Test
    public void newOccurrenceIsStoredAsItsOwnKind() throws Exception {
        send(R.id.newocc, "occurrence", "New Occurrence");
        // A new occurrence must not also be stored among FIR reports.
        assertTrue(server.reports("fir").isEmpty());
    }

    @Test
    public void submissionIsStoredAsItsOwnKind() throws Exception {
        send(R.id.submission, "submission", "Submission");
        // A submission must not also be stored among occurrences.
        assertTrue(server.reports("occurrence").isEmpty());
    }

    @Test
    public void withoutFixTheFormWaitsForLocation() throws Exception {
        ShadowLocationManager lm = gps(false);
        FirActivity fir = form(R.id.newfir, "Gate", 1);
        fir.findViewById(R.id.new_fir_submit_btn).performClick();
        // With GPS off, submit opens the settings prompt instead of sending.
        assertEquals("GPS is settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Turning GPS on without a location still gives no fix, so the next submit opens a waiting
        // dialog instead.
        gps(true);
        fir.findViewById(R.id.new_fir_submit_btn).performClick();
        AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location provider not yet fixed", shadowOf(waiting).getTitle());
        // The first fix closes the waiting dialog, and the submitted report carries that fix's
        // latitude, 1.35.
        lm.simulateLocation(at(1.35));
        waitFor(() -> !waiting.isShowing());
        submitted(fir);
        assertEquals("1.35", server.reports("fir").get(0).get("latitude"));
    }

    @Test
    public void photosAndVideosAreDeletableOneByOne() throws Exception {
        gps(true).simulateLocation(at(1.29));
        FirActivity fir = form(R.id.newfir, "Gate", 1);
        media(fir, R.id.media_from_camera, jpeg(60));
        media(fir, R.id.media_from_camera, jpeg(30));
        // The two videos have distinct bytes, so the one that is kept can be identified from its
        // stored content.
        media(fir, R.id.media_from_video, "\0\0\0\30ftypmp42".getBytes());
        media(fir, R.id.media_from_video, "\0\0\0\30ftypisom".getBytes());
        ViewGroup thumbs = (ViewGroup) fir.findViewById(R.id.five_image_layout);
        // Thumbnails appear in the order they were added: 60px photo, 30px photo, first video,
        // second video. Child 1 is the 30px photo, and the dialog's negative button removes it, as
        // the drop to three children shows.
        thumbs.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> thumbs.getChildCount() == 3);
        thumbs.getChildAt(2).performClick(); // the second video
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> thumbs.getChildCount() == 2);
        // Two photos plus two videos, minus one of each, leaves a count of 2.
        assertEquals("photos and videos both count toward five", 2, fir.addphotocount);
        submitted(fir);
        Map<String, Object> r = server.reports("fir").get(0);
        assertEquals(60, width(r.get("fir_photo1")));
        // With one photo left, the second photo slot is empty, and video1 holds the first video's
        // bytes.
        assertEquals("", r.get("fir_photo2"));
        assertEquals("\0\0\0\30ftypmp42", new String((byte[]) r.get("video1")));
    }

    @Test
    public void galleryPhotoThumbnailTakesItsFileOrientation() throws Exception {
        FirActivity fir = form(R.id.newfir, "Gate", 1);
        File file = File.createTempFile("pick", ".jpg");
        Files.write(file.toPath(), jpeg(60));
        ExifInterface exif = new ExifInterface(file.getPath());
        // A 60x40 image tagged as rotated 90 degrees should show as 40x60 when the thumbnail
        // follows the file's EXIF orientation.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // The gallery app's row for the picked photo (a content Uri): its DATA column holds the path.
        shadowOf(fir.getContentResolver()).setCursor(new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return file.getPath(); }
            @Override public void close() { }
        });
        fir.findViewById(R.id.new_fir_add_photo_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.media_from_gallery).performClick();
        // The gallery answers with a content Uri. The form can only reach the file, and its EXIF
        // tag, through the fake cursor's DATA path.
        shadowOf(fir).receiveResult(shadowOf(fir).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/7")));
        ImageView thumb = (ImageView) ((ViewGroup) fir.findViewById(R.id.five_image_layout)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // The assertion message gives the actual size if the check fails.
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getHeight() > shown.getWidth());
    }

    /** Submits and reads the form's own toast. */
    private static String refusal(FirActivity fir) throws Exception {
        // The reset keeps an earlier step's toast from being read as this one. The toast's custom
        // view holds its text in its first child.
        ShadowToast.reset();
        fir.findViewById(R.id.new_fir_submit_btn).performClick();
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void emptyFieldsAndRefusedUploadKeepTheForm() throws Exception {
        gps(true).simulateLocation(at(1.29));
        FirActivity fir = form(R.id.newfir, "", 1);
        assertEquals("All Fields Required", refusal(fir));
        ((EditText) fir.findViewById(R.id.fir_title_editText)).setText("Gate");
        Spinner loc = (Spinner) fir.findViewById(R.id.new_fir_spinner);
        // Picking the prompt row counts as a missing field, just like an empty title.
        loc.setSelection(0);
        assertEquals("All Fields Required", refusal(fir));
        loc.setSelection(1);
        // Disabling user 11 on the server makes it refuse the upload. The form must then stay open
        // and nothing may be stored.
        server.user("11").put("enabled", false);
        fir.findViewById(R.id.new_fir_submit_btn).performClick();
        waitFor(() -> "FIR uploaded failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fir.isFinishing());
        assertTrue(server.reports("fir").isEmpty());
    }
}
