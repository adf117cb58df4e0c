package ml.remote.restclient;

import app.types.t;

/**
 * Thin holder. Every create call goes through the same wrapped instance.
 */
public class RestClient {


    public t retrofit;

    public RestClient(t retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> t) {
        return retrofit.g(t);
    }
}
