/*
 * Shows a day's drink schedule as title rows and two-hour slot rows, each slot marked drunk,
 * pending or open for catch-up by its SettingItem flag and the stored currentHour. Tapping the
 * catch-up area of a past, unmarked slot runs recordDrink, which builds a DrinkInfo and hands it
 * to claimReward. claimReward submits a reward task to the server, and only on a success response
 * saves the drink, marks the SettingItem at the tagged position enabled and notifies the
 * OnRewardListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.db.entity.DrinkInfo;

import app.reward2.ResponseCallback;
import app.reward2.WalkRestClient;
import app.db.DrinkInfoDao;
import app.db.model.SettingItem;
import app.net.response.CoinRecordResponse;
import app.reward.StepRewardConfig;
import app.ui.widget.LoadingDialogManager;
import app.util.ConfigManager;
import app.util.TimeUtil;
import app.util.ToastUtil;

import java.util.List;

public class DrinkRecordAdapter  extends RecyclerView.Adapter {

    public List<SettingItem> records;
    public Context context;

    /**
     * Set in the constructor and by updateCurrentHour; rows reflect a newer hour only after that
     * call and a rebind.
     */
    public int currentHour;
    public OnRewardListener listener;

    public DrinkRecordAdapter(Context context, List<SettingItem> list, OnRewardListener listener) {
        this.context = context;
        this.records = list;
        this.listener = listener;

        updateCurrentHour();
    }

    @Override
    public int getItemCount() {
        // Read directly, so the list must be non-null from construction on.
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose second value is "title" use view type 0 and TitleViewHolder; all others are
        // slot rows.
        if (records.get(position).getSecond().equals("title")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SettingItem record = records.get(position);

        if (holder instanceof DateViewHolder) {

            // The first value must be a decimal hour; the label spans two hours, so 8 gives 08:00
            // - 10:00 and 22 gives 22:00 - 24:00, and later hours are drawn black, the current and
            // earlier ones gray.
            final int hour = Integer.parseInt(record.getFirst());
            int nextHour = hour + 2;



            ((DateViewHolder) holder).dateText.setText(
                    new StringBuilder().append(hour < 10 ? "0" : "").append(hour)
                    .append(":00 - ")
                    .append(nextHour < 10 ? "0" : "").append(nextHour)
                    .append(":00")
                    .toString());

            ((DateViewHolder) holder).dateText.setTextColor(
                    context.getResources().getColor(hour > currentHour ? R.color.title_black : R.color.text_gray));

            final DateViewHolder dateHolder = (DateViewHolder) holder;
            dateHolder.markIcon.setVisibility(View.VISIBLE);
            dateHolder.markLayout.setVisibility(View.GONE);
            // Stored on the catch-up view so claimReward can find this row's SettingItem when the
            // server answers; reset each bind because holders are reused.
            dateHolder.markLayout.setTag(position);

            // Enabled slots show the chosen icon, earlier unmarked slots show the catch-up area,
            // and the slot starting at currentHour or later shows the normal icon, so it cannot be
            // caught up.
            if (record.isEnabled()) {
                ((DateViewHolder) holder).markIcon.setImageResource(R.mipmap.ic_chose_24);
            } else if (hour < currentHour) {
                ((DateViewHolder) holder).markIcon.setVisibility(View.GONE);
                ((DateViewHolder) holder).markLayout.setVisibility(View.VISIBLE);

                ((DateViewHolder) holder).markLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon switches to chosen as soon as the request is sent; the
                        // SettingItem stays unmarked until success, so a rebind after a failure
                        // shows the catch-up area again.
                        recordDrink(hour, view);
                        if (dateHolder != null) {
                            dateHolder.markIcon.setImageResource(R.mipmap.ic_chose_24);
                            dateHolder.markIcon.setVisibility(View.VISIBLE);
                            dateHolder.markLayout.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                ((DateViewHolder) holder).markIcon.setImageResource(R.mipmap.ic_normal_list);
            }
        } else {
            // Titles are keyed to absolute positions 0, 3 and 6; a title row elsewhere keeps
            // whatever text its reused holder had.
            switch (position) {
                case 0:
                    ((TitleViewHolder)holder).titleText.setText(context.getString(R.string.morning));
                    break;
                case 3:
                    ((TitleViewHolder)holder).titleText.setText(context.getString(R.string.afternoon));
                    break;
                case 6:
                    ((TitleViewHolder)holder).titleText.setText(context.getString(R.string.evening));
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.drink_water_recorder_title_item, parent, false));
        } else {
            return new DateViewHolder(LayoutInflater.from(context).inflate(R.layout.drink_water_recorder_date_item, parent, false));
        }
    }

    public final void updateCurrentHour() {
        currentHour = TimeUtil.getHourOfDay(System.currentTimeMillis());
    }

    public final void recordDrink(int hour, View view) {
        if (view == null) {
            return;
        }

        // 记录
        DrinkInfo info = new DrinkInfo();
        // The CUP_SIZE preference, defaulting to ConfigManager's cup size, sets both capacity and
        // drink type.
        int drinkCapacity = TimeUtil.getPrefInt(context, "CUP_SIZE", ConfigManager.getInstance().getCupSize());
        info.setType(ConfigManager.getInstance().getTypeForCapacity(drinkCapacity));
        info.setCapacity(drinkCapacity);
        info.setDate(DrinkInfo.getCurDate());
        info.setTime(TimeUtil.parseHourStart(hour + ""));

        //保存到数据库
        claimReward(view, info);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public ImageView markIcon;
        public ViewGroup markLayout;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_tv);
            markIcon = itemView.findViewById(R.id.mark_iv);
            markLayout = itemView.findViewById(R.id.mark_mend_layout);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TitleViewHolder(View v) {
            super(v);

            titleText = v.findViewById(R.id.title_tv);
        }
    }

    public final void claimReward(final View view, final DrinkInfo info) {

        // Coin amount and task key both come from stage 2, so every catch-up submits the same task
        // key.
        int coins = StepRewardConfig.getStageValue(2);

        // 请求钱币
        final String taskKey = StepRewardConfig.getStageTaskKey(2);
        // The context must be an Activity; any other Context throws ClassCastException before the
        // request is sent.
        LoadingDialogManager.show((Activity)context, "正在领取奖励");
        WalkRestClient.getInstance().submitTask(context, taskKey, coins, 0, new ResponseCallback<CoinRecordResponse>() {
            @Override
            public void onSuccess(CoinRecordResponse response) {

                LoadingDialogManager.dismiss();

                // An exception while saving or marking is printed and swallowed after the server
                // has answered success, and the listener is then not called.
                try {
                    boolean result = DrinkInfoDao.getInstance().saveDrink(info);
                    if (result) {
                        if (records != null) {
                            // Only the model changes; the view was already switched in the click
                            // handler, so no notify call follows.
                            records.get((Integer) view.getTag()).setEnabled(true);
                        }

                        if (listener != null) {
                            listener.onRewardReceived(response, taskKey);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // The dialog closes on both outcomes; a failure only shows a toast and leaves the
                // SettingItem untouched.
                LoadingDialogManager.dismiss();
                ToastUtil.showToast(context.getString(R.string.get_reward_failed));
            }
        });
    }

    public interface OnRewardListener {
        void onRewardReceived(CoinRecordResponse response, String taskKey);
    }
}
