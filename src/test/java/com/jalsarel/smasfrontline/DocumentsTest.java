/*
 * Robolectric tests for the SOP and COC document lists and the PDF viewer they open. open() walks
 * Home's button to the list, checks the title, row count and row text, taps a row and returns the
 * listpdfview it starts. assertShows waits for the PDFView to load, then compares the cached file
 * byte for byte with the fixture under stubs/server/files. Two tests edit server.seed before
 * login: one gives folder 1 no files, the other points a row at a file the server does not have.
 */
package com.jalsarel.smasfrontline;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DocumentsTest extends ServerTest {

    /** Opens Home's button's list, checks its title and row, and taps that row. */
    private listpdfview open(int button, String title, int row, String rowText) throws Exception {
        HomeActivity home = loginToHome("guard1", "guard123");
        home.findViewById(button).performClick();
        final Activity list = follow(home);
        assertEquals(title, ((AppCompatActivity) list).getSupportActionBar().getTitle());
        final ListView lv = (ListView) list.findViewById(R.id.pdf_list);
        waitFor(() -> lv.getAdapter() != null);
        // Each seeded list has two rows.
        assertEquals(2, lv.getAdapter().getCount());
        View v = lv.getAdapter().getView(row, null, lv);
        assertEquals(rowText, ((TextView) v.findViewById(R.id.sop_type)).getText().toString());
        // Clicks with the row view built by the adapter, as a real tap would.
        lv.performItemClick(v, row, row);
        return (listpdfview) follow(list);
    }

    private void assertShows(final listpdfview view, String name) throws Exception {
        final PDFView pdf = (PDFView) view.findViewById(R.id.pdfView);
        // Set once the viewer has loaded a file.
        waitFor(() -> pdf.getDocumentUri() != null);
        assertEquals(name, view.getSupportActionBar().getTitle());
        // Compares the cached download byte for byte with the server's copy.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/" + name).toPath()),
                Files.readAllBytes(new File(pdf.getDocumentUri().getPath()).toPath()));
    }

    @Test
    public void sopRowOpensThatDocument() throws Exception {
        assertShows(open(R.id.newpdf, "SOP", 0, "Guard Duty SOP"), "sop-guard.pdf");
    }

    @Test
    public void cocRowOpensThatDocument() throws Exception {
        assertShows(open(R.id.coc, "COC", 1, "Dress Code"), "coc-dress.pdf");
    }

    @Test
    public void folderWithNoFilesListsNothing() throws Exception {
        // Edited before login so the list request returns an empty array.
        server.seed.getJSONObject("folders").put("1", new JSONArray());
        HomeActivity home = loginToHome("guard1", "guard123");
        home.findViewById(R.id.newpdf).performClick();
        final ListView lv = (ListView) follow(home).findViewById(R.id.pdf_list);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void fileTheServerLacksShowsAMessage() throws Exception {
        // Renames row 1 of folder 1 to a file the server lacks, so its download fails.
        server.seed.getJSONObject("folders").getJSONArray("1").getJSONObject(1).put("file", "gone.pdf");
        final listpdfview view = open(R.id.newpdf, "SOP", 1, "Fire Drill SOP");
        final TextView message = (TextView) view.findViewById(R.id.pdf_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Unable to open gone.pdf", message.getText().toString());
        assertEquals("Unable to open gone.pdf", ShadowToast.getTextOfLatestToast());
        // No document is loaded when the download fails.
        assertNull(((PDFView) view.findViewById(R.id.pdfView)).getDocumentUri());
    }
}
