/*
 * Shows a dialog, inflated from its layout, with the won award's icon, its name and a count text
 * filled from TurntableHelper.getLotteryTimes for the award and activity id. When the activity's
 * cloud config exists, its patch background image is loaded too. The constructor does all of the
 * setup. The only button dismisses the dialog, and a delayed task scrolls the scroll view once the
 * dialog is built.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableActivity;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ExchangeItem;
import app.turntable.TurntableHelper;
import app.turntable.config.TurntableCloudConfig;
import app.turntable.ui.ScrollToBottomTask;

/**
 * Shows the chip just won: its icon and name, and how many of the ten needed for an exchange are
 * collected.
 */
public class TurntableAwardChipDialog extends Dialog {

    /**
     * Kept as a field so that it can still be reached after the constructor returns, when the
     * delayed scroll runs.
     */
    public ScrollView scrollView;

    public TurntableAwardChipDialog(TurntableActivity activity, ExchangeItem award, String actId) {
        super(activity, 0);
        View view = View.inflate(activity, R.layout.turntable_award_chip_dialog_layout, null);
        setContentView(view);
        // Only touches outside the dialog are ignored; cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window background lets the layout's own shape show, at full width with a
        // height set by the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView = view.findViewById(R.id.scrollView);
        ImageView icon = view.findViewById(R.id.chip_icon_iv);
        Glide.with(icon).load(award.iconUrl).into(icon);
        ((TextView) view.findViewById(R.id.chip_name_tv)).setText(award.name);
        ((TextView) view.findViewById(R.id.chip_count_tv)).setText(activity.getString(R.string.aw_chip_count,
                TurntableHelper.getLotteryTimes(award.id, actId)));
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        // With no config for this actId, the layout's default background stays.
        if (config != null) {
            ImageView bg = view.findViewById(R.id.chip_bg_iv);
            Glide.with(bg).load(config.patchBg).into(bg);
        }
        view.findViewById(R.id.chip_sure_tv).setOnClickListener(v -> dismiss());
        // After the first layout pass, so the button at the bottom is in view.
        scrollView.postDelayed(new ScrollToBottomTask(this), 400);
    }
}
