/*
 * Receives a raw HTTP outcome: status, headers and body, or a failure.
 */
package com.tornerel.ads.core.http;

import java.util.Map;

public interface HttpCallback {
    void onResponse(int statusCode, Map<String, String> headers, String bodyString);

    void onFailure(int statusCode, String message);
}
