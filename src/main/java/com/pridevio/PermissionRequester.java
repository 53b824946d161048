/*
 * Defines a permission request record and its grant and deny callbacks for components that ask for
 * runtime permissions. The permissionRequests map is an interface field, so it is static and
 * final, and one LinkedHashMap is shared by every implementer; PermissionDenyHandler walks it in
 * insertion order. A PermissionRequest converts its permissions to names when built, picks a
 * request code, and fills results each time checkPermissions runs.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenmevel.core.model.PackageDetailBean;
import com.pridevio.sdk.base.BaseOnDetailListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 权限请求者
 */
public interface PermissionRequester extends BaseOnDetailListener {

    /**
     * Requests waiting for the user's answer, by action, in the order they were made.
     */
    Map<String, PermissionRequest> permissionRequests = new LinkedHashMap<>();

    /**
     * 已授权权限回调
     */
    interface PermissionResultCallback {

        /**
         * @param action      执行动作
         * @param permissions 提供的权限参数
         */
        void onPermissionsResult(String action, String... permissions);
    }

    /**
     * 拒绝权限回调
     */
    interface PermissionCheckCallback {

        /**
         * @param action      请求动作
         * @param permissions 拒绝的权限参数
         * @return 是否已处理
         */
        boolean onPermissionsDenied(String action, String... permissions);
    }

    /**
     * 权限请求，本地权限请求动作
     */
    class PermissionRequest {
        public String tag;
        /**
         * Null until setActivity is called, since no constructor sets it.
         */
        public Activity activity;
        public PermissionHelper.Permission[] permissions;
        public String[] permissionNames;
        public int requestCode, results[];
        public PermissionResultCallback grantCallback;
        public PermissionCheckCallback denyCallback;
        /**
         * Starts true and is changed through setShowRationale.
         */
        public boolean showRationale = true;

        public PermissionRequest(
                PermissionRequester permissionRequester,
                String action,
                PermissionResultCallback grantCallback, PermissionCheckCallback denyCallback,
                String names
        ) {
            // Given a single String argument, Java picks this constructor over the varargs one, so
            // a single name goes through fromName rather than fromNames.
            this(permissionRequester, action, PermissionHelper.Permission.fromName(names), grantCallback, denyCallback);
        }

        public PermissionRequest(
                PermissionRequester permissionRequester,
                String action,
                PermissionResultCallback grantCallback, PermissionCheckCallback denyCallback,
                String... names
        ) {
            this(permissionRequester, action, PermissionHelper.Permission.fromNames(names), grantCallback, denyCallback);
        }

        public PermissionRequest(
                PermissionRequester permissionRequester, String action, PermissionHelper.Permission p,
                PermissionResultCallback grantCallback, PermissionCheckCallback denyCallback
        ) {
            // Wraps a single permission in a one-element array, so that permission's own request
            // code is used below.
            this(permissionRequester, action, new PermissionHelper.Permission[]{p}, grantCallback, denyCallback);
        }

        public PermissionRequest(
                PermissionRequester permissionRequester, String action, PermissionHelper.Permission[] permissions,
                PermissionResultCallback grantCallback, PermissionCheckCallback denyCallback
        ) {
            tag = action;
            this.permissions = permissions;
            this.grantCallback = grantCallback;
            this.denyCallback = denyCallback;

            this.permissionNames = PermissionHelper.Permission.toNames(permissions);
            // results has one slot per permission, matching the index that checkPermissions writes
            // to.
            int size = this.permissions.length;
            results = new int[size];
            //默认权限码
            requestCode = 100;
            // Only a request for exactly one permission takes that permission's own code. Zero,
            // two or more permissions keep 100, so a request for two permissions is sent with 100.
            if (size == 1) {
                requestCode = this.permissions[0].getRequestCode();
            }
        }

        /**
         * 权限检查
         *
         * @param context 任意实现上下文
         * @return 是否全部已授权
         */
        public boolean checkPermissions(Context context) {
            boolean result = true;
            int i = 0;
            for (PermissionHelper.Permission permission : permissions) {
                // checkPermission runs for each permission even after one is refused, because only
                // the comparison is short-circuited. With granted, denied, granted, all three
                // codes are stored and false is returned; an empty array returns true.
                int code = PermissionHelper.checkPermission(context, permission.getName());
                result = result && (code == PackageManager.PERMISSION_GRANTED);
                results[i++] = code;
            }
            return result;
        }

        public void setShowRationale(boolean showRationale) {
            this.showRationale = showRationale;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }
    }

    default void onSuccessPrivacyUrl(PackageDetailBean detailBean) {
    }
}
