/*
 * Contract for fetching the privacy URL and reporting it to a PermissionRequester.
 */
package com.pridevio;

/**
 * Service side of the privacy agreement request.
 */
public interface PrivacyService {

    void loadPrivacyUrl(PermissionRequester listener);
}
