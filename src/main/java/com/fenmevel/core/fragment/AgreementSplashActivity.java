/*
 * Builds the consent screen from layout and view resources looked up by name, then asks
 * SdkPresenter for the package's agreement URLs. The answer arrives in onPrivacyUrl, which stores
 * both URLs and loads the protocol page first. Until then both URL fields hold empty strings.
 * Agreeing copies the incoming intent and changes only its target class.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PackageDetailBean;
import com.pridevio.PrivacyUrlView;
import com.pridevio.SdkPresenter;
import com.pridevio.sdk.utils.ResourceIdUtil;

/**
 * Shown by SplashInstrumentation in place of the activity that was asked for (its class name is
 * the "mainActivityName" extra). The user agreement and privacy policy come from the server;
 * agreeing clears YLManager.isSplash and starts the asked-for activity, refusing closes.
 */
public class AgreementSplashActivity extends Activity implements View.OnClickListener, PrivacyUrlView {

    public WebView webView;
    public View protocolView, privacyView, agreeView, disagreeView;
    public String protocolUrl = "";
    public String privacyUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdUtil.getResource(this, "layout", "xj_agreement_splash_layout"));
        webView = findViewById(ResourceIdUtil.getResource(this, "id", "xj_splash_web"));
        protocolView = findViewById(ResourceIdUtil.getResource(this, "id", "xj_splash_protocol"));
        privacyView = findViewById(ResourceIdUtil.getResource(this, "id", "xj_splash_privacy"));
        agreeView = findViewById(ResourceIdUtil.getResource(this, "id", "xj_splash_agree"));
        disagreeView = findViewById(ResourceIdUtil.getResource(this, "id", "xj_splash_disagree"));
        protocolView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        // The result comes back through onPrivacyUrl on this activity, which is passed in as the
        // PrivacyUrlView.
        new SdkPresenter().loadPrivacyUrl(this);
    }

    @Override
    public void onPrivacyUrl(PackageDetailBean bean) {
        protocolUrl = bean.getProtocol();
        privacyUrl = bean.getPrivacy();
        // The protocol is the page shown first. The privacy page loads only when its view is
        // tapped.
        webView.loadUrl(protocolUrl);
    }

    @Override
    public void onClick(View v) {
        if (v == protocolView) {
            webView.loadUrl(protocolUrl);
        } else if (v == privacyView) {
            webView.loadUrl(privacyUrl);
        } else if (v == agreeView) {
            // Cleared before startActivity, so the flag is already false when the asked-for
            // activity launches.
            YLManager.getInstance().isSplash = false;
            // Copying getIntent() keeps its action, data and extras, so the launched activity
            // receives everything the original launch carried.
            Intent intent = new Intent(getIntent());
            // getStringExtra returns null when the extra is absent, so whatever starts this screen
            // must always set mainActivityName.
            intent.setClassName(this, getIntent().getStringExtra("mainActivityName"));
            startActivity(intent);
            // finish() removes the consent screen from the back stack, so Back from the started
            // activity does not return here.
            finish();
        } else if (v == disagreeView) {
            // Refusing only closes this screen: nothing is started and isSplash keeps its value.
            finish();
        }
    }
}
