/*
 * Drives the QR and visitor screens through a real decode. scan() encodes text with ZXing into one
 * camera preview frame and feeds it to the ZBar scanner view, then follows the screen the decode
 * opens. QR attendance goes from Home to the scanner, then the pin check and check-in. Visitors go
 * from Home to a choice dialog, then to a form that is typed or filled from a scanned code. The
 * server clock and GPS are set before the check-in. Results are read from server.attendance and
 * server.visits.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.hardware.Camera;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class QrTest extends ServerTest {

    /** Shows the code to the scanner's camera as one NV21 preview frame and returns the screen it opens. */
    private Activity scan(Activity scanner, String code) throws Exception {
        // The scanner view is child 0 of the activity's content view.
        ZBarScannerView view = (ZBarScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // The camera field is set once the view has opened the camera, and the preview size is
        // read from that camera.
        waitFor(() -> ReflectionHelpers.getField(view, "mCamera") != null);
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encodes the code at the preview size, so each matrix cell maps to one pixel of the
        // frame.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame is a full-size luma plane followed by chroma at a quarter of the size.
        // That makes width × height × 3/2 bytes, for example 460800 bytes for a 640 by 480
        // preview.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so only the luma plane carries the image.
        Arrays.fill(frame, (byte) 128);
        // Writes only the luma plane: 0 for dark modules, 255 for light.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        while (shadowOf(scanner).getNextStartedActivity() != null) ; // Home's storage permission request
        // Delivers the frame as the camera's preview callback would.
        view.onPreviewFrame(frame, camera);
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        return follow(scanner);
    }

    private Activity qrPincheck(String code) throws Exception {
        HomeActivity home = loginToHome("guard1", "guard123");
        home.findViewById(R.id.qrattendance).performClick();
        return scan(follow(home), code);
    }

    @Test
    public void scannedQrCodeOpensThePinCheckWithItsContents() throws Exception {
        Activity pin = qrPincheck("SMAS-LOC-1");
        assertEquals(QrPincheckActivity.class, pin.getClass());
        assertEquals("SMAS-LOC-1", pin.getIntent().getStringExtra("qrcode"));
        assertEquals("no", pin.getIntent().getStringExtra("staff_id"));
    }

    @Test
    public void qrCheckInIsStoredAgainstTheCodesLocation() throws Exception {
        // Fixes the server clock at 7:50 so the check-in result does not depend on when the test
        // runs.
        server.setTime(7, 50);
        Activity pin = qrPincheck("SMAS-LOC-1");
        // The check-in button becomes visible only after the pin screen has loaded the code's
        // location and staff.
        waitFor(() -> pin.findViewById(R.id.checkin).getVisibility() == View.VISIBLE);
        assertEquals("Ali Tan", ((Spinner) pin.findViewById(R.id.spinner2)).getSelectedItem());
        // GPS is enabled before the click so that the check-in runs with a provider on.
        shadowOf((LocationManager) pin.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((EditText) pin.findViewById(R.id.editText)).setText("1234");
        pin.findViewById(R.id.checkin).performClick();
        waitFor(() -> shadowOf(pin).peekNextStartedActivity() != null);
        Map<String, Object> r = server.attendance.get(0);
        assertEquals("101", r.get("staff"));
        // The record is stored against location 1, the location the scanned code belongs to.
        assertEquals("1", r.get("loc"));
        Activity popup = follow(pin);
        assertEquals("Check-in Success", ((TextView) popup.findViewById(R.id.popup_head)).getText().toString());
    }

    @Test
    public void unknownQrCodeIsRefused() throws Exception {
        Activity pin = qrPincheck("NOT-A-LOCATION");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown QR code", ShadowToast.getTextOfLatestToast());
        // An unknown code loads no staff, so the spinner stays empty.
        assertEquals(0, ((Spinner) pin.findViewById(R.id.spinner2)).getCount());
    }

    /**
     * Clicks the visitors button, picks one option in the dialog it shows, and builds the form
     * that option opens.
     */
    private Activity visitorChoice(HomeActivity home, int choice) {
        home.findViewById(R.id.visitors).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return follow(home);
    }

    private void fill(Activity form, String name, String purpose) {
        ((EditText) form.findViewById(R.id.visitor_name)).setText(name);
        ((EditText) form.findViewById(R.id.visitor_purpose)).setText(purpose);
        // Submit is clicked at once after filling. Callers check the outcome themselves.
        form.findViewById(R.id.visitor_submit_btn).performClick();
    }

    @Test
    public void visitorChecksInTypedAndScanned() throws Exception {
        HomeActivity home = loginToHome("guard1", "guard123");
        // The check-in choice opens an empty form, where the NRIC is typed.
        Activity typed = visitorChoice(home, R.id.checkin);
        ((EditText) typed.findViewById(R.id.visitor_nric)).setText("S1234567A");
        fill(typed, "Mei Ling", "Delivery");
        waitFor(() -> typed.isFinishing());
        assertEquals("Visitor checked in", ((TextView) follow(typed).findViewById(R.id.popup_head)).getText().toString());

        // The scanner choice decodes the code and opens the form with the code already in the NRIC
        // field.
        Activity scanned = scan(visitorChoice(home, R.id.scanner), "S7654321B");
        assertEquals("S7654321B", ((EditText) scanned.findViewById(R.id.visitor_nric)).getText().toString());
        fill(scanned, "John Lee", "Meeting");
        waitFor(() -> scanned.isFinishing());
        assertEquals(2, server.visits.size());
        Map<String, Object> v = server.visits.get(0);
        // Each visit is stored with login id 11, the guard who entered it.
        assertEquals("Mei Ling/S1234567A/Delivery/11", v.get("name") + "/" + v.get("nric_no") + "/" + v.get("purpose") + "/" + v.get("loginid"));
        assertEquals("S7654321B", server.visits.get(1).get("nric_no"));
    }

    @Test
    public void emptyVisitorFieldsAreRefused() throws Exception {
        Activity form = visitorChoice(loginToHome("guard1", "guard123"), R.id.checkin);
        fill(form, "Mei Ling", "");
        // An empty purpose is refused before any request, so nothing is stored and the form stays
        // open.
        assertEquals("All Fields Required", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, server.visits.size());
    }
}
