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
 * Binds gpsitems rows to the coordinates_list layout. The cursor must carry the itemdescription,
 * reading_date, longitude and latitude columns, or getColumnIndexOrThrow throws.
 */
public class CoordinatesAdaptor extends CursorAdapter {

    public CoordinatesAdaptor(Context context, Cursor cursor) {
        // Flags of 0 register no content observer, so the list only changes when its owner
        // requeries or swaps the cursor.
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.coordinates_list, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
         TextView coordinateName = (TextView) view.findViewById(R.id.CoordinateName);
         TextView lattitude = (TextView) view.findViewById(R.id.lattitude);
         TextView longitude = (TextView) view.findViewById(R.id.longitude);
         TextView readingDate = (TextView) view.findViewById(R.id.readingDate);
        // Extract properties from cursor
        String name = cursor.getString(cursor.getColumnIndexOrThrow("itemdescription"));
        String pDate = cursor.getString(cursor.getColumnIndexOrThrow("reading_date"));
        String lon = cursor.getString(cursor.getColumnIndexOrThrow("longitude"));
        String latitude = cursor.getString(cursor.getColumnIndexOrThrow("latitude"));
        // Populate fields with extracted properties
        String formatedDate = formatDate(Long.parseLong(pDate));
        coordinateName.setText(name);
        readingDate.setText(formatedDate);
        longitude.setText(lon);
        lattitude.setText(latitude);
    }

    public String formatDate(Long Longdate)

    {
        // Unboxing a null argument throws NullPointerException.
        long unixSeconds = Longdate;
        Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
        Date today = new Date();
        SimpleDateFormat tformat = new SimpleDateFormat("yyyy-MM-dd"); // the format of your date
        SimpleDateFormat day = new SimpleDateFormat("d/MM/yyyy"); // the format of your date
        // Both stamps use the default time zone, so "Today" means the same local calendar day, not
        // "within 24 hours".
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
