/*
 * Concrete RestClientProvider that adds no behaviour of its own; its nested factory is how
 * RestClientManager gets a provider for the current AppContext.
 */
package ml.remote.restclient;

import vision.camera.AppContext;

public class DefaultRestClientProvider extends RestClientProvider {


    public DefaultRestClientProvider(AppContext appConfig) {
        super(appConfig);
    }

    public static class DefaultRestClientFactory {
        public static DefaultRestClientProvider create(AppContext appConfig) {
            return new DefaultRestClientProvider(appConfig);
        }
    }
}
