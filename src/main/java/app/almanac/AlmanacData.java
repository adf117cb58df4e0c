/*
 * Parses an almanac JSON document into year, month and day sections and exposes string getters
 * that each read one key from one section through EventJson.getString, passing an empty string as
 * the fallback. The constructor must succeed before any getter is used, since every getter reads a
 * section it sets. Most getters return the stored value as it is; the hexagram text getter
 * rewrites punctuation and line breaks.
 */
package app.almanac;

import android.text.TextUtils;

import app.lib.utils.EventJson;

import org.json.JSONException;
import org.json.JSONObject;

public class AlmanacData {

    public JSONObject yearData;
    public JSONObject monthData;
    public JSONObject dayData;

    /**
     * Throws JSONException when content is not valid JSON, or when any of the three section keys
     * is missing or does not hold an object, because getJSONObject throws in each of these cases.
     */
    public AlmanacData(String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        yearData = jsonObject.getJSONObject("年份");
        monthData = jsonObject.getJSONObject("月份");
        dayData = jsonObject.getJSONObject("日份");
    }

    /**
     * 财神
     */
    public String getGodOfWealth() {
        return EventJson.getString(dayData, "财神", "");
    }

    /**
     * 星宿
     */
    public String getStarLodge() {
        return EventJson.getString(dayData, "星宿", "");
    }

    /**
     * 公历日期
     */
    public String getSolarDate() {
        return EventJson.getString(dayData, "公历日", "");
    }

    /**
     * 纳音
     */
    public String getDayPillarNayin() {
        return EventJson.getString(dayData, "四柱_日柱_纳音", "");
    }

    /**
     * 福神
     */
    public String getFortuneGod() {
        return EventJson.getString(dayData, "福神", "");
    }

    /**
     * 日柱
     */
    public String getDayPillar() {
        return EventJson.getString(dayData, "四柱_日柱", "");
    }

    /**
     * 月柱
     */
    public String getMonthPillar() {
        return EventJson.getString(monthData, "四柱_月柱", "");
    }

    /**
     * 今日卦象类型
     */
    public String getTodayHexagramType() {
        return EventJson.getString(dayData, "今日卦象_类型", "");
    }

    /**
     * 今日卦辞，按逗号分句，前两句之后换行
     */
    public String getTodayHexagramText() {
        // The text is split on full-width commas and rebuilt: every clause but the last is
        // followed by a full-width comma, the last by a full-width period, and one newline follows
        // the second clause.
        String text = EventJson.getString(dayData, "今日卦象_卦辞", "");
        // Null or empty text is returned as is, because TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // String.split drops trailing empty pieces, so "A，B，" yields two clauses and becomes
        // "A，B。" plus a newline.
        String[] split = text.split("，");
        StringBuilder sb = new StringBuilder();
        int size = split.length;
        int count = 0;
        boolean firstLine = true;
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            sb.append(s).append(i == size - 1 ? "。" : "，");
            count += 1;
            // firstLine allows only one break. For example, "A，B，C，D" becomes "A，B，", then a
            // newline, then "C，D。". A text with no comma becomes "A。".
            if (count == 2 && firstLine) {
                firstLine = false;
                sb.append("\n");
                count = 0;
            }
        }

        return sb.toString();
    }

    /**
     * 日份禁忌
     */
    public String getDayTaboo() {
        return EventJson.getString(dayData, "日份_忌", "");
    }

    /**
     * 农历日
     */
    public String getLunarDay() {
        return EventJson.getString(dayData, "农历日", "");
    }

    /**
     * 农历月
     */
    public String getLunarMonth() {
        return EventJson.getString(monthData, "农历月", "");
    }

    /**
     * 农历年
     */
    public String getLunarYear() {
        return EventJson.getString(yearData, "农历年", "");
    }

    /**
     * 公历月
     */
    public String getSolarMonth() {
        return EventJson.getString(monthData, "公历月", "");
    }

    /**
     * 月相名
     */
    public String getMoonPhaseName() {
        return EventJson.getString(dayData, "月相名", "");
    }

    /**
     * 六耀
     */
    public String getSixYao() {
        return EventJson.getString(dayData, "六耀", "");
    }

    /**
     * 喜神
     */
    public String getJoyGod() {
        return EventJson.getString(dayData, "喜神", "");
    }

    /**
     * 阳贵神
     */
    public String getYangNobleGod() {
        return EventJson.getString(dayData, "阳贵神", "");
    }

    /**
     * 公历年
     */
    public String getSolarYear() {
        return EventJson.getString(yearData, "公历年", "");
    }


    /**
     * 日份宜
     */
    public String getDayGood() {
        return EventJson.getString(dayData, "日份_宜", "");
    }

    /***
     * 属相
     */
    public String getZodiac() {
        return EventJson.getString(yearData, "属相", "");
    }


}
