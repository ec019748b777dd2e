/*
 * Declares one permission name as a string constant for code to reference.
 */
package com.calrafen.voice;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="dev.badabing.sample.permission.C2D_MESSAGE";
    }
}
