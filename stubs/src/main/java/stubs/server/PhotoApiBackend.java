// Stand-in for the photo-material API (ApiUrls): requests carry their JSON encrypted in the form
// field "data", and answers are the envelope {"code", "msg", "data"} encrypted the same way
// (EncryptUtils, shared with the app).
package stubs.server;

import app.utils.EncryptUtils;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class PhotoApiBackend {
    public static final String API = "/api/v1/reading_news_elder/photoeditor/";

    private PhotoApiBackend() {
    }

    /** The request's JSON, decrypted from its "data" field. */
    public static JSONObject requestJson(RecordedRequest request) throws JSONException {
        String data = RewardBackend.form(request).get("data");
        byte[] plain = data == null ? null : EncryptUtils.decrypt(data.getBytes(StandardCharsets.UTF_8), null);
        if (plain == null) {
            throw new JSONException("no encrypted data field");
        }
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    /** The envelope, encrypted. */
    public static MockResponse envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        return new MockResponse().setBody(new String(EncryptUtils.encrypt(json, null), StandardCharsets.UTF_8));
    }
}
