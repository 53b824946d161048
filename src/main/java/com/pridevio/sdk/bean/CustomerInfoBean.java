/*
 * Holds one key/value entry with an optional link, display label, order index and hidden flag.
 * Three constructors always set key and value, and add either the hidden flag or the label; the
 * other fields can be set afterwards through setters. The class declares no getters, so the fields
 * are only written here.
 */
package com.pridevio.sdk.bean;

public class CustomerInfoBean {
    private String key;
    private String href;
    private Object value;
    private boolean hidden = false;
    private String label;
    private int index;

    public CustomerInfoBean(String key, Object value, boolean hidden) {
        this.key = key;
        this.value = value;
        this.hidden = hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public CustomerInfoBean(String key, Object value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

    /**
     * Leaves hidden false, label and href null, and index 0.
     */
    public CustomerInfoBean(String key, Object value) {
        this.key = key;
        this.value = value;
    }

}
