/*
 * Builds the layout descriptions the ad library uses to render native ads, with one static factory
 * per screen style. Each factory names a different layout resource but gives the builder the same
 * set of view IDs: title, subtitle, body, call to action, icon, media view, ad choices, rating,
 * price and store. Each factory also makes the whole ad area clickable. Nothing is cached, so
 * every call builds a new layout object.
 */
package app.reward2;

import com.drinkwater.diary.earn.money.R;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;

/**
 * Holds no state, so the five factories can be called from anywhere and in any order.
 */
public class AdLayoutFactory {

    /**
     * Full-screen normal style. All five factories give the builder the same view IDs with their
     * layout resource, so renaming a view in one layout file means checking every chain in this
     * class.
     */
    public static NativeAdLayout fullNormalLayout(String type) {
        // InteractiveArea.All() is used in every factory, so no factory here limits clicks to part
        // of the ad.
        InteractiveArea interactiveArea = InteractiveArea.All();

        return NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_fl_layout_for_full_normal)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .setInteractiveArea(interactiveArea)
                .build();


    }

    /**
     * Uses the same ID mapping as fullNormalLayout, paired with the bottom alert layout resource.
     */
    public static NativeAdLayout alertBottomLayout(String type) {
        InteractiveArea interactiveArea = InteractiveArea.All();

        return NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_fl_layout_for_alert_bottom)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .setInteractiveArea(interactiveArea)
                .build();


    }

    /**
     * Red-packet full-screen style; only the layout resource differs from the other factories.
     */
    public static NativeAdLayout fullRedpackLayout(String type) {
        InteractiveArea interactiveArea = InteractiveArea.All();


        return NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_fl_layout_for_full_redpack)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .setInteractiveArea(interactiveArea)
                .build();
    }

    /**
     * Takes no argument, unlike the first three factories. The solid-action coin alert layout is
     * its only difference from coinAlertBorderLayout.
     */
    public static NativeAdLayout coinAlertSolidLayout() {
        InteractiveArea interactiveArea = InteractiveArea.All();

        return NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_fl_layout_for_coin_alert_bottom_solid_action)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .setInteractiveArea(interactiveArea)
                .build();
    }

    /**
     * Border-action variant of the coin alert; its builder chain matches coinAlertSolidLayout
     * except for the layout resource.
     */
    public static NativeAdLayout coinAlertBorderLayout() {
        InteractiveArea interactiveArea = InteractiveArea.All();

        return NativeAdLayout.Builder()
                .setLayoutId(R.layout.ad_fl_layout_for_coin_alert_bottom_border_action)
                .setTitleId(R.id.textview_title)
                .setSubTitleId(R.id.textview_subtitle)
                .setBodyId(R.id.textview_body)
                .setCallToActionId(R.id.button_call_to_action)
                .setIconLayoutId(R.id.layout_icon)
                .setMediaViewLayoutId(R.id.layout_mediaview)
                .setAdChoicesLayoutId(R.id.layout_adchoices)
                .setRatingBarId(R.id.ratingbar)
                .setRatingTextViewId(R.id.textview_rating)
                .setPriceId(R.id.textview_price)
                .setStoreId(R.id.textview_store)
                .setInteractiveArea(interactiveArea)
                .build();
    }

}
