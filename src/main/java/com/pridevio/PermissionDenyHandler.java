/*
 * Routes a denial reported by PermissionHelper to the deny callbacks held in PermissionRequester's
 * shared request map. It visits requests in insertion order and stops at the first callback that
 * reports the denial handled. The type argument is only logged.
 */
package com.pridevio;

import com.fenmevel.core.common.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 权限回调有关
 */
public class PermissionDenyHandler implements PermissionHelper.PermissionCallback {
    public final PermissionRequester requester;

    public PermissionDenyHandler(PermissionRequester permissionRequester) {
        requester = permissionRequester;
    }

    @Override
    public boolean onPermissionDenied(int type, String... permissions) {
        Log.w("requestCode Denied:" + type);
        boolean handled = false;
        for (Map.Entry<String, PermissionRequester.PermissionRequest> entry : requester.permissionRequests.entrySet()) {
            PermissionRequester.PermissionRequest request = entry.getValue();
            List<String> requested = new ArrayList<>(Arrays.asList(request.permissionNames));
            List<String> denied = new ArrayList<>(Arrays.asList(permissions));
            // Intersects the denied names with this request's names. For example, denied CAMERA
            // and STORAGE checked against a request for CAMERA leaves CAMERA, so this request's
            // callback runs, yet it still receives the full denied array.
            denied.retainAll(requested);
            if (!denied.isEmpty()) {
                PermissionRequester.PermissionCheckCallback checkCallback = request.denyCallback;
                handled = checkCallback != null
                        && checkCallback.onPermissionsDenied(
                        entry.getKey(),
                        permissions
                );
            }
            if (handled) {
                break;
            }
        }
        return handled;
    }
}
