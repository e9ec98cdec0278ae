package com.zaltetec.mygps.mygps;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds projects rows to item_list_content, showing the project name, its _id and its creation
 * day.
 */
public class CustomProjectCursorAdaptor extends CursorAdapter {

    public CustomProjectCursorAdaptor(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_list_content, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView tvProject = (TextView) view.findViewById(R.id.content);
        TextView tvId = (TextView) view.findViewById(R.id.id);
        TextView tvDate = (TextView) view.findViewById(R.id.date);
        // Extract properties from cursor
        String project = cursor.getString(cursor.getColumnIndexOrThrow("project"));
        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        String pDate = cursor.getString(cursor.getColumnIndexOrThrow("project_date"));
        // Populate fields with extracted properties
        String formatedDate = formatDate(Long.parseLong(pDate));
        tvProject.setText(project);
        // MyProjects.projectDetails reads this text back as the project id.
        tvId.setText(id);
        tvDate.setText(formatedDate);
    }

    public String formatDate(Long Longdate)

    {
        long unixSeconds = Longdate;
        Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
        Date today = new Date();
        SimpleDateFormat tformat = new SimpleDateFormat("yyyy-MM-dd"); // the format of your date
        // Weekday and month names come from the default locale.
        SimpleDateFormat day = new SimpleDateFormat("EEE, d MMM, yyyy"); // the format of your date
        // Both stamps use the default time zone, so "Today" is the same local calendar day.
        String todayStamp = tformat.format(today);
        String dateStamp = tformat.format(date);
        String response;
        if(dateStamp.equals(todayStamp))
            response= "Today";
        else
            response = day.format(date);
        return response;
    }
}
