/*
 * Gson model holding an enable flag stored as a string, a he_unit string, an array of integer
 * retry intervals and a list of effect unit strings.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeUnitConfig {

    @SerializedName("enable")
    public String enable;
    @SerializedName("he_unit")
    public String heUnit;
    @SerializedName("retry_intervals")
    public int[] retryIntervals;
    @SerializedName("effect_units")
    public List<String> effectUnits;
}
