/*
 * A process-wide holder for the last permission outcome, written through setPermissionResult.
 */
package com.pridevio;

/**
 * The outcome of the last permission request made through PermissionsActivity: 1 granted,
 * 0 denied, -1 none yet.
 */
public class PermissionStateHolder {
    /**
     * volatile, so a value written on one thread is seen by reads on another.
     */
    private static volatile int permissionResult = -1;

    public static void setPermissionResult(int result) {
        permissionResult = result;
    }
}
