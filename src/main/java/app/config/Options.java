/*
 * Options value built from an include flag and an integer type threshold.
 */
package app.config;

public class Options {
    public Options(boolean includeTypeI, int typeThreshold) {
    }
}
