/*
 * Empty class with no fields or methods; only its type exists.
 */
package app.util.holder;

public class Marker {
}
