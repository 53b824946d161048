/*
 * Holds the package's server configuration as getter-only fields, grouped into static nested
 * classes per feature. Integer switches default to 0 and strings to empty. The groups that are
 * always present are created at construction, so a group the server omits still reads as a set of
 * empty defaults. watchAD and the six Media entries get no instance and must be null-checked.
 * Because the nested classes are static, each can be built without an outer instance, as PayBean
 * does with Domain.
 */
package com.fenmevel.core.model;

import com.pridevio.sdk.ADParams;

import java.util.ArrayList;

/**
 * The package's configuration from the server: hosts, notices, login options, popups, media
 * reporting and ads. Parts that callers dereference without a check are never null; the media
 * parts and watchAD are null when the server sends none.
 */
public class PackageDetailBean {
    /**
     * Integer switches from the server; each stays 0 when the server leaves it out.
     */
    private int authtype;
    private int dy_turnend_pkg;
    private int event_notice_status;
    private int ofilog;
    private int ofipay;
    private int show_logout;
    private int vivo_actived;
    /**
     * Empty until sent. A caller loading privacy or protocol, as AgreementSplashActivity does,
     * gets an empty string rather than null.
     */
    private String csturl = "";
    private String privacy = "";
    private String protocol = "";
    private String share_wxAppId = "";
    private String share_wxAppKey = "";
    /**
     * Created up front so chained calls such as getDomain().getSdk() never meet a null group; an
     * empty host inside still needs the caller's fallback.
     */
    private Domain domain = new Domain();
    /**
     * The two notices share the Notice type but are separate instances, so each has its own state,
     * close flag and version.
     */
    private Notice before_notice = new Notice();
    private Notice after_notice = new Notice();
    private FloatingWindow floatingWindow = new FloatingWindow();
    private HideRegType hide_reg_type = new HideRegType();
    private PopupConfig popup_config = new PopupConfig();
    private Rapid rapid = new Rapid();
    private Taptap taptap = new Taptap();
    /**
     * No default, so getWatchAD() returns null when the server sends no ad setup; check it before
     * reading advs.
     */
    private WatchAD watchAD;
    /**
     * Each media entry is null when absent, unlike the groups above, so every caller checks it
     * before calling getReporttype().
     */
    private Media baidu;
    private Media gdt;
    private Media jrtt;
    private Media ks;
    private Media uc;
    private Media wechat;

    public int getAuthtype() {
        return authtype;
    }

    public int getDy_turnend_pkg() {
        return dy_turnend_pkg;
    }

    public int getEvent_notice_status() {
        return event_notice_status;
    }

    public int getOfilog() {
        return ofilog;
    }

    public int getOfipay() {
        return ofipay;
    }

    public int getShow_logout() {
        return show_logout;
    }

    public int getVivo_actived() {
        return vivo_actived;
    }

    public String getCsturl() {
        return csturl;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getShare_wxAppId() {
        return share_wxAppId;
    }

    public String getShare_wxAppKey() {
        return share_wxAppKey;
    }

    public Domain getDomain() {
        return domain;
    }

    public Notice getBefore_notice() {
        return before_notice;
    }

    public Notice getAfter_notice() {
        return after_notice;
    }

    public FloatingWindow getFloatingWindow() {
        return floatingWindow;
    }

    public HideRegType getHide_reg_type() {
        return hide_reg_type;
    }

    public PopupConfig getPopup_config() {
        return popup_config;
    }

    public Rapid getRapid() {
        return rapid;
    }

    public Taptap getTaptap() {
        return taptap;
    }

    public WatchAD getWatchAD() {
        return watchAD;
    }

    public Media getBaiDu() {
        return baidu;
    }

    public Media getGDT() {
        return gdt;
    }

    public Media getJRTT() {
        return jrtt;
    }

    public Media getKS() {
        return ks;
    }

    public Media getUC() {
        return uc;
    }

    public Media getWechat() {
        return wechat;
    }

    /**
     * Base URLs of the SDK, pay and report servers; an empty one falls back to HostConstants.
     */
    public static class Domain {
        /**
         * All three start empty; a caller must treat empty as absent, not as a usable base URL.
         */
        private String sdk = "";
        private String pay = "";
        private String report = "";

        public String getSdk() {
            return sdk;
        }

        public String getPay() {
            return pay;
        }

        public String getReport() {
            return report;
        }
    }

    /**
     * A notice page: state 1 shows it; close 0 hides its close button; game_version is the newest
     * version code it applies to.
     */
    public static class Notice {
        /**
         * Both ints default to 0 when not sent, which the class comment reads as not shown and
         * close button hidden.
         */
        private int state;
        private int close;
        private String url = "";
        private String text = "";
        /**
         * A string, so comparing it with an int version code needs a parse first; the empty
         * default does not parse as a number.
         */
        private String game_version = "";

        public int getState() {
            return state;
        }

        public int getClose() {
            return close;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getGame_version() {
            return game_version;
        }
    }

    /**
     * A download image and its link, both empty when not sent.
     */
    public static class FloatingWindow {
        private String downloadImg = "";
        private String downloadUrl = "";

        public String getDownloadImg() {
            return downloadImg;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    /**
     * Each login type that the package hides holds its own name ("web", "rapid", "mobile",
     * "account", "wechat").
     */
    public static class HideRegType {
        /**
         * All five start empty, so a type the server leaves out reads the same as one it sends
         * empty.
         */
        private String web = "";
        private String rapid = "";
        private String mobile = "";
        private String account = "";
        private String wechat = "";

        public String getWeb() {
            return web;
        }

        public String getRapid() {
            return rapid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAccount() {
            return account;
        }

        public String getWechat() {
            return wechat;
        }
    }

    /**
     * The popup position asked for at each moment of the game.
     */
    public static class PopupConfig {
        /**
         * Each moment has its own int, 0 when the server leaves it out.
         */
        private int after_login;
        private int role_up;
        private int enter_game;
        private int after_pay;

        public int getAfter_login() {
            return after_login;
        }

        public int getRole_up() {
            return role_up;
        }

        public int getEnter_game() {
            return enter_game;
        }

        public int getAfter_pay() {
            return after_pay;
        }
    }

    /**
     * Holds only an app id, empty until sent.
     */
    public static class Rapid {
        private String appid = "";

        public String getAppid() {
            return appid;
        }
    }

    /**
     * A single int switch, 0 when not sent.
     */
    public static class Taptap {
        private int wakestore;

        public int getWakestore() {
            return wakestore;
        }
    }

    /**
     * Ad settings. advs is created empty, so once watchAD itself is non-null, iterating advs needs
     * no null check.
     */
    public static class WatchAD {
        private int status;
        private String appid = "";
        private String appkey = "";
        private String placementid = "";
        private String tobid_appid = "";
        /**
         * The getter returns this same list object, so callers share and can change its entries.
         */
        private ArrayList<ADParams> advs = new ArrayList<>();

        public int getStatus() {
            return status;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public String getPlacementid() {
            return placementid;
        }

        public String getTobid_appid() {
            return tobid_appid;
        }

        public ArrayList<ADParams> getAdvs() {
            return advs;
        }
    }

    /**
     * How a media platform gets its reports: "sdk" means through its SDK.
     */
    public static class Media {
        /**
         * Defaults to empty, which never equals "sdk", so an entry without a type is not reported
         * through its SDK.
         */
        private String reporttype = "";

        public String getReporttype() {
            return reporttype;
        }
    }
}
