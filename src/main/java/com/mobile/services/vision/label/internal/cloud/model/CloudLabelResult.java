package com.mobile.services.vision.label.internal.cloud.model;

import java.util.List;

/** The cloud label reply: its status code and the labels found. */
public class CloudLabelResult {
    public int retCode;
    public List<CloudLabelItem> labelList;

    public List<CloudLabelItem> getLabelList() {
        return labelList;
    }
}
