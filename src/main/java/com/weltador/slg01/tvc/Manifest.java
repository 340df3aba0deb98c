/*
 * Exposes the push-message permission name as a compile-time string constant.
 */
package com.weltador.slg01.tvc;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.weltador.slg01.ptvc.permission.JPUSH_MESSAGE";
    }
}
