/*
 * Lookup contract for services by class, with a fallback-class variant and a presence check.
 */
package app.scheduler.api;

public interface ServiceLocator {
    <T> T getService(Class<T> serviceClass);
    <T> T getServiceWithFallback(Class<T> serviceClass, Class<?> fallbackClass);
    boolean hasService(Class<?> serviceClass);
}
