/*
 * Wraps a list of popup entries, each with a tip, a remark and a long instime. The outer class has
 * only a getter, so pops stays null unless it is filled from outside.
 */
package com.pridevio.sdk.bean;

import java.util.ArrayList;

public class RedEnvelopeBean {

    private ArrayList<RedEnvelopeData> pops;

    public ArrayList<RedEnvelopeData> getPops() {
        return pops;
    }

    /**
     * Unlike the outer class it has setters, so entries can also be built in code.
     */
    public static class RedEnvelopeData {
        private String tip;
        private String remark;
        private long instime;

        public long getInstime() {
            return instime;
        }

        public String getRemark() {
            return remark;
        }

        public String getTip() {
            return tip;
        }

        public void setInstime(long instime) {
            this.instime = instime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

}
