/*
 * Finds the launcher activity by querying the package manager with a MAIN/LAUNCHER intent. It
 * starts that activity with Robolectric and prints its title. It then walks the window's view tree
 * depth first and prints each ListView found: its row count, then each row's text.
 */
package com.zaltetec.mygps.mygps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher does, under Robolectric, and prints its first screen.
 * Not a test: its name keeps it out of the test run; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first match is taken; with none, get(0) throws IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> main = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setClassName gives the launch intent an explicit component, so the activity sees the
        // intent it was launched with.
        Activity activity = Robolectric.buildActivity(main, launch.setClassName(app, main.getName())).setup().get();

        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Checked before ViewGroup because a ListView is one. Rows come from the adapter rather
        // than from child views, so rows not laid out still print. Views that are neither are
        // skipped.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println("-- list of " + list.getAdapter().getCount());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(" " + rowText(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String rowText(View row) {
        // Every TextView adds a leading space: a row holding "3" and "Bridge" gives " 3 Bridge".
        // Other leaf views add nothing.
        if (row instanceof TextView) {
            return " " + ((TextView) row).getText();
        }
        String text = "";
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            text += rowText(((ViewGroup) row).getChildAt(i));
        }
        return text;
    }
}
