package com.ixnemex.resultdearlottery.model;

/**
 * A result document of the "results" collection, as the date list maps it.
 */
public class Result {

    private String date;
    private String pdf_url;

    public String getDate() {
        return date;
    }

    public String getPdf_url() {
        return pdf_url;
    }
}
