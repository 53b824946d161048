/*
 * Opens a web view on the "community" path under the SDK URL from YLManager, adding the sceneId
 * extra as a query parameter when present. A close listener set on the web view ends the activity.
 * The listener is installed before the page loads, so the page can close the activity at any time.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.view.weidgets.CustomWebView;
import com.pridevio.CloseListener;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * The community page for the scene id in the "sceneId" extra, served under the SDK host; the
 * page closes itself through the bridge's closeCstsev.
 */
public class CommunityActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdUtil.getResource(this, "layout", "xj_community_layout"));
        CustomWebView webView = findViewById(ResourceIdUtil.getResource(this, "id", "xj_community_view"));
        // The page may ask to close from a non-UI thread, so finish() is posted to the UI thread.
        webView.setICloseListener(new CloseListener() {
            @Override
            public void close() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        Uri.Builder url = Uri.parse(YLManager.getInstance().getSDKUrl()).buildUpon().appendPath("community");
        String sceneId = getIntent().getStringExtra("sceneId");
        // Without the extra, the URL has no sceneId parameter at all, rather than an empty one.
        if (sceneId != null) {
            url.appendQueryParameter("sceneId", sceneId);
        }
        webView.loadUrl(url.build().toString());
    }
}
