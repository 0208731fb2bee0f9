/*
 * Adapts the GDT NativeMediaAD SDK to the feed-list mediation API. The constructor builds the SDK
 * loader and its callback. loadAd reads an optional download listener from config and starts a
 * load, and the load callback stores the returned ads and creates one ADDataInfo per ad.
 * getFeedList wraps the stored ads in Feed objects, getFeedType maps each ad's pattern type to a
 * FeedType, and getView fills a NativeAdLayout and registers impression, visibility and click
 * checks. Per-ad view and playback state sits in mAdDataInfoMap, shared by SDK callbacks and view
 * callbacks, and a video plays once it has loaded and its view is visible, in whichever order
 * those happen.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.interaction.ImpressionListener;
import com.tornerel.ads.core.api.ad.interaction.InteractionChecker;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.mediation.helper.GDTHelper;
import com.tornerel.ads.mediation.networkconfig.GDTAppDownloadListener;
import com.tornerel.ads.mediation.networkconfig.GDTCustomFeedListConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTCustomFeedList extends BaseFeedList<NativeMediaADData> {

    /**
     * Guards mADDataList and the additions to mFeedList between the SDK load callback and
     * getFeedList.
     */
    public final Object mLock = new Object();
    public NativeMediaAD mNativeMediaAD;
    /**
     * Ads from the latest successful load; null until the first onADLoaded with a non-empty list,
     * and replaced as a whole by each later load.
     */
    public List<NativeMediaADData> mADDataList;
    /**
     * Per-ad state keyed by the SDK ad object, so callbacks that receive only the ad can reach its
     * views and flags; getView and the callbacks look entries up without a null check, so an ad
     * must have passed through onADLoaded first.
     */
    public final Map<NativeMediaADData, ADDataInfo> mAdDataInfoMap = new HashMap<>();
    /**
     * Set on each loadAd from the network or global config and may be null; passed to
     * GDTHelper.reportAppDownload on status changes and impressions.
     */
    public GDTAppDownloadListener mAppDownloadListener;

    /**
     * Every Feed handed out by getFeedList, accumulated across calls, so click and show callbacks
     * can map an SDK ad back to its Feed through Feed.findFeed.
     */
    public List<Feed<NativeMediaADData>> mFeedList = new ArrayList<>();

    /**
     * 此类使用 NativeMediaADData 做 Key 保存 info
     */
    public GDTCustomFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);

        // The loader is built once per instance, with app id and position id read from the line
        // item's server extras; every load result arrives in the listener below.
        mNativeMediaAD = new NativeMediaAD(context, GDTHelper.getAppId(lineItem.getServerExtras()),
                GDTHelper.getPosId(lineItem.getServerExtras()), new NativeMediaAD.NativeMediaADListener() {
            @Override
            public void onADLoaded(List<NativeMediaADData> list) {
                // A null or empty result is reported as an internal load failure, not as a success
                // with no ads.
                if (list == null || list.isEmpty()) {
                    com.tornerel.ads.core.api.listener.AdError adError =
                            com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                            .appendError("onADLoaded But list is empty or null");
                    getFeedAdListener().onAdFailedToLoad(adError);
                    return;
                }
                // The list swap happens under the same lock that getFeedList iterates under, so a
                // concurrent getFeedList sees either the old batch or the new one.
                synchronized (mLock) {
                    if (mADDataList != null) {
                        mADDataList.clear();
                    }
                    mADDataList = list;
                    for (NativeMediaADData adData : mADDataList) {
                        // Each ad gets fresh state here, which the later map lookups in getView
                        // and the callbacks depend on.
                        mAdDataInfoMap.put(adData, new ADDataInfo());
                        // 2: video ad
                        if (adData.getAdPatternType() == 2) {
                            // Preloading starts right away for video ads; completion arrives in
                            // onADVideoLoaded, which binds the MediaView.
                            adData.preLoadVideo();
                        }

                    }
                }
                // The listener is notified outside the lock, after state exists for every ad in
                // the batch.
                getFeedAdListener().onAdLoaded();
            }

            @Override
            public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
                // Ignores ads that are not in the current batch, such as ones from an earlier
                // load.
                if (nativeMediaADData == null || !mADDataList.contains(nativeMediaADData)) {
                    return;
                }
                ADDataInfo adDataInfo = mAdDataInfoMap.get(nativeMediaADData);
                // The call-to-action view is recorded only when getView runs for this ad, so a
                // status change before that only reports the download.
                if (adDataInfo.mCallToActionTextView != null) {
                    adDataInfo.mCallToActionTextView.setText(GDTHelper.getCallToAction(nativeMediaADData));
                }
                GDTHelper.reportAppDownload(nativeMediaADData, mAppDownloadListener);
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
                LogUtil.d(TAG, "onADVideoLoaded-Downloaded");
                if (nativeMediaADData == null || !mADDataList.contains(nativeMediaADData)) {
                    return;
                }
                LogUtil.d(TAG, "bindMediaView");
                // Marks the video as ready, so later impression and visibility callbacks may start
                // playback.
                mAdDataInfoMap.get(nativeMediaADData).mHasDownloadedSuccess = true;
                bindMediaView(context, nativeMediaADData);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Converts the SDK error into the core AdError type before failing the load.
                getFeedAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
            }

            @Override
            public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
                // Per-ad errors are only logged and never reach the feed listener.
                LogUtil.d(TAG, "onADError: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
            }

            @Override
            public void onADClicked(NativeMediaADData nativeMediaADData) {
                // The feed listener learns of clicks here; getView's click handler only forwards
                // the click to the SDK.
                getFeedAdListener().onAdClicked(Feed.findFeed(nativeMediaADData, mFeedList));
            }

            @Override
            public void onADExposure(NativeMediaADData nativeMediaADData) {
                // Only logged: impressions reach the feed listener from getView's
                // InteractionChecker instead.
                LogUtil.d(TAG, "onADExposure");
            }
        });
        // Landing pages open in the system browser, and with NOConfirm app downloads start without
        // a confirmation step.
        mNativeMediaAD.setBrowserType(BrowserType.Sys);
        mNativeMediaAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
    }

    /**
     * Binds the per-ad MediaView to a loaded video ad, starts playback at once if the view is
     * already marked visible, and attaches a logging MediaListener; non-video ads are ignored.
     * getMediaView returns the same instance getView puts in the layout, so binding works whether
     * getView runs before or after the video loads.
     */
    private void bindMediaView(Context context, NativeMediaADData adData) {
        // 2: video ad
        if (adData == null || adData.getAdPatternType() != 2) {
            return;
        }
        MediaView mediaView = mAdDataInfoMap.get(adData).getMediaView(context);
        adData.bindView(mediaView, true);
        if (mAdDataInfoMap.get(adData).mVisible) {
            LogUtil.d(TAG, "play");
            adData.play();
        }
        adData.setMediaListener(new MediaListener() {
            @Override
            public void onVideoReady(long l) {
                LogUtil.d(TAG, "onVideoReady, videoDuration = " + l);
            }

            @Override
            public void onVideoStart() {
                // Hides the cover image that getView placed over the MediaView, revealing the
                // video once playback starts.
                mAdDataInfoMap.get(adData).hideVideoImage();
                LogUtil.i(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                LogUtil.i(TAG, "onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.i(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                LogUtil.i(TAG, String.format("onVideoError, " +
                        "errorCode: %d, errorMsg: %s", adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onReplayButtonClicked() {
                LogUtil.i(TAG, "onReplayButtonClicked");
            }

            @Override
            public void onADButtonClicked() {
                LogUtil.i(TAG, "onADButtonClicked");
            }

            @Override
            public void onFullScreenChanged(boolean inFullScreen) {
                LogUtil.i(TAG, "onFullScreenChanged, inFullScreen = " + inFullScreen);
            }
        });

    }

    /**
     * Creates a new Feed owned by parent for each ad of the latest load and appends them to
     * mFeedList, so each call adds another set of Feed objects for the same ads.
     */
    @Override
    public List<Feed<NativeMediaADData>> getFeedList(CustomFeedList<NativeMediaADData> parent) {
        List<Feed<NativeMediaADData>> feedList = new ArrayList<>();
        synchronized (mLock) {
            for (NativeMediaADData nativeMediaADData : mADDataList) {
                Feed<NativeMediaADData> feed = new Feed<NativeMediaADData>(parent, nativeMediaADData);
                feedList.add(feed);
            }
            mFeedList.addAll(feedList);
            return feedList;
        }
    }

    @Override
    public void loadAd(int count) {
        // The config is read again on every load, so the download listener follows the current
        // configuration; count goes straight to the SDK.
        GDTCustomFeedListConfig networkConfig = getNetworkConfigOrGlobal(GDTCustomFeedListConfig.class);
        LogUtil.d(TAG, (networkConfig != null) ? "Has GDTCustomFeedListConfig"
                : "Don't Has GDTCustomFeedListConfig");
        mAppDownloadListener = (networkConfig != null) ? networkConfig.getAppDownloadListener() : null;
        if (mAppDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        mNativeMediaAD.loadAD(count);
    }

    @Override
    public void destroy() {
    }

    @Override
    public FeedType getFeedType(@NonNull NativeMediaADData nativeMediaADData) {
        // Pattern type 4 maps to small image, 1 to large image, 3 to group image and 2 to video;
        // any other value stays UNKNOWN, which getView renders with text fields only.
        FeedType feedType = FeedType.UNKNOWN;
        switch (nativeMediaADData.getAdPatternType()) {
            case 4:
                feedType = FeedType.SMALL_IMAGE;
                break;
            case 1:
                feedType = FeedType.LARGE_IMAGE;
                break;
            case 3:
                feedType = FeedType.GROUP_IMAGE;
                break;
            case 2:
                feedType = FeedType.VIDEO;
                break;
        }
        return feedType;
    }

    @Override
    public View getView(@NonNull NativeMediaADData nativeMediaADData, FeedType type, NativeAdLayout nativeAdLayout) {
        nativeAdLayout.setTitle(nativeMediaADData.getTitle());
        nativeAdLayout.setBody(nativeMediaADData.getDesc());
        nativeAdLayout.setPrice(nativeMediaADData.getAPPPrice());
        nativeAdLayout.setRating(nativeMediaADData.getAPPScore());
        nativeAdLayout.setCallToAction(GDTHelper.getCallToAction(nativeMediaADData));
        nativeAdLayout.setIcon(nativeMediaADData.getIconUrl());
        // Kept so that onADStatusChanged can refresh the label as the download state changes.
        mAdDataInfoMap.get(nativeMediaADData).mCallToActionTextView = nativeAdLayout.getCallToAction();
        Context context = nativeAdLayout.getRootLayout().getContext();
        switch (type) {
            case SMALL_IMAGE:
                LogUtil.d(TAG, "AdPatternType: NATIVE_1IMAGE_2TEXT");
                nativeAdLayout.setMedia(nativeMediaADData.getImgUrl());
                break;
            case LARGE_IMAGE:
                LogUtil.d(TAG, "AdPatternType: NATIVE_2IMAGE_2TEXT");
                nativeAdLayout.setMedia(nativeMediaADData.getImgUrl());
                break;
            case GROUP_IMAGE:
                LogUtil.d(TAG, "AdPatternType: NATIVE_3IMAGE");
                nativeAdLayout.setMediaGroupImageList(nativeMediaADData.getImgList());
                break;
            case VIDEO:
                LogUtil.d(TAG, "AdPatternType: NATIVE_VIDEO");
                // The MediaView is added first and the cover image second, so the image is drawn
                // on top and hides the video until onVideoStart removes it.
                FrameLayout mediaViewLayout = new FrameLayout(context);//for supporting two subViews
                // Reuses the per-ad MediaView that bindMediaView binds, whichever of the two runs
                // first.
                mediaViewLayout.addView(mAdDataInfoMap.get(nativeMediaADData).getMediaView(context),
                        ADDataInfo.getMediaLayoutParams());
                ImageView imageView = generateImageView(context, nativeMediaADData.getImgUrl());
                mediaViewLayout.addView(imageView, ADDataInfo.getMediaLayoutParams());
                mAdDataInfoMap.get(nativeMediaADData).mVideoImageView = imageView;
                nativeAdLayout.setMediaView(mediaViewLayout);
                break;
            default:
        }

        // check impression
        InteractionChecker interactionChecker = new InteractionChecker(context);
        // On impression the exposure goes to the SDK, a ready video starts and the feed listener
        // is told; visibility changes start or stop a ready video.
        interactionChecker.checkImpression(nativeAdLayout.getRootLayout(), new ImpressionListener() {
            @Override
            public void onImpression() {
                nativeMediaADData.onExposured(nativeAdLayout.getRootLayout());
                if (mAdDataInfoMap.get(nativeMediaADData).mHasDownloadedSuccess) {
                    LogUtil.d(TAG, "play");
                    nativeMediaADData.play();
                }
                getFeedAdListener().onAdShown(Feed.findFeed(nativeMediaADData, mFeedList));
                GDTHelper.reportAppDownload(nativeMediaADData, mAppDownloadListener);
            }

            @Override
            public void onVisible() {
                // Recorded so bindMediaView can start playback at once if the video finishes
                // loading while the ad is on screen.
                mAdDataInfoMap.get(nativeMediaADData).mVisible = true;

                if (mAdDataInfoMap.get(nativeMediaADData).mHasDownloadedSuccess &&
                        !nativeMediaADData.isPlaying()) {
                    LogUtil.d(TAG, "play");
                    nativeMediaADData.play();
                }
            }

            @Override
            public void onHiden() {
                mAdDataInfoMap.get(nativeMediaADData).mVisible = false;
                LogUtil.d(TAG, "onVisibilityChange: false");

                if (mAdDataInfoMap.get(nativeMediaADData).mHasDownloadedSuccess) {
                    LogUtil.d(TAG, "not visible");
                    LogUtil.d(TAG, "stop");
                    nativeMediaADData.stop();
                }
            }
        });

        // check click
        List<View> clickableViews = nativeAdLayout.getInteractiveViewList();
        // For video ads the media container is dropped from the click targets, so taps on the
        // video area are not sent through this click handler.
        if (type == FeedType.VIDEO) {
            clickableViews.remove(nativeAdLayout.getMediaViewLayout());
        }
        interactionChecker.checkClick(clickableViews, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click to the SDK with the call-to-action view; the feed listener is
                // told through onADClicked.
                nativeMediaADData.onClicked(nativeAdLayout.getCallToAction());
            }
        });

        return nativeAdLayout.getRootLayout();
    }

    /**
     * Builds the cover image shown over the video until playback starts, loading the URL through
     * NativeAdLayout.loadImage.
     */
    private ImageView generateImageView(Context context, String imgUrl) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        NativeAdLayout.loadImage(imgUrl, imageView);
        return imageView;
    }

    /**
     * Mutable per-ad state shared by SDK callbacks and view callbacks; the private constructor
     * means only this class creates it.
     */
    public static class ADDataInfo {
        public TextView mCallToActionTextView;

        public boolean mVisible;
        public ImageView mVideoImageView;
        public boolean mHasDownloadedSuccess;

        public MediaView mMediaView;

        private ADDataInfo() {
        }

        /**
         * Returns a fresh params object on each call, since each child view gets its own instance.
         */
        public static FrameLayout.LayoutParams getMediaLayoutParams() {
            FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mediaLayoutParams.gravity = Gravity.CENTER;
            return mediaLayoutParams;
        }

        /**
         * Creates the MediaView lazily, one per ad, so getView and bindMediaView work on the same
         * instance.
         */
        private MediaView getMediaView(Context context) {
            if (mMediaView == null) {
                mMediaView = new MediaView(context);
                mMediaView.setLayoutParams(getMediaLayoutParams());
            }
            return mMediaView;
        }

        private void hideVideoImage() {
            // Does nothing if getView has not yet created the cover image for this ad.
            if (mVideoImageView != null) {
                mVideoImageView.setVisibility(View.GONE);
            }
        }
    }
}
