/*
 * Mutable settings holder that groups application identifiers and keys for several integrations: a
 * csj app and reward-video id, a general appId/appKey with its reward video id, a share id/key
 * pair, a phone auth id, a tobid id, a wx id and a list of ADParams entries. Each field has a
 * plain getter and setter with no checks. Every value starts as null, so callers must set what
 * they later read.
 */
package com.pridevio.sdk.bean;

import com.pridevio.sdk.ADParams;

import java.util.ArrayList;

public class MiddlewareParams {

    private String csjAppId;
    private String csjRewardVideoId;

    private String appId;
    private String appKey;

    private String rewardVideoId;

    private String share_wx_appId;
    private String share_wx_appKey;

    private String phone_oauth_appId;

    private String tobid_appid;

    // 聚合广告配置
    private ArrayList<ADParams> adList;

    /**
     * Kept apart from share_wx_appId; the two are set and read independently.
     */
    private String wx_appId;

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getCsjRewardVideoId() {
        return csjRewardVideoId;
    }

    public void setCsjRewardVideoId(String csjRewardVideoId) {
        this.csjRewardVideoId = csjRewardVideoId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public String getShare_wx_appId() {
        return share_wx_appId;
    }

    public void setShare_wx_appId(String share_wx_appId) {
        this.share_wx_appId = share_wx_appId;
    }

    public String getShare_wx_appKey() {
        return share_wx_appKey;
    }

    public void setShare_wx_appKey(String share_wx_appKey) {
        this.share_wx_appKey = share_wx_appKey;
    }

    public void setPhone_oauth_appId(String phone_oauth_appId) {
        this.phone_oauth_appId = phone_oauth_appId;
    }

    public String getPhone_oauth_appId() {
        return phone_oauth_appId;
    }

    public String getTobid_appid() {
        return tobid_appid;
    }

    public void setTobid_appid(String tobid_appid) {
        this.tobid_appid = tobid_appid;
    }

    public ArrayList<ADParams> getAdList() {
        return adList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are visible through
     * getAdList.
     */
    public void setAdList(ArrayList<ADParams> adList) {
        this.adList = adList;
    }

    public String getWx_appId() {
        return wx_appId;
    }

    public void setWx_appId(String wx_appId) {
        this.wx_appId = wx_appId;
    }
}
