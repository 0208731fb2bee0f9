/*
 * A single reset hook that takes no arguments and returns no result.
 */
package d.u.channel.callback;

public interface Resettable {
    void reset();
}
