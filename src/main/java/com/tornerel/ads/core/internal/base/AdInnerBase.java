/*
 * Declares what callers use on an internal ad object: readiness and load checks, loading,
 * destroying, line-item access and update, status, and the listener that receives load results.
 */
package com.tornerel.ads.core.internal.base;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

public abstract class AdInnerBase {
    public abstract boolean innerIsReady();

    public abstract boolean innerLoadAd();

    public abstract void innerDestroy();

    public abstract ILineItem getReadyLineItem();

    public abstract void updateLineItem(ILineItem readyLineItem);

    public abstract void setAdListener(InnerAdListener listener);

    public abstract AdStatus getStatus();

    public abstract boolean innerCanLoad();
}
