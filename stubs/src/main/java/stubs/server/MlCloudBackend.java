// Stand-in for the ML cloud service (text, document, landmark, label and product search). Each
// endpoint checks the bearer token against the API keys it was given, decodes the posted base64
// picture and answers in the reply shape the kit's clients parse, computed from that picture:
// boxes of the regions that differ from the border colour, labels from the dominant colours, and
// the text as the on-device text module finds it (lines and words, with empty text: no OCR engine
// loads here).
package stubs.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.mlkit.ocr.Creator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.ml.FrameImage;

public final class MlCloudBackend {
    private static final String PREFIX = "/v1/image/recognition/";
    private static final Set<String> API_KEYS = new HashSet<>();

    private MlCloudBackend() {
    }

    /** Serves the ML cloud on the stand-in server, accepting the given API keys as bearer tokens. */
    public static void install(String... apiKeys) {
        synchronized (API_KEYS) {
            API_KEYS.clear();
            for (String key : apiKeys) {
                API_KEYS.add(key);
            }
        }
        StandInServer.route(PREFIX, MlCloudBackend::handle);
    }

    private static MockResponse handle(RecordedRequest request) {
        String auth = request.getHeader("Authorization");
        String token = auth == null ? "" : auth.replace("Bearer", "").trim();
        if (token.isEmpty() || "null".equals(token)) {
            return StandInServer.json(401, service("001002"));
        }
        synchronized (API_KEYS) {
            if (!API_KEYS.contains(token)) {
                return StandInServer.json(401, service("001001"));
            }
        }
        String endpoint = request.getPath().substring(PREFIX.length());
        JsonObject body;
        int[] px = null;
        int w = 0, h = 0;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            byte[] image = Base64.decode(body.get("imgBase64").getAsString(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap != null) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                px = FrameImage.argb(null, bitmap, w, h);
            }
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        switch (endpoint) {
            case "ocr/text":
                return StandInServer.json(200, px == null ? status("text", "2002") : text(px, w, h));
            case "ocr/document":
                return StandInServer.json(200, px == null ? status("code", "2002") : document(px, w, h));
            case "landmark":
                return StandInServer.json(200, px == null ? status("text", "2002") : landmarks(px, w, h, top(body)));
            case "label":
                return StandInServer.json(200, px == null ? status("retCode", "2002") : labels(px, top(body)));
            case "snapshop":
                if (px == null) {
                    return StandInServer.json(200, status("text", "2002"));
                }
                JsonElement set = body.get("productSetId");
                return StandInServer.json(200, set == null || set.isJsonNull() || set.getAsString().isEmpty()
                        ? status("text", "2034") : products(px, w, h, set.getAsString(), top(body)));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static JsonObject text(int[] px, int w, int h) {
        JsonObject reply = status("text", "0");
        reply.addProperty("language", "und");
        JsonArray lines = new JsonArray();
        for (TextBlockParcel block : Creator.read(px, w, h)) {
            for (LineParcel line : block.i()) {
                JsonObject element = new JsonObject();
                element.addProperty("text", line.n());
                element.addProperty("label", line.k());
                element.addProperty("confidence", line.h());
                element.add("words", points(line.m()));
                lines.add(element);
            }
        }
        reply.add("lines", lines);
        return reply;
    }

    private static JsonObject document(int[] px, int w, int h) {
        JsonObject reply = status("code", "0");
        reply.addProperty("message", "ok");
        JsonArray paragraphs = new JsonArray();
        for (TextBlockParcel block : Creator.read(px, w, h)) {
            JsonArray regions = new JsonArray();
            Rect box = null;
            float confidence = 0;
            for (LineParcel line : block.i()) {
                // One region per line, its "lines" the line's words; a word's one character piece has
                // the word's own box (the text module finds nothing finer).
                JsonArray words = new JsonArray();
                for (ElementParcel word : line.j()) {
                    JsonObject piece = item(word.h(), word.c());
                    piece.addProperty("text", word.j());
                    piece.addProperty("language", "SPACE");
                    piece.add("words", new JsonArray());
                    JsonArray blocks = new JsonArray();
                    blocks.add(piece);
                    JsonObject textWord = item(word.h(), word.c());
                    textWord.add("blocks", blocks);
                    textWord.add("words", new JsonArray());
                    words.add(textWord);
                }
                JsonObject region = item(line.m(), line.h());
                region.add("lines", words);
                regions.add(region);
                confidence += line.h() / block.i().size();
                if (box == null) {
                    box = new Rect(line.m());
                } else {
                    box.union(line.m());
                }
            }
            JsonObject area = item(box, confidence);
            area.add("regions", regions);
            JsonArray areas = new JsonArray();
            areas.add(area);
            JsonObject paragraph = item(box, confidence);
            paragraph.addProperty("text", "");
            paragraph.add("areas", areas);
            paragraphs.add(paragraph);
        }
        JsonObject page = new JsonObject();
        page.addProperty("language", "und");
        page.addProperty("width", w);
        page.addProperty("height", h);
        page.add("paragraphs", paragraphs);
        page.add("words", new JsonArray());
        JsonArray pages = new JsonArray();
        pages.add(page);
        reply.add("pages", pages);
        return reply;
    }

    private static JsonObject landmarks(int[] px, int w, int h, int topNum) {
        JsonObject reply = status("text", "0");
        JsonArray items = new JsonArray();
        boolean[] mask = FrameImage.mask(px, w, h);
        for (Rect box : largest(mask, w, h, topNum)) {
            JsonObject item = new JsonObject();
            // The landmark's name is the colour name at its box centre followed by " landmark",
            // and its confidence is the share of the box that the region fills; the real landmark
            // service names the place it recognises.
            item.addProperty("text", colourOf(px, w, box) + " landmark");
            item.addProperty("confidence", FrameImage.fill(mask, w, box));
            JsonArray spans = new JsonArray();
            spans.add(span(box.left, box.top));
            spans.add(span(box.right, box.bottom));
            item.add("spans", spans);
            items.add(item);
        }
        reply.add("items", items);
        return reply;
    }

    private static JsonObject labels(int[] px, int topNum) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", 0);
        JsonArray list = new JsonArray();
        // Each label is a colour name with its share of the pixels, largest share first, whereas
        // the real image classification service labels the objects and scenes it recognises.
        for (Map.Entry<String, Float> colour : FrameImage.dominantColours(px).entrySet()) {
            if (list.size() < topNum) {
                JsonObject label = new JsonObject();
                label.addProperty("label", colour.getKey());
                label.addProperty("confidence", colour.getValue());
                list.add(label);
            }
        }
        reply.add("labelList", list);
        return reply;
    }

    private static JsonObject products(int[] px, int w, int h, String productSet, int topNum) {
        JsonObject reply = status("text", "0");
        reply.addProperty("language", "ok");
        JsonArray blocks = new JsonArray();
        for (Rect box : largest(FrameImage.mask(px, w, h), w, h, topNum)) {
            int[] inside = new int[box.width() * box.height()];
            for (int y = box.top; y < box.bottom; y++) {
                System.arraycopy(px, y * w + box.left, inside, (y - box.top) * box.width(), box.width());
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, Float> colour : FrameImage.dominantColours(inside).entrySet()) {
                if (groups.size() < 2) {
                    JsonObject symbol = new JsonObject();
                    // A product id here is the set id, a hyphen and a lower-case colour name, with
                    // at most two per region; the real product search answers with the products it
                    // matched in the caller's product set.
                    symbol.addProperty("text", productSet + "-" + colour.getKey().toLowerCase());
                    symbol.addProperty("language", "");
                    symbol.addProperty("confidence", colour.getValue());
                    JsonArray symbols = new JsonArray();
                    symbols.add(symbol);
                    JsonObject group = new JsonObject();
                    group.addProperty("text", colour.getKey().toLowerCase());
                    group.addProperty("language", "");
                    group.addProperty("direction", colour.getKey());
                    group.add("symbols", symbols);
                    groups.add(group);
                }
            }
            JsonObject model = new JsonObject();
            model.addProperty("left", box.left);
            model.addProperty("top", box.top);
            model.addProperty("right", box.right);
            model.addProperty("bottom", box.bottom);
            JsonObject block = new JsonObject();
            block.addProperty("text", colourOf(px, w, box));
            block.add("model", model);
            block.add("lines", groups);
            blocks.add(block);
        }
        reply.add("blocks", blocks);
        return reply;
    }

    /** The regions that differ from the border, largest first, at most n of them. */
    private static List<Rect> largest(boolean[] mask, int w, int h, int n) {
        List<Rect> boxes = new ArrayList<>(FrameImage.regions(mask, w, h, w * h / 1000));
        boxes.sort((a, b) -> b.width() * b.height() - a.width() * a.height());
        return boxes.subList(0, Math.min(Math.max(n, 0), boxes.size()));
    }

    private static String colourOf(int[] px, int w, Rect box) {
        return FrameImage.colourName(px[box.centerY() * w + box.centerX()]);
    }

    /** How many results the request asks for at most; none or 0 means no limit. */
    private static int top(JsonObject body) {
        JsonElement topNum = body.get("topNum");
        int n = topNum == null || topNum.isJsonNull() ? 0 : Integer.parseInt(topNum.getAsString());
        return n > 0 ? n : Integer.MAX_VALUE;
    }

    private static JsonObject item(Rect box, float confidence) {
        JsonObject item = new JsonObject();
        item.add("points", points(box));
        item.addProperty("confidence", confidence);
        return item;
    }

    private static JsonArray points(Rect r) {
        JsonArray points = new JsonArray();
        int[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
        for (int[] c : corners) {
            JsonObject point = new JsonObject();
            point.addProperty("x", c[0]);
            point.addProperty("y", c[1]);
            points.add(point);
        }
        return points;
    }

    private static JsonObject span(int start, int end) {
        JsonObject span = new JsonObject();
        span.addProperty("start", start);
        span.addProperty("end", end);
        return span;
    }

    private static JsonObject status(String field, String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty(field, code);
        return reply;
    }

    private static JsonObject service(String name) {
        JsonObject reply = new JsonObject();
        reply.addProperty("name", name);
        reply.addProperty("version", "1");
        return reply;
    }
}
