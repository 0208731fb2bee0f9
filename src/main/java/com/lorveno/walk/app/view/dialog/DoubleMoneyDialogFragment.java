/*
 * Shows the coin result after a doubled or tripled drink reward, beside a native feed ad.
 * initViews reads the coin text and the triple flag from the arguments. initData posts an
 * "earn_coin" event, shows the coins, starts the ad load and picks the reward message. When the ad
 * loads it replaces the no-ad image and text. Tapping the ad, its ignore link or the no-ad text
 * dismisses the dialog.
 */
package com.lorveno.walk.app.view.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;

import app.ui.dialog.BaseDialogFragment;
import app.reward2.FeedAdLoader;
import app.reward2.AdPolicyManager;
import app.reward2.AdManager;
import app.util.ThreadUtil;

import org.greenrobot.eventbus.EventBus;

public class DoubleMoneyDialogFragment extends BaseDialogFragment {
    public TextView tvGetCoin;
    public TextView tvNoAd;
    public ImageView imgNoAd;
    public TextView rewardsTv;
    public LinearLayout adLayoutContainer;

    /**
     * Shown as given; it is the coin gain text passed in as the "coin" argument.
     */
    public String coin;
    /**
     * Chooses between the HTML triple-reward message and the plain double-reward message.
     */
    public boolean threeRewards;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_double_drink;
    }

    @Override
    public void initViews() {
        coin = getArguments().getString("coin");
        threeRewards = getArguments().getBoolean("threeRewards");
    }

    @Override
    public void initData() {
        // Posted as a bare String, so any subscriber to String events receives it.
        EventBus.getDefault().post("earn_coin");
        tvGetCoin.setText(coin+"");
        loadNativeAd();
        tvNoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The triple text is parsed as HTML so markup in the string resource renders; the double
        // text is set as-is.
        if (threeRewards)
            rewardsTv.setText(Html.fromHtml(getString(R.string.earn_three_rewards)));
        else
            rewardsTv.setText(R.string.earn_double_rewards);
    }

    /**
     * Maps each native ad field to a view id in ad_native_dialog_center_layout. loadNativeAd later
     * looks up tv_check and tv_ignore in the rendered ad.
     */
    public static NativeAdLayout buildNativeAdLayout() {
        return new NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_native_dialog_center_layout)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.tv_check)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .build();
    }

    /**
     * Builds and shows a new instance, not the one this is called on.
     */
    public void showDialog(FragmentManager fm, String tag, String watermark, String content, boolean threeRewards) {
        DoubleMoneyDialogFragment f = new DoubleMoneyDialogFragment();
        Bundle args = new Bundle();
        args.putString("water_mark_dialog", watermark);
        args.putString("coin", content);
        args.putBoolean("threeRewards", threeRewards);
        f.setArguments(args);
        f.show(fm, tag);
    }

    /**
     * Uses the same feed ad unit and DRINK placement that DMWDialogFragment preloads after a video
     * starts.
     */
    public final void loadNativeAd() {
        String adUnitId = AdPolicyManager.getInstance().getDrinkFeedAdUnit();
        AdManager.AdPlacement adPlacement = AdManager.AdPlacement.DRINK;
        FeedAdLoader feedAdLoader = FeedAdLoader.getOrCreate(adUnitId);
        feedAdLoader.loadAd(getActivity(), adPlacement, new FeedAdLoader.LoadListener() {
            @Override
            public void onLoaded() {
                tvNoAd.setVisibility(View.GONE);
                imgNoAd.setVisibility(View.GONE);
                adLayoutContainer.setVisibility(View.VISIBLE);
                feedAdLoader.show(adLayoutContainer, new FeedAdLoader.ShowListener() {
                    @Override
                    public void onClicked() {
                        super.onClicked();
                        dismiss();
                    }
                });

                // If the rendered ad lacks tv_ignore, the null view makes setOnClickListener
                // throw; the catch logs it and the ad stays shown without that link.
                try {
                    final TextView ignore = adLayoutContainer.findViewById(R.id.tv_ignore);
                    final TextView checkView = adLayoutContainer.findViewById(R.id.tv_check);
                    // Sets the call-to-action text 200 ms after show, replacing whatever text show
                    // placed in tv_check.
                    ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                checkView.setText("查看");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }, 200);
                    ignore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure the no-ad image and text take the ad's place; the text still
                // dismisses the dialog.
                imgNoAd.setVisibility(View.VISIBLE);
                tvNoAd.setVisibility(View.VISIBLE);
                adLayoutContainer.setVisibility(View.GONE);
            }
        }, buildNativeAdLayout());
    }
}
