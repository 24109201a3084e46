/*
 * Holds one permission name as a static string constant, nested under permission.
 */
package com.br.bravotec;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = ".permission.JPUSH_MESSAGE";
    }
}
