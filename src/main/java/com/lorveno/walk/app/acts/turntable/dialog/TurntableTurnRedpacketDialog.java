/*
 * Presents six red packets that each open a full-screen native feed ad, with a limited number of
 * openings and a countdown before the close icon appears. initView binds the layout and fills the
 * header and packet images from the activity's cloud config. showDialog shows the dialog, preloads
 * an interstitial and starts a 4-second timer. Tapping a packet loads a feed ad into a
 * FullFLAdDialog, and closing that ad hides the packet and uses one chance. On dismiss, if no feed
 * ad was ever closed and the interstitial is ready, it is shown on the host TurntableActivity.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.lorveno.walk.app.App;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;
import com.lorveno.walk.app.view.dialog.FullFLAdDialog;

import com.lorveno.walk.app.report.Analytics;
import app.common.model.ActCloudConfigHelper;
import app.reward2.AdLayoutFactory;
import app.reward2.AdManager;
import app.turntable.cache.TurntableCacheKeys;
import app.turntable.config.TurntableCloudConfig;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;

public class TurntableTurnRedpacketDialog extends Dialog {

    public Context context;
    public String actId;

    public ImageView turnRedPacketHeaderIv;
    public TextView turnRedPacketTimesTv;
    public ScrollView scrollView;
    public ImageView cancelIv;
    public TextView countDownTv;
    public ConstraintLayout rootLayout;
    public ImageView gongxiFacaiIv;
    public ImageView dajiDaliIv;
    public ImageView zhaocaiJinbaoIv;
    public ImageView caiyunHengtongIv;
    public ImageView bafangLaicaiIv;
    public ImageView fuguiYouyuIv;
    /**
     * Openings left. Each closed feed ad takes one, and reaching 0 dismisses the dialog; starting
     * at 4 with six packets, at most four packets can be opened.
     */
    public int remainingTimes = 4;

    /**
     * Becomes true once any feed ad is closed; while it stays false, dismiss may show the
     * interstitial instead.
     */
    public boolean adClosed = false;

    /**
     * True while a feed ad is loading, so taps during that time only show a wait toast instead of
     * starting a second load.
     */
    public boolean loading = false;

    public AdManager.FeedHolder adLoader;
    public FullFLAdDialog fullAdDialog;

    /**
     * Packet that started the current load; it is hidden when its ad is closed.
     */
    public View clickedView;

    /**
     * Interstitial loaded by loadRewardAd; it stays null unless the context is a
     * TurntableActivity.
     */
    public AdManager.InterstitialHolder rewardAd = null;

    public Unbinder unbinder;

    public TurntableTurnRedpacketDialog(Context context, String actId) {
        this(context, R.style.dialogNoBg, actId);
    }

    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.turn_redPacket_cancel_iv:
                dismiss();
                break;
            default:
                // Every id other than the cancel icon counts as a packet tap.
                Analytics.getInstance().track("acts_turntable_feedlist_item_click");
                if (!loading) {
                    loading = true;
                    clickedView = view;
                    String unitId = TurntableCacheKeys.getRedPackFeedListUnit(actId);
                    NativeAdLayout nativeAdLayout = AdLayoutFactory.fullRedpackLayout(unitId);
                    adLoader = AdManager.getInstance().loadFeedAd(context, unitId, nativeAdLayout);
                    adLoader.setLoadListener(new AdManager.FeedLoadListener() {
                        @Override
                        public void onComplete(boolean success) {
                            // Cleared whatever the outcome, so a failed load does not block later
                            // taps.
                            loading = false;
                            // The ad is shown only if this dialog is still open when loading ends.
                            if (success && TurntableTurnRedpacketDialog.this.isShowing()) {
                                fullAdDialog = new FullFLAdDialog(context);
                                fullAdDialog.showAd(adLoader);
                                fullAdDialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // If this dialog was dismissed meanwhile its views are
                                        // unbound, so nothing is touched.
                                        if (!TurntableTurnRedpacketDialog.this.isShowing()) {
                                            return;
                                        }
                                        adClosed = true;
                                        // The opened packet is hidden and made unclickable so it
                                        // cannot be opened again.
                                        clickedView.setVisibility(View.INVISIBLE);
                                        clickedView.setClickable(false);
                                        rootLayout.setVisibility(View.VISIBLE);
                                        remainingTimes--;
                                        // Example: the first close turns 4 into 3 and the label
                                        // shows 3 chances; the fourth close brings the count to 0
                                        // and the dialog dismisses.
                                        turnRedPacketTimesTv.setText(String.format("开红包机会%d次", remainingTimes));
                                        if (remainingTimes == 0) {
                                            dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast("加载中请稍后...");
                }

        }
    }

    public TurntableTurnRedpacketDialog(Context context, int themeResId, String actId) {
        super(context, themeResId);
        this.context = context;
        this.actId = actId;
        initView(context);
    }

    public void showDialog() {
        Analytics.getInstance().track("acts_turntable_feedlist_show");
        super.show();
        // The interstitial is requested as the dialog appears, so it can finish loading before a
        // possible dismiss.
        loadRewardAd();
        // 4000 ms in total with a tick every 1000 ms; the cancel icon appears only in onFinish.
        RedpacketCountDownTimer timer = new RedpacketCountDownTimer(4000, 1000);
        timer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Views are unbound here, so timer and ad callbacks that outlive the dialog find null
        // fields.
        unbinder.unbind();
        // Shown only when no packet ad was closed and the interstitial has finished loading; a
        // host that is not a TurntableActivity never shows it.
        if (!adClosed && rewardAd != null && rewardAd.isReady()) {
            if (context instanceof TurntableActivity) {
                rewardAd.show((TurntableActivity) context);
            }
        }
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.turntable_turn_red_packet_layout, null);
        // Binding comes first because the Glide loads below target the bound ImageViews.
        unbinder = ButterKnife.bind(this, view);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reads this actId's config, so actId must already be set; with no config, the images keep
        // whatever the layout provides.
        TurntableCloudConfig cloudConfigObject = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        if (cloudConfigObject != null) {
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogTopIcon).into(turnRedPacketHeaderIv);
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogRedpackUrl1).into(gongxiFacaiIv);
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogRedpackUrl2).into(dajiDaliIv);
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogRedpackUrl3).into(zhaocaiJinbaoIv);
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogRedpackUrl4).into(caiyunHengtongIv);
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogRedpackUrl5).into(bafangLaicaiIv);
            Glide.with(App.getInstance()).load(cloudConfigObject.dialogRedpackUrl6).into(fuguiYouyuIv);
        }
        // Scrolls to the bottom after 400 ms, giving the layout time to be measured first.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 400);
    }

    public final void loadRewardAd() {
        if (context instanceof TurntableActivity) {
            String unitId = TurntableCacheKeys.getRedPackExistInsertUnit(actId);
            rewardAd = AdManager.getInstance().loadInterstitialAd((TurntableActivity) context, unitId, AdManager.AdScene.COMMON_LOTTERY_ACT);
        }
    }

    /**
     * Counts down whole seconds in countDownTv, then swaps it for the cancel icon.
     */
    public class RedpacketCountDownTimer extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RedpacketCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The views may already be unbound by dismiss when the timer ends; the catch keeps the
            // resulting exception from propagating.
            try {
                countDownTv.setVisibility(View.GONE);
                cancelIv.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, e.g. 2999 ms left shows 2; the null check skips
            // updates once the views are unbound.
            long s = millisUntilFinished / 1000;
            if (countDownTv != null) {
                countDownTv.setText(String.valueOf(s));
            }
        }
    }
}
