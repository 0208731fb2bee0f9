/*
 * Keeps at most one loading dialog in a static field. show dismisses any previous dialog, builds a
 * spinner-and-text box and displays it only while its activity is not finishing. dismiss and
 * dismissForActivity both close it and clear the field, the second only when the dialog belongs to
 * the given activity. LoadingDialog remembers its activity and drops that reference on dismissal.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import app.util.TimeUtil;

public class LoadingDialogManager {
    /**
     * Shared across all activities. It is replaced on each show and set to null only when a
     * dismissal succeeds.
     */
    public static LoadingDialog dialog;

    public static void show(Activity context, String text){
        // dismiss clears the field only if the old dialog is showing. Either way, the assignment
        // below replaces it.
        if(null != dialog){
            dismiss();
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        SpinKitView spinKitView = new SpinKitView(context);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.CUBE_GRID));
        spinKitView.setColor(Color.WHITE);

        linearLayout.addView(spinKitView);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);

        linearLayout.addView(textView);
        // The cast holds because LinearLayout.addView assigns LinearLayout params by default. The
        // margin sets a 16 dp gap under the spinner.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(0, TimeUtil.dpToPx(context, 16f), 0, 0);
        
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(linearLayout);
        relativeLayout.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        CardView cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0f);
        cardView.setRadius(TimeUtil.dpToPx(context, 4f));
        cardView.addView(relativeLayout);
        
        // This size applies until the dialog is shown.
        relativeLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog = new LoadingDialog(context);
        dialog.setDialogContent(cardView);
        dialog.showIfAlive();

        // These values replace the MATCH_PARENT ones once showIfAlive has returned, so any later
        // layout of the content measures a 150 dp square.
        relativeLayout.getLayoutParams().width = TimeUtil.dpToPx(context, 150f);
        relativeLayout.getLayoutParams().height = TimeUtil.dpToPx(context, 150f);

    }

    public static void dismiss(){
        if(null != dialog && dialog.isShowing()){
            dialog.dismissIfAlive();
            dialog = null;
        }
    }

    /**
     * Compares by identity, so finishing one activity never closes a loading dialog shown over
     * another.
     */
    public static void dismissForActivity(Activity activity) {
        if(null != dialog && dialog.isShowing()){
            if(dialog.activity == activity){
                dialog.dismissIfAlive();
                dialog = null;
            }
        }
    }

    /**
     * Plain Dialog bound to an Activity. The activity field doubles as an "still usable" marker:
     * non-null until the first dismissIfAlive.
     */
    public static class LoadingDialog extends Dialog {
        public Activity activity;

        public LoadingDialog(@NonNull Activity context) {
            super(context);
            activity = context;
        }

        public void setDialogContent(View contentView){
            // requestWindowFeature has to run before setContentView, or Android rejects it. The
            // dialog cannot be cancelled by the user, so only the manager's dismiss calls close
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(contentView);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        /**
         * Skips show entirely when the activity is gone or finishing. The manager still keeps the
         * unshown dialog in its field.
         */
        public void showIfAlive(){
            if(null != activity && !activity.isFinishing()){
                show();
            }
        }

        public void dismissIfAlive(){
            // The dialog is dismissed even while the activity is finishing, so its window does
            // not outlive the activity; a window the destroyed activity already took down is only
            // let go.
            if(null != activity){
                activity = null;
                if (getWindow().getDecorView().isAttachedToWindow()) {
                    dismiss();
                }
            }
        }
    }
}
