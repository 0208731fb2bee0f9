/*
 * Reply with a RewardPoolInfo status plus the isQualified and isApplied flags, which default to
 * false when their keys are missing.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.RewardPoolInfo;

public class ReceiveStatusResponse extends BaseResponse {

    @SerializedName("data")
    public StatusData data;

    public static class StatusData {

        @SerializedName("status")
        public RewardPoolInfo status;

        @SerializedName("is_qualified")
        public boolean isQualified;

        @SerializedName("is_applied")
        public boolean isApplied;

    }

}
