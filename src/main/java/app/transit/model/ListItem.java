package app.transit.model;

/**
 * An interface to represent a list item
 */
public interface ListItem {
    /**
     * Every list item supplies a display name and a numeric id.
     */
    String getName();
    long getId();
}
