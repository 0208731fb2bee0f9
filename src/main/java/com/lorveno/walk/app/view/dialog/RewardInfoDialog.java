/*
 * Modal dialog showing a coin count with a close button and a watch button. The count is set with
 * showRewardNumber and the dialog is shown with showSafely. The watch button hands the dialog
 * itself to the callback set by setCallback and leaves dismissing it to that callback.
 */
package com.lorveno.walk.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import app.ui.callback.DialogListener;

/**
 * 宝箱奖励弹窗: shows the chest's coins. Its button hands the dialog to the callback, which plays
 * the reward video and claims them; the close button only dismisses.
 */
public class RewardInfoDialog extends Dialog {

    public TextView coinText;
    public DialogListener callback;

    public RewardInfoDialog(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.reward_info_dialog_layout, null);
        setContentView(view);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps are ignored, but Back still cancels, since setCancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
        coinText = view.findViewById(R.id.reward_info_coin_tv);
        view.findViewById(R.id.reward_info_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.reward_info_watch_btn).setOnClickListener(v -> {
            // Without a callback the watch button does nothing, and the dialog stays open either
            // way.
            if (callback != null) {
                callback.onDialogReady(this);
            }
        });
    }

    public void showRewardNumber(int coin) {
        coinText.setText(getContext().getString(R.string.aw_reward_info_coin, coin));
    }

    /**
     * Shows nothing on a missing or finishing activity.
     */
    public void showSafely(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }
}
