/*
 * Popup with a control that turns the lock-screen feature off. Opened from LockScreenActivity, its
 * close control stores false under sp_screen_lock_control and finishes that activity.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity.LockScreenActivity;

import app.util.PrefsUtil;

public class LockScreenPopup extends PopupWindow {

    public LockScreenPopup(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // content or the back key dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with no parent, so the layout's root size attributes are dropped and the
        // WRAP_CONTENT size set above governs.
        View view = LayoutInflater.from(context).inflate(R.layout.screen_lock_control_layout, null, false);
        setContentView(view);

        view.findViewById(R.id.popup_close_screen_lock)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any other context makes the click a no-op: nothing is saved and nothing
                        // closes, not even the popup.
                        if(context instanceof LockScreenActivity){
                            PrefsUtil.putBoolean("sp_screen_lock_control", false);
                            ((LockScreenActivity) context).finish();
                        }
                    }
                });
    }


}
