/*
 * Sends a camera frame to a remote landmark-recognition service and turns the JSON reply into
 * LandmarkResult objects. asyncAnalyseFrame checks configuration and headers, then downsizes and
 * Base64-encodes the bitmap. It posts the image to each service URL in turn through
 * RestClientManager until one returns HTTP 200, and parseCloudResponse maps that reply, scaling
 * box coordinates back up. The request in progress is kept in the shared call field so stop or
 * close can cancel it from another thread. getInstance caches one analyzer per app key and
 * settings.
 */
package ml.remote.landmark;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import ml.cloud.api.ApiService;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import h.i.c.a.k_2;
import h.i.c.a.n_2;

import common.network.UrlUtil;
import common.util.ImageUtils;
import sdk.ml.kit.shared.core.log.SafeLog;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import ml.remote.landmark.model.CornerPoint;
import ml.remote.landmark.model.RecognitionResult;
import ml.remote.landmark.model.RecognizedItem;
import ml.remote.landmark.model.Span;

import ml.remote.restclient.RequestHeaders;
import ml.remote.restclient.RestClientManager;
import ml.remote.restclient.ServiceInfo;

import retrofit2.Call;
import retrofit2.Response;

import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.LocationPoint;
import vision.camera.MLException;

public class RemoteLandmarkAnalyzer implements Closeable {
    /**
     * Tag
     */
    public static final String TAG = "MLRemoteLandmarkAnalyzer";

    public LandmarkSettings options;

    /**
     * Set just before each request executes and read by stop; volatile so a cancelling thread sees
     * the latest request.
     */
    public volatile Call<String> call;

    public AppContext appConfig;

    /**
     * Shared by all callers and keyed by app key plus settings; because LandmarkSettings compares
     * topNum, mode and cloud by value, equal settings share one analyzer.
     */
    public static Map<CacheKey<LandmarkSettings>, RemoteLandmarkAnalyzer> analyzers = new HashMap<>();

    public RemoteLandmarkAnalyzer(AppContext appConfig, LandmarkSettings options) {
        this.appConfig = appConfig;
        this.options = options;
    }

    /**
     * Synchronized because the cache is a plain HashMap; the first call for a key creates and
     * stores the analyzer, and later calls return that same object.
     */
    public static synchronized RemoteLandmarkAnalyzer getInstance(AppContext appConfig, LandmarkSettings options) {
        CacheKey<LandmarkSettings> cacheKey = CacheKey.of(appConfig.getKey(), options);
        RemoteLandmarkAnalyzer analyzer = analyzers.get(cacheKey);
        if (analyzer == null) {
            analyzer = new RemoteLandmarkAnalyzer(appConfig, options);
            analyzers.put(cacheKey, analyzer);
        }
        return analyzer;
    }

    /**
     * Check whether the package name, app ID, and API key are empty.
     *
     * @param headers Map<String, String>
     * @return boolean
     */
    private boolean hasInvalidHeaders(Map<String, String> headers) {
        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            SafeLog.warnMessage(TAG, "header app_id is empty");
            return true;
        }
        // The header is built as "Bearer " followed by the access token, so stripping the prefix
        // leaves just the token to test for emptiness.
        String apiKey = headers.get("Authorization").replace("Bearer ", "");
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

    /**
     * Parses the response returned by the cloud service.
     *
     * @param response Response of network access
     * @param scale  double
     * @return List<LandmarkResult>
     */
    private List<LandmarkResult> parseCloudResponse(Response<String> response, double scale)
        throws Exception {
        List<LandmarkResult> landmarkItems = new ArrayList<>();
        // access fail
        if (!response.isSuccessful()) {
            throw new MLException("Get cloud response failed.", 2);
        }

        String responseBody = response.body();
        Gson converter = new Gson();
        // Gson returns null for a null body, which is reported as an empty result below.
        RecognitionResult recognitionResult = converter.fromJson(responseBody, RecognitionResult.class);
        if (recognitionResult == null) {
            throw new MLException("Cloud service return the empty result.", 2);
        }

        // 0 - no error code
        if ("0".equals(recognitionResult.getText())) {
            // Each item becomes one LandmarkResult; the id is always left empty and a missing name
            // becomes "Unknown".
            List<RecognizedItem> items = recognitionResult.getItems();
            for (RecognizedItem item : items) {
                LandmarkResult landmark = new LandmarkResult();
                landmark.setLandmarkId("");
                String landmarkName = "Unknown";
                if (item.getText() != null) {
                    landmarkName = item.getText();
                }
                landmark.setLandmarkName(landmarkName);
                // Going through String.valueOf reads the confidence whatever numeric type the item
                // returns; unlike the five-argument constructor, this setter does not clamp the
                // value to 0..1.
                landmark.setConfidence(Float.parseFloat(String.valueOf(item.getConfidence())));
                List<Span> spans = item.getSpans();
                if (spans != null) {
                    // Two spans carry the box: the first gives left and top, the second right and
                    // bottom. Multiplying by scale maps them from the downsized image back to the
                    // frame, e.g. with scale 1.5 a left of 100 becomes 150.
                    int left = (int)(spans.get(0).getStart() * scale);
                    int top = (int)(spans.get(0).getEnd() * scale);
                    int right = (int)(spans.get(1).getStart() * scale);
                    int bottom = (int)(spans.get(1).getEnd() * scale);
                    Rect rect = new Rect(left, top, right, bottom);
                    landmark.setBoundingBox(rect);
                } else {
                    // Missing spans give an empty box and missing corners give a single (0,0)
                    // point, so every result gets a box and a location list.
                    landmark.setBoundingBox(new Rect(0, 0, 0, 0));
                }

                List<CornerPoint> pointList = item.getCorners();
                List<LocationPoint> locations = new ArrayList<>();
                if (pointList != null) {
                    for (CornerPoint point : pointList) {
                        locations.add(new LocationPoint(point.getX(), point.getY()));
                    }
                } else {
                    locations.add(new LocationPoint(0.0, 0.0));
                }
                landmark.setLocations(locations);
                landmarkItems.add(landmark);
            }
            return landmarkItems;
        }

        // These three status codes map to MLException codes 15, 5 and 2; any other text falls
        // through to an internal error.
        if ("2001".equals(recognitionResult.getText())) {
            throw new MLException("Identity authentication required.", 15);
        }
        if ("2002".equals(recognitionResult.getText())) {
            throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
        }
        if ("2005".equals(recognitionResult.getText())) {
            throw new MLException("Picture is not recognized.", 2);
        }
        throw new MLException("Internal error.", 2);
    }

    /**
     * Scale factor that shrinks the shorter image side to at most 640 pixels.
     */
    private double getScale(Bitmap bitmap) {
        // Example: a 1280x960 bitmap gives 960/640 = 1.5, so it is sent as 853x640; a 600x400
        // bitmap gives 0.625, raised to 1 so small images are never enlarged.
        float scale = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 1.0f / 640.0f;
        return !(scale < 1.0f) ? scale : 1.0f;
    }

    /**
     * Checks whether the error body reports an invalid or expired token.
     */
    private boolean isTokenInvalid(ResponseBody errorBody) {
        if (errorBody == null) {
            return false;
        }
        String content;
        try {
            // string() reads the whole body; a read failure, empty content or malformed JSON all
            // count as not a token error.
            content = errorBody.string();
        } catch (IOException e) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            // True only when the body parses to a ServiceInfo whose name equals this code.
            return "001001".equals(new Gson().fromJson(content, ServiceInfo.class).getName());
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    private String buildRequestBody(String imageBase64, int topNum) {
        // topNum is sent as a quoted JSON string, e.g. "topNum":"10"; the Base64 text goes in
        // unescaped, which works because NO_WRAP output holds only letters, digits, '+', '/' and
        // '='.
        return String.format(Locale.ENGLISH, "{\"imgBase64\":\"%s\",\"topNum\":\"%s\"}", imageBase64, String.valueOf(topNum));
    }

    private Bitmap scaleBitmap(Bitmap bitmap, double scale) {
        // Dividing both sides by the same scale keeps the aspect ratio; with scale 1 the size is
        // unchanged, and the final true asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
    }

    private String encodeBitmap(Bitmap bitmap) {
        // NO_WRAP keeps the Base64 text on one line so it can sit inside the JSON string built by
        // buildRequestBody.
        return Base64.encodeToString(ImageUtils.compress(bitmap, 100), Base64.NO_WRAP);
    }

    /**
     * Cancels the running cloud request.
     */
    public void stop() throws IOException {
        // Reads the volatile field once so the null check and the cancel act on the same request
        // even if asyncAnalyseFrame replaces it meanwhile.
        Call<String> current = call;
        if (current != null && !current.isCanceled()) {
            current.cancel();
            call = null;
        }
    }

    @Override
    public void close() throws IOException {
        stop();
    }

    public k_2<List<LandmarkResult>> asyncAnalyseFrame(final Frame frame) {
        // All the work, checks included, happens inside the Callable passed to n_2.f, so failures
        // surface as exceptions thrown from call rather than from this method.
        return n_2.f(new Callable<List<LandmarkResult>>() {
            @Override
            public List<LandmarkResult> call() throws Exception {
                // Cheap checks run before any image work: cloud mode needs a certificate
                // fingerprint, at least one service URL is needed, and the headers must carry app
                // id, token and package name.
                if (options.isCloud()) {
                    String certFingerprint = appConfig.getApiConfig().getCertFingerprint();
                    if (certFingerprint == null || certFingerprint.isEmpty()) {
                        throw new MLException("Failed to detect cloud landmark.", 2);
                    }
                }
                List<String> urlList = UrlUtil.toUrlList(UrlUtil.getServiceUrls(AppContext.getInstance().getContext(), false));
                if (urlList == null || urlList.isEmpty()) {
                    throw new MLException("UrlList is empty, fail to detect cloud landmark.", 2);
                }
                Map<String, String> headers = new RequestHeaders.HeaderBuilder().build().getHeaders();
                if (hasInvalidHeaders(headers)) {
                    throw new MLException("Header param error, fail to detect cloud landmark.", 2);
                }
                // scale is kept so parseCloudResponse can map box coordinates back to the original
                // frame size.
                double scale = getScale(frame.getBitmap());
                Bitmap bitmap = scaleBitmap(frame.getBitmap(), scale);
                String imageBase64 = encodeBitmap(bitmap);
                String body = buildRequestBody(imageBase64, options.getTopNum());
                List<LandmarkResult> results = null;
                Response<String> response = null;
                // response keeps the last reply received; a URL whose execute throws leaves the
                // previous value in place.
                boolean success = false;
                // Try each server address until one answers with HTTP 200.
                for (String url : urlList) {
                    try {
                        ApiService service = RestClientManager.getInstance().getRestClient(url).create(ApiService.class);
                        Call<String> current = service.post("v1/image/recognition/landmark", headers, body);
                        call = current;
                        // execute blocks this thread until the reply arrives or the client's
                        // 20-second timeouts expire.
                        response = current.execute();
                        success = response != null && response.code() == 200;
                        if (!success) {
                            continue;
                        }
                        // The body is parsed only after a 200; if parsing throws anything but an
                        // IOException, it leaves the loop and reaches the caller instead of trying
                        // the next URL.
                        results = parseCloudResponse(response, scale);
                    } catch (IOException e) {
                        SafeLog.warnMessage(TAG, "Error===>" + e.getMessage());
                        continue;
                    }
                    // Reached only after a successful parse, so later URLs are skipped.
                    break;
                }
                if (success) {
                    return results;
                }
                // Failure mapping for the last received reply: none, or any status other than 401,
                // gives code 3; a 401 gives 19 when the error body reports an invalid token,
                // otherwise 15.
                if (response == null || response.code() != 401) {
                    throw new MLException("Cloud landmark detection failed.", 3);
                }
                if (isTokenInvalid(response.errorBody())) {
                    throw new MLException("Token is invalid or expired.", 19);
                }
                throw new MLException("Cloud landmark detection failed.", 15);
            }
        });
    }
}
