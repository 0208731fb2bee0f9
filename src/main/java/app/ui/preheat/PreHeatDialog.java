/*
 * Shows a centered, full-width dialog with a paged banner of activities, one page per ActInfo, and
 * forwards taps on a banner to the caller. Pages come from a static adapter over the list given to
 * the constructor. Each page shows the activity's image, its lottery date range and a position
 * label. onCreate sets the content view, styles the window and wires the close and outside-touch
 * dismissal.
 */
package app.ui.preheat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.jude.rollviewpager.RollPagerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.common.model.ActInfo;
import app.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PreHeatDialog extends Dialog {

    public RollPagerView pager;
    public List<ActInfo> items;
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, ActInfo item);
    }

    public PreHeatDialog(Context context, List<ActInfo> items, ItemClickListener listener) {
        // Uses the dialogNoBg theme unless a theme is passed in.
        this(context, R.style.dialogNoBg, items, listener);
    }

    public PreHeatDialog(Context context, int themeResId, List<ActInfo> items, ItemClickListener listener) {
        super(context, themeResId);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_preheat_dialog_layout);
        setupWindow();
        setCanceledOnTouchOutside(true);

        // The dialog closes both through the close view and by a touch outside it.
        findViewById(R.id.close).setOnClickListener(view -> dismiss());

        pager = findViewById(R.id.pro_view_pager);
        // No page hint view is set on the pager.
        pager.setHintView(null);
        pager.setAdapter(new com.jude.rollviewpager.adapter.StaticPagerAdapter() {
            @Override public View getView(ViewGroup container, int position) {
                // Each page inflates its own view. The image loads from dialogIconId, with the
                // default banner shown while loading and on error. A tap passes the tapped view
                // and its ActInfo to listener if one was given.
                final ActInfo info = items.get(position);
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_view_page, container, false);
                ImageView iconView = view.findViewById(R.id.container_imageView);
                TextView currentIndexView = view.findViewById(R.id.container_index_textView);
                TextView totalView = view.findViewById(R.id.container_total_textView);

                Log.d("=walklog=", "(PreHeatDialog.getView): dialogIconId=" + info.dialogIconId);
                RequestBuilder<Drawable> request = Glide.with(iconView).load(info.dialogIconId);
                request.apply(new RequestOptions()
                        .placeholder(R.mipmap.default_dialog_banner)
                        .error(R.mipmap.default_dialog_banner));
                request.into(iconView);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, info);
                        }
                    }
                });

                // Both dates are parsed with ActInfo.DATE_FORMAT and shown as month-day values
                // joined by a hyphen. If either parse fails, the stack trace is printed and the
                // time text keeps whatever the layout defines.
                try {
                    Date startDate = ActInfo.DATE_FORMAT.parse(info.startDate);
                    Date endDate = ActInfo.DATE_FORMAT.parse(info.endDate);
                    String src = "抽奖时间：%1$s-%2$s";
                    String desc = String.format(src, DateUtil.formatMillis(startDate.getTime(), DateUtil.monthDayFormat),
                            DateUtil.formatMillis(endDate.getTime(), DateUtil.monthDayFormat));
                    ((TextView) view.findViewById(R.id.start_time_desc)).setText(desc);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The position label is 1-based: the first of three items shows 1 and /3.
                totalView.setText(String.format(Locale.getDefault(), "/%d", items.size()));
                currentIndexView.setText(String.valueOf(position + 1));
                return view;
            }

            @Override public int getCount() {
                // A null list gives zero pages, so getView is never asked for a page.
                return items == null ? 0 : items.size();
            }
        });

    }

    /**
     * Clears the window background so only the layout's own drawing shows, sizes the window to
     * full width and content height, and centers it; onCreate calls this right after
     * setContentView.
     */
    public final void setupWindow() {
        final Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }
}
