package com.tornerel.ads.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAdsConfiguration;

/**
 * Turns the builder's HTTPS flag into a certificate install. When isHttps is false nothing runs
 * and nothing is thrown. Any exception, including ones from the install methods, is rethrown as
 * TorneRelAdsException carrying its toString().
 */
public abstract class HttpsSetupBase implements IHttpRequest {
    @Override
    public void setHttpsCert(Context context, boolean isHttps, String certFileName) throws
            TorneRelAdsConfiguration.TorneRelAdsException {
        HttpRequest.logDebug("context: " + context + ", isHttps: " + isHttps + ", certFileName: " + certFileName);
        if (isHttps) {
            try {
                if (TextUtils.isEmpty(certFileName)) {
                    installDefaultCert(context);
                } else {
                    installCert(context, certFileName);
                }
            } catch (Exception e) {
                throw new TorneRelAdsConfiguration.TorneRelAdsException(e.toString());
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to install a certificate.
     */
    public void installDefaultCert(Context context) throws TorneRelAdsConfiguration.TorneRelAdsException {
    }

    public void installCert(Context context, String fileName) throws TorneRelAdsConfiguration.TorneRelAdsException {
    }
}
