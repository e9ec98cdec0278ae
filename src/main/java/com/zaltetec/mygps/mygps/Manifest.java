/*
 * Static holder of one permission name string under the app's package.
 */
package com.zaltetec.mygps.mygps;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zaltetec.mygps.mygps.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
