/*
 * Checked exception carrying either a service error message or a wrapped cause.
 */
package app.error;

public class DisruptionFetchException extends Exception {

    public DisruptionFetchException(String message) {
        super(message);
    }

    public DisruptionFetchException(Throwable e) {
        super(e);
    }

}
