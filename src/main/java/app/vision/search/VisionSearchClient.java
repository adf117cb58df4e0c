/*
 * Runs product vision search on a frame through a cloud REST service and turns the reply into
 * Detection objects. analyse and analyseAsync both enter requestProducts, which checks
 * configuration and headers, shrinks and encodes the frame bitmap, posts the JSON body to each
 * service URL in turn and hands the first HTTP 200 reply to parseResponse. parseResponse reads the
 * reply as a TextResult, maps its blocks, lines and symbols to detections, groups and items, and
 * scales boxes back up to the frame's size. Instances are cached per context key and options, and
 * pendingCall lets cancel abort the request in flight.
 */
package app.vision.search;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import h.i.c.a.k_2;
import h.i.c.a.n_2;

import sdk.common.annotation.ServiceMethod;
import common.network.UrlUtil;
import common.util.ImageUtils;
import sdk.ml.kit.shared.core.log.SafeLog;
import ml.cloud.api.ApiService;
import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.MLException;
import app.vision.model.Detection;
import app.vision.model.ProductGroup;
import app.vision.model.ProductItem;
import vision.text.result.TextBlock;
import vision.text.result.TextModel;
import vision.text.result.TextLine;
import vision.text.result.TextResult;
import vision.text.result.TextSymbol;
import app.module.util.CollectionUtils;
import ml.remote.restclient.RequestHeaders;
import ml.remote.restclient.RestClientManager;
import ml.remote.restclient.ServiceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Product vision search client
 */
public class VisionSearchClient {

    private static final String TAG = "RProductVisionSearch";

    /**
     * Service status codes found in the reply's text field by parseResponse; the last one is also
     * matched in the body of a 401 reply.
     */
    private static final String ERR_CODE_IDENTITY_AUTH_REQUIRED = "2001";

    private static final String ERR_CODE_INVALID_PARAM = "2002";

    private static final String ERR_CODE_PIC_CAN_NOT_RECOG = "2005";

    private static final String ERR_CODE_PRODUCT_SET_ID_NOT_EXIST = "2034";

    private static final String ERR_CODE_INVALID_OR_EXPIRED_TOKEN = "001001";

    /**
     * Target length in pixels for the shorter image side before upload.
     */
    private static final int DETECTED_IMG_RESIZE_MAX_SIZE = 640;

    private static final int EXPECTED_SIZE_KB = 100;

    private static final int EXPECTED_COMPRESS_QUALITY = 90;

    private static final int SUCCESS_CODE = 200;

    private static final int UNAUTHORIZED = 401;

    public AppContext context;

    /**
     * Set just before each execute so cancel, possibly on another thread, can reach the request in
     * flight; volatile makes the newest call visible across threads.
     */
    public volatile Call<String> pendingCall;

    public SearchConfig options;

    /**
     * Derived once from the options at construction; null makes every requestProducts call fail
     * with code 5.
     */
    public String country;

    /**
     * Keyed by context key plus SearchConfig, whose equals and hashCode cover every option, so
     * equal configurations reuse one client; getInstance reads and writes it while synchronized on
     * the class.
     */
    public static Map<CacheKey<SearchConfig>, VisionSearchClient> clientCache;

    static {
        clientCache = new HashMap<>();
    }

    public VisionSearchClient(AppContext appContext, SearchConfig searchConfig) {
        context = appContext;
        options = searchConfig;
        country = searchConfig.getCountry();
    }

    /**
     * Example: 1920x1080 with calcByLongSide false uses 1080, giving 1080 / 640 = 1.6875; with
     * true it uses 1920, giving 3.0. A 600x400 image gives 0.625, which is raised to 1.
     */
    private double computeScale(Bitmap bitmap, boolean calcByLongSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleFactor = 1;
        int imgSize;
        if (calcByLongSide) {
            imgSize = Math.max(width, height);
        } else {
            imgSize = Math.min(width, height);
        }
        scaleFactor = imgSize * 1f / DETECTED_IMG_RESIZE_MAX_SIZE;
        // Images smaller than the target size are never enlarged
        if (scaleFactor < 1) {
            scaleFactor = 1;
        }

        SafeLog.infoMessage(TAG, "calcByLongSize = " + calcByLongSide + ", scaleFactor = " + scaleFactor);
        return scaleFactor;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, double scaleFactor) {
        // Dividing by the factor from computeScale shrinks the short side to about 640; e.g.
        // 1920x1080 with factor 1.6875 becomes 1137x640, the width truncated from 1137.8. A factor
        // of 1 keeps the original size.
        int width = (int) (bitmap.getWidth() / scaleFactor);
        int height = (int) (bitmap.getHeight() / scaleFactor);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    /**
     * With conditionalCompression false it always re-compresses with expectedQuality. With true it
     * re-compresses only when the first result exceeds expectedKb. Integer division lets up to
     * 103423 bytes pass for 100 KB.
     */
    private String encodeImage(Bitmap originBitmap, int expectedQuality, int expectedKb, boolean conditionalCompression) {
        Bitmap bitmap = originBitmap;
        byte[] compressedBytes = ImageUtils.compress(bitmap, 100);
        SafeLog.infoMessage(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight() + ", expected kb = " + expectedKb + ", expected quality = " + expectedQuality + ", conditionalCompression = " + conditionalCompression + ", original kb = " + compressedBytes.length / 1024);
        if (!conditionalCompression || compressedBytes.length / 1024 > expectedKb) {
            compressedBytes = ImageUtils.compress(bitmap, expectedQuality);
        }
        SafeLog.infoMessage(TAG, "width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight() + ", resized kb = " + compressedBytes.length / 1024);
        // NO_WRAP gives one Base64 line without line breaks, so it can sit in a JSON string as is.
        return Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
    }

    private String buildRequestBody(String imgBase64, SearchConfig cfg) {
        JsonObject bodyJsonObject = new JsonObject();
        // The body carries five fields: the image, topNum from maxResults, productSetId from the
        // config's apiKey, globalRegion from autoCrop, and classType.
        bodyJsonObject.addProperty("imgBase64", imgBase64);
        bodyJsonObject.addProperty("topNum", cfg.getMaxResults());
        bodyJsonObject.addProperty("productSetId", cfg.getApiKey());
        bodyJsonObject.addProperty("globalRegion", cfg.isAutoCrop());
        bodyJsonObject.addProperty("classType", cfg.getClassType());
        return bodyJsonObject.toString();
    }

    private List<Detection> requestProducts(Frame frame) throws Exception {
        if (options.isCloud()) {
            // For cloud mode the key checked is the app-level one from the context's API config,
            // not the config's apiKey, which goes into the body as productSetId.
            if (TextUtils.isEmpty(context.getApiConfig().getApiKey())) {
                throw new MLException("Failed to detect cloud product vision search.", 2);
            }
        }

        if (country == null) {
            throw new MLException("region is required.", 5);
        }
        // The service URLs come from the context; an empty list fails with code 2 before any image
        // work.
        List<String> urlList = UrlUtil.toUrlList(UrlUtil.getServiceUrls(context.getContext(), false));
        if (CollectionUtils.isEmpty(urlList)) {
            throw new MLException("UrlList is empty, fail to detect cloud product vision search.", 2);
        }

        RequestHeaders requestHeaders = new RequestHeaders.HeaderBuilder().build();
        Map<String, String> headerMap = requestHeaders.getHeaders();
        if (hasInvalidHeaders(headerMap)) {
            throw new MLException("Header param error, fail to detect cloud product vision search.", 2);
        }

        // The result of this check is not used
        TextUtils.isEmpty(options.getApiKey());

        // Scaling uses the short side (false); the same factor is passed to parseResponse to scale
        // boxes back up. The image is always re-compressed at quality 90 because conditional
        // compression is off.
        double scaleFactor = computeScale(frame.getBitmap(), false);
        Bitmap scaledBitmap = scaleBitmap(frame.getBitmap(), scaleFactor);
        String imgBase64 = encodeImage(scaledBitmap, EXPECTED_COMPRESS_QUALITY, EXPECTED_SIZE_KB, false);
        String requestBody = buildRequestBody(imgBase64, options);
        List<Detection> products = new ArrayList<>();
        Response<String> response = null;
        boolean isRequestSuccess = false;
        // Tries each URL in order until one answers HTTP 200; an IOException or a non-200 reply
        // moves on to the next URL. Exceptions other than IOException, including those from
        // parseResponse, leave the loop and the method at once.
        for (String url : urlList) {
            try {
                SafeLog.debugMessage(TAG, "request start, url = " + url);
                ApiService service = RestClientManager.getInstance().getRestClient(url).create(ApiService.class);
                Call<String> call = service.post("v1/image/recognition/snapshop",
                        headerMap, requestBody);
                pendingCall = call;

                // execute blocks this thread until the reply arrives or the call fails.
                response = call.execute();
                if (response != null) {
                    if (response.code() == SUCCESS_CODE) {
                        isRequestSuccess = true;
                    }
                } else {
                    isRequestSuccess = false;
                }

                SafeLog.infoMessage(TAG, "request end, success = " + isRequestSuccess);
                if (isRequestSuccess) {
                    products = parseResponse(response, scaleFactor);
                    SafeLog.infoMessage(TAG, "request handleResult OK, size = " + products.size());
                    break;
                }
            } catch (IOException e) {
                SafeLog.errorMessage(TAG, "IOException e: " + e.getMessage());
            }
        }

        // response holds the last reply received, which may come from an earlier URL if later ones
        // threw. A 401 reply is read for the token error code: 19 if the token is invalid or
        // expired, else 15; any other failure gives 3.
        if (isRequestSuccess) {
            return products;
        } else if (response != null && response.code() == UNAUTHORIZED) {
            SafeLog.infoMessage(TAG, "failed message = " + response.message() + ", code = " + response.code());
            if (isTokenExpired(response.errorBody())) {
                throw new MLException("Token is invalid or expired.", 19);
            } else {
                throw new MLException("Cloud product vision search failed.", 15);
            }
        } else {
            throw new MLException("Cloud product vision search failed.", 3);
        }
    }

    public static List<ProductItem> toItems(TextLine line) {
        List<ProductItem> items = new ArrayList<>();
        // A line with no symbols gives an empty list; otherwise one item per symbol, each carrying
        // the whole line's text as its name.
        if (CollectionUtils.isEmpty(line.getSymbols())) {
            return items;
        }
        for (TextSymbol symbol : line.getSymbols()) {
            ProductItem item = new ProductItem();
            item.setName(line.getText());
            item.setCategory(symbol.getText());
            item.setScore(symbol.getConfidence());
            items.add(item);
        }
        return items;
    }

    public static List<ProductGroup> toGroups(TextBlock block) {
        List<ProductGroup> groups = new ArrayList<>();
        // Reuses text-recognition fields for product data: each line becomes a group whose id is
        // the line text, cover URL the line's language, name its direction and items its symbols.
        if (CollectionUtils.isEmpty(block.getLines())) {
            return groups;
        }
        for (TextLine line : block.getLines()) {
            ProductGroup group = new ProductGroup();
            group.setId(line.getText());
            group.setItems(toItems(line));
            group.setCoverUrl(line.getLanguage());
            group.setName(line.getDirection());
            groups.add(group);
        }
        return groups;
    }

    private List<Detection> parseResponse(Response<String> response, double scaleFactor) throws Exception {
        List<Detection> products = new ArrayList<>();
        String responseStr = response.body();
        Gson parser = new Gson();
        // Gson returns null for an empty body, which is reported as an empty result with code 2.
        TextResult txtResult = parser.fromJson(responseStr, TextResult.class);
        if (txtResult == null) {
            throw new MLException("Cloud service return the empty result.", 2);
        }

        SafeLog.infoMessage(TAG, "handleResult message = " + txtResult.getLanguage() + ", code = " + txtResult.getText());
        // The reply's text field holds the status code and its language field the message; "0"
        // means success, and an empty block list then gives an empty result.
        if ("0".equals(txtResult.getText())) {
            List<TextBlock> blocks = txtResult.getBlocks();
            if (CollectionUtils.isEmpty(blocks)) {
                return products;
            }

            for (TextBlock block : blocks) {
                Detection product = new Detection();
                product.setLabel(TextUtils.isEmpty(block.getText()) ? "UNKNOWN" : block.getText());
                TextModel box = block.getModel();
                if (box != null) {
                    // Box coordinates refer to the scaled image, so each is multiplied by
                    // scaleFactor and truncated; with factor 1.6875 a left edge of 100 becomes
                    // 168. A block without a model gets an empty Rect at 0,0,0,0.
                    int left = (int) (box.getLeft() * scaleFactor);
                    int top = (int) (box.getTop() * scaleFactor);
                    int right = (int) (box.getRight() * scaleFactor);
                    int bottom = (int) (box.getBottom() * scaleFactor);
                    product.setBox(new Rect(left, top, right, bottom));
                } else {
                    product.setBox(new Rect());
                }
                product.setProducts(toGroups(block));
                products.add(product);
            }
            return products;
        }

        String code = txtResult.getText();
        // Maps each known status code to an exception code: auth required gives 15, bad parameter
        // or unknown product set 5, unreadable picture 2, invalid token 19; any other code gives 2
        // with the code in the message.
        if (ERR_CODE_IDENTITY_AUTH_REQUIRED.equals(code)) {
            throw new MLException("Identity authentication required.", 15);
        } else if (ERR_CODE_INVALID_PARAM.equals(code)) {
            throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
        } else if (ERR_CODE_PIC_CAN_NOT_RECOG.equals(code)) {
            throw new MLException("Picture is not recognized.", 2);
        } else if (ERR_CODE_PRODUCT_SET_ID_NOT_EXIST.equals(code)) {
            throw new MLException("productSetId does not exist in the project", 5);
        } else if (ERR_CODE_INVALID_OR_EXPIRED_TOKEN.equals(code)) {
            throw new MLException("Token is invalid or expired.", 19);
        } else {
            throw new MLException("Internal error, code = " + code, 2);
        }
    }

    private boolean hasInvalidHeaders(Map<String, String> headers) {
        // Returns true when appId, the Authorization value after removing "Bearer ", or
        // X-Package-Name is empty; the first empty header found is logged.
        String appId = headers.get("appId");
        if (appId == null || appId.isEmpty()) {
            SafeLog.errorMessage(TAG, "header app_id is empty");
            return true;
        }

        String apiKey = headers.get("Authorization").replace("Bearer ", "");
        if (apiKey.isEmpty()) {
            SafeLog.errorMessage(TAG, "header file api_key is empty");
            return true;
        }

        String packageName = headers.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SafeLog.errorMessage(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    private boolean isTokenExpired(ResponseBody responseBody) {
        if (responseBody == null) {
            return false;
        }
        String body;
        try {
            // An OkHttp body can be read only once, so this consumes the error body. A read or
            // JSON error, a blank body or a missing name all count as not expired.
            body = responseBody.string();
        } catch (IOException e) {
            return false;
        }
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            Gson converter = new Gson();
            ServiceInfo serviceInfo = converter.fromJson(body, ServiceInfo.class);
            if (serviceInfo.getName() == null) {
                return false;
            }
            return ERR_CODE_INVALID_OR_EXPIRED_TOKEN.equals(serviceInfo.getName());
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Returns the cached instance for the given context and options
     *
     * @param context context of agent
     * @param options product vision search options
     * @return VisionSearchClient instance
     */
    @ServiceMethod
    public static synchronized VisionSearchClient getInstance(AppContext context, SearchConfig options) {
        // Synchronized on the class, so two threads asking for the same key get one shared client.
        // The first context seen for a key stays in the cached client.
        final CacheKey<SearchConfig> key = CacheKey.of(context.getKey(), options);
        VisionSearchClient value = clientCache.get(key);
        if (value == null) {
            value = new VisionSearchClient(context, options);
            clientCache.put(key, value);
        }
        return value;
    }

    /**
     * Analyse single image for product vision search
     *
     * @param frame a frame image
     * @return list of products in the frame image
     */
    @ServiceMethod
    public List<Detection> analyse(final Frame frame) throws Exception {
        SafeLog.infoMessage(TAG, "analyseFrame");
        // Runs the request on the caller's thread and blocks until it ends or throws.
        return requestProducts(frame);
    }

    /**
     * Analyse single image for product vision search asynchronously
     *
     * @param frame a frame image
     * @return product list detected in the image wrapped in a task
     */
    @ServiceMethod
    public k_2<List<Detection>> analyseAsync(final Frame frame) {
        SafeLog.infoMessage(TAG, "asyncAnalyseFrame");
        // The Callable runs the same requestProducts path as analyse; both share pendingCall, so
        // cancel reaches only the most recently started request.
        return n_2.f(new Callable<List<Detection>>() {
            public List<Detection> doSearch() throws Exception {
                return VisionSearchClient.this.requestProducts(frame);
            }

            @Override
            public List<Detection> call() throws Exception {
                return doSearch();
            }
        });
    }

    /**
     * Cancel on going product vision search
     */
    @ServiceMethod
    public void cancel() {
        // pendingCall is cleared only when cancel() is invoked. Otherwise the reference stays in
        // place. It is read once, so a cancel on another thread can't null it between the checks.
        Call<String> call = pendingCall;
        if (call != null && !call.isCanceled()) {
            call.cancel();
            pendingCall = null;
        }
    }
}
