package com.tornerel.ads.core.http;

import java.util.Map;

/**
 * The unwrapped envelope: the body's code (else the HTTP status), the headers, the body's version
 * "v" and the parsed data (null when it could not be decrypted or parsed).
 */
public class ResponseData<B> {
    public int code;
    public Map<String, String> headers;
    public int version;
    public B data;
}
