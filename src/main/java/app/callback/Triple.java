/*
 * Mutable holder of three public strings, all set together by the constructor.
 */
package app.callback;

public class Triple {
    public String first, second, third;

    public Triple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
