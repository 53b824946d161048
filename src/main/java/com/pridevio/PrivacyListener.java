/*
 * Contract a presenter implements to fetch the privacy agreement for a view.
 */
package com.pridevio;

/**
 * Presenter side of the privacy agreement request.
 */
public interface PrivacyListener {

    void loadPrivacyUrl(PrivacyUrlView privacyUrlView);
}
