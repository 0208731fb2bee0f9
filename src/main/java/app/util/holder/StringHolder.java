/*
 * Mutable box around one public String, set by the constructor.
 */
package app.util.holder;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

}
