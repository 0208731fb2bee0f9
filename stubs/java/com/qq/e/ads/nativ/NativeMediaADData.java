package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qq.e.ads.ADActivity;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's native ad (the SDK is not on Maven Central): a large-image ad
 * (pattern type 1) that opens a page rather than downloading an app, titled with the app's label
 * and showing its launcher icon (the system's default icon when it has none). onExposured reports
 * onADExposure once; onClicked opens the ad's landing page, the SDK's blank ADActivity, and reports
 * onADClicked. The video members work on the ad's own state, and nothing plays.
 */
public class NativeMediaADData {

    private static final int PATTERN_LARGE_IMAGE = 1;

    private final Context context;
    private final NativeMediaAD.NativeMediaADListener listener;
    private final String title;
    private final String desc;
    private final String imageUrl;
    private MediaListener mediaListener;
    private boolean playing;
    private boolean exposed;

    NativeMediaADData(Context context, String posId, int number,
            NativeMediaAD.NativeMediaADListener listener) {
        this.context = context;
        this.listener = listener;
        title = context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + number;
        desc = "Stand-in ad " + number + " for " + posId;
        int icon = context.getApplicationInfo().icon;
        imageUrl = icon != 0
                ? "android.resource://" + context.getPackageName() + "/" + icon
                : "android.resource://android/" + android.R.drawable.sym_def_app_icon;
    }

    public int getAdPatternType() {
        return PATTERN_LARGE_IMAGE;
    }

    /** A page ad, not an app download. */
    public boolean isAPP() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /** No app, so no price. */
    public double getAPPPrice() {
        return 0;
    }

    /** No app, so no score. */
    public int getAPPScore() {
        return 0;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public String getImgUrl() {
        return imageUrl;
    }

    public List<String> getImgList() {
        return Collections.singletonList(imageUrl);
    }

    /** The video is local already: it reports loaded at once. */
    public void preLoadVideo() {
        listener.onADVideoLoaded(this);
    }

    /** Playback is left to play(); nothing plays in the view, so there is nothing to bind. */
    public void bindView(MediaView mediaView, boolean flag) {
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void play() {
        if (!playing) {
            playing = true;
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void onClicked(View view) {
        // The loader's context may be the application's, which starts no activity outside a task.
        Intent page = new Intent(context, ADActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(page);
        listener.onADClicked(this);
    }
}
