/*
 * Gson model of a rate list in which each entry maps a unit string to an integer rate.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RateConfig {

    @SerializedName("items")
    public List<RateItem> items;

    public static class RateItem {

        @SerializedName("unit")
        public String unit;

        @SerializedName("rate")
        public int rate;

    }

}
