/*
 * Holds two strings and an enabled flag, all set by the constructor; no setters exist, though the
 * public fields can still be written directly.
 */
package app.db.model;

public class LabeledPair {

    public boolean enabled;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public String first;
    public String second;

    public LabeledPair(String first, String second, boolean enabled) {
        this.first = first;
        this.second = second;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
