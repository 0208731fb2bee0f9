/*
 * A callback type with one no-argument run method that returns nothing.
 */
package app.callback;

public interface Callback2 {
    void run();
}
