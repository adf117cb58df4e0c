package image.label.cloud;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import common.util.ImageUtils;
import sdk.ml.kit.shared.core.log.SafeLog;
import common.network.UrlUtil;
import ml.cloud.api.ApiService;
import vision.camera.AppContext;
import vision.camera.MLException;
import ml.remote.restclient.RequestHeaders;
import ml.remote.restclient.RestClientManager;
import ml.remote.restclient.ServiceInfo;
import app.vision.label.ClassificationOptions;
import app.vision.label.ImageLabel;
import com.mobile.services.vision.label.internal.cloud.model.CloudLabelItem;
import com.mobile.services.vision.label.internal.cloud.model.CloudLabelRequest;
import com.mobile.services.vision.label.internal.cloud.model.CloudLabelResult;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import h.i.c.a.k_2;
import h.i.c.a.n_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Labels a bitmap through the cloud service. The image is scaled to 300x300, JPEG-encoded, and
 * sent to each candidate URL in turn until one answers HTTP_OK.
 */
public class CloudImageLabeler {

    public static final String TAG = "NativeCloudImageLabeler";

    /**
     * HTTP response code: 200
     */
    public static final int HTTP_OK = HttpURLConnection.HTTP_OK;

    /**
     * Error massage: Failed to detect cloud classification
     */
    public static final String ERROR_MESSAGE = "Failed to detect cloud classification.";

    /**
     * Image size, like 300px *300px
     */
    public static final int IMAGE_SIZE = 300;

    /**
     * JPEG picture quality parameter
     */
    public static final int JPEG_QUALITY = 100;

    /**
     * The confidence threshold
     */
    public final float minConfidence;

    /**
     * Initialize the configure parameters of CloudImageLabeler.
     */
    public ClassificationOptions options;

    /**
     * The application context.
     */
    public AppContext appContext;

    public ApiService apiService;


    /**
     * Definition of Constructor function.
     *
     * @param context       application context
     * @param classifierOps config of this detector.
     */
    public CloudImageLabeler(AppContext context, ClassificationOptions classifierOps) {
        // The threshold is copied once here, but maxResults is read from options on every request.
        // Changing options later affects only the result count.
        this.minConfidence = classifierOps.getMinConfidence();
        this.appContext = context;
        this.options = classifierOps;

    }

    /**
     * Encode the bitmap to the Base64 output stream.
     *
     * @param bitmap bitmap to encode
     * @return encoded base64.
     */
    private String encodeBitmap(Bitmap bitmap) {
        byte[] bytes = ImageUtils.compress(bitmap, JPEG_QUALITY);
        // NO_WRAP keeps the Base64 text on one line. The default flag inserts line breaks every 76
        // characters, which would then appear inside the JSON string.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Send needs a Request of the rest-client to the cloud server to get the image label.
     *
     * @param bitmap the image bitmap data.
     * @return the image label information
     * @throws Exception generic Exception.
     */
    private List<ImageLabel> detectLabels(Bitmap bitmap) throws Exception {

        // Candidate server addresses of the cloud service.
        final List<String> urlList = UrlUtil.toUrlList(UrlUtil.getServiceUrls(AppContext.getInstance().getContext(), false));
        // Fails with code 2 before any image work or network call.
        if (urlList == null || urlList.isEmpty()) {
            // If the domain is empty, an internal error is returned.
            throw new MLException("UrlList is empty, failed to detect classification.", 2);
        }

        // Defining request headers
        final Map<String, String> headerMap = new RequestHeaders.HeaderBuilder().build().getHeaders();
        if (isHeaderInvalid(headerMap)) {
            throw new MLException("Header param error, failed to detect classification.", 2);
        }

        // Conversion of bitmap into a string with Base64 encoding
        final String base64Bitmap = encodeBitmap(scaleBitmap(bitmap));

        // The body is built once and reused unchanged for every URL.
        final String jsonBody = buildRequestBody(base64Bitmap);
        Response<String> response = null;
        List<ImageLabel> labelList = null;
        boolean hasRequestSuccess = false;
        // An IOException only logs and moves on to the next URL, as does a reply other than
        // HTTP_OK. Any other exception, including MLException from parseResponse, leaves the loop
        // at once without trying the remaining URLs.
        for (String url : urlList) {
            try {
                // The apiService field is overwritten for each URL, so it keeps the client of the
                // last URL tried.
                apiService = RestClientManager.getInstance().getRestClient(url).create(ApiService.class);
                response = apiService.post("/v1/image/recognition/label", headerMap, jsonBody).execute();
                if (response != null && response.code() == HTTP_OK) {
                    hasRequestSuccess = true;
                } else {
                    hasRequestSuccess = false;
                }
                if (hasRequestSuccess) {
                    labelList = parseResponse(response);
                    break;
                }
            } catch (IOException e) {
                SafeLog.errorMessage(TAG, "Error===>" + e.getMessage());
            }
        }
        // Only the last response kept decides the error. If the final URL threw, this is the
        // previous URL's response, or null. A 401 gives code 19 when the token check matches and
        // 15 otherwise. Anything else gives code 3.
        if (!hasRequestSuccess) {
            if (response != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (isTokenInvalid(response.errorBody())) {
                    throw new MLException("Token is invalid or expired.", 19);
                } else {
                    throw new MLException("Cloud image classification failed.", 15);
                }

            }
            throw new MLException("Cloud image classification failed.", 3);
        }
        // This is non-null here, because parseResponse either returns a list or throws.
        return labelList;
    }

    /**
     * Parses the cloud response into labels.
     *
     * @param httpResponse the response result of the rest-client request.
     * @return the image label information
     * @throws Exception generic Exception.
     */
    private List<ImageLabel> parseResponse(Response<String> httpResponse) throws Exception {
        Gson converter = new Gson();
        final List<ImageLabel> list = new ArrayList<>();
        // Any failure of g() is reported as code 2, whatever the HTTP body holds.
        if (httpResponse.isSuccessful()) {
            String result = httpResponse.body();
            // retCode is read from the raw JSON before the full result is mapped. Only 0
            // continues; each other value throws with its own error code.
            int retCode = JsonParser.parseString(result).getAsJsonObject().get("retCode").getAsInt();

            // Parsing errors for server responses
            switch (retCode) {
                case 0:
                    // pass, go to step 2
                    break;
                case 2002: {
                    throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
                }
                case 2001: {
                    throw new MLException("Identity authentication required.", 15);
                }
                case 2005: {
                    throw new MLException("Picture is not recognized.", 2);
                }
                default: {
                    // For other retcode, final errors are reported.
                    throw new MLException("Internal error.", 2);
                }
            }

            // Get busi data from response
            CloudLabelResult labelResult = converter.fromJson(result, CloudLabelResult.class);
            List<CloudLabelItem> labels = labelResult.getLabelList();
            // An empty server list is an error. A list whose items all fall below the threshold
            // still returns an empty result without error.
            if (labels == null || labels.isEmpty()) {
                throw new MLException("Cloud service return the empty result.", 2);
            }
            // Traverse the tags in the list and convert them into local ImageLabel
            for (CloudLabelItem item : labels) {
                final String text = item.getLabel();
                // Confidence goes through its string form, so any numeric type parses. A null
                // value becomes "null" and throws NumberFormatException.
                final float confidence = Float.parseFloat(String.valueOf(item.getConfidence()));
                // The threshold is inclusive. With minConfidence 0.5, a label at 0.5 is kept.
                if (minConfidence <= confidence) {
                    list.add(new ImageLabel(text, confidence, ""));
                }
            }
        } else {
            throw new MLException("Get cloud response failed.", 2);
        }
        return list;
    }

    private boolean isHeaderInvalid(Map<String, String> headerMap) {
        String appId = headerMap.get("appId");
        String apiKey = headerMap.get("Authorization");
        if (appId == null || appId.isEmpty()) {
            SafeLog.errorMessage(TAG, "header app_id is empty");
            return true;
        }
        // The "Bearer " prefix is stripped first, so a header holding only the prefix counts as
        // empty.
        if (apiKey.replace("Bearer ", "").isEmpty()) {
            SafeLog.errorMessage(TAG, "header file api_key is empty");
            return true;
        }
        String packageName = headerMap.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SafeLog.errorMessage(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null body, a failed read, an empty body or a parse failure. A 401 in any
     * of those cases is reported as code 15, not 19.
     */
    private boolean isTokenInvalid(ResponseBody responseBody) {
        if (responseBody == null) {
            return false;
        }
        String body = null;
        try {
            body = responseBody.string();
        } catch (IOException ignored) {
        }
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            Gson converter = new Gson();
            ServiceInfo responseInfo = converter.fromJson(body, ServiceInfo.class);
            // Only this exact retCode marks the token as invalid or expired.
            return "001001".equals(responseInfo.getName());
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    private String buildRequestBody(String base64Bitmap) {
        final int max = options.getMaxResults();
        CloudLabelRequest request = new CloudLabelRequest(base64Bitmap, max);
        Gson converter = new Gson();
        return converter.toJson(request);
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        final int scaleBitmapWidth = IMAGE_SIZE;
        final int scaleBitmapHeight = IMAGE_SIZE;
        final boolean isFilter = true;

        return Bitmap.createScaledBitmap(bitmap, scaleBitmapWidth, scaleBitmapHeight, isFilter);
    }

    /**
     * Use the detector to detect image to identify its content and output the result in array format.
     *
     * @param bitmap the image bitmap data
     * @return the detected labels indexed by position
     */
    public SparseArray<ImageLabel> detect(Bitmap bitmap) {
        // All exceptions are logged and swallowed, so callers get an empty array rather than an
        // error. Keys run from 0 to n-1 in list order.
        final SparseArray<ImageLabel> array = new SparseArray<>();
        List<ImageLabel> labelResults = new ArrayList<>();

        try {
            // Return a list of the targeted labels
            labelResults = detectLabels(bitmap);

        } catch (IOException e) {
            SafeLog.errorMessage(TAG, ERROR_MESSAGE + e.getMessage());
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, ERROR_MESSAGE + e.getMessage());
        }

        // Place the label results in an array
        for (int i = 0; i < labelResults.size(); i++) {
            array.put(i, labelResults.get(i));
        }
        return array;
    }

    /**
     * Unlike detect, failures surface through the returned task. An IOException is rethrown as
     * MLException code 2.
     */
    public k_2<List<ImageLabel>> analyzeAsync(final Bitmap bitmap) {
        SafeLog.infoMessage(TAG, "analyzePic");
        return n_2.f(new Callable<List<ImageLabel>>() {
            @Override
            public List<ImageLabel> call() throws Exception {
                try {
                    // With tracking enabled, a null or empty access token fails before any network
                    // work.
                    if (options.isTrackingEnabled()) {
                        String token = appContext.getAccessToken();
                        if (token == null || token.isEmpty()) {
                            throw new MLException("Failed to detect cloud classification.", 2);
                        }
                    }
                    return detectLabels(bitmap);
                } catch (IOException e) {
                    throw new MLException("Failed to detect cloud classification.", 2);
                }
            }
        });
    }

    /**
     * Release the detector. Nothing needs to be freed here.
     */
    public void release() {
    }
}
