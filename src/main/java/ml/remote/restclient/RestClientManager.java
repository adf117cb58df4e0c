/*
 * Hands out RestClient objects per base URL, building each one once through a provider and caching
 * it in a static map shared by all callers.
 */
package ml.remote.restclient;

import vision.camera.AppContext;

import java.util.HashMap;
import java.util.Map;

public class RestClientManager {
    public static RestClientManager instance;
    public static final Object lock = new Object();
    public static Map<String, RestClient> clientCache = new HashMap<>();

    private static synchronized RestClient getOrCreate(RestClientProvider provider, String url) {
        // The key is the provider class name, a dot, then the URL, so different provider types for
        // one URL get separate clients.
        String cacheKey = provider.getClass().getName() + "." + url;
        if (clientCache.containsKey(cacheKey)) {
            return clientCache.get(cacheKey);
        }

        try {
            // getRestClient makes a new provider on every call, but a client is built only on a
            // cache miss; checked exceptions end as a null return, while runtime ones propagate.
            RestClient client = provider.newRestClient(url);
            putCache(cacheKey, client);
            return client;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception e) {
            return null;
        }
    }

    public static RestClientManager getInstance() {
        synchronized (RestClientManager.class) {
            if (null == instance) {
                instance = new RestClientManager();
            }
            return instance;
        }
    }

    private static void putCache(String key, RestClient client) {
        synchronized (clientCache) {
            clientCache.remove(key);
            clientCache.put(key, client);
        }
    }

    public RestClient getRestClient(String url) {
        RestClientProvider provider = DefaultRestClientProvider.DefaultRestClientFactory.create(AppContext.getInstance());
        return getOrCreate(provider, url);
    }

}
