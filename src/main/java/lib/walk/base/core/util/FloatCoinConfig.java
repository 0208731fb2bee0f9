package lib.walk.base.core.util;

import app.reward2.CoinRuleConfig;
import app.util.PrefsUtil;

/**
 * The floating coins of the drink tab: the amount of the next small coin by today's count of
 * claimed coins, and the task it is claimed under (as on the main tab).
 */
public class FloatCoinConfig {

    public static int getAwardCoins() {
        return CoinRuleConfig.getSmallFloatCoins(PrefsUtil.getInt("sp_float_coin_award_time", 0));
    }

    public static String getAwardTaskKey() {
        return "float_coin_front10_s1s2";
    }
}
