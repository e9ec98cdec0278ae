// Stand-in for Google Maps' GoogleMap (see SupportMapFragment): it writes each marker it is given,
// and where the camera points, on the fragment's TextView.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final TextView view;
    private String markers = "";
    private String camera = "";

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers += "Marker " + options.getTitle() + " at " + text(options.getPosition()) + "\n";
        view.setText(markers + camera);
    }

    public void moveCamera(CameraUpdate update) {
        camera = "Camera at " + text(update.target) + (update.zoom < 0 ? "" : " zoom " + update.zoom);
        view.setText(markers + camera);
    }

    private static String text(LatLng point) {
        return point.latitude + ", " + point.longitude;
    }
}
