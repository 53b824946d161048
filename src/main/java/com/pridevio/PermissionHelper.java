/*
 * Joins two things in one interface: the pay entry points, each reporting through a
 * ReportCallback, and nested permission types. GrantCallback and DenyCallback only rename
 * PermissionRequester's callbacks, and PermissionListener adapts a grant into onResult. Permission
 * pairs a name with a request code derived from that name. checkPermission is a static helper over
 * ContextCompat.
 */
package com.pridevio;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.PayBean;

/**
 * The pay service SdkPresenter uses (ServiceImpl implements it), and the permission types of
 * GameSdk.requestPermissions.
 */
public interface PermissionHelper {

    /**
     * There are four ways to pay: from pay params, from an existing PayBean, with a chosen
     * channel, or with a channel order that already exists.
     */
    void startPay(YLPayParams payParams, ReportCallback listener);

    void startPayBean(PayBean payBean, ReportCallback listener);

    void startPayWithChannel(YLPayParams payParams, String channelId, ReportCallback listener);

    void startPayWithOrder(String channelId, String channelName, String orderId, PayBean payBean, ReportCallback listener);

    /**
     * Called with the request's action and permissions once all of them are granted.
     */
    interface GrantCallback extends PermissionRequester.PermissionResultCallback {
    }

    /**
     * Called with the request's action and the denied permissions; true when it handled them.
     */
    interface DenyCallback extends PermissionRequester.PermissionCheckCallback {
    }

    /**
     * A grant callback taking the result as onResult.
     */
    interface PermissionListener extends GrantCallback {
        void onResult(String action, String... permissions);

        @Override
        default void onPermissionsResult(String action, String... permissions) {
            // Forwards the inherited callback to onResult, so an implementer writes only onResult.
            onResult(action, permissions);
        }
    }

    /**
     * Receives the permissions the user denied, with the request code they were asked under.
     */
    interface PermissionCallback {
        boolean onPermissionDenied(int type, String... permissions);
    }

    /**
     * A permission and the request code it is asked under.
     */
    class Permission {
        private final String name;
        private final int requestCode;

        public Permission(String name, int requestCode) {
            this.name = name;
            this.requestCode = requestCode;
        }

        /**
         * The request code comes from the name, so one permission is always asked under the same
         * code (0..32767, never the shared code 100 of a group).
         */
        public static Permission fromName(String name) {
            // Masking to the low 15 bits also makes negative hashes positive. A hash of -1 gives
            // 32767, a hash of 97 stays 97, and a hash that masks to 100 is moved to 101.
            int code = name.hashCode() & 0x7fff;
            return new Permission(name, code == 100 ? 101 : code);
        }

        public static Permission[] fromNames(String... names) {
            // The result has the same length and order as names, so index i belongs to names[i];
            // an empty input gives an empty array.
            Permission[] permissions = new Permission[names.length];
            for (int i = 0; i < names.length; i++) {
                permissions[i] = fromName(names[i]);
            }
            return permissions;
        }

        public static String[] toNames(Permission... permissions) {
            // Returns the names only, in the same order; the request codes are dropped.
            String[] names = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                names[i] = permissions[i].getName();
            }
            return names;
        }

        public String getName() {
            return name;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * @return PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
     */
    static int checkPermission(Context context, String permission) {
        // Only checks the permission; it never asks the user.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
