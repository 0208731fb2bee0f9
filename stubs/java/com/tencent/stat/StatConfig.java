package com.tencent.stat;

/**
 * Stand-in for Tencent MTA's configuration (com.tencent.stat.StatConfig). With debug on,
 * StatService logs each page it sees.
 */
public class StatConfig {

    private static volatile boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
