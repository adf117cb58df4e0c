/*
 * Sends one camera frame to a cloud OCR service and turns the JSON reply into a TextResult. Inside
 * the Callable handed to n_2.f, detectDocument runs these steps in order: an optional border
 * check, URL and header checks, downscaling, compression at quality 90, base64 encoding, and then
 * each service URL in turn until one answers 200. The call in flight is kept in pendingCall so
 * that cancelCall or close on another thread can stop it. Analyzers are shared per app key and
 * setting through getInstance.
 */
package ml.cloud.document;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import ml.cloud.api.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import ml.cloud.document.model.CloudResponse;
import ml.cloud.document.model.DocumentPage;
import common.network.UrlUtil;
import common.util.ImageUtils;
import sdk.ml.kit.shared.core.log.SafeLog;
import ml.remote.restclient.RequestHeaders;
import ml.remote.restclient.RestClientManager;
import ml.remote.restclient.ServiceInfo;
import h.i.c.a.k_2;
import h.i.c.a.n_2;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.MLException;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class DocumentAnalyzer implements Closeable {
    public static final String TAG = "MLCloudDocumentAnalyzer";

    /**
     * Keyed by the app's key plus an AnalyzerSetting. Because settings compare by value, equal
     * settings from the same app share one analyzer; getInstance reads and fills the map while
     * holding the class lock.
     */
    public static Map<CacheKey<AnalyzerSetting>, DocumentAnalyzer> INSTANCES = new HashMap<>();

    public AppContext app;
    public AnalyzerSetting setting;
    /**
     * Volatile so that a cancel on another thread sees the call most recently started by
     * detectDocument.
     */
    public volatile Call<String> pendingCall;


    public DocumentAnalyzer(AppContext app, AnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
    }

    /**
     * Expects a response that has already passed the 200 check. A body that parses to null, or
     * code "0" with no pages, both fail. Other service codes map to MLException codes: 2001 gives
     * 15, 2002 gives 5, and 2005 or any unknown code gives 2. On success the pages and the scale
     * factor go to TextResult.build.
     */
    private TextResult parseResponse(Response<String> rawResponse, float scaleFactor) throws Exception {
        TextResult result = new TextResult("", new ArrayList<>());
        if (!rawResponse.isSuccessful()) {
            throw new MLException("Get cloud response failed.", 2);
        }
        String responseBody = rawResponse.body();
        Gson parser = new Gson();
        CloudResponse response = parser.fromJson(responseBody, CloudResponse.class);
        if(response == null){
            throw new MLException("Cloud service return the empty result.", 2);
        }
        if ("0".equals(response.getCode())) {
            List<DocumentPage> pages = response.getPages();
            if (pages == null || pages.size() == 0) {
                throw new MLException("Cloud service return the empty result.", 2);
            }
            result = TextResult.build(pages, scaleFactor);
        } else if ("2001".equals(response.getCode())) {
            throw new MLException("Identity authentication required.", 15);
        } else if ("2002".equals(response.getCode())) {
            throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
        } else if ("2005".equals(response.getCode())) {
            throw new MLException("Picture is not recognized.", 2);
        } else {
            throw new MLException("Internal error.", 2);
        }

        return result;
    }

    /**
     * Checks the three required headers in turn and reports the first one missing, logging which.
     * The bearer prefix is stripped before the key check, so "Bearer " alone counts as missing
     * while "Bearer abc" passes.
     */
    private boolean hasMissingHeaders(Map<String, String> headers) {
        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            SafeLog.warnMessage(TAG, "header app_id is empty");
            return true;
        }
        String apiKey = headers.get("Authorization");
        apiKey = apiKey.replace("Bearer ", "");
        if (apiKey.isEmpty()) {
            SafeLog.warnMessage(TAG, "header file api_key is empty");
            return true;
        }
        String packageName = headers.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SafeLog.warnMessage(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    // Error code 001001 in the body marks an invalid or expired token
    private boolean isTokenInvalid(ResponseBody responseBody) {
        if (responseBody == null) {
            return false;
        }
        try {
            String response = responseBody.string();
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            ServiceInfo info = (new Gson()).fromJson(response, ServiceInfo.class);
            String serviceName = info.getName();
            // The code is carried in the name field of ServiceInfo. Reading the body consumes it,
            // and an unreadable or malformed body yields false rather than an exception.
            return "001001".equals(serviceName);
        } catch (IOException | JsonSyntaxException ex) {
            return false;
        }
    }

    /**
     * Fills the JSON template by string formatting. Base64 with NO_WRAP contains no quotes or line
     * breaks, so it fits inside the string literal. With languages ["en"] and NGON the body reads
     * {"imgBase64":"...","coordsType":"NGON","languages":["en"]}; an empty list gives [].
     */
    private String buildRequestBody(String base64Image, AnalyzerSetting setting){
        String template = "{\"imgBase64\":\"%s\",\"coordsType\":\"%s\",\"languages\":%s}";
        Gson converter = new Gson();
        return String.format(Locale.ENGLISH, template, base64Image, setting.getCoordsType(), converter.toJson(setting.getLanguages()));
    }

    /**
     * Divides both sides by the factor and truncates, so a 4000x3000 frame with factor 3000/1080
     * becomes 1440x1080.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float factor){
        int width = (int) (bitmap.getWidth() / factor);
        int height = (int) (bitmap.getHeight() / factor);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    /**
     * A frame is scaled only when its width or height exceeds 1080, and the factor brings the
     * shorter side down to 1080. For a 2000x800 frame the factor 800/1080 is below 1, so it is
     * clamped to 1 and the frame is sent unscaled.
     */
    private float getScaleFactor(Bitmap bitmap){
        float maxWidth = 1080.0f;
        float factor = 1.0f ;
        if(bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxWidth){
            factor = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 1.0f / maxWidth;
            if (factor < 1.0f) {
                factor = 1.0f;
            }
        }
        return factor;
    }

    /**
     * A null setting is replaced by the Builder defaults: no languages, no border check, NGON. The
     * lookup and insert run under the class lock, so concurrent callers with the same key get the
     * same analyzer.
     */
    public synchronized static DocumentAnalyzer getInstance(AppContext app, AnalyzerSetting setting){
        if(setting == null){
            setting = new AnalyzerSetting.Builder().build();
        }
        CacheKey key = CacheKey.of(app.getKey(), setting);
        DocumentAnalyzer analyzer = INSTANCES.get(key);
        if(analyzer == null){
            analyzer = new DocumentAnalyzer(app, setting);
            INSTANCES.put(key, analyzer);
        }
        return analyzer;
    }

    @Override
    public void close() throws IOException {
        cancelCall();
    }

    public void cancelCall() throws IOException {
        // Read once, so a cancel on another thread can't null it between the checks.
        Call<String> call = pendingCall;
        // A call that is already canceled is left alone, and pendingCall is not cleared.
        if (call != null && !call.isCanceled()) {
            call.cancel();
            pendingCall = null;
        }
    }

    public k_2<TextResult> detectDocument(final Frame frame) {
        return n_2.f(new Callable<TextResult>() {
            @Override
            public TextResult call() throws Exception {
                // With border detection on, a null or empty result from the app's border detector
                // stops the request before any network work.
                if (setting.isDetectBorder()) {
                    String edge = app.getBorderDetector().detect();
                    if (edge == null || edge.isEmpty()) {
                        throw new MLException("Failed to detect document.", 2);
                    }
                }
                String path = "v1/image/recognition/ocr/document";
                List<String> urlList = UrlUtil.toUrlList(UrlUtil.getServiceUrls(app.getContext(), false));
                if (urlList == null || urlList.isEmpty()) {
                    throw new MLException("UrlList is empty, failed to detect document.", 2);
                }

                Map<String, String> headers = new RequestHeaders.HeaderBuilder().build().getHeaders();
                if (hasMissingHeaders(headers)) {
                    throw new MLException("Header param error, fail to detect document.", 2);
                }
                // The same factor is later passed to parseResponse, so result coordinates can be
                // scaled back by it.
                float scaleFactor = getScaleFactor(frame.getBitmap());
                Bitmap scaledBitmap = scaleBitmap(frame.getBitmap(), scaleFactor);
                byte[] imageBytes = ImageUtils.compress(scaledBitmap, 90);
                String base64Image = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                String body = buildRequestBody(base64Image, setting);
                boolean isValidResult = false;
                TextResult result = null;
                Response<String> response = null;
                // URLs are tried in order. Each attempt stores its call in pendingCall before
                // executing, so cancelCall can reach it. An IOException is logged and the next URL
                // is tried, and a non-200 answer also moves on. The first 200 is parsed and ends
                // the loop.
                for (String url : urlList) {
                    try {
                        ApiService service = RestClientManager.getInstance().getRestClient(url).create(ApiService.class);
                        Call<String> call = service.post(path, headers, body);
                        pendingCall = call;
                        response = call.execute();
                        if (response!= null && response.code() == 200) {
                            isValidResult = true;
                        } else {
                            isValidResult = false;
                        }
                        if (isValidResult) {
                            result = parseResponse(response, scaleFactor);
                            break;
                        }
                    } catch (IOException e) {
                        SafeLog.warnMessage(TAG, "Error===>" + e.getMessage());
                    }
                }
                // At this point response holds the answer from the last URL that replied, so the
                // 401 check below reflects that URL only.
                if (isValidResult) {
                    return result;
                }
                // A 401 becomes code 19 when the error body carries the invalid-token code, and 15
                // otherwise. Any other failure, including every URL throwing, gives 3.
                if (response != null && response.code() == 401) {
                    if (isTokenInvalid(response.errorBody())) {
                        throw new MLException("Token is invalid or expired.", 19);
                    } else {
                        throw new MLException("Cloud document detection failed.", 15);
                    }
                }
                throw new MLException("Cloud document detection failed.", 3);
            }
        });
    }
}
