/*
 * Shows a full-screen coin reward. The caller first configures it with setCoinCount and
 * setPlacementId, then calls showFor, which counts the number up from 1, fills the next-prize hint
 * and attaches a feed ad. The ad is either already loaded for the placement or loaded on demand
 * using adType. The dialog cannot be cancelled by the back key or an outside touch; only the back
 * button, through onCloseAction, closes it. createLuckyDialog sets adType to the lucky-turntable
 * placement.
 */
package com.lorveno.walk.app.view.turntable;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;

import app.reward2.AdManager;
import app.reward2.FeedAdLoader;
import app.reward2.LuckyTurntableReward;
import app.util.StringUtil;

import java.util.ArrayList;

/**
 * 大转盘领取金币弹窗
 */
public class TurntableCoinDialog extends Dialog {

    /**
     * showFor sets currentActivity, which supplies the string resources; dialogActivity is cleared
     * on close to stop animation updates.
     */
    public Activity currentActivity;
    public Activity dialogActivity;

    public TextView mainTV;
    public ViewGroup adContainer;
    public TextView backTv;
    public TextView turntableNext;

    public AdManager.AdPlacement adType = AdManager.AdPlacement.UNKNOWN;
    public ValueAnimator animator = null;
    // 获得币的个数
    public int coinCount = -1;
    /**
     * Placement used to fetch the feed ad; when empty, no ad is shown.
     */
    public String placementId;

    public static TurntableCoinDialog createLuckyDialog(Context context) {
        TurntableCoinDialog dialog = new TurntableCoinDialog(context);
        dialog.adType = AdManager.AdPlacement.LUCKY_TURNTABLE;
        return dialog;
    }

    public TurntableCoinDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    public TurntableCoinDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.reward_turntable_dialog, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(false);

        // 点返回键不能退出激励弹窗
        setCancelable(false);
    }

    /**
     * 设置关闭按钮是否显示及其文案
     */
    public void setBackButton(boolean showBackButton, boolean openApp) {
        if (backTv != null) {
            backTv.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
            if (openApp) {
                backTv.setText(R.string.em_get_coins_now);
            } else {
                backTv.setText(R.string.em_go_on);
            }
        }
    }

    /**
     * Clearing dialogActivity makes a still-running count-up animation stop writing to mainTV.
     */
    public void onCloseAction() {
        this.dismiss();

        dialogActivity = null;
    }

    /**
     * A null or finishing Activity returns before show, so nothing is displayed.
     */
    public void showFor(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        currentActivity = activity;
        dialogActivity = activity;

        super.show();

        // The coin count must be set before this point; the -1 default skips the animation and
        // leaves the text as laid out.
        refreshNextCoin();

        if (!StringUtil.isEmpty(placementId)) {
            final FeedAdLoader loader = FeedAdLoader.getOrCreate(placementId);
            // When a feed is already loaded, it is shown at once; otherwise it is shown from the
            // load callback, and a failure leaves the container hidden.
            if (loader.hasReadyFeed()) {
                adContainer.setVisibility(View.VISIBLE);
                loader.show(adContainer);

                // 等待控件创建结束之后，改变视图文本内容
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adContainer != null) {
                            TextView cta = adContainer.findViewById(R.id.call_to_action);
                            if (cta != null) {
                                cta.setText(R.string.em_cta_see_detail);
                            }
                        }
                    }
                }, 100);
            } else {
                loader.loadAd(activity, adType, new FeedAdLoader.LoadListener() {
                    @Override
                    public void onLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                        loader.show(adContainer);
                        // 等待控件创建结束之后，改变视图文本内容
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adContainer != null) {
                                    TextView cta = adContainer.findViewById(R.id.call_to_action);
                                    if (cta != null) {
                                        cta.setText(R.string.em_cta_see_detail);
                                    }
                                }
                            }
                        }, 100);
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                }, AdManager.buildRewardCoinLayout());
            }
        }
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public final void refreshNextCoin() {
        if (mainTV == null || coinCount == -1) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        int playCountToday = LuckyTurntableReward.getInstance().getPlayCountToday();
        // Each 4 plays form a group, and 20 plays a day is the ceiling used here.
        int nextLeftGame = 20 - playCountToday;

        // The number of plays left to the next group boundary. After 5 plays 15 are left and 15 %
        // 4 gives 3; after 8 plays 12 are left, and a zero remainder with plays left means 4;
        // after 20 plays the result is 0.
        int size = nextLeftGame % 4 == 0 && nextLeftGame > 0 ? 4 : nextLeftGame % 4;
        if (turntableNext != null) {
            String htmlString = currentActivity.getString(R.string.dialog_next_alert, size);
            turntableNext.setText(Html.fromHtml(htmlString));
        }

        // For coinCount 30 the list holds 1..30, and the animator's index from 0 to 29 shows 1 up
        // to 30 over 1000 ms. For 0 the list is empty and the text simply shows 0.
        ArrayList<Integer> coins = new ArrayList<>();
        for (int i = 1; i <= coinCount; i++) {
            coins.add(i);
        }

        if (coins.size() >= 1) {
            animator = ValueAnimator.ofInt(0, coins.size() - 1);
            animator.setDuration(1000);
            animator.addUpdateListener((valueAnimator) -> {
                // Updates stop once onCloseAction clears dialogActivity or unbind clears mainTV.
                if (coins.size() > 0 && dialogActivity != null && mainTV != null) {
                    int index = (int) valueAnimator.getAnimatedValue();
                    mainTV.setText(String.valueOf(coins.get(index)));
                }
            });
            animator.start();
        } else {
            mainTV.setText(String.valueOf(coinCount));
        }
    }


    /**
     * 广告蒙版层的广告id
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

}
