/*
 * A dialog asking the user to bind WeChat. Construction inflates its layout, binds it with
 * ButterKnife, and makes the window full width with a transparent background. The cancel handler
 * dismisses it, which also unbinds. The confirm handler forwards the click to the listener stored
 * by setClickListener, and does nothing when none is set.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;

public class TurntableWeChatNotBindDialog extends Dialog {

    public View.OnClickListener clickListener;
    public Unbinder unbinder;

    public TurntableWeChatNotBindDialog(@NonNull Context context) {
        this(context, R.style.dialogNoBg);
    }

    public TurntableWeChatNotBindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.turntable_late_wechat_nobind_layout, null);
        unbinder = ButterKnife.bind(this, view);
        setContentView(view);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public TurntableWeChatNotBindDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void dismiss() {
        // Unbinding after dismissal clears the button listeners; unbinder is cleared so a second
        // dismiss does not unbind again.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void onCancelAction(View view) {
        dismiss();
    }

    /**
     * The dialog stays open here; closing it is left to the listener, which receives the clicked
     * button as its view.
     */
    public void onDoBindAction(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
