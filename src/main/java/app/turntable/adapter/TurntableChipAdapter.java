/*
 * Lists the chip-bearing awards from an activity's cloud config as cards showing icon, name,
 * value, count and lottery progress toward 10. The constructor loads the config once and keeps it.
 * The constructor and refresh both rebuild the card list from that same config object through
 * filterVisibleAwards, and refresh also rebinds every card, so progress counts are read from
 * TurntableHelper again. Each bind switches a card between a progress view and an exchange button
 * that opens the exchange screen for that award, and it paints a gradient from two config colors.
 */
package app.turntable.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.acts.turntable.activitys.TurntableExchangeActivity;

import app.common.model.ActCloudConfigHelper;
import app.common.model.ExchangeItem;
import app.turntable.TurntableHelper;
import app.turntable.config.TurntableCloudConfig;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆桌 - 碎片列表适配器
 *
 */
public class TurntableChipAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<ExchangeItem> chips;

    /**
     * Fetched once in the constructor and may be null. refresh reuses this object rather than
     * fetching the config again.
     */
    public TurntableCloudConfig cloudConfig;

    public final String actId;

    public TurntableChipAdapter(Context context, String actId) {
        this.context = context;
        this.cloudConfig = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
        List<ExchangeItem> cloudAwards = null;
        if (cloudConfig != null) {
            cloudAwards = cloudConfig.cloudAwards;
        }
        // Always yields a list, which is empty when the config or its award list is missing.
        chips = filterVisibleAwards(cloudAwards);
        this.actId = actId;
    }

    @Override
    public int getItemCount() {
        return chips == null ? 0 : chips.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChipViewHolder viewHolder = (ChipViewHolder)holder;

        ExchangeItem item;
        item = chips.get(position);
        Glide.with(viewHolder.awardIcon)
                .load(item.iconUrl)
                .into(viewHolder.awardIcon);
        int lotteryTimes = TurntableHelper.getLotteryTimes(item.id, actId);
        viewHolder.progressBar.setProgress(lotteryTimes);
        viewHolder.progressValue.setText(lotteryTimes + "/10");
        // At 10 or more, the progress group is made INVISIBLE, which keeps its space, and the
        // button is shown. Below 10 it is the reverse, with the button GONE. For example, a count
        // of 7 sets "7/10" and keeps the button hidden, while 12 sets "12/10" and shows the
        // button.
        if (lotteryTimes >= 10) {
            viewHolder.progressGroup.setVisibility(View.INVISIBLE);
            viewHolder.exchangeButton.setVisibility(View.VISIBLE);
            viewHolder.exchangeButton.setClickable(true);
        } else {
            viewHolder.progressGroup.setVisibility(View.VISIBLE);
            viewHolder.exchangeButton.setVisibility(View.GONE);
            viewHolder.exchangeButton.setClickable(false);
        }
        // The listener is set on every bind, even while the button is hidden, so a recycled card
        // always launches the award it now shows.
        viewHolder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurntableExchangeActivity.launch(context, item.id, actId);
            }
        });
        viewHolder.awardCount.setText(item.count + "份");
        viewHolder.awardName.setText(item.name);
        viewHolder.rmbValue.setText(item.rmbValue);

        // A background is set in both branches, so a recycled card never keeps one from an earlier
        // bind. Config colors that Color.parseColor cannot read throw from here.
        if (cloudConfig != null) {
            viewHolder.background.setBackground(createChipBackground(
                    cloudConfig.chipCollectBgStartColor,
                    cloudConfig.chipCollectBgEndColor));
        } else {
            viewHolder.background.setBackground(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.turntablechiplistadater_layout,parent,false);
        ChipViewHolder chipViewHolder =new ChipViewHolder(view);
        return chipViewHolder;
    }

    /**
     * Sees changes only if the held config object's award list was changed or replaced, because it
     * does not ask ActCloudConfigHelper again.
     */
    public void refresh() {
        List<ExchangeItem> cloudAwards = null;
        if (cloudConfig != null) {
            cloudAwards = cloudConfig.cloudAwards;
        }

        chips = filterVisibleAwards(cloudAwards);
        notifyDataSetChanged();
    }


    /**
     * 过滤出有碎片的云控奖品
     */
    public final List<ExchangeItem> filterVisibleAwards(List<ExchangeItem> cloudAwards) {
        // Builds a new list in the input order, and the input list itself is never changed.
        List<ExchangeItem> visibleAwards = new ArrayList<>();
        if (cloudAwards != null && !cloudAwards.isEmpty()) {
            for (ExchangeItem cloudAward : cloudAwards) {
                if (cloudAward.haveChip) {
                    visibleAwards.add(cloudAward);
                }
            }
        }
        return visibleAwards;
    }

    /**
     * 根据 startColorHexStr 和 endColorHexStr 创建 Drawable
     *
     * @param startColorHexStr [HEX String] 渐变起始颜色
     * @param endColorHexStr [HEX String] 渐变结束颜色
     * @return 返回 Drawable 对象
     */
    public final GradientDrawable createChipBackground(String startColorHexStr, String endColorHexStr) {
        int startColor = Color.parseColor(startColorHexStr);
        int endColor = Color.parseColor(endColorHexStr);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(context.getResources(), 10));
        // Two color stops, with the start on the left and the end on the right, following the
        // orientation set next.
        background.setColors(new int[] { startColor, endColor });
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

        return background;
    }

    /**
     * 屏幕密度转换
     *
     * @param resources Resources
     * @param dpValue 待转换值
     * @return 像素单位
     */
    public final float dpToPx(@NonNull Resources resources, float dpValue) {
        float density = resources.getDisplayMetrics().density;
        // For example, a density of 2.0 turns 10 dp into 20.5. The added 0.5 stays in the result
        // because a float is returned, not a rounded int.
        return dpValue * density + 0.5f;
    }

    /**
     * A non-static inner class whose views are looked up once here and reused on each bind.
     */
    public class ChipViewHolder extends RecyclerView.ViewHolder {

        public ImageView awardIcon;
        public TextView  awardName;
        public TextView  rmbValue;
        public TextView  awardCount;
        public ProgressBar progressBar;
        public TextView progressValue;
        public TextView exchangeButton;
        public ConstraintLayout background;
        public Group progressGroup;

        public ChipViewHolder(@NonNull View itemView) {
            super(itemView);
            awardIcon =  itemView.findViewById(R.id.iv_awards_icon);
            awardName =  itemView.findViewById(R.id.tv_awards_name);
            rmbValue =  itemView.findViewById(R.id.tv_rmbvalue);
            awardCount =  itemView.findViewById(R.id.tv_awards_count);
            progressBar =  itemView.findViewById(R.id.pb_progressbar);
            background = itemView.findViewById(R.id.cl_bg);
            progressValue = itemView.findViewById(R.id.tv_pb_value);
            progressGroup = itemView.findViewById(R.id.g_pb);
            exchangeButton = itemView.findViewById(R.id.tv_exchange);
        }
    }
}
