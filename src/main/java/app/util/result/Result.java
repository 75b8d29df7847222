/*
 * Wraps an optional value behind two factories, and get hands back either the value or null.
 */
package app.util.result;

/**
 * The outcome of a call: a value on success, nothing when empty.
 */
public final class Result<T> {
    private final T value;

    private Result(T value) {
        this.value = value;
    }

    /**
     * success(null) holds the same state as empty(), so get cannot tell the two apart.
     */
    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    public static <T> Result<T> empty() {
        return new Result<>(null);
    }

    /**
     * Null when empty.
     */
    public T get() {
        return value;
    }
}
