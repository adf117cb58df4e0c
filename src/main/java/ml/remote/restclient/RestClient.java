/*
 * Thin wrapper whose create asks Retrofit for an implementation of a service interface.
 */
package ml.remote.restclient;

import retrofit2.Retrofit;

public class RestClient {


    public Retrofit retrofit;

    public RestClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
