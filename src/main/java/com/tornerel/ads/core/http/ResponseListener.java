/*
 * Receives the typed result or the failure from CallbackAdapter.
 */
package com.tornerel.ads.core.http;

public interface ResponseListener<B> {
    <R extends ResponseData<B>> void onResponse(R responseData);
    void onFailure(int statusCode, String message);
}
