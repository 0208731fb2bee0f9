/*
 * Gson model of a list of items, each pairing a unit string with an integer rate read from JSON.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeConfig {

    @SerializedName("items")
    public List<ExchangeItem> items;

    public static class ExchangeItem {

        @SerializedName("unit")
        public String unit;

        @SerializedName("rate")
        public int rate;

    }

}
