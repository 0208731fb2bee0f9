/*
 * A test screen that estimates how often each award reaches the exchange threshold. For the
 * entered coin amount and activity id it repeats TurntableHelper.countAwardFrequencies the entered
 * number of times. For each award it counts the runs in which that award was drawn at least 10
 * times, and shows the counts as "award hits / runs".
 */
package com.lorveno.walk.app.acts.turntable.activitys;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.activity._BaseActivity;

import app.turntable.TurntableHelper;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TurntableLotteryTestOfActivity extends _BaseActivity {

    public TextView title;
    public TextView content;
    public EditText etCoin;
    public EditText etTestTimes;
    public EditText etTestActid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turntable_activity_lottery_test);

        ButterKnife.bind(this);
        // Default inputs: 5000 coins and a single simulated run.
        etCoin.setText("5000");
        etTestTimes.setText("1");
    }

    /**
     * Non-numeric input throws from parseInt and is reported as a toast and a log line instead of
     * crashing.
     */
    public void onViewClicked() {
        try {
            int coin = Integer.parseInt(etCoin.getText().toString().trim());
            int lotteryTimes = Integer.parseInt(etTestTimes.getText().toString().trim());
            String actId = etTestActid.getText().toString().trim();
            // A coin value of zero is accepted, but the run count must be at least one.
            if (coin < 0 || lotteryTimes <= 0) {
                ToastUtil.showToast("params error");
                return;
            }

            Map<String, Integer> qualifiedRunCounts = new HashMap<>();

            for (int i = 0; i < lotteryTimes; i ++) {

                Map<String, Integer> timesMap = TurntableHelper.countAwardFrequencies(coin, actId);
                for (String key : timesMap.keySet()) {
                    Integer value = timesMap.get(key);
                    value = value == null ? 0 : value;
                    // Only runs reaching 10 draws count. With 4 runs where an award hits 10 or
                    // more in 3 of them, its line reads "key 3 / 4"; awards that never reach 10
                    // get no line at all.
                    if (value >= 10) {
                        Integer counts = qualifiedRunCounts.get(key);
                        int count = counts == null ? 0 : counts;
                        qualifiedRunCounts.put(key, count + 1);
                    }
                }
            }


            StringBuffer sb = new StringBuffer();
            for (String key : qualifiedRunCounts.keySet()) {
                sb.append(key + " " + qualifiedRunCounts.get(key) + " / " + lotteryTimes +"\n");
            }
            title.setText(sb.toString());

        } catch (Exception e) {
            ToastUtil.showToast("exception=" + e.getLocalizedMessage());
            Log.d("=devlog=", "(TurntableLotteryTestOfActivity.onViewClicked): exception=" + e.getLocalizedMessage());
        }

    }
}
