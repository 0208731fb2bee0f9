package app.net.response.data;

import com.google.gson.annotations.SerializedName;

public class RewardPoolInfo {

    /**
     * Kept as a String, so leading zeros and any non-numeric form survive.
     */
    @SerializedName("sequence_no")
    public String sequenceNo;

    @SerializedName("applied_count")
    public int appliedCount;

    @SerializedName("applied_reward")
    public int appliedReward;

    @SerializedName("reward_pool")
    public int rewardPool;

    @SerializedName("qualified_count")
    public int qualifiedCount;

    @SerializedName("qualified_reward")
    public int qualifiedReward;

}
