/*
 * Holds the daily forecast parsed from the weather API as parallel per-day lists: sky condition as
 * three separate lists, temperature and humidity ranges, average wind, and a nested group of
 * life-index lists. Every field is public and each getter returns it unchanged. Nested types give
 * each day's entry its date and values. Nothing here checks that the lists are non-null or of
 * equal length, so a caller indexing one list by another's position must check both sizes.
 */
package com.weather.app.bean;

import java.util.List;

/**
 * The daily forecast as the weather API answers it: one list entry per day, today first.
 */
public class DailyBean {
    public List<SkyconBean> skycon;
    public List<SkyconBean> skycon_08h_20h;
    public List<SkyconBean> skycon_20h_32h;
    public List<AvgBean> temperature;
    public List<AvgBean> humidity;
    public List<WindBean> wind;
    public LifeIndexBean life_index;

    public List<SkyconBean> getSkycon() {
        return skycon;
    }

    public List<SkyconBean> getSkycon_08h_20h() {
        return skycon_08h_20h;
    }

    public List<SkyconBean> getSkycon_20h_32h() {
        return skycon_20h_32h;
    }

    public List<AvgBean> getTemperature() {
        return temperature;
    }

    public List<AvgBean> getHumidity() {
        return humidity;
    }

    public List<WindBean> getWind() {
        return wind;
    }

    public LifeIndexBean getLife_index() {
        return life_index;
    }

    /**
     * One day's minimum, maximum and average of a quantity. Both the temperature and humidity
     * lists use it, so the unit depends on which list holds the entry.
     */
    public static class AvgBean {
        public String date;
        public float min;
        public float max;
        public float avg;

        public String getDate() {
            return date;
        }

        public float getMin() {
            return min;
        }

        public float getMax() {
            return max;
        }

        public float getAvg() {
            return avg;
        }
    }

    /**
     * One day's average wind. avg is itself an object holding speed and direction, and date has no
     * getter, so it can only be read through the field.
     */
    public static class WindBean {
        public String date;
        public WindValue avg;

        public WindValue getAvg() {
            return avg;
        }

        public static class WindValue {
            public float speed;
            public float direction;

            public float getSpeed() {
                return speed;
            }

            public float getDirection() {
                return direction;
            }
        }
    }

    /**
     * Each life index is a separate per-day list of LifeValueBean rather than one list holding
     * several indexes, so each day's entry for one index is looked up in that index's own list.
     */
    public static class LifeIndexBean {
        public List<LifeValueBean> ultraviolet;
        public List<LifeValueBean> carWashing;
        public List<LifeValueBean> dressing;
        public List<LifeValueBean> coldRisk;

        public List<LifeValueBean> getUltraviolet() {
            return ultraviolet;
        }

        public List<LifeValueBean> getCarWashing() {
            return carWashing;
        }

        public List<LifeValueBean> getDressing() {
            return dressing;
        }

        public List<LifeValueBean> getColdRisk() {
            return coldRisk;
        }

        /**
         * index is the level as text ("0" best); desc its words.
         */
        public static class LifeValueBean {
            public String date;
            public String index;
            public String desc;

            public String getIndex() {
                return index;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
