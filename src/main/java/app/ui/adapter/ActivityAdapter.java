/*
 * Binds a list of ActInfo entries into RecyclerView cards and picks one of five cases per row by
 * comparing the parsed start and end dates with the current instant. onBindViewHolder picks the
 * case and sets the cover, badge background, right-hand texts and pulse animation. It then fills
 * the left texts, loads the icon through Glide, and lets the case decide whether a row click
 * reaches the OnItemClickListener. formatCountdown supplies the text for rows that have not
 * started, and only the open case starts the pulse; every other case cancels it.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.drinkwater.diary.earn.money.R;

import app.common.model.ActInfo;
import app.util.DateUtil;
import app.util.TimeSync;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ActInfo> activities;
    /**
     * May be null; then rows get no click listener at all.
     */
    public final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, ActInfo info);
    }

    public ActivityAdapter(Context context, List<ActInfo> activities, OnItemClickListener listener) {
        this.context = context;
        this.activities = activities;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list, so onBindViewHolder is never reached with a null list.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

        // Position indexes the list directly, so the list must not change without the matching
        // notify call.
        final ActInfo info = activities.get(position);

        Date startTime = null;
        Date endTime = null;

        // A ParseException on the start date skips parsing the end date, so either failure leaves
        // a date null and the row takes the first branch below.
        try {
            startTime = ActInfo.DATE_FORMAT.parse(info.startDate);
            endTime = ActInfo.DATE_FORMAT.parse(info.endDate);
        }catch (ParseException e) {
            e.printStackTrace();
        }

        boolean clickAble;
        // Read once per bind, so a row's case only changes when the row is rebound.
        final Date current = DateUtil.now();

        // Unparseable dates show the not-started badge with no countdown and leave the row
        // unclickable.
        if (startTime == null || endTime == null) {
            // wil open
            clickAble = false;
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            viewHolder.rightContent.setBackground(context.getResources().getDrawable(
                    R.drawable.act_adapter_bg_will_open));
            viewHolder.rightContent.setText("即将开始");
            viewHolder.rightTitle.setVisibility(View.GONE);
            // Holders are recycled, so any animation left by a previous open row is cancelled here
            // and in the other non-open cases.
            cancelAnimation(viewHolder.rightContent);

        }
        else if (current.before(startTime)) {
            // coming soon
            clickAble = false;
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            viewHolder.rightContent.setBackground(context.getResources().getDrawable(
                    R.drawable.act_adapter_bg_will_open));
            viewHolder.rightContent.setText(formatCountdown(current, startTime));
            viewHolder.rightTitle.setText("即将开始");
            viewHolder.rightTitle.setVisibility(View.VISIBLE);
            cancelAnimation(viewHolder.rightContent);
        }
        else {
            // Checked before the range test, so whenever TimeSync.isSameDay reports current and
            // end on the same day the row is clickable with the exchange badge, even after the end
            // instant has passed that day; the title text is set but its view stays hidden.
            if (TimeSync.isSameDay(current, endTime)) {
                // open , last day
                clickAble = true;
                viewHolder.coverImage.setVisibility(View.INVISIBLE);
                viewHolder.rightContent.setBackground(context.getResources().getDrawable(
                        R.drawable.act_adapter_bg_exchange));
                viewHolder.rightTitle.setVisibility(View.GONE);
                String rightTitle = TextUtils.isEmpty(info.listCardRightTitle) ? "火热进行中" : info.listCardRightTitle;
                viewHolder.rightTitle.setText(rightTitle);
                viewHolder.rightContent.setText("去兑奖");
                cancelAnimation(viewHolder.rightContent);
            }
            else if (!current.after(startTime) || !current.before(endTime)) {
                // expired
                clickAble = false;
                viewHolder.coverImage.setVisibility(View.VISIBLE);
                viewHolder.rightContent.setBackground(context.getResources().getDrawable(
                        R.drawable.act_adapter_bg_will_open));
                viewHolder.rightTitle.setVisibility(View.INVISIBLE);
                viewHolder.rightContent.setText("即将开始");
                cancelAnimation(viewHolder.rightContent);
            }
            else {
                // open
                clickAble = true;
                viewHolder.coverImage.setVisibility(View.INVISIBLE);
                viewHolder.rightContent.setBackground(context.getResources().getDrawable(
                        R.drawable.act_adapter_bg_join));
                viewHolder.rightTitle.setVisibility(View.VISIBLE);
                String rightTitle = TextUtils.isEmpty(info.listCardRightTitle) ? "火热进行中" : info.listCardRightTitle;
                viewHolder.rightTitle.setText(rightTitle);
                viewHolder.rightContent.setText("去参加");
                startScaleAnimation(viewHolder.rightContent, context);
            }
        }

        viewHolder.leftTitle.setText(info.listCardLeftTitle);
        viewHolder.leftContent.setText(info.listCardLeftContent);
        viewHolder.leftContentUnit.setText(info.listCardLeftContentUnit);

        // Placeholder and error both use the default image, so a missing or failing icon URL still
        // fills topImage.
        RequestBuilder<Drawable> req = Glide.with(context).load(info.listCardIconUrl);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.acts_iv_top_default)
                .error(R.mipmap.acts_iv_top_default);
        req.apply(options);
        req.into(viewHolder.topImage);

        // Set on each bind, so a recycled holder never keeps the previous row's item or enabled
        // flag.
        if (listener != null) {
            final boolean enabled = clickAble;
            viewHolder.itemView.setOnClickListener(view -> {
                if (enabled) {
                    listener.onItemClick(view, info);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.actsadapter_layout, parent, false);
        return new ActivityViewHolder(itemView);
    }

    /**
     * Restarts an animation already attached to the view; otherwise loads R.anim.scale_anim, whose
     * root must be a set for the AnimationSet cast, and runs it with a linear interpolator.
     */
    public final void startScaleAnimation(View view, Context context) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.start();
        }
        else {
            AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(context , R.anim.scale_anim);
            set.setInterpolator(new LinearInterpolator());
            view.startAnimation(set);
        }
    }

    public final void cancelAnimation(View view) {
        Animation animation = view.getAnimation();
        if (animation != null)
            animation.cancel();
    }

    /**
     * Looks up each child view once per inflation, so binds only set values.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        public ImageView topImage;
        public ImageView coverImage;
        public TextView leftTitle;
        public TextView leftContent;
        public TextView leftContentUnit;
        public TextView rightTitle;
        public TextView rightContent;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            topImage = itemView.findViewById(R.id.iv_top);
            coverImage = itemView.findViewById(R.id.iv_cover);
            leftTitle = itemView.findViewById(R.id.tv_left_title);
            leftContent = itemView.findViewById(R.id.tv_left_content);
            leftContentUnit = itemView.findViewById(R.id.tv_left_content_unit);
            rightTitle = itemView.findViewById(R.id.tv_right_title);
            rightContent = itemView.findViewById(R.id.tv_right_content);
        }
    }

    /**
     * Returns null if either date is null or now is after start. Hours are truncated, with a
     * minimum of 1. For example, 150 minutes gives "倒计时: 2小时", and 30 minutes or an equal instant
     * gives 1 hour.
     */
    public final String formatCountdown(Date now, Date start) {
        if (now == null || start == null || now.after(start)) {
            return null;
        }

        long interval = start.getTime() - now.getTime();
        int hours = (int) (interval / (60 * 60 * 1000));
        if (hours <= 0) hours = 1;

        StringBuffer sb = new StringBuffer("倒计时: ");
        sb.append(hours + "小时");
        return sb.toString();
    }
}
