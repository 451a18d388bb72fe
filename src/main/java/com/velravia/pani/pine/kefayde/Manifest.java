/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.velravia.pani.pine.kefayde;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.velravia.pani.pine.kefayde.permission.C2D_MESSAGE";
    }
}
