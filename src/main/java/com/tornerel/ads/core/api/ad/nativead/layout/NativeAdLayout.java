/*
 * Turns a set of resource ids into a live ad view and fills it. A Builder collects the layout id,
 * the part ids and an interactive area. inflate creates the view tree and looks up each part, and
 * only after that do the setters and getInteractiveViewList have views to work on. Image parts are
 * filled through Glide, either in the part itself when it is an ImageView or in an ImageView
 * placed into it. Parts that are absent stay null, and every setter then does nothing.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An app layout for native ads and the ids of its parts. inflate builds the view; the adapter
 * then fills in the ad's texts and images. Parts whose id is not set, or not in the layout, are
 * left out. The icon, media and ad-choices parts are containers the images are put into (or the
 * ImageView itself).
 */
public class NativeAdLayout {
    /**
     * Shared with every copy, so all copies inflate the same ids.
     */
    public final Builder builder;
    public InteractiveArea interactiveArea;

    public ViewGroup rootLayout;
    public TextView titleView;
    public TextView bodyView;
    public TextView callToActionView;
    public View iconLayout;
    public View mediaViewLayout;
    public View adChoicesLayout;
    public RatingBar ratingBar;
    public TextView ratingTextView;
    public TextView priceView;
    public TextView storeView;

    /**
     * The area starts as the builder's but can be swapped per instance with setInteractiveArea,
     * without touching the builder.
     */
    public NativeAdLayout(Builder builder) {
        this.builder = builder;
        this.interactiveArea = builder.interactiveArea;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * A fresh, not yet inflated layout with the same ids and interactive area.
     */
    public NativeAdLayout copy() {
        // The current area is carried over, not the builder's, so a setInteractiveArea call made
        // on this instance also holds for the copy. No views are carried over.
        NativeAdLayout copy = new NativeAdLayout(builder);
        copy.interactiveArea = interactiveArea;
        return copy;
    }

    public void inflate(Context context) {
        // With a null parent and attachToRoot false, the root's layout params from XML are
        // dropped, and whoever adds rootLayout to a parent supplies its own. The root element of
        // the layout must be a ViewGroup, or this cast throws.
        rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(builder.layoutId, null, false);
        titleView = find(builder.titleId);
        bodyView = find(builder.bodyId);
        callToActionView = find(builder.callToActionId);
        iconLayout = find(builder.iconLayoutId);
        mediaViewLayout = find(builder.mediaViewLayoutId);
        adChoicesLayout = find(builder.adChoicesLayoutId);
        ratingBar = find(builder.ratingBarId);
        ratingTextView = find(builder.ratingTextViewId);
        priceView = find(builder.priceId);
        storeView = find(builder.storeId);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(int id) {
        // An id of 0 means the part was never set on the builder and gives null. An id missing
        // from the layout also gives null, from findViewById.
        return id != 0 ? (V) rootLayout.findViewById(id) : null;
    }

    public InteractiveArea getInteractiveArea() {
        return interactiveArea;
    }

    public void setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public TextView getCallToAction() {
        return callToActionView;
    }

    public View getMediaViewLayout() {
        return mediaViewLayout;
    }

    /**
     * The views that answer clicks, by the interactive area: the whole ad (with its call to action,
     * a button that keeps its own clicks from the ad), or its call to action and media parts. The
     * list is the caller's to change.
     */
    public List<View> getInteractiveViewList() {
        List<View> views = new ArrayList<>();
        // A null area counts as the whole ad. inflate must have run first, since rootLayout is
        // added as is.
        boolean all = interactiveArea == null || interactiveArea.all;
        if (all) {
            views.add(rootLayout);
        }
        // With the whole ad, the call to action is added too, whatever its own flag says.
        // Otherwise it is added only when its flag is set.
        if ((all || interactiveArea.callToAction) && callToActionView != null) {
            views.add(callToActionView);
        }
        // The media part is added only for a partial area. Example: a Builder area with
        // addMediaViewLayout alone gives just the media part, or an empty list if the layout has
        // none.
        if (!all && interactiveArea.mediaViewLayout && mediaViewLayout != null) {
            views.add(mediaViewLayout);
        }
        return views;
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setBody(String body) {
        setText(bodyView, body);
    }

    public void setCallToAction(String callToAction) {
        setText(callToActionView, callToAction);
    }

    public void setStore(String store) {
        setText(storeView, store);
    }

    public void setPrice(double price) {
        // Locale.US keeps a dot as the decimal separator on every device. Example: 1.5 becomes
        // "1.50".
        setText(priceView, String.format(Locale.US, "%.2f", price));
    }

    public void setRating(double rating) {
        if (ratingBar != null) {
            ratingBar.setRating((float) rating);
        }
        // The bar takes the raw value. The text is rounded to one decimal, so 3.96 shows as "4.0".
        setText(ratingTextView, String.format(Locale.US, "%.1f", rating));
    }

    public void setIcon(String url) {
        // Each call puts a new ImageView into a container part and clears what was there before,
        // so repeated calls replace the image rather than stack images.
        loadImage(url, imageIn(iconLayout));
    }

    public void setMedia(String url) {
        loadImage(url, imageIn(mediaViewLayout));
    }

    /**
     * The images side by side, equally wide, in the media part.
     */
    public void setMediaGroupImageList(List<String> urls) {
        if (!(mediaViewLayout instanceof ViewGroup) || urls == null) {
            return;
        }
        // Each image gets zero width and weight 1, so the row splits its width equally. Example:
        // three urls give each image a third. An empty list still replaces the part's contents
        // with an empty row.
        LinearLayout row = new LinearLayout(mediaViewLayout.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String url : urls) {
            ImageView imageView = new ImageView(row.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            loadImage(url, imageView);
        }
        putInto(mediaViewLayout, row);
    }

    public void setMediaView(View mediaView) {
        putInto(mediaViewLayout, mediaView);
    }

    public void setAdChoices(Bitmap adLogo) {
        ImageView imageView = imageIn(adChoicesLayout);
        // A null bitmap leaves the part as it was, but a container part has already been given an
        // empty ImageView by imageIn.
        if (imageView != null && adLogo != null) {
            imageView.setImageBitmap(adLogo);
        }
    }

    public static void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // An exception thrown while starting the load is printed and dropped, so the view just
        // stays empty.
        try {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * The part itself when it is an ImageView, else a new ImageView put into it.
     */
    private static ImageView imageIn(View part) {
        if (part instanceof ImageView) {
            return (ImageView) part;
        }
        if (!(part instanceof ViewGroup)) {
            return null;
        }
        // FIT_CENTER shows the whole image inside the part, unlike the group images, which crop to
        // fill.
        ImageView imageView = new ImageView(part.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        putInto(part, imageView);
        return imageView;
    }

    private static void putInto(View part, View child) {
        if (part instanceof ViewGroup && child != null) {
            ViewGroup group = (ViewGroup) part;
            // The part is cleared first, so it never holds more than the one child put in here.
            group.removeAllViews();
            // Android refuses to add a view that already has a parent, so a media view handed over
            // from elsewhere is detached first.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            group.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static class Builder {
        /**
         * Each id left at 0 marks a part that inflate skips.
         */
        public int layoutId;
        public int titleId;
        public int subTitleId;
        public int bodyId;
        public int callToActionId;
        public int iconLayoutId;
        public int mediaViewLayoutId;
        public int adChoicesLayoutId;
        public int ratingBarId;
        public int ratingTextViewId;
        public int priceId;
        public int storeId;
        public InteractiveArea interactiveArea;

        public Builder() {
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setSubTitleId(int subTitleId) {
            this.subTitleId = subTitleId;
            return this;
        }

        public Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        public Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder setIconLayoutId(int iconLayoutId) {
            this.iconLayoutId = iconLayoutId;
            return this;
        }

        public Builder setMediaViewLayoutId(int mediaViewLayoutId) {
            this.mediaViewLayoutId = mediaViewLayoutId;
            return this;
        }

        public Builder setAdChoicesLayoutId(int adChoicesLayoutId) {
            this.adChoicesLayoutId = adChoicesLayoutId;
            return this;
        }

        public Builder setRatingBarId(int ratingBarId) {
            this.ratingBarId = ratingBarId;
            return this;
        }

        public Builder setRatingTextViewId(int ratingTextViewId) {
            this.ratingTextViewId = ratingTextViewId;
            return this;
        }

        public Builder setPriceId(int priceId) {
            this.priceId = priceId;
            return this;
        }

        public Builder setStoreId(int storeId) {
            this.storeId = storeId;
            return this;
        }

        public Builder setInteractiveArea(InteractiveArea interactiveArea) {
            this.interactiveArea = interactiveArea;
            return this;
        }

        public NativeAdLayout build() {
            return new NativeAdLayout(this);
        }
    }
}
