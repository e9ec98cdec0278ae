/*
 * Checks ProjectDetails' take-reading button against a faked device location. Robolectric's
 * ShadowLocationManager gives GPSTracker an enabled GPS provider with a fixed last known fix. A
 * reading is stored with that fix and named prefix, '/', count; the screen then starts a fresh
 * ProjectDetails showing the next count. With both providers off, the settings dialog is offered
 * and nothing is stored.
 */
package com.zaltetec.mygps.mygps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Taking a reading with the device's location. */
public class ReadingTest extends AppFixture {

    private static ShadowLocationManager device() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Both calls are needed: GPSTracker reads a fix only from an enabled provider.
     */
    private static void locateAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        device().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device().setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void readingIsStoredWithTheLocationAndShown() {
        locateAt(51.5, -0.12);
        String pid = addProject("Bridge", "B", "5", 1797422400L);
        ProjectDetails details = openDetails(pid, "Bridge");

        details.findViewById(R.id.takeReading).performClick();

        // The first reading takes the start value 5 as its count, so it is named B/5.
        assertEquals(pid + "|B/5|51.5|-0.12|5;", rows(DataAdaptor.CONTENT_URI, "pid", "itemdescription", "latitude", "longitude", "count_number"));
        // Saving starts a new ProjectDetails, which shows count 6 and one reading.
        ProjectDetails reloaded = next(details, ProjectDetails.class);
        assertEquals("6|1 ", text(reloaded, R.id.currentCount2) + "|" + text(reloaded, R.id.locationsRead));
    }

    @Test
    public void countGoesOnPastNine() {
        locateAt(51.5, -0.12);
        String pid = addProject("Bridge", "B", "9", 1797422400L);
        ProjectDetails details = openDetails(pid, "Bridge");
        // Each pass reads on the current screen, then moves to the one it started, since only that
        // screen has the advanced count.
        for (int i = 0; i < 3; i++) {
            details.findViewById(R.id.takeReading).performClick();
            details = next(details, ProjectDetails.class);
        }
        // B/10 and B/11 show the count is handled as a number, not as a single digit.
        assertEquals("B/9;B/10;B/11;", rows(DataAdaptor.CONTENT_URI, "itemdescription"));
        assertEquals("12", text(details, R.id.currentCount2));
    }

    @Test
    public void withNoProviderOnTheSettingsAreOffered() {
        // With both off, GPSTracker finds no fix, so no reading can be taken.
        device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ProjectDetails details = openDetails(addProject("Bridge", "B", "5", 1797422400L), "Bridge");

        details.findViewById(R.id.takeReading).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Yes on the dialog opens the location settings, and the table stays empty.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(details).getNextStartedActivity().getAction());
        assertEquals("", rows(DataAdaptor.CONTENT_URI, "itemdescription"));
    }
}
