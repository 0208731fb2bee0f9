/*
 * Gson model whose Java names differ from its JSON keys; for example, signCount reads
 * applied_count and award reads qualified_reward. To change parsing, edit the annotations, not the
 * field names.
 */
package app.net.response.data;

import com.google.gson.annotations.SerializedName;

public class RewardPoolInfo {

    @SerializedName("sequence_no")
    public String period;

    @SerializedName("applied_count")
    public int signCount;

    @SerializedName("applied_reward")
    public int rewardCoin;

    @SerializedName("reward_pool")
    public int totalCoin;

    @SerializedName("qualified_count")
    public int qualifiedCount;

    @SerializedName("qualified_reward")
    public int award;

}
