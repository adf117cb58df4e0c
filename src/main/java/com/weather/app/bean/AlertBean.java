/*
 * Holds the list of warnings in force. Each entry carries a title, code, description and publish
 * timestamp, all read through public fields.
 */
package com.weather.app.bean;

import java.util.List;

/**
 * Disaster warnings in force for the place.
 */
public class AlertBean {
    public List<AlertContentBean> content;

    public List<AlertContentBean> getContent() {
        return content;
    }

    public static class AlertContentBean {
        public String title;
        public String code;
        public String description;
        public long pubtimestamp;
    }
}
