/*
 * Read-only order state with int defaults of 0, so an answer without status reads as unpaid, and
 * one without is_report asks for no reports.
 */
package com.fenmevel.core.model;

/**
 * The state of an order: status above 0 means paid; is_report 1 asks for report_times payment
 * reports to the statistics and ad plugins.
 */
public class PayResultBean {
    private int status;
    private int is_report;
    private int report_times;
    private String productid = "";
    private String productname = "";
    private String dtorid = "";
    /**
     * A double here, while YLPayParams keeps an int in fen, so the two amounts are not
     * interchangeable without a conversion.
     */
    private double money;

    public int getStatus() {
        return status;
    }

    public int getIs_report() {
        return is_report;
    }

    public int getReport_times() {
        return report_times;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getDtorid() {
        return dtorid;
    }

    public double getMoney() {
        return money;
    }
}
