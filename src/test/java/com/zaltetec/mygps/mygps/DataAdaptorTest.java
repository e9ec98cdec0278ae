/*
 * Exercises the content provider through the ContentResolver on both tables, the project table and
 * the reading table. It covers insert, single-row query, update, deletes, the helper's upgrade,
 * the MIME types, and the refusal of an unknown path. Rows are made with the AppFixture helpers
 * and checked as flat strings from rows().
 */
package com.zaltetec.mygps.mygps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

/** The data provider, through the app's ContentResolver. */
public class DataAdaptorTest extends AppFixture {

    @Test
    public void roundTripOnBothTables() {
        String pid = addProject("Bridge", "B", "5", 1797422400L);
        addReading(pid, "B/5", "51.5", "-0.12");
        addReading(pid, "B/6", "51.6", "-0.13");
        Uri project = Uri.withAppendedPath(DataAdaptor.CONTENT_URIP, pid);
        // The test relies on the two readings getting ids 1 and 2 in a fresh table.
        Uri second = Uri.withAppendedPath(DataAdaptor.CONTENT_URI, "2");

        Cursor one = resolver().query(second, new String[] {"itemdescription"}, null, null, null);
        one.moveToFirst();
        // Count and value go in one string, so one assert shows that the id URI picked a single
        // row.
        assertEquals("1 B/6", one.getCount() + " " + one.getString(0));

        ContentValues values = new ContentValues();
        values.put("itemdescription", "B/60");
        assertEquals(1, resolver().update(second, values, null, null));
        assertEquals("B/5;B/60;", rows(DataAdaptor.CONTENT_URI, "itemdescription"));
        assertEquals("Bridge;", rows(DataAdaptor.CONTENT_URIP, "project"));

        // On the reading URI, the appended id is a project id: all 2 readings of that project go,
        // not the one row whose _id equals pid.
        assertEquals(2, resolver().delete(Uri.withAppendedPath(DataAdaptor.CONTENT_URI, pid), null, null));
        assertEquals(1, resolver().delete(project, null, null));
        assertEquals("", rows(DataAdaptor.CONTENT_URIP, "project") + rows(DataAdaptor.CONTENT_URI, "pid"));
    }

    @Test
    public void upgradeRemakesBothTables() throws Exception {
        addReading(addProject("Bridge", "B", "5", 1797422400L), "B/5", "51.5", "-0.12");
        // The helper is a nested class of DataAdaptor, reached by reflection through its Context
        // constructor; setAccessible lets a non-public constructor be called.
        Constructor<?> make = Class.forName(DataAdaptor.class.getName() + "$DatabaseHelper")
                .getDeclaredConstructor(Context.class);
        make.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) make.newInstance(RuntimeEnvironment.getApplication());
        // After going from version 1 to 2 both tables are empty. The inserts that follow show the
        // tables were made again, not only dropped.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals("", rows(DataAdaptor.CONTENT_URIP, "project") + rows(DataAdaptor.CONTENT_URI, "pid"));
        addReading(addProject("New", "N", "1", 1797422400L), "N/1", "50", "1");
        assertEquals("New;N/1;", rows(DataAdaptor.CONTENT_URIP, "project") + rows(DataAdaptor.CONTENT_URI, "itemdescription"));
    }

    @Test
    public void typesAndUnknownUris() {
        // The dir type is for the reading collection; a project URI with an id gives the item
        // type.
        assertEquals("vnd.android.cursor.dir/vnd.example.students", resolver().getType(DataAdaptor.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.example.students",
                resolver().getType(Uri.withAppendedPath(DataAdaptor.CONTENT_URIP, "1")));
        try {
            // Same authority with an unknown path.
            resolver().query(Uri.parse("content://" + DataAdaptor.PROVIDER_NAME + "/other"), null, null, null, null);
            fail("an unknown URI is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
