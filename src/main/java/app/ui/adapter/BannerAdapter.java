/*
 * Feeds a looping banner pager with one fixed default slide followed by one slide per ActInfo.
 * Each tap goes to the OnBannerClickListener with the pager position and that slide's entry.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drinkwater.diary.earn.money.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import app.common.model.ActInfo;

import java.util.List;

public class BannerAdapter extends LoopPagerAdapter {

    public Context context;
    public List<ActInfo> activities;
    public OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(View view, int index, ActInfo actInfo);
    }

    public BannerAdapter(RollPagerView viewPager, Context context, List<ActInfo> activities,
                         OnBannerClickListener listener) {
        super(viewPager);
        this.context = context;
        this.activities = activities;
        this.listener = listener;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new view is inflated on every call; earlier pages are not reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.testloopadapter_layout, container, false);
        ImageView image = itemView.findViewById(R.id.bg_iv);

        // 第一项是默认的
        if (position == 0) {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.home_act_banner_ic));
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    // The default slide passes null as its ActInfo, so listeners receive a null
                    // entry at index 0.
                    listener.onBannerClick(view, position, null);
                }
            });
        } else {
            // Positions are shifted by one for the default slide: position 3 shows
            // activities.get(2).
            ActInfo info = activities.get(position - 1);
            Glide.with(image).load(info.bannerIconId).into(image);
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onBannerClick(view, position, info);
                }
            });
        }

        return itemView;
    }

    @Override
    public int getRealCount() {
        // Counts the default slide, so a null list still shows one page and a list of 4 gives 5.
        return activities == null ? 1 : activities.size() + 1;
    }
}
