/*
 * Holds a parsed server reply with two request flags, an interval, a times count and a list of
 * gift order entries. It has getters only, so any value other than the defaults (1 for both flags,
 * 0 for the other numbers) must be set outside its own methods.
 */
package com.pridevio.sdk.bean;

import java.util.ArrayList;

// 通用数据
public class CurrencyDataBean {
    private int isReg = 1;// 1需要请求	0无需请求
    private int is_report = 1;// 1需要请求	0无需请求
    private int interval;// 获取处理数据还能上报次数的间隔时间
    private int times;

    /**
     * Stays null unless the reply supplies it, so callers must check it before iterating.
     */
    private ArrayList<GiftOrderData> list;

    public static class GiftOrderData {
        private int is_report;// 是否是抖音礼物订单 0否 1是
        private int status;// 订单类型, 0 购买 1 退款 2取消支付 5支付

        public int getIsReport() {
            return is_report;
        }

        public int getStatus() {
            return status;
        }
    }

    public int getInterval() {
        return interval;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getIs_report() {
        return is_report;
    }

    public ArrayList<GiftOrderData> getList() {
        return list;
    }

    public int getTimes() {
        return times;
    }
}
