/*
 * Decides each lucky-turntable outcome and keeps a per-day play count in preferences. nextReward
 * keys every result by today's play count, so repeated calls return the same PlayReward until
 * incrementPlayCount advances the count. Results are drawn in cycles of five held in
 * rewardHistory. Type 2 carries a balance-tiered coin amount, type 3 carries zero coins and type 1
 * carries bonus coins, chosen by AdPolicyManager rates plus forced picks on the fourth and fifth
 * entries.
 */
package app.reward2;

import app.net.response.data.UserInfoStore;
import app.util.DateUtil;
import app.util.PrefsUtil;
import app.util.StringUtil;
import app.util.TimeSync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class LuckyTurntableReward {
    public static LuckyTurntableReward instance;
    /**
     * Holds the current cycle, oldest first. It lives only in memory, so a new process starts a
     * fresh cycle while the stored play count carries on.
     */
    public ArrayList<PlayReward> rewardHistory = new ArrayList<>();

    public static class PlayReward {
        public int coinNumber = 0;
        public int type = 1;
        public int payIndex = -1;

        public PlayReward(int payIndex) {
            this.payIndex = payIndex;
        }

        @Override
        public String toString() {
            return "PlayReward{payIndex=" + this.payIndex + ", type=" + this.type + ", coinNumber=" + this.coinNumber + '}';
        }
    }

    public static LuckyTurntableReward getInstance() {
        if (instance == null) {
            instance = new LuckyTurntableReward();
        }
        return instance;
    }

    public void incrementPlayCount() {
        // Reading the count resets it first on a new day, so the first play of a day stores 1.
        PrefsUtil.putInt("lucky_turntable_play_count", getPlayCountToday() + 1);
    }

    public final void resetDailyCountIfNeeded() {
        // Day boundaries follow TimeSync's adjusted date formatted date-only. Any change in that
        // string resets the count to 0.
        String today = DateUtil.formatDate(TimeSync.getAdjustedDate(), DateUtil.dateOnlyFormat);
        if (!StringUtil.contentEquals(today, PrefsUtil.getString("lucky_turntable_play_day", ""))) {
            PrefsUtil.putString("lucky_turntable_play_day", today);
            PrefsUtil.putInt("lucky_turntable_play_count", 0);
        }
    }

    public int getPlayCountToday() {
        resetDailyCountIfNeeded();
        return PrefsUtil.getInt("lucky_turntable_play_count", 0);
    }

    /**
     * Balance tiers run up to 102000 for 250–300, up to 165000 for 150–250, up to 180000 for
     * 50–100, and above that 10–50. All bounds are inclusive, since nextInt(n) yields 0 to n−1.
     */
    public int randomCoinAmount() {
        int coin = UserInfoStore.getCoin();
        if (coin <= 102000) {
            return new Random().nextInt(51) + 250;
        } else if (coin > 102000 && coin <= 165000) {
            return new Random().nextInt(101) + 150;
        } else if (coin > 165000 && coin <= 180000) {
            return new Random().nextInt(51) + 50;
        } else {
            return new Random().nextInt(41) + 10;
        }
    }

    /**
     * Uses the same balance tiers, giving 88–100 for the first two, then 66–80, then 16–30.
     */
    public int randomEggCoins() {
        int coin = UserInfoStore.getCoin();
        if (coin <= 102000) {
            return new Random().nextInt(13) + 88;
        } else if (coin > 102000 && coin <= 165000) {
            return new Random().nextInt(13) + 88;
        } else if (coin > 165000 && coin <= 180000) {
            return new Random().nextInt(15) + 66;
        } else {
            return new Random().nextInt(15) + 16;
        }
    }

    public PlayReward nextReward() {
        int coinNumber;
        PlayReward reward;
        boolean hasType3;
        resetDailyCountIfNeeded();
        int payIndex = getPlayCountToday();
        // If the last reward has the same payIndex, the play has not been counted yet, so the
        // earlier result is returned instead of redrawn.
        if (this.rewardHistory.size() > 0 && this.rewardHistory.get(this.rewardHistory.size() - 1).payIndex == payIndex) {
            return this.rewardHistory.get(this.rewardHistory.size() - 1);
        }
        // Clears a full cycle of five before drawing, so this reward starts the next cycle.
        if (this.rewardHistory.size() >= 5) {
            this.rewardHistory.clear();
        }
        ArrayList<Integer> historyTypes = new ArrayList<>();
        Iterator<PlayReward> it = this.rewardHistory.iterator();
        boolean hasType2 = false;
        while (it.hasNext()) {
            PlayReward history = it.next();
            if (history != null) {
                historyTypes.add(Integer.valueOf(history.type));
            }
        }
        // true while the type is still to be drawn from the policy rates
        boolean drawFromRates = true;
        int type = 1;
        if (this.rewardHistory.size() > 0) {
            hasType2 = historyTypes.contains(2);
            hasType3 = historyTypes.contains(3);
        } else {
            hasType3 = false;
        }
        if (hasType2 && hasType3) {
            type = 1;
            drawFromRates = false;
            coinNumber = randomBonusCoins();
        } else {
            coinNumber = 0;
        }
        // With three entries and neither special type, one is forced. nextInt(100) <= 50 covers 51
        // of the 100 values, so type 3 is slightly favoured, and type 3 keeps coinNumber 0.
        if (this.rewardHistory.size() == 3 && !hasType2 && !hasType3) {
            drawFromRates = false;
            if (new Random().nextInt(100) <= 50) {
                type = 3;
            } else {
                type = 2;
            }
            if (type == 2) {
                coinNumber = randomCoinAmount();
            }
        } else if (this.rewardHistory.size() == 4 && (!hasType2 || !hasType3)) {
            // On the fifth entry the missing special type is forced. If both were missing, the
            // type 3 assignment runs last and wins with 0 coins.
            drawFromRates = false;
            type = 1;
            if (!hasType2) {
                type = 2;
                coinNumber = randomCoinAmount();
            }
            if (!hasType3) {
                type = 3;
                coinNumber = 0;
            }
        }
        // Rates are truncated to a percent, so eggRate 0.2 gives p3 = 20. Rolls 0–20 then
        // pick type 3, which covers p3 + 1 of the 100 values. Each special type appears at most
        // once per cycle.
        if (drawFromRates) {
            int p3 = (int) (AdPolicyManager.getInstance().getLuckyTurntablePolicy().eggRate * 100.0f);
            int p2 = (int) (AdPolicyManager.getInstance().getLuckyTurntablePolicy().bigCoinRate * 100.0f);
            int roll = new Random().nextInt(100);
            if (roll <= p3 && !hasType3) {
                type = 3;
                coinNumber = 0;
            } else if (roll <= p3 + p2 && !hasType2) {
                type = 2;
                coinNumber = randomCoinAmount();
            } else {
                coinNumber = randomBonusCoins();
            }
        }
        reward = new PlayReward(payIndex);
        reward.type = type;
        reward.coinNumber = coinNumber;
        this.rewardHistory.add(reward);
        return reward;
    }

    /**
     * Balance tiers give 30–50 up to 102000, 20–40 up to 165000, 10–25 up to 180000, and 5–10
     * above. The first nextInt call needs coinRange[1] greater than coinRange[0], or it throws.
     */
    public final int randomBonusCoins() {
        int[] coinRange = AdPolicyManager.getInstance().getLuckyTurntablePolicy().coinRange;
        int interval = new Random().nextInt(coinRange[1] - coinRange[0]);
        int base = coinRange[0];
        int coin = UserInfoStore.getCoin();
        if (coin <= 102000) {
            return new Random().nextInt(21) + 30;
        }
        if (coin > 102000 && coin <= 165000) {
            return new Random().nextInt(21) + 20;
        }
        if (coin > 165000 && coin <= 180000) {
            return new Random().nextInt(16) + 10;
        }
        return new Random().nextInt(6) + 5;
    }
}
