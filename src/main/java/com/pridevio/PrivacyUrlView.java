/*
 * Receives the package detail answer; the default does nothing, so overriding is optional.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;

/**
 * View of the privacy agreement request.
 */
public interface PrivacyUrlView {

    default void onPrivacyUrl(PackageDetailBean bean) {
    }
}
