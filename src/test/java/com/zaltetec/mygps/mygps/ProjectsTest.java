/*
 * Walks the project screens as a user would. It creates a project through NewPoject's form, opens
 * its details by tapping it in MyProjects, and deletes it through the confirmation dialog. Each
 * test follows the intents a screen starts with AppFixture.next, checks the provider's tables with
 * rows(), and reads toasts and dialogs through Robolectric's shadows.
 */
package com.zaltetec.mygps.mygps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** New project, project details and deleting a project. */
public class ProjectsTest extends AppFixture {

    /**
     * One call is one save attempt, so the same form can be filled again after a refusal.
     */
    private static void fill(NewPoject form, String name, String prefix, String start) {
        ((EditText) form.findViewById(R.id.projectName)).setText(name);
        ((EditText) form.findViewById(R.id.prefixText)).setText(prefix);
        ((EditText) form.findViewById(R.id.StartValue)).setText(start);
        form.findViewById(R.id.save).performClick();
    }

    @Test
    public void newProjectIsSavedAndListedOnTop() {
        addProject("Older", "O", "1", 1797422400L);
        MyProjects list = Robolectric.buildActivity(MyProjects.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        // The list's floating button opens the new-project form.
        NewPoject form = next(list, NewPoject.class);

        fill(form, "Bridge", "B", "5");

        // Saving starts MyProjects. The new project is on top because its start time is now, while
        // the older one has a fixed past time.
        MyProjects shown = next(form, MyProjects.class);
        assertTrue(MyProjectsTest.row((ListView) shown.findViewById(R.id.listView), 0).endsWith(" Bridge Today"));
        // The table keeps insertion order: the older project first.
        assertEquals("Older|O|1;Bridge|B|5;", rows(DataAdaptor.CONTENT_URIP, "project", "prefix", "start_point"));
    }

    @Test
    public void badInputsShowTheirToastsAndSaveNothing() {
        NewPoject form = Robolectric.buildActivity(NewPoject.class).setup().get();

        // Each empty field is refused with its own toast.
        fill(form, "", "B", "5");
        assertTrue(ShadowToast.showedToast("Project Name must be entered"));
        fill(form, "Bridge", "", "5");
        assertTrue(ShadowToast.showedToast("Prefix must be entered"));
        fill(form, "Bridge", "B", "");
        assertTrue(ShadowToast.showedToast("Where counter starts must be entered"));
        fill(form, "Bridge", "B", "ten");
        // A non-numeric start value gives this toast and then "Invalid inputs" as well.
        assertTrue(ShadowToast.showedToast("Counter has to be a number"));
        assertTrue(ShadowToast.showedToast("Invalid inputs"));

        // None of the four attempts saved a row or started a screen.
        assertEquals("", rows(DataAdaptor.CONTENT_URIP, "project"));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void tappedProjectShowsItsDetailsAndReadings() {
        String pid = addProject("Bridge", "B", "5", System.currentTimeMillis() / 1000);
        MyProjects list = Robolectric.buildActivity(MyProjects.class).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        // The click goes on the row's content view, which is what opens the details.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.content).performClick();

        ProjectDetails details = next(list, ProjectDetails.class);
        // The values are name, day label, prefix, start value, current count and number of
        // readings. With no readings the count equals the start value, 5, and the readings text
        // ends with a space.
        assertEquals("Bridge|Today|B|5|5|0 ", text(details, R.id.projectName) + "|" + text(details, R.id.prDate) + "|"
                + text(details, R.id.prefix) + "|" + text(details, R.id.StartValue) + "|"
                + text(details, R.id.currentCount2) + "|" + text(details, R.id.locationsRead));
        assertEquals(0, ((ListView) details.findViewById(R.id.gpsList)).getAdapter().getCount());

        addReading(pid, "B/5", "51.5", "-0.1");
        addReading(pid, "B/6", "51.6", "-0.2");
        // Opened again, because the details screen reads the readings only when it is created.
        details = openDetails(pid, "Bridge");
        // The current count is the start value plus the number of readings: 5 + 2 = 7.
        assertEquals("7|2 ", text(details, R.id.currentCount2) + "|" + text(details, R.id.locationsRead));
        ListView readings = details.findViewById(R.id.gpsList);
        // Position 0 is the newest reading, B/6.
        View first = readings.getAdapter().getView(0, null, readings);
        assertEquals("B/6 51.6 -0.2 Today", ((TextView) first.findViewById(R.id.CoordinateName)).getText() + " "
                + ((TextView) first.findViewById(R.id.lattitude)).getText() + " "
                + ((TextView) first.findViewById(R.id.longitude)).getText() + " "
                + ((TextView) first.findViewById(R.id.readingDate)).getText());

        details.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // The Snackbar's text view id comes from the design support library.
        View snackbar = details.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Replace with your own action", ((TextView) snackbar).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesProjectAndReadings() {
        String keep = addProject("Keep", "K", "1", 1797422400L);
        String pid = addProject("Bridge", "B", "5", 1797422400L);
        addReading(pid, "B/5", "51.5", "-0.1");
        addReading(keep, "K/1", "50", "1");
        ProjectDetails details = openDetails(pid, "Bridge");

        details.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete 'Bridge'? ", shadowOf(dialog).getMessage().toString());
        // The negative button leaves both tables as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Keep;Bridge;", rows(DataAdaptor.CONTENT_URIP, "project"));
        assertEquals("B/5;K/1;", rows(DataAdaptor.CONTENT_URI, "itemdescription"));

        details.findViewById(R.id.delete).performClick();
        // Yes removes Bridge and its reading only; the Keep project's reading stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Keep;", rows(DataAdaptor.CONTENT_URIP, "project"));
        assertEquals("K/1;", rows(DataAdaptor.CONTENT_URI, "itemdescription"));
        assertTrue(ShadowToast.showedToast("Project deleted!!"));
        // After deleting, the details screen must have started MyProjects; next checks the class.
        next(details, MyProjects.class);
    }
}
