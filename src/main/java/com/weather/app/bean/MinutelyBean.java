package com.weather.app.bean;

import java.util.List;

/**
 * The next two hours of rain: a sentence and the rain probability per half hour.
 */
public class MinutelyBean {
    public String description;
    public List<Float> probability;

    public String getDescription() {
        return description;
    }
}
