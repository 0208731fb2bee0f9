/*
 * Mutable holder of two strings and an enabled flag; with only the default constructor, a new item
 * has null strings and enabled false until the setters run.
 */
package app.db.model;

public class SettingItem {
    public String first;
    public String second;
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
