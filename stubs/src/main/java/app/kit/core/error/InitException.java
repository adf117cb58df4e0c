// Stand-in for the HMS kit core's InitException, which OpenSslLoader.preload declares.
package app.kit.core.error;

public class InitException extends Exception {
    public InitException(String message) {
        super(message);
    }
}
