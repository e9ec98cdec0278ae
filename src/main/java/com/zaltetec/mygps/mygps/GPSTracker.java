/*
 * Reads one location fix when the object is built and keeps it; nothing afterwards asks the
 * providers again, so the fix never changes later. Callers check canGetLocation first, then read
 * the coordinates, or call showSettingsAlert when there is no fix. A disabled provider, or one
 * with no cached fix, leaves the stored location null.
 */
package com.zaltetec.mygps.mygps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location, from the GPS provider, else from the network provider,
 * whichever is enabled.
 */
public class GPSTracker {

    /**
     * Kept so the dialog can be built on this context and the settings screen started from it.
     */
    private final Context mContext;
    private Location location;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // A GPS fix, when there is one, wins; the network provider is asked only when GPS is off
        // or had no cached fix.
        if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Throws NullPointerException when canGetLocation is false.
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("GPS settings");

        // Setting Dialog Message
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");

        // Setting Positive "Settings" Button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and starts nothing.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
