/*
 * Holds lucky-turntable settings mapped from JSON keys through Gson's SerializedName, with field
 * initializers supplying defaults.
 */
package app.reward2;

import com.google.gson.annotations.SerializedName;

public class LuckyTurntablePolicy {

    @SerializedName(value = "big_coin_rate")
    public float bigCoinRate = 0.2f;

    @SerializedName(value = "egg_rate")
    public float eggRate = 0.2f;

    @SerializedName(value = "coin_range")
    public int[] coinRange = {10, 50};

    /**
     * Gives the same values as the initializers, with its own coinRange array.
     */
    public static LuckyTurntablePolicy createDefault() {
        LuckyTurntablePolicy policy = new LuckyTurntablePolicy();
        policy.coinRange = new int[]{10, 50};
        return policy;
    }
}
