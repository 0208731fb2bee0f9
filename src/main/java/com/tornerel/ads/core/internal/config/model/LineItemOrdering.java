package com.tornerel.ads.core.internal.config.model;

/**
 * How a unit orders its line items and which ready one it reports.
 */
public class LineItemOrdering {
    /**
     * TIME reports the first ready line item; ECPM waits while a higher-eCPM one still loads.
     */
    public enum FillPolicy {
        TIME, ECPM
    }

    /**
     * SHUFFLE orders by weighted random draw; PRIORITY sorts by eCPM, then weight.
     */
    public enum OrderType {
        SHUFFLE("shuffle"), PRIORITY("priority");

        public final String name;

        OrderType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static OrderType fromName(String name) {
            return SHUFFLE.name.equalsIgnoreCase(name) ? SHUFFLE : PRIORITY;
        }
    }
}
