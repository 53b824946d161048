/*
 * Requests one permission named in the launching intent, records the result as 1 or 0 in
 * PermissionStateHolder, forwards the raw result to YJAPI with the manager's activity, then
 * finishes.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.PermissionStateHolder;

public class PermissionsActivity extends Activity {
    private Activity activity;

    private String permission;
    private String prompt;
    private boolean requested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent=getIntent();
        permission=intent.getStringExtra("permission");
        prompt=intent.getStringExtra("prompt");
        // Saved state exists only when the activity was recreated after the request had already
        // been sent.
        requested = savedInstanceState != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This code must match the one passed to requestPermissions in onStart. Results with any
        // other code are ignored.
        if (requestCode == 100101) {
            // An empty grantResults array, which happens when the prompt is interrupted, is
            // recorded as 0, the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionStateHolder.setPermissionResult(1);
            } else {
                PermissionStateHolder.setPermissionResult(0);
            }
            // The result is forwarded with the manager's activity, not this short-lived one, which
            // finishes right after.
            YJAPI.getInstance().onRequestPermissionsResult(YLManager.getInstance().getActivity(), requestCode, permissions, grantResults);
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asked once: a restart or a recreated activity waits for the pending request's result.
        if (!requested) {
            requested = true;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 100101);
        }
    }
}
