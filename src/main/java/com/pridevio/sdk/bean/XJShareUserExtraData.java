package com.pridevio.sdk.bean;

import android.graphics.Bitmap;

/***
 * Pass the data
 */
public class XJShareUserExtraData {

    /***
     * 平台类型
     */
    private PlatformType platformType;

    /***
     * Partner Shared Types
     */
    private ShareType shareType;

    /***
     * Partner Picture Information
     */
    private Bitmap imageBitmap;

    /***
     * Partner Character Information
     */
    private String message;

    /***
     * Partners share the content type
     */
    private ShareContentType shareContentType;

    /***
     * Transparent transparent to obtain the information of the platform
     *
     * @return platformType
     */
    public PlatformType getPlatformType() {
        return platformType;
    }

    /***
     * Set to pass the data platform
     */
    public void setPlatformType(PlatformType platformType) {
        // No null check; an unset platform reads back as null.
        this.platformType = platformType;
    }

    /***
     * Transparent transparent to get the partner share type
     */
    public ShareType getShareType() {
        return shareType;
    }

    /***
     * Set the partner share type
     */
    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    /***
     * Further transparent transparent to get information
     */
    public Bitmap getImageBitmap() {
        // Returns the stored Bitmap, not a copy; recycling it elsewhere affects this holder too.
        return imageBitmap;
    }

    /***
     * Set friends to share information
     */
    public void setImageBitmap(Bitmap imageBitmap) {
        // Only the reference is kept; the caller still controls the Bitmap's lifetime.
        this.imageBitmap = imageBitmap;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // Setting message or imageBitmap does not change shareContentType, so set that separately.
        this.message = message;
    }

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }
}
