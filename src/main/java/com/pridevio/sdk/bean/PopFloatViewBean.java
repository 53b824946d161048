/*
 * Holds the settings of a floating popup: open, close and status flags, a jump type and target
 * URL, a notice URL and a window size. Both URL getters turn null into an empty string, so callers
 * never receive null from them.
 */
package com.pridevio.sdk.bean;

public class PopFloatViewBean {

    private int is_open;
    /**
     * Starts at 1, as jump_type does, while window_size starts at 100. is_open, jump_type and
     * window_size have no setters, so only outside filling changes them.
     */
    private int is_close = 1;
    private int status;
    private int jump_type=1;
    private String gamenotice_url;
    private String jump_url;
    private int window_size=100;


    public String getGameNoticeUrl() {
        return gamenotice_url==null?"":gamenotice_url;
    }

    public int getIs_close() {
        return is_close;
    }

    public int getIs_open() {
        return is_open;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getJump_url() {
        return jump_url==null?"":jump_url;
    }

    public int getStatus() {
        return status;
    }

    public int getWindow_size() {
        return window_size;
    }

    public void setGameNoticeUrl(String game_notice_url) {
        this.gamenotice_url = game_notice_url;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
