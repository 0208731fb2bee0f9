/*
 * One cell of the wheel: it inflates its layout, looks up an overlay, icon, icon background and
 * title, and exposes them for the panel to fill. Focus is shown by toggling the overlay.
 */
package com.web.CircleNineWheel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import d.t.res.ResIds;
import com.drinkwater.diary.earn.money.R;

public class CirclePanelItemView extends FrameLayout {
    public ImageView overlay, iconView, iconBgView;
    public TextView titleView;

    public CirclePanelItemView(Context context) {
        this(context, null);
    }

    public CirclePanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.circle_view_panel_item, this);
        overlay = findViewById(ResIds.overlay);
        iconView = findViewById(ResIds.iv_panel);
        iconBgView = findViewById(ResIds.iv_panel_bg);
        titleView = findViewById(ResIds.tv_panel_title);
    }

    public ImageView getAwardsIcon() {
        return iconView;
    }

    public ImageView getAwardsIconBg() {
        return iconBgView;
    }

    public TextView getAwardsTitle() {
        return titleView;
    }

    /**
     * INVISIBLE keeps the overlay's space, so the cell's layout does not shift when focus moves;
     * without an overlay, focus does nothing.
     */
    public void setFocus(boolean isFocus) {
        if (overlay != null) {
            overlay.setVisibility(isFocus ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Sets the icon from a drawable resource directly, bypassing the Glide loads that the panel's
     * setData uses.
     */
    public void setPanel(int res) {
        iconView.setImageResource(res);
    }


}
