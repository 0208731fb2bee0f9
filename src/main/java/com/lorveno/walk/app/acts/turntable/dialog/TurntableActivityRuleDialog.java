/*
 * A rule dialog for one act. Built with an act id, it looks up that act's turntable config and
 * shows its rule text. The window is full width with a transparent background, and the close
 * button dismisses it.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import app.common.model.ActCloudConfigHelper;
import app.turntable.config.TurntableCloudConfig;

/**
 * Shows the act's lottery rules (the config's lotteryRule).
 */
public class TurntableActivityRuleDialog extends Dialog {

    public TurntableActivityRuleDialog(Context context, String actId) {
        // Theme 0 uses the context's default dialog theme.
        super(context, 0);
        View view = View.inflate(context, R.layout.turntable_act_rule_dialog_layout, null);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The config is read once, here, so a config that changes later shows only in a newly
        // built dialog.
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        // Without a config the rule text stays empty.
        if (config != null) {
            ((TextView) view.findViewById(R.id.rule_content_tv)).setText(config.lotteryRule);
        }
        view.findViewById(R.id.rule_close_tv).setOnClickListener(v -> dismiss());
    }

    /**
     * A plain show, since the constructor has already filled in the content.
     */
    public void showDialog() {
        super.show();
    }
}
