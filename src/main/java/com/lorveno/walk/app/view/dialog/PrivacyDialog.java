package com.lorveno.walk.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.drinkwater.diary.earn.money.R;

import app.util.PrefsUtil;

/**
 * First-launch privacy notice. Agreeing stores sp_is_agree_privacy, which MainActivity.checkPrivacy
 * reads, so the notice is not shown again; back and outside taps do not close it.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_layout);
        // Full width; the card keeps its margins and the style gives a transparent frame.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            PrefsUtil.putBoolean("sp_is_agree_privacy", true);
            dismiss();
        });
    }
}
