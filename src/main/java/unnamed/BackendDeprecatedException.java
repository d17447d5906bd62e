/*
 * Thrown by VersionedApiRequest.fetch when the backend answers HTTP 501.
 */
package unnamed;

public final class BackendDeprecatedException extends Exception {
    public BackendDeprecatedException() {
        super("Backend API has deprecated");
    }
}
