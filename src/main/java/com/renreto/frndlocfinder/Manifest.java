/*
 * Holds one permission name as a string constant, nested in a class called permission.
 */
package com.renreto.frndlocfinder;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.renreto.frndlocfinder.permission.MAPS_RECEIVE";
    }
}
