/*
 * Fills a RecyclerView list of lucky-user rows, each pairing one entry of the phone-number list
 * with a prize line. The constructor shuffles the number list in place and builds a pool of prize
 * lines from the activity's cloud award config. onBindViewHolder then draws one line from that
 * pool at random on every bind, so the line a row shows can change when the row is rebound. The
 * row count follows the number list alone.
 */
package app.turntable.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drinkwater.diary.earn.money.R;

import app.common.RandomUtils;
import app.common.model.ActCloudConfigHelper;
import app.common.model.ExchangeItem;
import app.turntable.config.TurntableCloudConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class LuckyUserAdapter extends RecyclerView.Adapter<LuckyUserAdapter.LuckyUserViewHolder> {

    /**
     * Held by reference, not copied, so the constructor's shuffle reorders the caller's own list,
     * and later changes the caller makes to it show up in the rows.
     */
    public List<String> phoneNumbers;
    /**
     * The pool that each bind picks from. It stays empty when the config is missing or lists no
     * award with chips, and then the prize view is left untouched.
     */
    public ArrayList<String> prizeTexts = new ArrayList<>(); // 用于显示上奖文案

    public LuckyUserAdapter(List<String> phoneNumbers, String actId) {

        Collections.shuffle(phoneNumbers);
        this.phoneNumbers = phoneNumbers;

        Exception exception = null;
        List<String> bufferTexts = new LinkedList<>(); // 用于缓存上奖文案
        TurntableCloudConfig configObject = null;
        try {

            // 为每个有碎片的奖品随机创建若干条上奖数据
            configObject = ActCloudConfigHelper.getInstance().getConfigObject(actId, TurntableCloudConfig.class);
            for (int i = 0; i < configObject.cloudAwards.size(); i++) {
                ExchangeItem exchangeItem = configObject.cloudAwards.get(i);
                if (exchangeItem.haveChip) {

                    int chipCount = RandomUtils.randomInRange(0, 25);
                    for (int chipIndex = 0; chipIndex < chipCount; ++chipIndex) {
                        bufferTexts.add("获得 " + exchangeItem.name + " 碎片");
                    }
                }
            }

            // 将上奖文案拷贝到 显示数据
            prizeTexts.addAll(bufferTexts);

        } catch (Exception e) {
            // A null config makes the cloudAwards access above throw. The lines collected before
            // the failure are still copied into the pool below.
            exception = e;

            // 异常时显示已生成的上奖文案
            prizeTexts.addAll(bufferTexts);
        }

        if (exception != null) {
            exception.printStackTrace();
        }
    }

    @NonNull
    @Override
    public LuckyUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.turntable_item_lucky_user, parent, false);
        return new LuckyUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LuckyUserViewHolder holder, int position) {

        // 绑定手机号
        TextView phoneNumView = LuckyUserViewHolder.getPhoneNumView(holder);
        phoneNumView.setText(phoneNumbers.get(position));

        // 绑定上奖文案
        if (prizeTexts != null && prizeTexts.size() > 0) {
            TextView prizeView = LuckyUserViewHolder.getPrizeView(holder);
            // A fresh Random on each bind picks the index. With a pool of 5 lines, nextInt(5)
            // gives an index from 0 to 4.
            prizeView.setText(prizeTexts.get(new Random().nextInt(prizeTexts.size())));
        }
    }

    @Override
    public int getItemCount() {
        return phoneNumbers != null ? phoneNumbers.size() : 0;
    }

    public static class LuckyUserViewHolder extends RecyclerView.ViewHolder {

        public final TextView phoneNumView;
        public final TextView prizeView;

        public LuckyUserViewHolder(@NonNull View itemView) {
            super(itemView);
            this.phoneNumView = itemView.findViewById(R.id.item_phone_num);
            this.prizeView = itemView.findViewById(R.id.item_phone_prize);
        }

        public static TextView getPhoneNumView(LuckyUserViewHolder luckyUserViewHolder) {
            return luckyUserViewHolder.phoneNumView;
        }

        public static TextView getPrizeView(LuckyUserViewHolder luckyUserViewHolder) {
            return luckyUserViewHolder.prizeView;
        }
    }
}
