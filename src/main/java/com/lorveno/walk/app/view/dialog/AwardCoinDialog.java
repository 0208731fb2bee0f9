package com.lorveno.walk.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import app.reward2.AdLayoutFactory;
import app.reward2.AdManager;
import app.reward2.RewardVideoManager2;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.Locale;

/**
 * Coin reward dialog of the drink, task and step screens: a title with the coins won, an optional
 * line of text, an optional "watch a video for more" button, and a feed ad at the bottom. Closing
 * it plays the reward placement's video when one is ready.
 */
public class AwardCoinDialog extends Dialog {

    /**
     * onVideoClosed runs when the video of the watch button has closed.
     */
    public static class AwardListener {
        public void onVideoClosed(AwardCoinDialog dialog) {
        }
    }

    public TextView titleView;
    public TextView contentView;
    public TextView watchView;
    public ViewGroup adContainer;

    public Activity activity;
    public AwardListener listener;
    public String bottomPlacement;
    public String rewardPlacement;
    public String watchPlacement;

    public AwardCoinDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_award_coin_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        titleView = findViewById(R.id.award_coin_title_tv);
        contentView = findViewById(R.id.award_coin_content_tv);
        watchView = findViewById(R.id.award_coin_watch_tv);
        adContainer = findViewById(R.id.award_coin_ad_container);
        watchView.setOnClickListener(v -> playWatchVideo());
        findViewById(R.id.award_coin_close_iv).setOnClickListener(v -> close());
    }

    public void setTitle(String format, Object... args) {
        titleView.setText(String.format(Locale.getDefault(), format, args));
    }

    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The feed ad unit shown at the bottom of the dialog.
     */
    public void setBottomPlacement(String placement) {
        bottomPlacement = placement;
    }

    /**
     * The reward video unit played when the dialog is closed.
     */
    public void setRewardPlacement(String placement) {
        rewardPlacement = placement;
    }

    /**
     * Shows the watch button, labelled with the format filled with args; its video's close fires
     * the listener.
     */
    public void setWatchAward(String placement, String format, Object... args) {
        watchPlacement = placement;
        watchView.setText(String.format(Locale.getDefault(), format, args));
        watchView.setVisibility(View.VISIBLE);
    }

    public void setListener(AwardListener listener) {
        this.listener = listener;
    }

    /**
     * A null or finishing activity shows nothing. The videos are preloaded and the bottom ad is
     * loaded here, so set the placements first.
     */
    public void showFor(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        show();

        if (!StringUtil.isEmpty(watchPlacement)) {
            RewardVideoManager2.getManager(watchPlacement).loadIfNecessary(activity);
        }
        if (!StringUtil.isEmpty(rewardPlacement)) {
            RewardVideoManager2.getManager(rewardPlacement).loadIfNecessary(activity);
        }
        if (!StringUtil.isEmpty(bottomPlacement)) {
            final AdManager.FeedHolder holder = AdManager.getInstance().loadFeedAd(activity, bottomPlacement,
                    AdLayoutFactory.coinAlertSolidLayout());
            AdManager.FeedLoadListener onLoad = success -> {
                if (success && isShowing()) {
                    adContainer.setVisibility(View.VISIBLE);
                    holder.showIn(adContainer);
                }
            };
            holder.setLoadListener(onLoad);
            // A load that finished before the listener was set is shown at once.
            if (holder.hasFeeds()) {
                onLoad.onComplete(true);
            }
        }
    }

    public final void playWatchVideo() {
        RewardVideoManager2 manager = RewardVideoManager2.getManager(watchPlacement);
        boolean shown = manager.tryDisplay(activity, new RewardVideoManager2.DisplayCallback() {
            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onVideoClosed(AwardCoinDialog.this);
                }
            }
        });
        if (!shown) {
            manager.loadIfNecessary(activity);
            ToastUtil.showToast("正在加载视频, 请稍后再试");
        }
    }

    public final void close() {
        dismiss();
        if (!StringUtil.isEmpty(rewardPlacement) && activity != null && !activity.isFinishing()) {
            RewardVideoManager2.getManager(rewardPlacement).tryDisplay(activity, new RewardVideoManager2.DisplayCallback());
        }
    }
}
