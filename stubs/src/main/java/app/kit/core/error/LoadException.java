// Stand-in for the HMS kit core's LoadException, which OpenSslLoader.preload declares.
package app.kit.core.error;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
