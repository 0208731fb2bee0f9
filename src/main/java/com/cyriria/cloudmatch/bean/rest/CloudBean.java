package com.cyriria.cloudmatch.bean.rest;

import d.k.d.x.c_2;

/**
 * Response carrying a single data entry, plus a message and a success flag.
 */
public class CloudBean {

    @c_2("data")
    public DataBean data;
    @c_2("msg")
    public String msg;
    @c_2("success")
    public boolean success;

    public static class DataBean {

        @c_2("app")
        public String app;
        @c_2("k")
        public String k;
        @c_2("ns")
        public String ns;
        @c_2("v")
        public String v;
    }

}
