/*
 * Reply to a coin change that holds the coin delta, the new coin total, cash and remaining bonus
 * as floats, and the related record.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;

import app.net.response.data.RecordItem;

public class CoinRecordResponse extends BaseResponse {

    @SerializedName("data")
    public CoinRecordData data;

    public static class CoinRecordData {

        @SerializedName("coin_delta")
        public int coinDelta;

        @SerializedName("current_coin")
        public int currentCoin;

        /**
         * Cash is a float here, while CoinResponse and CoinCashResponse read it as an int.
         */
        @SerializedName("current_cash")
        public float currentCash;

        @SerializedName("rest_bonus")
        public float restBonus;

        @SerializedName("record")
        public RecordItem record;

    }

}
