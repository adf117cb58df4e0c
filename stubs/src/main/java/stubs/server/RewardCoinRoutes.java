// Stand-in for the reward backend's coin, joke, account, cash-out, feedback and logout calls (the
// program's own server, which can't be had here), beside RewardBackend's login. Routes on
// StandInServer; every answer is computed from the posted form and the state kept per device id.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class RewardCoinRoutes {

    static final String API = RewardBackend.API;
    static final long EXCHANGE_RATE = 10000;
    /** Cash-out tiers: id, money, coins. */
    static final Object[][] TIERS = {{1, "0.3", 3000L}, {2, "1", 10000L}, {3, "5", 50000L}};
    /** More task-list calls than this within RATE_WINDOW_MS answer 1022. */
    public static final int RATE_LIMIT = 5;
    static final long RATE_WINDOW_MS = 10_000;

    private static final Gson GSON = new Gson();
    private static final Map<String, Device> DEVICES = new HashMap<>();
    private static List<Map<String, Object>> jokes;
    private static Map<String, Object> update;
    static final int UPDATE_SIZE = 64 * 1024;

    /** One device's account. */
    static final class Device {
        long coins = 6000;
        boolean wechatBound;
        String nickname;
        boolean accountSeen;
        final List<Map<String, Object>> records = new ArrayList<>();
        final Deque<Long> taskListCalls = new ArrayDeque<>();
        final Set<Integer> takenTasks = new HashSet<>();
    }

    private RewardCoinRoutes() {
    }

    public static void install() {
        StandInServer.route(API + "gold_coin/joke", RewardCoinRoutes::joke);
        StandInServer.route(API + "gold_coin/account", RewardCoinRoutes::account);
        StandInServer.route(API + "gold_coin/task_list", RewardCoinRoutes::taskList);
        StandInServer.route(API + "gold_coin/receive_coin", RewardCoinRoutes::receiveCoin);
        StandInServer.route(API + "gold_coin/cashout_list", RewardCoinRoutes::cashoutList);
        StandInServer.route(API + "gold_coin/cashout", RewardCoinRoutes::cashout);
        StandInServer.route(API + "gold_coin/wechat_bind", RewardCoinRoutes::wechatBind);
        StandInServer.route(API + "logout", r -> answer(1, "success", null));
        StandInServer.route(API + "user_back/add", RewardCoinRoutes::feedback);
        StandInServer.route(API + "app_update", RewardCoinRoutes::appUpdate);
        StandInServer.route("/download/update.apk", r -> new MockResponse().setBody(new okio.Buffer().write(new byte[UPDATE_SIZE])));
    }

    /** The update on offer: none unless a test offers one. */
    public static synchronized void offerUpdate(int type, String version, String content) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("update_type", type);
        info.put("version", version);
        info.put("content", content);
        update = info;
    }

    private static synchronized MockResponse appUpdate(RecordedRequest request) {
        if (update == null) {
            return answer(1, "no update", null);
        }
        Map<String, Object> info = new LinkedHashMap<>(update);
        info.put("url", request.getRequestUrl().resolve("/download/update.apk").toString());
        return answer(1, "success", info);
    }

    /** Forgets every device. */
    public static synchronized void reset() {
        DEVICES.clear();
        update = null;
    }

    /** The state of a device, made on first use. */
    public static synchronized Device device(String id) {
        return DEVICES.computeIfAbsent(id, k -> new Device());
    }

    private static synchronized MockResponse joke(RecordedRequest request) throws IOException {
        Map<String, String> p = RewardBackend.form(request);
        int page = Math.max(1, intOf(p.get("page"), 1));
        int size = Math.max(1, intOf(p.get("pagesize"), 10));
        return answer(1, "success", page(jokes(), page, size));
    }

    private static synchronized MockResponse account(RecordedRequest request) {
        Device d = device(deviceId(RewardBackend.form(request)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance_coin", d.coins);
        data.put("balance_money", money(d.coins));
        data.put("alipay_bind", 0);
        data.put("wechat_bind", d.wechatBound ? 1 : 0);
        data.put("wechat_nickname", d.wechatBound ? d.nickname : "");
        data.put("wechat_avatar", "");
        data.put("exchange_rate", EXCHANGE_RATE);
        // The new-user reward shows on the device's first account read only.
        data.put("newer_red", d.accountSeen ? 0 : 1);
        d.accountSeen = true;
        List<Map<String, Object>> tiers = new ArrayList<>();
        for (Object[] t : TIERS) {
            Map<String, Object> tier = new LinkedHashMap<>();
            tier.put("id", t[0]);
            tier.put("money", t[1]);
            tier.put("coin", t[2]);
            tiers.add(tier);
        }
        data.put("cashout_money_list", tiers);
        return answer(1, "success", data);
    }

    private static synchronized MockResponse taskList(RecordedRequest request) {
        Device d = device(deviceId(RewardBackend.form(request)));
        long now = System.currentTimeMillis();
        while (!d.taskListCalls.isEmpty() && now - d.taskListCalls.peekFirst() > RATE_WINDOW_MS) {
            d.taskListCalls.pollFirst();
        }
        if (d.taskListCalls.size() >= RATE_LIMIT) {
            return answer(1022, "too many requests", null);
        }
        d.taskListCalls.addLast(now);
        return answer(1, "success", tasks(d));
    }

    /** The device's tasks; one it has taken is no longer to take. */
    private static List<Map<String, Object>> tasks(Device d) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        tasks.add(task(d, 1, "每日签到", "daily_task", 2, 100, "签到", 1, 0, true));
        tasks.add(task(d, 2, "看视频领金币", "daily_task", 3, 300, "看视频", 5, 1, true));
        tasks.add(task(d, 3, "阅读笑话", "daily_task", 4, 50, "去阅读", 3, 3, false));
        tasks.add(task(d, 4, "在线时长奖励", "auto_task", 5, 20, "领取", 1, 0, true));
        return tasks;
    }

    /** Credits the posted task's coins and marks it taken; a task not to take credits nothing. */
    private static synchronized MockResponse receiveCoin(RecordedRequest request) {
        Map<String, String> p = RewardBackend.form(request);
        Device d = device(deviceId(p));
        for (Map<String, Object> t : tasks(d)) {
            if (t.get("id").equals(intOf(p.get("task_id"), -1)) && t.get("coin_subtype").equals(intOf(p.get("coin_subtype"), -1))
                    && (Boolean) t.get("isNeedTake")) {
                d.coins += (Long) t.get("coin");
                d.takenTasks.add((Integer) t.get("id"));
                return answer(1, "success", null);
            }
        }
        return answer(2001, "task not to take", null);
    }

    private static synchronized MockResponse cashoutList(RecordedRequest request) {
        Map<String, String> p = RewardBackend.form(request);
        Device d = device(deviceId(p));
        int page = Math.max(1, intOf(p.get("page"), 1));
        int size = Math.max(1, intOf(p.get("page_size"), 10));
        return answer(1, "success", page(d.records, page, size));
    }

    /** The page-th run of size items (1-based), empty past the end. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static synchronized MockResponse cashout(RecordedRequest request) {
        Map<String, String> p = RewardBackend.form(request);
        Device d = device(deviceId(p));
        int way = intOf(p.get("way"), 2);
        if (way == 1 || !d.wechatBound) {
            return answer(way == 1 ? 3200 : 3100, "account not bound", null);
        }
        Object[] tier = null;
        for (Object[] t : TIERS) {
            if (t[0].equals(intOf(p.get("money_id"), -1))) {
                tier = t;
            }
        }
        if (tier == null) {
            return answer(3000, "no such amount", null);
        }
        long cost = (Long) tier[2];
        Map<String, Object> data = new LinkedHashMap<>();
        if (d.coins < cost) {
            data.put("status", 0);
            data.put("serial_number", "");
            return answer(1, "not enough coins", data);
        }
        d.coins -= cost;
        String serial = String.format(Locale.US, "CO%08d", d.records.size() + 1);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("money", tier[1]);
        record.put("serial_number", serial);
        record.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.records.add(0, record);
        data.put("status", 1);
        data.put("serial_number", serial);
        return answer(1, "success", data);
    }

    private static synchronized MockResponse wechatBind(RecordedRequest request) {
        Map<String, String> p = RewardBackend.form(request);
        String code = p.get("code");
        if (code == null || code.isEmpty()) {
            return answer(0, "no auth code", null);
        }
        Device d = device(deviceId(p));
        d.wechatBound = true;
        d.nickname = "WeChat " + code;
        return answer(1, "success", null);
    }

    private static synchronized MockResponse feedback(RecordedRequest request) {
        Map<String, String> p = RewardBackend.form(request);
        String text = p.get("text");
        if (text == null || text.trim().isEmpty()) {
            return answer(0, "text is empty", null);
        }
        return answer(1, "success", null);
    }

    private static Map<String, Object> task(Device d, int id, String title, String group, int subtype, long coin,
                                            String button, int count, int used, boolean needTake) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("title", title);
        t.put("task_group", group);
        t.put("coin_subtype", subtype);
        t.put("coin", coin);
        t.put("button_txt", button);
        t.put("task_count", count);
        t.put("use_times", used);
        t.put("isNeedTake", needTake && !d.takenTasks.contains(id));
        return t;
    }

    private static String money(long coins) {
        return String.format(Locale.US, "%.2f", coins / (double) EXCHANGE_RATE);
    }

    private static List<Map<String, Object>> jokes() throws IOException {
        if (jokes == null) {
            jokes = GSON.fromJson(new String(StandInServer.resource("/stubs/server/", "jokes.json"), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
        }
        return jokes;
    }

    private static MockResponse answer(int code, String msg, Object data) {
        return RewardBackend.envelope(code, msg, data);
    }

    /** The device a request comes from: its device_id field. */
    private static String deviceId(Map<String, String> form) {
        String id = form.get("device_id");
        return id == null || id.isEmpty() ? "unknown" : id;
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
