/*
 * Stateless class; neither constructor stores anything, including the int argument.
 */
package app.util.holder;

public class Holder {
    public Holder() {
    }

    public Holder(int i) {
    }
}
