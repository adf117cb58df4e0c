/*
 * Sends a camera frame to a cloud text-recognition service and turns its JSON reply into a
 * DetectionResult of lines, blocks and elements with text, labels, points and boxes. recognizeText
 * runs the job as one Callable: it checks key and headers, shrinks the bitmap by
 * computeScaleFactor, Base64-encodes it into a JSON body and posts it to each service URL until
 * one answers HTTP 200. parseResponse picks a parser by options.getVersion(): version 1 goes
 * through parseCloudBlocks, version 2 walks pages through buildBlock, buildLine and buildWord.
 * Every returned coordinate is multiplied by the same scale factor, mapping it back to the
 * original frame.
 */
package ocr.detector;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import common.network.UrlUtil;
import common.util.ImageUtils;
import sdk.ml.kit.shared.core.log.SafeLog;
import h.i.c.a.k_2;
import h.i.c.a.n_2;
import ml.cloud.api.ApiService;
import ml.cloud.api.Coordinate;
import vision.camera.AppContext;
import vision.camera.CacheKey;
import vision.camera.Frame;
import vision.camera.MLException;
import ml.cloud.document.model.CloudResponse;
import ml.cloud.document.model.DocumentPage;
import ml.cloud.document.model.Paragraph;
import ml.cloud.document.model.TextArea;
import ml.cloud.document.model.TextBlock;
import ml.cloud.document.model.TextLine;
import ml.cloud.document.model.TextRegion;
import ml.cloud.document.model.Word;
import ml.remote.restclient.RequestHeaders;
import ml.remote.restclient.RestClientManager;
import ml.remote.restclient.ServiceInfo;
import vision.detect.model.DetectionResult;
import vision.detect.model.Label;
import vision.detect.model.ModelSpec;
import ocr.detector.result.OcrBlock;
import ocr.detector.result.OcrElement;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class CloudTextAnalyzer implements Closeable {
    public static final String TAG = "CloudTextAnalyzer";
    /**
     * Cache read and written only inside the synchronized getInstance, keyed by the context key
     * paired with the options; nothing in this class removes an entry.
     */
    public static Map<CacheKey<ModelSpec>, CloudTextAnalyzer> instances = new HashMap<>();
    /**
     * Supplies the API configuration that recognizeText reads when options.isEnabled() is true.
     */
    public AppContext mlContext;
    public final ModelSpec options;
    public ApiService apiService;

    /**
     * @param context the context of app
     * @param options parameters the analyzer needs
     */
    public CloudTextAnalyzer(AppContext context, ModelSpec options) {
        mlContext = context;
        this.options = options;
    }

    /**
     * Takes the min and max of x and y over all points, then scales and rounds each edge. Example:
     * points (10,20), (50,5), (30,40) with factor 2 give left 10, top 5, right 50, bottom 40, so
     * Rect(20, 10, 100, 80).
     */
    public static Rect getBoundingBoxStrict(List<Coordinate> coordinate, float scaleFactor) {
        if (coordinate != null && coordinate.size() > 0) {
            int left = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            for (int index = 0; index < coordinate.size(); index++) {
                Coordinate point = coordinate.get(index);
                left = Math.min(point.getX(), left);
                top = Math.min(point.getY(), top);
                right = Math.max(point.getX(), right);
                bottom = Math.max(point.getY(), bottom);
            }

            return new Rect(Math.round(left * scaleFactor), Math.round(top * scaleFactor),
                    Math.round(right * scaleFactor), Math.round(bottom * scaleFactor));
        }
        // A null or empty coordinate list yields a null Rect, which then flows into the Detected*
        // constructors as the bounding box.
        return null;

    }

    /**
     * Get the analyzer cached for the given context and options, creating it if needed.
     *
     * @param options parameters analyzer needs.
     * @return Instance of CloudTextAnalyzer.
     */
    public static synchronized CloudTextAnalyzer getInstance(AppContext context,
                                                         ModelSpec options) {
        // A null context fails fast here, before CacheKey.of would dereference it.
        if (context == null) {
            throw new NullPointerException();
        }
        // Two calls with equal options for the same context key get the same analyzer; different
        // options get separate instances.
        CacheKey<ModelSpec> key = CacheKey.of(context.getKey(), options);
        CloudTextAnalyzer instance = instances.get(key);
        if (instance == null) {
            instance = new CloudTextAnalyzer(context, options);
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * get bounding box info
     */
    public static Rect getBoundingBox(List<Coordinate> coordinate, float scaleFactor) {
        // Works the same way as getBoundingBoxStrict: the axis-aligned box enclosing every point,
        // with each edge multiplied by scaleFactor and rounded with Math.round.
        if (coordinate != null && !coordinate.isEmpty()) {
            int topLeftX = Integer.MAX_VALUE;
            int topLeftY = Integer.MAX_VALUE;
            int bottomRightX = Integer.MIN_VALUE;
            int bottomRightY = Integer.MIN_VALUE;
            for (int i = 0; i < coordinate.size(); i++) {
                Coordinate point = coordinate.get(i);
                topLeftX = Math.min(point.getX(), topLeftX);
                topLeftY = Math.min(point.getY(), topLeftY);
                bottomRightX = Math.max(point.getX(), bottomRightX);
                bottomRightY = Math.max(point.getY(), bottomRightY);
            }
            // Rounding here differs from the truncating cast in toPoints: x = 3 with factor 1.5
            // gives 4.5, which becomes 5 in the box but 4 as a point.
            return new Rect(Math.round(topLeftX * scaleFactor), Math.round(topLeftY * scaleFactor),
                    Math.round(bottomRightX * scaleFactor), Math.round(bottomRightY * scaleFactor));
        }
        return null;
    }

    /**
     * @param coordinates Coordinate in the image.
     * @param scaleFactor Scale factor between thumbnail and original image.
     * @return the scaled points of the coordinates.
     */
    public Point[] toPoints(List<Coordinate> coordinates, float scaleFactor) {
        if (coordinates != null && !coordinates.isEmpty()) {
            Point[] cornerPoints = new Point[coordinates.size()];
            for (int i = 0; i < coordinates.size(); i++) {
                Coordinate coordinate = coordinates.get(i);
                // The (int) cast truncates toward zero, so 7 * 1.5 = 10.5 becomes 10.
                int x = (int) (coordinate.getX() * scaleFactor);
                int y = (int) (coordinate.getY() * scaleFactor);
                cornerPoints[i] = new Point(x, y);
            }
            return cornerPoints;
        }
        // Returns an empty array rather than null, so callers can pass the result on without a
        // null check.
        return new Point[0];
    }

    /**
     * Same conversion as toPoints: each coordinate is scaled and truncated, and null or empty
     * input gives an empty array.
     */
    public Point[] toPointsChecked(List<Coordinate> coordinates, float scaleFactor) {
        if (coordinates != null && coordinates.size() > 0) {

            Point[] cornerPoints = new Point[coordinates.size()];
            for (int i = 0; i < coordinates.size(); i++) {
                Coordinate coordinate = coordinates.get(i);
                int x = (int) (coordinate.getX() * scaleFactor);
                int y = (int) (coordinate.getY() * scaleFactor);
                cornerPoints[i] = new Point(x, y);
            }
            return cornerPoints;
        }
        return new Point[0];

    }

    /**
     * Turns each word's text into a Label, keeping the order of the words.
     */
    public static List<Label> toChunks(List<Word> words) {
        List<Label> labels = new ArrayList<>();

        // A word with empty text adds no entry. A null word list gives an empty list.
        if (words != null && !words.isEmpty()) {
            for (Word word : words) {
                String chunk = word.getText();
                if (!chunk.isEmpty()) {
                    labels.add(new Label(chunk));
                }
            }
        }
        return labels;
    }

    /**
     * Builds the top DetectedLine for one paragraph by flattening its areas into regions. Each
     * region becomes a DetectedBlock, and the region texts are joined with newlines.
     */
    private DetectionResult.DetectedLine buildBlock(Paragraph block, float scaleFactor) {
        List<DetectionResult.DetectedBlock> sentences = new ArrayList<>();
        StringBuilder blockData = new StringBuilder();

        List<Label> chunks = new ArrayList<>();
        List<TextArea> areas = block.getAreas();
        if (areas != null) {
            for (TextArea area : areas) {
                List<TextRegion> regions = area.getRegions();
                if (regions != null) {
                    for (TextRegion region : regions) {
                        // text data
                        DetectionResult.DetectedBlock sentence = buildLine(region, scaleFactor);
                        // The newline goes before every region except the first, so the joined
                        // text has no leading or trailing separator.
                        if (blockData.length() != 0) {
                            blockData.append("\n");
                        }
                        blockData.append(sentence.getText());
                        sentences.add(sentence);

                        // Labels already collected that equal a new one are removed before the new
                        // ones are appended. A repeated label therefore appears once, at its
                        // latest position, as decided by Label's equals.
                        if (sentence.getLabels() != null) {
                            chunks.removeAll(sentence.getLabels());
                            chunks.addAll(sentence.getLabels());
                        }
                    }
                }
            }
        }
        Point[] points = toPoints(block.getPoints(), scaleFactor);
        Rect boundingBox = getBoundingBox(block.getPoints(), scaleFactor);
        // The confidence goes through String.valueOf and Float.parseFloat, so a double 0.1 becomes
        // "0.1" and then 0.1f.
        return new DetectionResult.DetectedLine(blockData.toString(), boundingBox, chunks, sentences, points,
                Float.parseFloat(String.valueOf(block.getConfidence())));
    }

    /**
     * Builds one DetectedBlock from a region's lines. Each line becomes a DetectedElement, and the
     * element texts are concatenated without a separator unless a space is added below.
     */
    private DetectionResult.DetectedBlock buildLine(TextRegion region, float scaleFactor) {
        List<DetectionResult.DetectedElement> words = new ArrayList<>();
        StringBuilder sentencesData = new StringBuilder();

        List<Label> chunks = new ArrayList<>();
        List<TextLine> lines = region.getLines();
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                TextLine line = lines.get(i);
                // text data
                DetectionResult.DetectedElement word = buildWord(line, scaleFactor);
                sentencesData.append(word.getText());
                // Only the last block of the line decides whether a space follows it; a line with
                // null or no blocks adds nothing.
                if (line.getBlocks() != null && line.getBlocks().size() > 0) {
                    List<TextBlock> blocks = line.getBlocks();
                    TextBlock textBlock = blocks.get(blocks.size() - 1);
                    String languageType = textBlock.getLanguage();
                    // Example: lines "ab" and "cd", where the first line's last block has language
                    // "SPACE", join to "ab cd"; otherwise they join to "abcd".
                    if ("SPACE".equals(languageType)) {
                        sentencesData.append(" ");
                    }
                }
                words.add(word);

                if (word.getLabels() != null) {
                    chunks.removeAll(word.getLabels());
                    chunks.addAll(word.getLabels());
                }
            }
        }
        Point[] points = toPoints(region.getPoints(), scaleFactor);
        Rect boundingBox = getBoundingBox(region.getPoints(), scaleFactor);

        return new DetectionResult.DetectedBlock(sentencesData.toString(), boundingBox, chunks, words, points,
                Float.parseFloat(String.valueOf(region.getConfidence())));
    }

    /**
     * Builds the leaf DetectedElement: its text is all block texts of the line joined with no
     * separator, and its labels come from the line's words via toChunks.
     */
    private DetectionResult.DetectedElement buildWord(TextLine line, float scaleFactor){
        StringBuilder wordData = new StringBuilder();
        List<Label> chunks = toChunks(line.getWords());
        List<TextBlock> blocks = line.getBlocks();
        if (blocks != null) {
            for (int j = 0; j < blocks.size(); j++) {
                wordData.append(blocks.get(j).getText());
            }
        }

        // data location in image
        Point[] points = toPoints(line.getPoints(), scaleFactor);
        Rect boundingBox = getBoundingBox(line.getPoints(), scaleFactor);

        return new DetectionResult.DetectedElement(wordData.toString(), boundingBox, chunks, points,
                Float.parseFloat(String.valueOf(line.getConfidence())));
    }

    /**
     * Walks every page's paragraphs in order and builds one DetectedLine per paragraph with
     * buildBlock.
     */
    private DetectionResult parseBlocks(CloudResponse response, float scaleFactor) {
        List<DetectionResult.DetectedLine> blocks = new ArrayList<>();
        List<DocumentPage> pages = response.getPages();
        // A reply with no pages gives an empty DetectionResult instead of an error.
        if (pages == null || pages.size() == 0) {
            return new DetectionResult();
        }

        // Paragraphs from every page are flattened in page order into one list; the full text joins
        // their texts with newlines.
        List<Paragraph> paragraphs = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (DocumentPage page : pages) {
            paragraphs.addAll(page.getParagraphs());
        }
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph block = paragraphs.get(i);
            DetectionResult.DetectedLine detectedLine = buildBlock(block, scaleFactor);
            blocks.add(detectedLine);
            text.append(text.length() > 0 ? "\n" : "").append(detectedLine.getText());
        }
        return new DetectionResult(text.toString(), blocks);
    }

    // build detectedBlock, one element one detectBlock
    private DetectionResult parseCloudBlocks(List<OcrElement> lines, double scale) {
        // Each OcrElement becomes a three-level chain of one DetectedLine, holding one
        // DetectedBlock, holding one DetectedElement. All three share the element's text, single
        // label, box, points and confidence.
        List<DetectionResult.DetectedLine> blocks = new ArrayList<>();
        StringBuilder totalData = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            OcrElement line = lines.get(i);
            String text = line.getText();
            float probability = (float) line.getConfidence();
            Label label = new Label(line.getLabel());
            List<Label> labels = new ArrayList<>();
            labels.add(label);
            // The element's word coordinates are its outline, so both box and points come from the
            // same list scaled by the same factor.
            Rect boundingBox = getBoundingBoxStrict(line.getWords(), (float) scale);
            Point[] points = toPointsChecked(line.getWords(), (float) scale);
            DetectionResult.DetectedElement word = new DetectionResult.DetectedElement(text, boundingBox, labels, points, probability);
            List<DetectionResult.DetectedElement> words = new ArrayList<>();
            words.add(word);
            DetectionResult.DetectedBlock block = new DetectionResult.DetectedBlock(text, boundingBox, labels, words, points, probability);
            List<DetectionResult.DetectedBlock> sentences = new ArrayList<>();
            sentences.add(block);
            DetectionResult.DetectedLine detectedLine = new DetectionResult.DetectedLine(text, boundingBox, labels, sentences, points, probability);
            blocks.add(detectedLine);
            // The full text joins the element texts with newlines.
            if (totalData.length() > 0) {
                totalData.append("\n");
            }
            totalData.append(text);
        }
        return new DetectionResult(totalData.toString(), blocks);
    }

    /**
     * Only a successful HTTP response is parsed; any other response throws code 2. Versions other
     * than 1 and 2 fall through and return the empty DetectionResult created here.
     */
    private DetectionResult parseResponse(Response<String> response, float scale) throws Exception {
        DetectionResult result = new DetectionResult();
        if (response.isSuccessful()) {
            String responseData = response.body();
            if (options.getVersion() == 1) {
                OcrBlock responseResult;
                Gson converter = new Gson();
                // Gson returns null for an empty body, which the next check turns into an error.
                responseResult = converter.fromJson(responseData, OcrBlock.class);
                if (responseResult == null) {
                    throw new MLException("Cloud service return the empty result.", 2);
                }
                // Version 1 carries its status in getText(). "0" means success. "2001" throws code
                // 15, "2002" throws code 5, and "2005" and every other value throw code 2.
                if (!"0".equals(responseResult.getText())) {
                    if ("2001".equals(responseResult.getText())) {
                        throw new MLException("Identity authentication required.", 15);
                    } else if ("2002".equals(responseResult.getText())) {
                        throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
                    } else if ("2005".equals(responseResult.getText())) {
                        throw new MLException("Picture is not recognized.", 2);
                    } else {
                        throw new MLException("Internal error.", 2);
                    }
                }
                // Version 1 also requires at least one element; an empty list is treated as an
                // empty result and throws code 2.
                List<OcrElement> lines = responseResult.getLines();
                if (lines == null || lines.size() == 0) {
                    throw new MLException("Cloud service return the empty result.", 2);
                }
                result = parseCloudBlocks(lines, scale);

            } else if (options.getVersion() == 2) {
                CloudResponse responseResult;
                Gson converter = new Gson();
                responseResult = converter.fromJson(responseData, CloudResponse.class);
                if (responseResult == null) {
                    throw new MLException("Cloud service return the empty result.", 2);
                }
                // Version 2 reads the status from getCode() and maps it to the same exception
                // codes as version 1.
                if (!"0".equals(responseResult.getCode())) {
                    if ("2001".equals(responseResult.getCode())) {
                        throw new MLException("Identity authentication required.", 15);
                    } else if ("2002".equals(responseResult.getCode())) {
                        throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
                    } else if ("2005".equals(responseResult.getCode())) {
                        throw new MLException("Picture is not recognized.", 2);
                    } else {
                        throw new MLException("Internal error.", 2);
                    }
                }
                // build result
                result = parseBlocks(responseResult, scale);
            }
        } else {
            throw new MLException("Get cloud response failed.", 2);
        }
        return result;
    }

    /**
     * Returns true, after logging which header is missing, at the first missing value of appId,
     * Authorization or X-Package-Name, checked in that order.
     */
    private boolean hasInvalidHeaders(Map<String, String> headers) {
        String appID = headers.get("appId");
        if (appID == null || appID.isEmpty()) {
            SafeLog.errorMessage(TAG, "header app_id is empty");
            return true;
        }

        String apiKey = headers.get("Authorization");
        // The "Bearer " prefix is stripped first, so an Authorization value of just "Bearer "
        // counts as empty.
        apiKey = apiKey.replace("Bearer ", "");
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

    /**
     * Builds the JSON body by string formatting. coordsType takes spec.getName(), and languages is
     * spec.getLabels() serialized as a JSON string array through the TypeToken. Example: labels
     * ["en","fr"] give "languages":["en","fr"].
     */
    private String buildRequestBody(String imgBase64, ModelSpec spec) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        return String.format(Locale.ENGLISH, "{\"imgBase64\":\"%s\",\"coordsType\":\"%s\",\"languages\":%s}",
                imgBase64, spec.getName(), new Gson().toJson(spec.getLabels(), type));
    }

    // checks whether the error body carries the code "001001"
    private boolean isTokenInvalid(ResponseBody errorBody) {
        // Returns false whenever the error body is missing, unreadable, empty or not valid JSON,
        // so only a parsed body with name "001001" counts as an invalid token.
        String errMsg;
        if (errorBody == null) {
            return false;
        }
        try {
            // An OkHttp ResponseBody can be read only once, so the error body is consumed here.
            errMsg = errorBody.string();
        } catch (IOException e) {
            return false;
        }
        if (TextUtils.isEmpty(errMsg)) {
            return false;
        }
        Gson converter = new Gson();
        ServiceInfo info;
        try {
            info = converter.fromJson(errMsg, ServiceInfo.class);
        } catch (JsonSyntaxException e) {
            return false;
        }
        return "001001".equals(info.getName());
    }

    /**
     * Keeps the shorter side of the upload at or below limitSize. Example: 2160x3840 gives 2160 /
     * 1080 = 2.0, so the thumbnail is 1080x1920. A 720x1280 frame gives 0.67, which is raised to
     * 1.0, and the frame is left at full size.
     */
    private float computeScaleFactor(Bitmap bitmap) {
        int currentWidth = bitmap.getWidth();
        int currentHeight = bitmap.getHeight();
        int limitSize = 1080;
        float factor = (float) Math.min(currentWidth, currentHeight) * 1.0f / limitSize;
        if (factor < 1.0f) {
            factor = 1.0f;
        }
        return factor;
    }

    /**
     * Analyze the input frame to perform text recognition with the cloud service.
     * This method performs text recognition asynchronously and returns the detection result when the analysis is complete.
     *
     * @param frame Frame data containing an image, in {@link Frame} format.
     * @return Recognized text information.
     */
    public k_2<DetectionResult> recognizeText(final Frame frame) {
        // Runs the whole request synchronously inside the Callable, so the blocking execute()
        // calls below happen on whatever thread n_2.f runs it on.
        return n_2.f(new Callable<DetectionResult>() {
            @Override
            public DetectionResult call() throws Exception {
                // The API key is required only when the options are enabled; otherwise the request
                // goes ahead with the headers alone.
                if (options.isEnabled()) {
                    String result = mlContext.getApiConfig().getApiKey();
                    if (result == null || result.isEmpty()) {
                        throw new MLException("Failed to analyse.", 2);
                    }
                }
                // get the service urls
                List<String> urlApis = UrlUtil.toUrlList(
                        UrlUtil.getServiceUrls(AppContext.getInstance().getContext(), false)
                );
                if (urlApis == null || urlApis.isEmpty()) {
                    throw new MLException("UrlList is empty, failed to detect cloud text.", 2);
                }
                // The headers are built and checked before any image work, so a missing header
                // fails before the bitmap is scaled or encoded.
                RequestHeaders headers = new RequestHeaders.HeaderBuilder().build();
                Map<String, String> headInfo = headers.getHeaders();
                boolean hasInvalidHeader = hasInvalidHeaders(headInfo);
                if (hasInvalidHeader) {
                    throw new MLException("Header param error, fail to detect cloud text", 2);
                }
                // The same factor that shrinks the bitmap is passed to parseResponse, where it
                // scales the returned coordinates back to the original frame.
                float scaleFactor = computeScaleFactor(frame.getBitmap());
                Bitmap scaledBitmap = resizeBitmap(frame.getBitmap(), scaleFactor);
                // NO_WRAP keeps the Base64 output on one line, so it can sit inside the JSON
                // string of the request body.
                String encodeResult = Base64.encodeToString(ImageUtils.compress(
                        scaledBitmap, 90), Base64.NO_WRAP);

                String requestBody = buildRequestBody(encodeResult, options);

                DetectionResult detectionResult = null;
                Response<String> response = null;
                boolean success = false;

                // URLs are tried in order. An IOException is logged and the loop moves on, a
                // non-200 status moves on, and the first 200 is parsed and ends the loop.
                for (String url : urlApis) {
                    try {
                        // A client is created for each URL, since the base URL differs per
                        // attempt.
                        ApiService apiService = RestClientManager.getInstance().getRestClient(url).create(ApiService.class);

                        // Version 1 posts to the text endpoint; every other version, not just 2,
                        // posts to the document endpoint.
                        if (options.getVersion() == 1) {
                            response = apiService.post("v1/image/recognition/ocr/text", headInfo, requestBody).execute();
                        } else {
                            response = apiService.post("v1/image/recognition/ocr/document", headInfo, requestBody).execute();
                        }
                        success = response != null && response.code() == HttpURLConnection.HTTP_OK;
                        if (!success) {
                            // request fail, no need to parse response
                            continue;
                        }
                        // An MLException thrown while parsing is not an IOException, so it leaves
                        // the loop and the task immediately instead of trying the next URL.
                        detectionResult = parseResponse(response, scaleFactor);
                        break;
                    } catch (IOException e) {
                        SafeLog.errorMessage(TAG, "Error===>" + e.getMessage());
                    }
                }
                // response holds the last response received, so the error reflects the last URL that
                // answered. A 401 whose body carries "001001" gives code 19, any other 401 gives
                // 15, and everything else gives 3.
                if (!success) {
                    // request fail,parse response
                    if (response != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        boolean isInvalidToken = isTokenInvalid(response.errorBody());
                        if (isInvalidToken) {
                            throw new MLException("Token is invalid or expired.", 19);
                        } else {
                            throw new MLException("Cloud text detect failed.", 15);
                        }
                    } else {
                        throw new MLException("Cloud text detect failed.", 3);
                    }
                }
                // On success this is the parsed result of the first URL that answered HTTP 200.
                return detectionResult;
            }
        });
    }

    /**
     * Divides each side by the factor and truncates, so with factor 1.0 the size is unchanged.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, float scaleFactor) {
        int thumbW = (int) (bitmap.getWidth() / scaleFactor);
        int thumbH = (int) (bitmap.getHeight() / scaleFactor);
        // Passing true turns on filtering during scaling, which gives a smoother downscaled image.
        return Bitmap.createScaledBitmap(bitmap, thumbW, thumbH, true);
    }

    /**
     * Closing does nothing in this class and does not remove the analyzer from the instances
     * cache.
     */
    @Override
    public void close() throws IOException {

    }
}
