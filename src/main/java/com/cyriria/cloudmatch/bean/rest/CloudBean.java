/*
 * Gson-mapped response envelope: one data record with app, k, ns and v strings, plus a msg string
 * and a success flag, all read as public fields.
 */
package com.cyriria.cloudmatch.bean.rest;

import com.google.gson.annotations.SerializedName;

public class CloudBean {

    @SerializedName("data")
    public DataBean data;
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
