/*
 * Maps a click url to the app that should open it: each constant tests the uri in canHandle and,
 * in handle, builds an Intent and starts it through start, which adds the new-task flag. Schemes
 * and hosts are compared case-sensitively, so TEL: or HTTP: miss the specific cases and reach only
 * FOLLOW_DEEP_LINK.
 */
package com.tornerel.ads.core.internal.creative.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * What an ad's click url can lead to. UrlHandler tries its actions in this order; handle throws
 * when the device has nothing that can open the url.
 */
public enum UrlAction {
    HANDLE_PHONE_SCHEME {
        @Override
        public boolean canHandle(@NonNull Uri uri) {
            String scheme = uri.getScheme();
            return "tel".equals(scheme) || "sms".equals(scheme) || "mailto".equals(scheme)
                    || "geo".equals(scheme) || "voicemail".equals(scheme);
        }

        @Override
        public void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) {
            // A tel: uri opens the dialer with the number filled in instead of calling; sms,
            // mailto, geo and voicemail go to ACTION_VIEW.
            start(context, new Intent("tel".equals(uri.getScheme()) ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, uri));
        }
    },
    OPEN_APP_MARKET {
        @Override
        public boolean canHandle(@NonNull Uri uri) {
            // Web links to the Play store are also http or https, so they match
            // OPEN_NATIVE_BROWSER too; because this constant is declared first, they get the
            // market intent when the constants are tried in order.
            return "market".equals(uri.getScheme()) || "play.google.com".equals(uri.getHost())
                    || "market.android.com".equals(uri.getHost());
        }

        @Override
        public void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    },
    OPEN_NATIVE_BROWSER {
        @Override
        public boolean canHandle(@NonNull Uri uri) {
            return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        }

        @Override
        public void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    },
    /**
     * A url carrying a "deeplink" and a "fallback" url: the deep link is opened, or the fallback
     * when no app takes it.
     */
    FOLLOW_DEEP_LINK_WITH_FALLBACK {
        @Override
        public boolean canHandle(@NonNull Uri uri) {
            // isHierarchical is checked first because getQueryParameter throws on opaque uris such
            // as mailto:a@b.
            return uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("deeplink"))
                    && !TextUtils.isEmpty(uri.getQueryParameter("fallback"));
        }

        @Override
        public void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) {
            // startActivity throws ActivityNotFoundException, a RuntimeException, when no app
            // takes the deep link; the fallback is then opened, and if that fails too the
            // exception leaves handle.
            try {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("deeplink"))));
            } catch (RuntimeException e) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("fallback"))));
            }
        }
    },
    FOLLOW_DEEP_LINK {
        @Override
        public boolean canHandle(@NonNull Uri uri) {
            String scheme = uri.getScheme();
            // Any other non-empty scheme, such as a custom app scheme, is taken; a url without a
            // scheme is not taken here.
            return !TextUtils.isEmpty(scheme) && !"http".equals(scheme) && !"https".equals(scheme)
                    && !"about".equals(scheme);
        }

        @Override
        public void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
        }
    },
    /**
     * about: urls (such as about:blank) lead nowhere and are taken without doing anything.
     */
    NOOP {
        @Override
        public boolean canHandle(@NonNull Uri uri) {
            return "about".equals(uri.getScheme());
        }

        @Override
        public void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) {
        }
    };

    public abstract boolean canHandle(@NonNull Uri uri);

    public abstract void handle(UrlHandler urlHandler, @NonNull Context context, @NonNull Uri uri) throws Exception;

    static void start(Context context, Intent intent) {
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a context that is not an
        // Activity, such as the application context, throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
