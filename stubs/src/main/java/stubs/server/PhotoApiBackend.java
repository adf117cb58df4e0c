// Stand-in for the photo-material API (the photoeditor endpoints under ApiUrls.API_PATH). Pages
// over the material data file photoapi/materials.json, serves its placeholder images and filter
// files, and keeps likes and reports in memory. Every answer is the API's envelope
// {"code":1,"msg":"ok","data":...}, encrypted both ways with the app's own EncryptUtils; a bad
// request gets code 0.
package stubs.server;

import app.utils.EncryptUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoApiBackend {

    public static final String API_PATH = "/api/v1/reading_news_elder/photoeditor/";
    public static final String FILES_PATH = "/photoapi/";

    /** Reports received, in order (each the request's JSON). */
    public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<>();
    private static final Map<Long, Integer> LIKES = new HashMap<>();
    private static JSONObject materials;

    private interface Handler {
        JSONObject answer(JSONObject body) throws JSONException;
    }

    private PhotoApiBackend() {
    }

    public static synchronized void install() throws IOException, JSONException {
        materials = new JSONObject(new String(StandInServer.resource("/photoapi/", "materials.json"), StandardCharsets.UTF_8));
        api("image_matting", body -> page("matting", body));
        api("sticker", body -> page("sticker", body));
        api("chicken_soup", body -> page("soup", body));
        api("popular_recommend", PhotoApiBackend::popular);
        api("filter", PhotoApiBackend::filterGroup);
        api("like_material", PhotoApiBackend::like);
        api("report_material", PhotoApiBackend::report);
        StandInServer.route(FILES_PATH, PhotoApiBackend::file);
    }

    private static void api(String endpoint, Handler handler) {
        StandInServer.route(API_PATH + endpoint + "/", request -> {
            JSONObject envelope = new JSONObject();
            try {
                JSONObject data = handler.answer(readBody(request));
                envelope.put("code", 1).put("msg", "ok").put("data", data);
            } catch (JSONException | RuntimeException e) {
                envelope.put("code", 0).put("msg", String.valueOf(e.getMessage()));
            }
            return reply(envelope);
        });
    }

    /** The request's JSON, decrypted from its form field "data" (EncryptUtils, shared with the app). */
    public static JSONObject readBody(RecordedRequest request) throws JSONException {
        String data = RewardBackend.form(request).get("data");
        byte[] plain = data == null ? null : EncryptUtils.decrypt(data.getBytes(StandardCharsets.UTF_8), null);
        if (plain == null) {
            throw new JSONException("no encrypted data field");
        }
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    /** The answer, encrypted the same way. */
    public static MockResponse reply(JSONObject envelope) {
        byte[] json = envelope.toString().getBytes(StandardCharsets.UTF_8);
        return new MockResponse().setBody(new String(EncryptUtils.encrypt(json, null), StandardCharsets.UTF_8));
    }

    /**
     * One page of groups. filter 0 takes every category, n the n-th; each category on the page
     * carries the groups from (page-1)*page_size to page*page_size.
     */
    private static JSONObject page(String kind, JSONObject body) throws JSONException {
        int page = body.getInt("page");
        int pageSize = body.getInt("page_size");
        int filter = body.optInt("filter", 0);
        checkPage(page, pageSize);
        JSONArray categories = materials.getJSONArray(kind);
        JSONArray categoryList = new JSONArray();
        boolean hasNext = false;
        for (int i = 0; i < categories.length(); i++) {
            if (filter != 0 && filter != i + 1) {
                continue;
            }
            JSONObject category = categories.getJSONObject(i);
            JSONArray groups = category.getJSONArray("groups");
            JSONArray groupList = slice(groups, page, pageSize);
            hasNext |= groups.length() > page * pageSize;
            categoryList.put(new JSONObject().put("category_id", category.getInt("category_id"))
                    .put("category_name", category.getString("category_name")).put("group_list", groupList));
        }
        return new JSONObject().put("category_list", categoryList).put("has_next", hasNext);
    }

    /** The matting and sticker groups, most liked first, a page at a time. */
    private static synchronized JSONObject popular(JSONObject body) throws JSONException {
        int page = body.getInt("page");
        int pageSize = body.getInt("page_size");
        checkPage(page, pageSize);
        List<JSONObject> groups = new java.util.ArrayList<>();
        for (String kind : new String[]{"matting", "sticker"}) {
            JSONArray categories = materials.getJSONArray(kind);
            for (int i = 0; i < categories.length(); i++) {
                JSONArray list = categories.getJSONObject(i).getJSONArray("groups");
                for (int g = 0; g < list.length(); g++) {
                    groups.add(list.getJSONObject(g));
                }
            }
        }
        groups.sort(java.util.Comparator.comparingInt(PhotoApiBackend::likes).reversed());
        JSONArray groupList = slice(new JSONArray(groups), page, pageSize);
        return new JSONObject().put("group_list", groupList).put("has_next", groups.size() > page * pageSize);
    }

    /** Pages count from 1 and hold at least one group. */
    private static void checkPage(int page, int pageSize) {
        if (page < 1 || pageSize < 1) {
            throw new IllegalArgumentException("bad page " + page + "/" + pageSize);
        }
    }

    /** Groups (page-1)*pageSize to page*pageSize, as the API lists them. */
    private static JSONArray slice(JSONArray groups, int page, int pageSize) throws JSONException {
        JSONArray groupList = new JSONArray();
        for (int g = (page - 1) * pageSize; g < Math.min(groups.length(), page * pageSize); g++) {
            groupList.put(group(groups.getJSONObject(g)));
        }
        return groupList;
    }

    private static int likes(JSONObject group) {
        JSONArray pics = group.optJSONArray("pics");
        int sum = 0;
        for (int p = 0; pics != null && p < pics.length(); p++) {
            sum += LIKES.getOrDefault(pics.optJSONObject(p).optLong("pic_id"), 0);
        }
        return sum;
    }

    private static JSONObject group(JSONObject group) throws JSONException {
        JSONArray pics = group.getJSONArray("pics");
        JSONArray picList = new JSONArray();
        for (int p = 0; p < pics.length(); p++) {
            JSONObject pic = pics.getJSONObject(p);
            picList.put(new JSONObject().put("pic_id", pic.getLong("pic_id")).put("lock", pic.getInt("lock"))
                    .put("group_name", group.getString("group_name"))
                    .put("pic_url", StandInServer.url(FILES_PATH.substring(1) + "img/" + pic.getLong("pic_id") + "_" + pic.getString("image"))));
        }
        return new JSONObject().put("group_id", group.getLong("group_id")).put("group_name", group.getString("group_name"))
                .put("cover_id", pics.getJSONObject(0).getLong("pic_id")).put("pic_list", picList);
    }

    private static JSONObject filterGroup(JSONObject body) throws JSONException {
        String name = body.getString("filter_name");
        JSONArray filters = materials.getJSONArray("filters");
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.getJSONObject(i);
            if (filter.getString("name").equals(name)) {
                long id = filter.getLong("id");
                return new JSONObject().put("filter_id", id)
                        .put("filter_url", StandInServer.url(FILES_PATH.substring(1) + "filters/" + id + ".gft"));
            }
        }
        throw new IllegalArgumentException("no filter group " + name);
    }

    private static synchronized JSONObject like(JSONObject body) throws JSONException {
        long picId = body.getLong("pic_id");
        int liked = LIKES.getOrDefault(picId, 0) == 1 ? 0 : 1;
        LIKES.put(picId, liked);
        return new JSONObject().put("pic_id", picId).put("like", liked);
    }

    private static JSONObject report(JSONObject body) throws JSONException {
        long picId = body.getLong("pic_id");
        if (body.optString("report_description").isEmpty() && body.optInt("report_type", -1) < 0) {
            throw new IllegalArgumentException("empty report");
        }
        REPORTS.add(body);
        return new JSONObject().put("pic_id", picId).put("report", 1);
    }

    /** Placeholder images (img/<picId>_<file>) and filter files (filters/<groupId>.gft). */
    private static MockResponse file(RecordedRequest request) throws IOException, JSONException {
        String path = request.getPath().substring(FILES_PATH.length());
        if (path.startsWith("img/")) {
            String name = path.substring(path.indexOf('_') + 1);
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(StandInServer.resource("/photoapi/", name)));
        }
        if (path.startsWith("filters/") && path.endsWith(".gft")) {
            long id = Long.parseLong(path.substring(8, path.length() - 4));
            JSONArray filters = materials.getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                if (filters.getJSONObject(i).getLong("id") == id) {
                    StringBuilder text = new StringBuilder();
                    JSONObject options = filters.getJSONObject(i).getJSONObject("options");
                    for (Iterator<String> keys = options.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        text.append(key).append(' ').append(options.getString(key)).append('\n');
                    }
                    return new MockResponse().setBody(text.toString());
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
