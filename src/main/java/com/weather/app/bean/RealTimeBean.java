/*
 * Maps the current-weather part of the API response: the sky as a raw string, temperature,
 * humidity, air quality and the ultraviolet life index. Unlike the daily form, each value is a
 * single object rather than a per-day list, and this life index holds a float index rather than
 * text. humidity has no getter and is read through its field.
 */
package com.weather.app.bean;

/**
 * The weather now as the weather API answers it.
 */
public class RealTimeBean {
    public String skycon;
    public float temperature;
    public float humidity;
    public AirQualityBean air_quality;
    public LifeIndexBean life_index;

    public String getSkycon() {
        return skycon;
    }

    public float getTemperature() {
        return temperature;
    }

    public AirQualityBean getAir_quality() {
        return air_quality;
    }

    public LifeIndexBean getLife_index() {
        return life_index;
    }

    public static class AirQualityBean {
        public float pm25;
        public AqiBean aqi;
        public DescriptionBean description;

        public AqiBean getAqi() {
            return aqi;
        }

        public DescriptionBean getDescription() {
            return description;
        }

        /**
         * AqiBean.chn holds the numeric index, while DescriptionBean.chn holds the matching words
         * under the same field name.
         */
        public static class AqiBean {
            public float chn;

            public float getChn() {
                return chn;
            }
        }

        public static class DescriptionBean {
            public String chn;

            public String getChn() {
                return chn;
            }
        }
    }

    public static class LifeIndexBean {
        public ValueBean ultraviolet;

        public ValueBean getUltraviolet() {
            return ultraviolet;
        }

        public static class ValueBean {
            public float index;
            public String desc;

            public String getDesc() {
                return desc;
            }
        }
    }
}
