/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.ixtevan.mothersday;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixtevan.mothersday.permission.C2D_MESSAGE";
    }
}
