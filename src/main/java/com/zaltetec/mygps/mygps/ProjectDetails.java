/*
 * Shows one project's details and its GPS readings, and lets the user add a reading, export the
 * readings to a CSV file, preview the project or delete it. Every action reads the "PID" extra
 * from the launching intent, so the activity cannot work without it. Project rows are read through
 * DataAdaptor.CONTENT_URIP by _id, and readings through DataAdaptor.CONTENT_URI by pid. getLastId
 * feeds both the count shown in onCreate and the number given to a new reading in takeReading.
 * Timestamps are stored as Unix seconds and turned into display text by formatDate.
 */
package com.zaltetec.mygps.mygps;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProjectDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });




        // getExtras() returns null for an intent with no extras, so opening this screen without a
        // "PID" extra fails here with a NullPointerException.
        String pid = this.getIntent().getExtras().getString("PID");

        String URL = DataAdaptor.CONTENT_URIP.toString();
        Uri pr = Uri.parse(URL);
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed by hand;
        // the sort order matters little because the filter is on a single _id.
        Cursor c = managedQuery(pr, null,"(_id = ?)",
                new String[] { pid }, "_id desc");



        TextView pname = (TextView) findViewById(R.id.projectName);
        TextView entrydate = (TextView) findViewById(R.id.prDate);
        TextView prefix = (TextView) findViewById(R.id.prefix);
        TextView countingstart = (TextView) findViewById(R.id.StartValue);
        TextView locationsRead = (TextView) findViewById(R.id.locationsRead);
        TextView pcount = (TextView) findViewById(R.id.currentCount2);

        // The value is computed before the loop so that it is shown in place of start_point. For
        // example, readings numbered 3 and 7 give 8, and a project with no readings gives 0.
        int nextCount=getLastId(pid);
        String ct = ""+nextCount;
        // If more than one row matched, each pass overwrites the views, so the last row's values
        // stay on screen.
        if (c.moveToFirst()) {
            do {
                // project_date is stored as text holding seconds; a null or non-numeric value
                // makes parseLong throw.
                long dt = Long.parseLong(c.getString(c.getColumnIndex("project_date")));

                pname.setText(c.getString(c.getColumnIndex("project")));
                entrydate.setText(formatDate(dt));
                prefix.setText(c.getString(c.getColumnIndex("prefix")));
                countingstart.setText(c.getString(c.getColumnIndex("start_point")));

                // This shows the next number whenever there is any reading, even if it is below
                // start_point. takeReading instead checks it against the start value, so with
                // start 100 and next 8 this screen shows 8 while the reading gets 100.
                if(nextCount > 0)
                {
                pcount.setText(ct);
                }
                else
                {
                    pcount.setText(c.getString(c.getColumnIndex("start_point")));
                }

            } while (c.moveToNext());

        }

        String URLG = DataAdaptor.CONTENT_URI.toString();
        Uri gpsUri = Uri.parse(URLG);
        ListView lv = (ListView) findViewById(R.id.gpsList);
        // The list shows every reading of the project, newest first, because _id rises with each
        // insert.
        Cursor cGps = managedQuery(gpsUri, null, "(pid = ?)",
                new String[]{pid}, "_id desc");
        int numberOfReadings = cGps.getCount();
        // The count comes straight from the cursor, so it matches the rows the list adapter is
        // given.
        locationsRead.setText(numberOfReadings + " ");

        CoordinatesAdaptor coordinates = new CoordinatesAdaptor(this,cGps);
        lv.setAdapter(coordinates);

    }


    /**
     * Takes Unix seconds, not milliseconds. It gives "Today" when the value falls on the device's
     * current calendar day in the default time zone, and otherwise the weekday, day, month and
     * year pattern below.
     */
    public String formatDate(Long Longdate) {


        long unixSeconds = Longdate;


        Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
        Date today = new Date(); // the current date
        SimpleDateFormat tformat = new SimpleDateFormat("yyyy-MM-dd"); // the format of your date
        final SimpleDateFormat day=new SimpleDateFormat("EEE, d MMM, yyyy");
        String todayStamp = tformat.format(today);
        String dateStamp = tformat.format(date);
        final String response;
        // Comparing yyyy-MM-dd strings checks for the same calendar day, not for being within 24
        // hours, so a reading taken just before midnight reads as a dated day soon after.
        if (dateStamp.equals(todayStamp)) {

            response = "Today";

        } else {
            response = day.format(date);
        }

        return response;


    }


    /**
     * Stores a new reading at the current location for this project and then restarts the screen
     * so that the list, count and totals are queried again.
     */
    public void takeReading(View v)
    {



        // This assumes the pressed view sits exactly two levels below the RelativeLayout holding
        // the prefix, start and count views; any other nesting makes this cast or the lookups
        // below fail.
        RelativeLayout projectDetails = (RelativeLayout) (v.getParent()).getParent();
        TextView tvPrefix = (TextView) projectDetails.findViewById(R.id.prefix);
        TextView tvStart = (TextView) projectDetails.findViewById(R.id.StartValue);
        TextView tvCount = (TextView) projectDetails.findViewById(R.id.currentCount2);
        String pid = this.getIntent().getExtras().getString("PID");



        // create class object
        GPSTracker gps=new GPSTracker(this);

        // check if GPS enabled
        if(gps.canGetLocation())
        {

            double lat = gps.getLatitude();
            double longitude = gps.getLongitude();
            Date now = new Date();
            // The milliseconds are divided by 1000 so the reading is stored in the same seconds
            // unit that formatDate expects.
            long readingDate = now.getTime() / 1000;

            ContentValues values = new ContentValues();
            int count;
            // The start value is taken from the text shown on screen, so text that is not a whole
            // number throws NumberFormatException here.
            int startValue = Integer.parseInt(tvStart.getText().toString());
            int nextCount = getLastId(pid);
            // A reading is numbered one past the highest existing count, unless there are none or
            // that number is below the start value. With start 5 and readings 5 and 6 the result
            // is 7; with start 100 and readings 8 to 10 it is 100; with no readings it is the
            // start value.
            if(nextCount != 0 && nextCount >= startValue)
            {
                count = nextCount;
            }
            else {
                count = startValue;
            }

            values.put("pid", pid);
            // The description joins the prefix and count with a slash, so prefix "A" and count 7
            // give "A/7".
            values.put("itemdescription", tvPrefix.getText().toString() + "/" + count);
            values.put("reading_date", readingDate);
            values.put("count_number", count);
            values.put("latitude", lat);
            values.put("longitude", longitude);

            getContentResolver().insert(
                    DataAdaptor.CONTENT_URI, values);
            // Calling finish and then starting the same intent rebuilds the activity with the same
            // PID extra, which reruns onCreate's queries so the new reading appears.
            finish();
            startActivity(getIntent());


        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }



    }

    /**
     * Returns one more than the largest count_number, so readings numbered 8, 9 and 10 give 11.
     * Returns 0 when the project has no readings, which callers treat as "use the start value".
     */
    public int getLastId(String pid)
    {
        String URL = DataAdaptor.CONTENT_URI.toString();
        Uri pr = Uri.parse(URL);
        Cursor c = managedQuery(pr, null,"(pid = ?)",
                new String[] { pid }, "count_number asc");


        int nextCount;
        // The empty case is handled before this value can be used, so Integer.MIN_VALUE never
        // leaks into the result.
        int largest = Integer.MIN_VALUE;



        if(c.getCount() == 0) {
            nextCount = 0;

        } else {
            if (c.moveToFirst()) {
                do {
                    // count_number is text, so its sort order is not numeric: compare the numbers.
                    largest = Math.max(largest, Integer.parseInt(c.getString(c.getColumnIndex("count_number"))));

                } while (c.moveToNext());


            }
            // If the largest stored count were Integer.MAX_VALUE, adding one would wrap to
            // Integer.MIN_VALUE.
            nextCount = largest + 1;

        }
return nextCount;
    }


    /**
     * Writes one CSV line per reading to Downloads/mygps on external storage and offers to open
     * the folder when the write succeeds.
     */
    public void exportToexcel(View v) {
        String pid = this.getIntent().getExtras().getString("PID");
        String fileName = this.getIntent().getExtras().getString("TITLE");
        // Only spaces are replaced, so a title "North Field" becomes "North_Field.csv", and other
        // characters in the title stay in the file name.
        fileName = fileName.replace(" ", "_") + ".csv";
        String URLG = DataAdaptor.CONTENT_URI.toString();
        Uri gpsUri = Uri.parse(URLG);
        Cursor c = managedQuery(gpsUri, null, "(pid = ?)",
                new String[]{pid}, "_id desc");
        // Rows come newest first, so the number in the first column counts from 1 in that order
        // rather than matching count_number.
        int points=1;
        String csv ="Number,Name,Lattitide,Longitude,Reading Date"+" \n";
        if (c.moveToFirst()) {
            do {


                // Fields are joined with plain commas and no quoting, and reading_date goes
                // through formatDate, so a date written in the weekday pattern adds its own commas
                // to the line.
                csv+=points+"," + c.getString(c.getColumnIndex("itemdescription")) + "," +c.getString(c.getColumnIndex("latitude"))
                        +","  + c.getString(c.getColumnIndex("longitude"))
                        +","  + formatDate(Long.parseLong(c.getString(c.getColumnIndex("reading_date"))))  +"\n";

                points=points+1;
            } while (c.moveToNext());

        }

        File f = new File(Environment.getExternalStorageDirectory()+"/Downloads/mygps");
        File writablefile = new File(Environment.getExternalStorageDirectory()+"/Downloads/mygps/"+fileName);
        // An existing directory is written to directly. Otherwise it is created first, and if
        // mkdirs fails, no file is written and a toast says the export failed.
        if(f.isDirectory())
        {
            FileOutputStream oFile;
            try {
                // A failure here is only printed, because the FileOutputStream below creates the
                // file anyway and its own failure is reported to the user.
                writablefile.createNewFile();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            try {
                // Opening with append set to false truncates an existing file of the same name, so
                // a repeated export replaces the earlier one.
                oFile = new FileOutputStream(writablefile, false);
                // getBytes() uses the platform default charset.
                byte[] contentInBytes = csv.getBytes();
                try {
                    oFile.write(contentInBytes);
                    oFile.flush();
                    oFile.close();

                    showResults(ProjectDetails.this,fileName);

                } catch (IOException e1) {
                    e1.printStackTrace();
                    // The stream is closed again here because the write failed before the close in
                    // the try block ran.
                    try { oFile.close(); } catch (IOException e2) { e2.printStackTrace(); }
                    Toast.makeText(getApplicationContext(), "Export failed!!", Toast.LENGTH_LONG).show();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Toast.makeText(getApplicationContext(), "Export failed!!", Toast.LENGTH_LONG).show();
            }


        }
        else
        {
            if(f.mkdirs())
            {

                FileOutputStream oFile;
                try {
                    writablefile.createNewFile();
                }
                catch (IOException e){
                    e.printStackTrace();
                }
                try {
                    oFile = new FileOutputStream(writablefile, false);
                    byte[] contentInBytes = csv.getBytes();
                    try {
                        oFile.write(contentInBytes);
                        oFile.flush();
                        oFile.close();

                        showResults(ProjectDetails.this,fileName);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        try { oFile.close(); } catch (IOException e2) { e2.printStackTrace(); }
                        Toast.makeText(getApplicationContext(), "Export failed!!", Toast.LENGTH_LONG).show();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Export failed!!", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Export failed!!", Toast.LENGTH_LONG).show();
            }
        }




    }

    /**
     * Only the project id is passed on; the preview screen does its own lookups.
     */
    public void previewProject(View view){
        String pid = this.getIntent().getExtras().getString("PID");
        Intent intent = new Intent(getApplicationContext(), PreviewProject.class);

        intent.putExtra("PID", pid);

        startActivity(intent);
    }

    /**
     * The context is used only to build the dialog, and path is only the file name, shown after
     * the fixed folder prefix in the message.
     */
    public void showResults(Context context,String path)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Export Results");

        // Setting Dialog Message
        alertDialog.setMessage(Html.fromHtml("Your coordinates have been exported to <b>'/Downloads/mygps/"+path+"'</b>.<br/> Would you like to view the file in the location? " ));

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The chooser is pointed at the Downloads folder through a file URI with a CSV
                // type, not at the mygps subfolder the file was written to.
                Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/Downloads/"));
                intent.setDataAndType(uri, "text/csv");
                startActivity(Intent.createChooser(intent, "Open folder"));
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Nothing is deleted until the user confirms; the project title is read from the "TITLE" extra
     * only for the message.
     */
    public void deleteproject(View v)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Delete project");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to delete '" +this.getIntent().getExtras().getString("TITLE")+"'? " );

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                String pid = ProjectDetails.this.getIntent().getExtras().getString("PID");
                String URL = DataAdaptor.CONTENT_URIP.toString();
                Uri pr = Uri.parse(URL);
                // The project row is removed by _id, and its readings are then removed by pid in a
                // separate call, so a failure between the two calls would leave readings without a
                // project.
                getContentResolver().delete(pr, "(_id = ?)",
                        new String[]{pid});

                String URLG = DataAdaptor.CONTENT_URI.toString();
                Uri gpsUri = Uri.parse(URLG);
                getContentResolver().delete(gpsUri, "(pid = ?)",
                        new String[]{pid});

                Intent intent = new Intent(getApplicationContext(), MyProjects.class);
                Toast.makeText(getApplicationContext(), "Project deleted!!", Toast.LENGTH_LONG).show();
                startActivity(intent);
                // Finishing after starting MyProjects removes this screen from the back stack, so
                // pressing back cannot return to the deleted project.
                finish();
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
