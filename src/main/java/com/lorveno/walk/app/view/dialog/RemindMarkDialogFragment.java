package com.lorveno.walk.app.view.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import app.ui.dialog.BaseDialogFragment;
import app.util.TimeUtil;

/**
 * Tells the user why a drink check-in was refused: either no check-in is possible until 06:00, or
 * this two-hour slot is already checked and the next one opens later.
 */
public class RemindMarkDialogFragment extends BaseDialogFragment {

    public TextView tvTitle;
    public TextView tvContent;

    public boolean outOfHours;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_remind_mark_layout;
    }

    @Override
    public void initViews() {
        outOfHours = getArguments().getBoolean("remind_mark_out_of_hours");
    }

    @Override
    public void initData() {
        if (outOfHours) {
            tvTitle.setText(R.string.remind_mark_out_of_hours_title);
            tvContent.setText(R.string.remind_mark_out_of_hours_content);
        } else {
            // Same rule as DrinkFragment.updateNextDrinkTime: the next slot is the even hour + 2.
            int nextHour = TimeUtil.roundToEvenHour(System.currentTimeMillis()) + 2;
            tvTitle.setText(R.string.remind_mark_done_title);
            tvContent.setText(getString(R.string.remind_mark_done_content, nextHour));
        }
    }

    /**
     * Shows a new instance; outOfHours picks the "come back at 06:00" text over the "slot done"
     * text.
     */
    public void showMarkDialog(FragmentManager fm, String tag, boolean outOfHours) {
        RemindMarkDialogFragment f = new RemindMarkDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("remind_mark_out_of_hours", outOfHours);
        f.setArguments(args);
        f.show(fm, tag);
    }
}
