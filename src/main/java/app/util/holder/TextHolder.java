/*
 * Mutable box for one public String, with the same shape as StringHolder.
 */
package app.util.holder;

/**
 * 字符串持有者
 */
public class TextHolder {
    public String value;

    public TextHolder(String value) {
        this.value = value;
    }
}
