/*
 * Checks that MyProjects lists projects newest first. Each row shows id, name and a day label:
 * "Today" for a start time of now, else a formatted date.
 */
package com.zaltetec.mygps.mygps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyProjectsTest extends AppFixture {

    /**
     * Builds the row view at that position and joins its id, name and date texts with spaces.
     * ProjectsTest uses it too.
     */
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.id)).getText() + " " + ((TextView) row.findViewById(R.id.content)).getText()
                + " " + ((TextView) row.findViewById(R.id.date)).getText();
    }

    @Test
    public void listsProjectsNewestFirstWithTheirDay() {
        String old = addProject("Old site", "O", "1", 1797422400L); // noon UTC, 16 Dec 2026
        String id = addProject("River survey", "R", "1", System.currentTimeMillis() / 1000);

        MyProjects screen = Robolectric.buildActivity(MyProjects.class).setup().get();

        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(id + " River survey Today", row(list, 0));
        // A day other than today gives day of week, day, month and year, in this form.
        assertEquals(old + " Old site Wed, 16 Dec, 2026", row(list, 1));
    }
}
