/*
 * Adapts the WS feed-ad SDK to the feed-list mediation API. The constructor initializes the SDK
 * with the app id from the line item, loadAd requests ads and stores the returned batch, and
 * getFeedList wraps that batch in Feed objects. getFeedType maps each ad's image mode to a
 * FeedType. getView fills a NativeAdLayout and registers its views with the SDK, which reports
 * shows and clicks back; for download ads it also attaches a listener that rewrites the
 * call-to-action text as the download progresses. mLock guards the ad list and mFeedList across
 * the load callback, getFeedList and destroy.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.ZhongHuiHelper;
import com.xm.sdk.ads.global.WSSdkAds;
import com.xm.sdk.ads.open.api.WSAdNative;
import com.xm.sdk.ads.open.api._native.AdSlot;
import com.xm.sdk.ads.open.api._native.IWSNativeAd;
import com.xm.sdk.ads.open.api._native.WSImage;
import com.xm.sdk.ads.open.api.download.WSAppDownloadListener;
import com.xm.sdk.ads.open.api.feed.WSFeedAd;

import java.util.ArrayList;
import java.util.List;

public class ZhongHuiFeedList extends CustomFeedList<WSFeedAd> {

    public final Object mLock = new Object();
    public ILineItem mLineItem;
    /**
     * Built on the first loadAd and reused after that, so the position id and ad count are fixed
     * by that first call.
     */
    public AdSlot mAdSlot;
    /**
     * An owned copy of the latest load result; null until the first successful load.
     */
    public List<WSFeedAd> mFeedAdList;
    /**
     * Every download listener created in getView is appended here. destroy clears them.
     */
    public List<WSAppDownloadListener> mDownloadListenerList;

    /**
     * Feeds handed out by getFeedList; Feed.findFeed searches it when the SDK reports a show or a
     * click.
     */
    public List<Feed<WSFeedAd>> mFeedList = new ArrayList<>();

    public ZhongHuiFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mDownloadListenerList = new ArrayList<>();
        // The SDK is initialized before any load; the AdSlot is only built later, in loadAd.
        ZhongHuiHelper.init(context, ZhongHuiHelper.getAppId(lineItem.getServerExtras()));
        mLineItem = lineItem;
    }

    /**
     * Empties the ad list, mFeedList and the download listeners.
     */
    @Override
    public void destroy() {
        synchronized (mLock) {
            if (mFeedAdList != null) {
                mFeedAdList.clear();
            }
            mFeedList.clear();
        }
        // Cleared outside the lock: getView and destroy are the only shown users of this list, and
        // neither takes the lock for it.
        mDownloadListenerList.clear();
    }

    @Override
    public List<Feed<WSFeedAd>> getFeedList() {
        List<Feed<WSFeedAd>> feedList = new ArrayList<>();
        synchronized (mLock) {
            for (WSFeedAd wsFeedAd : mFeedAdList) {
                Feed<WSFeedAd> feed = new Feed<WSFeedAd>(this, wsFeedAd);
                feedList.add(feed);
            }
            mFeedList.addAll(feedList);
            return feedList;
        }
    }

    @Override
    public void loadAd() {
        if (mAdSlot == null) {
            mAdSlot = new AdSlot.Builder()
                    .setPosId(ZhongHuiHelper.getPosId(mLineItem.getServerExtras()))
                    .setSupportDeepLink(true)
                    .setAdCount(getCount())
                    .build();
        }

        // Errors are converted to the core AdError type, and a null or empty list is treated as a
        // load failure.
        WSSdkAds.getInstance().getWsAdNative().loadFeedAd(mAdSlot,
                new WSAdNative.FeedAdListener() {
                    @Override
                    public void onError(int errorCode, String message) {
                        getFeedAdListener().onAdFailedToLoad(ZhongHuiHelper.getAdError(errorCode, message));
                    }

                    @Override
                    public void onAdLoaded(List<WSFeedAd> list) {
                        if (list == null || list.isEmpty()) {
                            AdError adError = AdError.INTERNAL_ERROR()
                                    .appendError("onAdLoaded But List<WSFeedAd> Is Null Or Empty");
                            getFeedAdListener().onAdFailedToLoad(adError);
                            return;
                        }
                        synchronized (mLock) {
                            if (mFeedAdList != null) {
                                mFeedAdList.clear();
                            } else {
                                mFeedAdList = new ArrayList<>();
                            }
                            // The SDK's list is copied into an owned list instead of being kept,
                            // so a later clear or destroy never empties the SDK's own list.
                            mFeedAdList.addAll(list);
                        }
                        // Notified outside the lock, after the new batch is in place.
                        getFeedAdListener().onAdLoaded();
                    }
                });
    }

    @Override
    public FeedType getFeedType(@NonNull WSFeedAd wsFeedAd) {
        // Image mode 4 maps to small image, 3 to large image and 5 to group image; any other mode
        // stays UNKNOWN, and getView then still shows the first image if there is one.
        FeedType feedType = FeedType.UNKNOWN;
        switch (wsFeedAd.getImageMode()) {
            case 4:
                feedType = FeedType.SMALL_IMAGE;
                break;
            case 3:
                feedType = FeedType.LARGE_IMAGE;
                break;
            case 5:
                feedType = FeedType.GROUP_IMAGE;
                break;
        }
        return feedType;
    }

    @Override
    public View getView(@NonNull final WSFeedAd wsFeedAd, FeedType type, final NativeAdLayout nativeAdLayout) {
        nativeAdLayout.setTitle(wsFeedAd.getTitle());
        nativeAdLayout.setBody(wsFeedAd.getDescription());
        // 3: download, 4: deep link
        int interactionType = wsFeedAd.getInteractionType();
        // Every interaction type other than 3 and 4 gets the default label.
        switch (interactionType) {
            case 3:
                nativeAdLayout.setCallToAction("立即下载");
                break;
            case 4:
                nativeAdLayout.setCallToAction("打开应用");
                break;
            default:
                nativeAdLayout.setCallToAction("查看详情");
        }
        List<WSImage> imageList = wsFeedAd.getImageList();
        // With no images no media is set. GROUP_IMAGE passes every image URL, and every other type
        // uses only the first; three images give a three-URL list for GROUP_IMAGE but one URL for
        // LARGE_IMAGE.
        if (imageList != null && !imageList.isEmpty()) {
            switch (type) {
                case GROUP_IMAGE:
                    List<String> wsImageUrlList = new ArrayList<>();
                    for (WSImage wsImage : imageList) {
                        wsImageUrlList.add(wsImage.getImageUrl());
                    }
                    nativeAdLayout.setMediaGroupImageList(wsImageUrlList);
                    break;
                case LARGE_IMAGE:
                case SMALL_IMAGE:
                default:
                    nativeAdLayout.setMedia(imageList.get(0).getImageUrl());
            }
        }
        // The icon is set only when the SDK reports it as valid.
        if (wsFeedAd.getIconImage().isValid()) {
            nativeAdLayout.setIcon(wsFeedAd.getIconImage().getImageUrl());
        }
        nativeAdLayout.setAdChoices(wsFeedAd.getAdLogo());
        nativeAdLayout.setStore(wsFeedAd.getSource());

        List<View> clickableViews = nativeAdLayout.getInteractiveViewList();
        // The SDK does its own show and click tracking on these views, so no InteractionChecker is
        // needed here.
        wsFeedAd.registerViewForInteraction(nativeAdLayout.getRootLayout(),
                clickableViews, new IWSNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view) {
                        getFeedAdListener().onAdClicked(Feed.findFeed(wsFeedAd, mFeedList));
                    }

                    @Override
                    public void onAdShow(View view) {
                        getFeedAdListener().onAdShown(Feed.findFeed(wsFeedAd, mFeedList));
                    }
                });

        // Only download ads get a listener, and each one rewrites the label of its own layout's
        // call-to-action view as the download state changes.
        if (interactionType == 3) {
            WSAppDownloadListener downloadListener = new WSAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    updateCallToAction(nativeAdLayout.getCallToAction(), "下载中...");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    updateCallToAction(nativeAdLayout.getCallToAction(), "下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    updateCallToAction(nativeAdLayout.getCallToAction(), "重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    updateCallToAction(nativeAdLayout.getCallToAction(), "点击安装");
                }

                @Override
                public void onIdle() {
                    updateCallToAction(nativeAdLayout.getCallToAction(), "开始下载");
                }
            };
            mDownloadListenerList.add(downloadListener);
            wsFeedAd.setDownloadListener(downloadListener);
        }

        return nativeAdLayout.getRootLayout();
    }

    /**
     * A layout may have no call-to-action view, so the label is updated only when one exists.
     */
    private void updateCallToAction(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
