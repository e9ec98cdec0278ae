/*
 * Shows a map with one marker for each GPS reading of the project whose id arrives in the PID
 * extra. The map loads asynchronously, so the query and marker placement run only once onMapReady
 * is called.
 */
package com.zaltetec.mygps.mygps;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class PreviewProject extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_project);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        String pid=  getIntent().getExtras().getString("PID");
        String URLG =  DataAdaptor.CONTENT_URI.toString();
        Uri gpsUri = Uri.parse(URLG);
        // Readings are fetched newest first and filtered by the project id, passed as a bound
        // argument.
        Cursor c =  managedQuery(gpsUri, null, "(pid = ?)", new String[]{pid}, "_id desc");
        if (c.moveToFirst()) {
            do{

                // Coordinates are stored as text, so each is parsed to a double, and a malformed
                // value throws NumberFormatException.
                LatLng point = new LatLng(Double.parseDouble(c.getString(c.getColumnIndex("latitude"))),
                        Double.parseDouble(c.getString(c.getColumnIndex("longitude"))));
                mMap.addMarker(new MarkerOptions().position(point).title(c.getString(c.getColumnIndex("itemdescription"))));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(point));
                // This zoomed move replaces the previous one, and every row repeats it. The camera
                // therefore ends centred at zoom 17 on the last row, which is the oldest reading.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 17));


            }while(c.moveToNext());

        }


    }


}
