/*
 * Gson model pairing an enable flag, held as a string, with a unit string.
 */
package app.model.config;

import com.google.gson.annotations.SerializedName;

public class UnitConfig {

    @SerializedName("enable")
    public String enable;
    @SerializedName("unit")
    public String unit;

}
