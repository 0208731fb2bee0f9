/*
 * Reply to a coin change that carries the delta plus the resulting coin and cash totals, all as
 * ints under data.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

public class CoinResponse extends BaseResponse {

    @SerializedName("data")
    public CoinData data;

    public static class CoinData {

        @SerializedName("coin_delta")
        public int coinDelta;

        @SerializedName("current_coin")
        public int currentCoin;

        @SerializedName("current_cash")
        public int currentCash;

    }

}
