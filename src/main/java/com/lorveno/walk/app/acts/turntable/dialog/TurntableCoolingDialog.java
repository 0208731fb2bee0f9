/*
 * Shows the time left as minutes:seconds, refreshed by a CountDownTimer once a second. The
 * constructor builds the timer but does not start it. showDialog shows the dialog and then starts
 * the timer, so a plain show() leaves the first value frozen on screen. The close button and the
 * timer's finish both end in the overridden dismiss, which cancels the timer before closing.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drinkwater.diary.earn.money.R;

import app.common.model.ActCloudConfigHelper;
import app.turntable.config.TurntableCloudConfig;

/**
 * Counts the lottery's cooling time down each second and closes itself when it ends, so the next
 * draw can start.
 */
public class TurntableCoolingDialog extends Dialog {

    public TextView countDownTv;
    public CountDownTimer timer;

    public TurntableCoolingDialog(Context context, long remainingMillis, String actId) {
        super(context, 0);
        View view = View.inflate(context, R.layout.turntable_cooling_dialog_layout, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownTv = view.findViewById(R.id.cooling_count_down_tv);
        view.findViewById(R.id.cooling_close_tv).setOnClickListener(v -> dismiss());
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        if (config != null) {
            ImageView header = view.findViewById(R.id.cooling_header_iv);
            Glide.with(header).load(config.dialogTopIcon).into(header);
        }
        // Fills the text at once, because the timer's first tick only comes after start.
        showRemaining(remainingMillis);
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    public void showDialog() {
        super.show();
        timer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling first means no later tick writes to a dialog that has already closed.
        timer.cancel();
        super.dismiss();
    }

    /**
     * Whole seconds, rounded up: 61500 ms shows 01:02.
     */
    public final void showRemaining(long millis) {
        // The ceiling means 0 ms shows 00:00 and 1 ms still shows 00:01.
        long seconds = (millis + 999) / 1000;
        // Minutes are not capped at 59, so 3700 s shows 61:40.
        countDownTv.setText(getContext().getString(R.string.aw_cooling_count_down, seconds / 60, seconds % 60));
    }
}
