/*
 * Welcome dialog for new users, built from the dialog_new_comer_layout resource in a full-width,
 * centred window. The close button dismisses it and logs an analytics event. The reward button
 * runs whatever listener the caller set before the dialog was first created.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drinkwater.diary.earn.money.R;

import com.lorveno.walk.app.report.Analytics;

public class NewComerDialog extends Dialog {

    public View.OnClickListener rewardListener;

    /**
     * onCreate reads this only once, on first show, so the listener must be set before then;
     * setting it later leaves the button unchanged.
     */
    public NewComerDialog setRewardListener(View.OnClickListener rewardListener) {
        this.rewardListener = rewardListener;
        return this;
    }

    public NewComerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public NewComerDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialogNoBg_dark);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_comer_layout);
        configureWindow();
        setCanceledOnTouchOutside(false);

        // Dismisses before logging new_welfare_click. Back still cancels the dialog, because only
        // outside touches are disabled, and that path logs nothing.
        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
            Analytics.getInstance().logEvent("new_welfare_click");
        });
        findViewById(R.id.get_reward).setOnClickListener(rewardListener);
    }

    /**
     * Full screen width with wrapped height, centred, over a transparent background so only the
     * layout's own drawing shows.
     */
    public final void configureWindow(){
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }
}
