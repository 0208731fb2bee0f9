/*
 * Reply that carries the user's current cash and coin as integers inside data; Gson leaves data
 * null if its key is absent.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

public class CoinCashResponse extends BaseResponse {

    @SerializedName("data")
    public CoinCashData data;

    public static class CoinCashData {

        @SerializedName("current_cash")
        public int currentCash;

        @SerializedName("current_coin")
        public int currentCoin;

    }

}
