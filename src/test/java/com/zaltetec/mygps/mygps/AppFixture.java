/*
 * Static helpers shared by the Robolectric tests that extend this class. They write projects and
 * readings through the app's ContentResolver, read tables back as flat strings, and start
 * activities from the intents the screens under test send. A test arranges rows with these
 * helpers, drives a screen, and then compares rows() against an expected string.
 */
package com.zaltetec.mygps.mygps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's provider, and activities started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Returns the new project's id, the last path segment of the URI that insert hands back; the
     * start time is stored as a decimal string of seconds.
     */
    static String addProject(String name, String prefix, String start, long seconds) {
        ContentValues values = new ContentValues();
        values.put(DataAdaptor.PROJECT, name);
        values.put(DataAdaptor.PREFIX, prefix);
        values.put(DataAdaptor.PROJECT_START, start);
        values.put(DataAdaptor.PROJECTDATE, "" + seconds);
        return resolver().insert(DataAdaptor.CONTENT_URIP, values).getLastPathSegment();
    }

    static void addReading(String pid, String name, String lat, String lon) {
        ContentValues values = new ContentValues();
        values.put("pid", pid);
        values.put("itemdescription", name);
        // The current time in seconds, which is why the screens label these readings "Today".
        values.put("reading_date", System.currentTimeMillis() / 1000);
        values.put("latitude", lat);
        values.put("longitude", lon);
        // The text after the first '/': "B/5" gives "5", and a name with no '/' gives the whole
        // name, since indexOf returns -1.
        values.put("count_number", name.substring(name.indexOf('/') + 1));
        resolver().insert(DataAdaptor.CONTENT_URI, values);
    }

    /** The rows of a table, one "a|b|..." string each of the given columns, in _id order. */
    static String rows(Uri uri, String... columns) {
        Cursor c = resolver().query(uri, columns, null, null, null);
        String rows = "";
        while (c.moveToNext()) {
            for (int i = 0; i < columns.length; i++) {
                // Two rows with columns project and prefix give "Older|O;Bridge|B;". An empty
                // table gives "".
                rows += c.getString(i) + (i < columns.length - 1 ? "|" : ";");
            }
        }
        c.close();
        return rows;
    }

    static ProjectDetails openDetails(String pid, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetails.class);
        intent.putExtra("PID", pid).putExtra("TITLE", title);
        // setup() runs create, start and resume, so the views can be read at once.
        return Robolectric.buildActivity(ProjectDetails.class, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, and checks it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes one started intent off the shadow's queue, so two calls see two
        // different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
