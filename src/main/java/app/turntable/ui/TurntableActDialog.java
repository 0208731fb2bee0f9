/*
 * A not-yet-started notice for a turntable activity. The background and close-button images come
 * from that activity's cloud config, and the start-time text is set by the caller.
 * setStartTimeText must be called before the dialog is first shown, because onCreate reads the
 * text only once. The window is 85% of the screen width and cannot be dismissed by touching
 * outside it; only the cancel view closes it.
 */
package app.turntable.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drinkwater.diary.earn.money.R;

import app.common.model.ActCloudConfigHelper;
import app.turntable.config.TurntableCloudConfig;

/**
 * 展示还未到时间的弹窗。
 */
public class TurntableActDialog extends Dialog {

    private String activityId;
    private String startTimeText;

    public TurntableActDialog(Context context, String actId) {
        // Passes theme id 0 to the theme-aware constructor.
        this(context, 0, actId);
    }

    /**
     * Returns this, so the call can be chained between construction and show().
     */
    public TurntableActDialog setStartTimeText(String startTimeText) {
        this.startTimeText = startTimeText;
        return this;
    }

    public TurntableActDialog(Context context, int themeResId, String actId) {
        super(context, themeResId);
        this.activityId = actId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turntable_act_dialog_layout);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView bg = findViewById(R.id.bg);
        ImageView cancel = findViewById(R.id.cancel);
        TurntableCloudConfig config = ActCloudConfigHelper.getInstance().getConfigObject(activityId, TurntableCloudConfig.class);
        // With no config for this activity, no images are loaded and both views keep whatever the
        // layout gives them.
        if (config != null) {
            Glide.with(bg)
                    .load(config.dialogNotStartBgUrl)
                    .into(bg);

            Glide.with(cancel)
                    .load(config.dialogNotStartBtnUrl)
                    .into(cancel);
        }

        TextView startTimeDesc = findViewById(R.id.start_time_desc);
        startTimeDesc.setText(startTimeText);

        setCanceledOnTouchOutside(false);

        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is truncated to whole pixels. For example, a 1080px-wide screen gives
        // (int)(1080 * 0.85) = 918px.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }
}
