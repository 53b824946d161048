/*
 * Carries the scene id for opening the community page; it defaults to "" when never set.
 */
package com.pridevio.sdk;

/**
 * Which scene of the community page to open.
 */
public class XJCommunityParams {
    private String sceneId = "";

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
