/*
 * Shows a banner's view in a PopupWindow anchored to the hosting Activity's root view, either at a
 * preset position code or at a custom dp offset. Position state lives in positionCode, xDp and
 * yDp, and -1 in positionCode selects the dp pair. computePosition turns that state into pixel
 * offsets, which are used both to open and to move the popup. Popup work goes through
 * runOnMainThread, and the context must be an Activity because the window and decor view come from
 * it.
 */
package com.tornerel.ads.core.internal.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.base.BaseBannerAd;
import com.tornerel.ads.core.internal.adapter.PopupWindowUtil;

public class BannerUnityView {
    public final String tag = "BannerUnityView";
    public Context context;
    public PopupWindow popupWindow;
    public BaseBannerAd currentAd;
    public View view;
    /**
     * Starts at -1 with xDp and yDp at 0, so a showAd before any position is set places the popup
     * at the custom origin.
     */
    public int positionCode = -1;
    public int xDp = 0;
    public int yDp = 0;
    public Handler handler = new Handler(Looper.getMainLooper());

    public BannerUnityView(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    private void updatePopupPosition() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The popup moves only if it is already open; while closed, the new position is
                // just stored for the next showAd.
                if (isShowing()) {
                    View decorView = ((Activity) context).getWindow().getDecorView().getRootView();
                    Point point = computePosition(decorView);
                    popupWindow.update(decorView, point.x, point.y, popupWindow.getWidth(), popupWindow.getHeight());
                }
            }
        });
    }

    private void setupPopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }

        // Width and height come from the ad, so a new size appears only after showAd rebuilds the
        // popup.
        popupWindow.setWidth(currentAd.getWidth());
        popupWindow.setHeight(currentAd.getHeight());
        popupWindow.setContentView(view);

        int flags = ((Activity) context).getWindow().getAttributes().flags;
        popupWindow.getContentView().setSystemUiVisibility(flags);

        PopupWindowUtil.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        // Undoes a GONE set by hide, because the same view is reused on every show.
        view.setVisibility(View.VISIBLE);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }

    private void showPopupAtAnchor() {
        View decorView = ((Activity) context).getWindow().getDecorView().getRootView();
        Point point = computePosition(decorView);
        popupWindow.showAsDropDown(decorView, point.x, point.y);
    }

    public void dismiss() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void setCustomPosition(int x, int y) {
        positionCode = -1;
        xDp = x;
        yDp = y;
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the work runs at once and its effects are visible on return; from any
        // other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    public void hide() {
        LogUtil.d(tag, "hide");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    // hide leaves the popup open, so isShowing stays true. Later show calls see
                    // the hidden view and show the ad again through setupPopup.
                    view.setVisibility(View.GONE);
                    popupWindow.setTouchable(false);
                    popupWindow.update();
                }
            }
        });
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showAtPositionCode(int positionCode, BaseBannerAd ad) {
        setPositionCode(positionCode);
        // Only the first show creates and opens the popup; while it is open and visible, later
        // calls just move it.
        if (!isShowing() || view.getVisibility() != View.VISIBLE) {
            showAd(ad);
        } else {
            updatePosition(positionCode);
        }
    }

    public void showAtCustomPosition(int x, int y, BaseBannerAd ad) {
        setCustomPosition(x, y);
        if (!isShowing() || view.getVisibility() != View.VISIBLE) {
            showAd(ad);
        } else {
            updateCustomPosition(x, y);
        }
    }

    public void showAd(final BaseBannerAd ad) {
        LogUtil.d(tag, "show");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                currentAd = ad;
                // An open popup is dismissed before setup so that the new ad's size takes effect;
                // showPopupAtAnchor then reopens it.
                if (isShowing()) {
                    popupWindow.dismiss();
                }
                setupPopup();
                showPopupAtAnchor();
            }
        });
    }

    private Point computePosition(View decorView) {
        int x, y;
        // positionCode -1 means a custom position given in dp
        if (positionCode == -1) {
            x = ScreenUtil.dip2px(context, xDp);
            // showAsDropDown places the popup below the anchor, and the anchor is the whole root
            // view, so subtracting its height measures y from the top edge. If dip2px returns 100
            // and the root view is 1920 px tall, y is -1820, which puts the popup 100 px below the
            // top.
            y = ScreenUtil.dip2px(context, yDp) - decorView.getHeight();
            LogUtil.d(tag, "Custom Pos: " + x + ',' + y);
        } else {
            int adWidth = currentAd.getWidth();
            int adHeight = currentAd.getHeight();
            // Preset positions are resolved by PopupWindowUtil from the code, the ad size and the
            // root view size.
            x = PopupWindowUtil.getOffsetX(positionCode, adWidth, decorView.getWidth());
            y = PopupWindowUtil.getOffsetY(positionCode, adHeight, decorView.getHeight());
            LogUtil.d(tag, "PositionCode: " + x + ',' + y);
        }
        return new Point(x, y);
    }

    public void updatePosition(int positionCode) {
        setPositionCode(positionCode);
        updatePopupPosition();
    }

    public void updateCustomPosition(int x, int y) {
        setCustomPosition(x, y);
        updatePopupPosition();
    }

    private void setPositionCode(int positionCode) {
        this.positionCode = positionCode;
    }
}
