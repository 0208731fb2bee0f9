package com.cyriria.cloudmatch.bean.rest;

import d.k.d.x.c_2;

import java.util.List;

/**
 * Same shape as CloudBean, except that data holds a list of entries instead of one.
 */
public class CloudListBean {

    @c_2("data")
    public List<DataBean> data;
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
