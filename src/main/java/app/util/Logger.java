/*
 * Forwards log calls to a single pluggable LogListener held by a lazily created singleton. With no
 * listener set, every message is silently dropped.
 */
package app.util;

public class Logger {

    public interface LogListener {
        void log(String text, int length);
        void log(String tag, String msg);
        void log(String msg);
    }

    public static Logger instance = null;
    public LogListener listener;

    /**
     * Double-checked lazy creation. The second null check inside the lock stops two racing threads
     * from both creating an instance.
     */
    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void log(String text, int length) {
        // Copying the field to a local means a concurrent change of listener between the null
        // check and the call cannot cause a NullPointerException.
        final LogListener listener = this.listener;
        if (listener != null) {
            listener.log(text, length);
        }
    }

    public void log(String tag, String msg) {
        final LogListener listener = this.listener;
        if (listener != null) {
            listener.log(tag, msg);
        }
    }

    public void log(String msg) {
        final LogListener listener = this.listener;
        if (listener != null) {
            listener.log(msg);
        }
    }
}
