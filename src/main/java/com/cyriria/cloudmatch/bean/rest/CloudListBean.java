/*
 * Same envelope as the single-record bean, except data maps to a JSON array, so Gson fills a list
 * of records that each carry app, k, ns and v.
 */
package com.cyriria.cloudmatch.bean.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloudListBean {

    @SerializedName("data")
    public List<DataBean> data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public boolean success;

    public static class DataBean {

        @SerializedName("app")
        public String app;
        @SerializedName("k")
        public String k;
        @SerializedName("ns")
        public String ns;
        @SerializedName("v")
        public String v;
    }

}
