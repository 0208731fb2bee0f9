/*
 * Shows a cached feed ad full screen and keeps the close button hidden for three seconds behind a
 * countdown. When no feed is cached, the activity finishes at once. initViews takes the feed from
 * AdManager, renders it into adContainer and animates its glow background and call-to-action
 * button. It then records the show time and clears the cache. The close button, wired to onAdClose
 * by LSRPActivity_ViewBinding, finishes the activity, and back presses are ignored. onPause counts
 * the finishes in which the ad was never clicked.
 */
package com.lorveno.walk.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.base.BaseActivity;

import app.reward2.AdManager;
import app.util.PrefsUtil;

public class LSRPActivity extends BaseActivity {

    /**
     * Assigned by LSRPActivity_ViewBinding; the cached feed ad is rendered into it.
     */
    public ViewGroup adContainer;

    public View adCloseBtn;

    public TextView adCloseTimerText;

    /**
     * The feed taken from the AdManager cache in initViews; it stays null when no feed was cached.
     */
    public AdManager.FeedHolder adHandle;
    /**
     * Set only by the ad's click listener; onPause reads it to decide whether this showing counts
     * as unclicked.
     */
    public boolean adClicked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lsrp;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * LSRPActivity_ViewBinding calls this from the close button's debounced click.
     */
    public void onAdClose(){
        finish();
    }

    @Override
    public void initViews() {
        super.initViews();

        if (AdManager.getInstance().hasCachedFeedAd()) {
            adHandle = AdManager.getInstance().getCachedFeedAd();
            // If hasCachedFeedAd is true but the getter returns null, nothing is shown and the
            // activity does not finish here.
            if (adHandle != null) {
                adHandle.showIn(adContainer);
                bindAdViews(adContainer);
                // The countdown runs 3000 ms with a tick every 1000 ms. The integer division
                // truncates, so 2999 ms left shows "2", and the close button stays gone on every
                // tick.
                new CountDownTimer(3 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long second = millisUntilFinished / 1000;
                        if(null !=adCloseTimerText){
                            adCloseTimerText.setVisibility(View.VISIBLE);
                            adCloseTimerText.setText(String.valueOf(second));
                        }

                        if(null != adCloseBtn){
                            adCloseBtn.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onFinish() {

                        cancel();
                        // When the countdown ends, the number is hidden and the close button
                        // appears in its place.
                        if(null !=adCloseTimerText){
                            adCloseTimerText.setVisibility(View.GONE);
                        }
                        if(null != adCloseBtn){
                            adCloseBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }.start();
                adHandle.setEventListener(new AdManager.AdEventListener() {});
                // Marks the showing as clicked, so onPause does not count it as an unclicked
                // finish.
                adHandle.setClickListener(() -> adClicked = true);

                // Stores the wall-clock time of this showing under em_lsrp_last_show.
                PrefsUtil.putLong("em_lsrp_last_show", System.currentTimeMillis());
                // The feed is cleared only after it is shown and its listeners are set. A later
                // screen-off then tests the cache afresh before launching this page.
                AdManager.getInstance().clearCachedFeedAd();
            }
        } else {
            // With no cached feed there is nothing to show, so the page closes right away.
            finish();
        }
    }

    /**
     * Looks up the four views the feed layout carries and animates only when all are present.
     * Otherwise it returns with nothing animated. lightBg turns a full 360 degrees about its
     * centre every 1500 ms, forever, and the call-to-action button pulses. The two limit-time
     * views are only null-checked. Any exception is printed and ignored, so a bad layout never
     * stops the ad from showing.
     */
    public final void bindAdViews( ViewGroup adViewContainer) {
        try {
            ImageView lightBg = adViewContainer.findViewById(R.id.ads_light_bg);
            Button ctaButton = adViewContainer.findViewById(R.id.button_call_to_action);
            ImageView kingKong = adViewContainer.findViewById(R.id.ads_limit_time_imageView);
            TextView kingKongText = adViewContainer.findViewById(R.id.ads_limit_time_textView);

            if (null == lightBg || null == ctaButton || null == kingKong || null == kingKongText){
                return;
            }

            RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1500);
            animation.setRepeatCount(Animation.INFINITE);


            lightBg.setAnimation(animation);

            startPulseAnimation(ctaButton);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the view on both axes at once: X goes 0.95 to 1.12 to 0.95 and Y goes 0.98 to 1.15 to
     * 0.98. Each pass takes 950 ms (1900/2) at linear speed. Both animators repeat forever in
     * REVERSE, and since the keyframes are symmetric, the view keeps growing and shrinking.
     */
    public final void startPulseAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator buttonXAnim = ObjectAnimator.ofFloat(view, "scaleX",  0.95f, 1.12f, 0.95f);
        ObjectAnimator buttonYAnim = ObjectAnimator.ofFloat(view, "scaleY",  0.98f, 1.15f, 0.98f);

        buttonXAnim.setRepeatMode(ObjectAnimator.REVERSE);
        buttonYAnim.setRepeatMode(ObjectAnimator.REVERSE);
        buttonXAnim.setRepeatCount(ObjectAnimator.INFINITE);
        buttonYAnim.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1900/2);
        animatorSet.play(buttonXAnim).with(buttonYAnim);
        animatorSet.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing separates leaving the page from a pause such as screen-off. Each finishing
        // pause without a click adds one to em_lsrp_no_click_count, so a stored 2 becomes 3.
        if(isFinishing()){
            if (!adClicked){
                int count = PrefsUtil.getInt("em_lsrp_no_click_count", 0);
                PrefsUtil.putInt("em_lsrp_no_click_count", count + 1);
            }
        }
    }
}
