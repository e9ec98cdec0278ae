/*
 * Drives ProjectDetails' export and preview buttons and checks what they produce. Export writes a
 * CSV under external storage, then a dialog offers to open the folder. Preview starts
 * PreviewProject, whose map is the SupportMapFragment under stubs: its view is a TextView that
 * GoogleMap writes markers and camera to, so the map is checked as text.
 */
package com.zaltetec.mygps.mygps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** Export to CSV and preview on the map. */
public class ExportPreviewTest extends AppFixture {

    @Test
    public void exportWritesTheProjectsReadingsNewestFirst() throws Exception {
        String pid = addProject("Site A", "A", "1", 1797422400L);
        addReading(pid, "A/1", "51.5", "-0.12");
        // A reading of another project, which the export must leave out.
        addReading(addProject("Other", "O", "1", 1797422400L), "O/1", "10", "10");
        addReading(pid, "A/2", "51.6", "-0.13");
        ProjectDetails details = openDetails(pid, "Site A");

        details.findViewById(R.id.export).performClick();

        // The file is named after the title with the space turned to '_': "Site A" gives
        // Site_A.csv. Rows come newest first and are numbered from 1.
        File csv = new File(Environment.getExternalStorageDirectory(), "Downloads/mygps/Site_A.csv");
        assertEquals("Number,Name,Lattitide,Longitude,Reading Date \n1,A/2,51.6,-0.13,Today\n2,A/1,51.5,-0.12,Today\n",
                new String(Files.readAllBytes(csv.toPath())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Export Results", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the click before the started intents are read.
        ShadowLooper.idleMainLooper();
        // Yes starts the chooser alone, on the folder as a file URI.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " file", chooser.getAction() + " " + open.getData().getScheme());
        // Null here shows that exactly one activity was started.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void previewMarksEachReadingWhereItWasTaken() {
        String pid = addProject("Site A", "A", "1", 1797422400L);
        addReading(pid, "A/1", "51.5", "-0.12");
        addReading(pid, "A/2", "75.25", "100.5");
        ProjectDetails details = openDetails(pid, "Site A");

        details.findViewById(R.id.preview).performClick();
        PreviewProject preview = next(details, PreviewProject.class);
        // Lets the runnable posted by getMapAsync run, which is what writes the markers.
        ShadowLooper.idleMainLooper();

        TextView map = (TextView) preview.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // Markers come newest reading first, and the camera points at A/1 with zoom 17.
        assertEquals("Marker A/2 at 75.25, 100.5\nMarker A/1 at 51.5, -0.12\nCamera at 51.5, -0.12 zoom 17.0",
                map.getText().toString());
    }
}
