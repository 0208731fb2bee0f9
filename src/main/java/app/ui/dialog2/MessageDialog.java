/*
 * Shows a small, non-cancelable loading box: a white spinner with a line of white text on a
 * half-transparent square. The constructor builds the views and the window once, before any
 * message is known. create stores the message afterwards, and show copies it into the text view
 * each time the dialog appears.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import app.util.TimeUtil;

public class MessageDialog extends Dialog{

    public String message;
    public TextView messageView;

    public MessageDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    /**
     * The theme passed in replaces the dialogNoBg style that the one-argument constructor uses.
     */
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    /**
     * The message is only stored here; it reaches the screen in show, because the text view was
     * filled while message was still null.
     */
    public static MessageDialog create(Context context, String message){
        MessageDialog dialog = new MessageDialog(context);
        dialog.message = message;
        return dialog;
    }

    /**
     * The window is wrapped to the content, so it ends up the size of the 150 dp card, and the
     * transparent background removes the default dialog frame. With both cancel flags off, neither
     * back nor an outside touch closes it; the caller has to dismiss it.
     */
    public final void initWindow(Context context){
        View view = createContentView(context);
        // setContentView comes first so the view has layout params to edit.
        setContentView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The text is set on every show, so changing message and calling show again displays the new
     * text.
     */
    @Override
    public void show() {
        super.show();
        messageView.setText(message);
    }

    /**
     * Nesting: a CardView with a transparent background and rounded corners holds a RelativeLayout
     * square, which centres a vertical LinearLayout holding the spinner and the text.
     */
    public final View createContentView(Context context){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        SpinKitView spinKitView = new SpinKitView(context);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.CUBE_GRID));
        spinKitView.setColor(Color.WHITE);

        linearLayout.addView(spinKitView);

        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);

        linearLayout.addView(messageView);
        // addView gave the text view default params of the parent's type, which makes this cast
        // and the later RelativeLayout cast valid. The margin puts 16 dp between spinner and text.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        params.setMargins(0, TimeUtil.dpToPx(context, 16f), 0, 0);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(linearLayout);
        // Alpha 0x80 is 128 out of 255, about half-opaque black.
        relativeLayout.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0f);
        cardView.setRadius(TimeUtil.dpToPx(context, 4f));
        cardView.addView(relativeLayout);

        // Sized only after being added to the CardView, because params exist only once addView has
        // assigned them.
        relativeLayout.getLayoutParams().width = TimeUtil.dpToPx(context, 150f);
        relativeLayout.getLayoutParams().height = TimeUtil.dpToPx(context, 150f);

        return cardView;
    }

}
