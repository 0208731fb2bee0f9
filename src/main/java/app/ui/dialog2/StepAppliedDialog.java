/*
 * Reward dialog that shows a coin count twice, once as a plus figure and once on the claim button,
 * and hands the button's click to a caller-supplied listener. Both values are read in onCreate, so
 * the builder-style setters have to run before the first show.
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
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import java.util.Locale;

public class StepAppliedDialog extends Dialog {

    public TextView rewardView;
    public TextView coinView;

    public View.OnClickListener rewardListener;

    public int coinCount = 0;

    /**
     * Returns this so calls can be chained, for example new
     * StepAppliedDialog(ctx).setCoinCount(30).setRewardListener(l).show().
     */
    public StepAppliedDialog setCoinCount(int coinCount) {
        this.coinCount = coinCount;
        return this;
    }

    public StepAppliedDialog setRewardListener(View.OnClickListener rewardListener) {
        this.rewardListener = rewardListener;
        return this;
    }

    public StepAppliedDialog(@NonNull Context context) {
        this(context, 0);
    }

    public StepAppliedDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialogNoBg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_step_applied_layout);
        setCanceledOnTouchOutside(false);
        configureWindow();
        coinView = findViewById(R.id.coin_textView);
        rewardView = findViewById(R.id.get_reward_textView);
        // With coinCount 30, the two views read "+30金币" and "领取奖励30金币". The digits follow the
        // device locale's formatting. A count changed after onCreate is not shown.
        coinView.setText(String.format(Locale.getDefault(), "+%d金币", coinCount));
        rewardView.setText(String.format(Locale.getDefault(), "领取奖励%d金币", coinCount));
        rewardView.setOnClickListener(rewardListener);
    }

    /**
     * Fills the screen width with wrapped height, centred, with a transparent window background.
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
