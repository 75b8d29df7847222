/*
 * Fixed line-name lists, one with a leading "All Lines" entry for filters.
 */
package app.storage;

public interface LineColors {
    public final static String[] linesWithAll = { "All Lines", "Blue", "Green", "Orange", "Red", "Silver", "Yellow" };
    public final static String[] lines = { "Blue", "Green", "Orange", "Red", "Silver", "Yellow" };
}
