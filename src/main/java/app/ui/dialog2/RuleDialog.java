/*
 * A dialog shown centred with a transparent background and the full screen width, showing a fixed
 * rule layout that its one button dismisses.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drinkwater.diary.earn.money.R;

/**
 * The rules of the daily 3000-step challenge, closed by its button.
 */
public class RuleDialog extends Dialog {

    public RuleDialog(@NonNull Context context) {
        super(context, R.style.dialogNoBg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_step_rule_layout);
        // The window is set up after setContentView, so these settings apply to the window that
        // holds the rule layout.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // setAttributes is what applies the edited width and height to the window.
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        findViewById(R.id.step_rule_ok_tv).setOnClickListener(v -> dismiss());
    }
}
