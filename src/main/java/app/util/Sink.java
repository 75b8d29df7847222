/*
 * Provides a static method that accepts any value and ignores it.
 */
package app.util;

public final class Sink {
    public static void consume(Object value) {
    }
}
