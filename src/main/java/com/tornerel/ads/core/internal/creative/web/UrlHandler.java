/*
 * Sends a URL to the first configured UrlAction that accepts it and reports the outcome to a
 * listener. Handlers come from the Builder, which defaults to a set holding only NOOP and to no-op
 * callbacks. The constructor copies the action set, so later changes to the caller's set have no
 * effect. handleUrl passes the handler itself to the chosen action, and the stored load callback
 * is exposed through getLoadListener.
 */
package com.tornerel.ads.core.internal.creative.web;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.EnumSet;

public class UrlHandler {
    public static final EnumSet<UrlAction> handledActions = EnumSet.of(
            UrlAction.HANDLE_PHONE_SCHEME, UrlAction.OPEN_APP_MARKET,
            UrlAction.OPEN_NATIVE_BROWSER, UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
            UrlAction.FOLLOW_DEEP_LINK);

    /**
     * Shared do-nothing callbacks, so a handler built without a listener can call its listener
     * with no null checks.
     */
    public static final UrlHandlingListener noOpListener;
    public static final LoadCallback noOpLoadListener;

    static {
        noOpListener = new UrlHandlingListener() {
            @Override
            public void urlHandlingFailed(@NonNull String url,
                                          @NonNull UrlAction lastFailedUrlAction) {
            }

            @Override
            public void urlHandlingSucceeded(@NonNull String url,
                                             @NonNull UrlAction urlAction) {
            }
        };

        noOpLoadListener = new LoadCallback() {
            @Override
            public void onFailLoad(int res, String msg) {
            }

            @Override
            public void onFinishLoad() {
            }
        };
    }

    @NonNull
    public EnumSet<UrlAction> actions;
    @NonNull
    public UrlHandlingListener listener;
    /**
     * Once this is true, later successful calls on the same handler still return true but send no
     * success callback.
     */
    public boolean successReported;
    public LoadCallback loadListener;

    public static UrlHandlingListener getNoOpListener() {
        return noOpListener;
    }

    public static LoadCallback getNoOpLoadListener() {
        return noOpLoadListener;
    }

    public boolean handleUrl(@NonNull Context context, @NonNull String urlString) {
        // TextUtils.isEmpty is true for null as well as an empty string, so both report failure
        // with NOOP as the action.
        if (TextUtils.isEmpty(urlString)) {
            notifyFailure(urlString, null, "Attempted to handle empty url.", null);
            return false;
        }

        // Stays NOOP when no action accepts the URI, so the failure callback then names NOOP.
        UrlAction lastFailedUrlAction = UrlAction.NOOP;
        Uri uri = Uri.parse(urlString);

        // An EnumSet iterates in UrlAction declaration order, and that order decides which action
        // wins when several accept the same URI.
        for (UrlAction action : this.actions) {
            if (action.canHandle(uri)) {
                try {
                    action.handle(this, context, uri);

                    if (!this.successReported) {
                        this.listener.urlHandlingSucceeded(uri.toString(), action);
                        this.successReported = true;
                    }

                    return true;
                } catch (Exception | Error e) {
                    LogUtil.d("UrlHandler", e.getMessage());
                    lastFailedUrlAction = action;
                }
            }
        }

        notifyFailure(urlString, lastFailedUrlAction,
                "Link ignored. Unable to handle url: " + urlString, null);

        return false;
    }

    private UrlHandler(@NonNull EnumSet<UrlAction> actions,
                       @NonNull UrlHandlingListener listener, LoadCallback callback) {
        this.actions = EnumSet.copyOf(actions);
        this.listener = listener;
        this.successReported = false;
        this.loadListener = callback;
    }

    private void notifyFailure(@Nullable final String urlString, @Nullable UrlAction urlAction,
                               @NonNull String logMessage, @Nullable Throwable e) {
        // A null action is mapped to NOOP, so the listener receives a non-null action.
        if (urlAction == null) {
            urlAction = UrlAction.NOOP;
        }

        if (e != null) {
            LogUtil.d("UrlHandler", e.getMessage());
        }

        this.listener.urlHandlingFailed(urlString, urlAction);
    }

    public LoadCallback getLoadListener() {
        return loadListener;
    }

    public interface UrlHandlingListener {
        void urlHandlingSucceeded(@NonNull final String url, @NonNull final UrlAction urlAction);

        void urlHandlingFailed(@NonNull final String url,
                               @NonNull final UrlAction lastFailedUrlAction);
    }

    public interface LoadCallback {
        void onFailLoad(int res, String msg);

        void onFinishLoad();
    }

    public static class Builder {
        @NonNull
        public EnumSet<UrlAction> actions;
        @NonNull
        public UrlHandlingListener listener;
        @NonNull
        public LoadCallback loadListener;

        /**
         * The defaults are a set holding only NOOP and no-op callbacks. The builder has no setter
         * for the load callback, so handlers it builds get the no-op one.
         */
        public Builder() {
            this.actions = EnumSet.of(UrlAction.NOOP);
            this.listener = UrlHandler.getNoOpListener();
            this.loadListener = UrlHandler.getNoOpLoadListener();
        }

        public Builder setActions(@NonNull EnumSet<UrlAction> actions) {
            // Copying keeps the builder apart from later edits to the passed set; copyOf on an
            // EnumSet also accepts an empty set.
            this.actions = EnumSet.copyOf(actions);
            return this;
        }

        public Builder setListener(@NonNull UrlHandlingListener listener) {
            this.listener = listener;
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(this.actions, this.listener, this.loadListener);
        }
    }
}
