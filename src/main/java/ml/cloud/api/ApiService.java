package ml.cloud.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The ML cloud's one call: post a JSON body to a path under the client's base URL. */
public interface ApiService {
    @POST
    Call<String> post(@Url String path, @HeaderMap Map<String, String> headers, @Body String body);
}
