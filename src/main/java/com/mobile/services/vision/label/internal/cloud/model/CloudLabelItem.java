package com.mobile.services.vision.label.internal.cloud.model;

/** One label of the cloud label reply. */
public class CloudLabelItem {
    public String label;
    public Float confidence;

    public String getLabel() {
        return label;
    }

    public Float getConfidence() {
        return confidence;
    }
}
