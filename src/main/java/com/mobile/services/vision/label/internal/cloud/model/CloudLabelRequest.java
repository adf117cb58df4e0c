package com.mobile.services.vision.label.internal.cloud.model;

/** The cloud label request: the picture as base64 JPEG and how many labels to return at most. */
public class CloudLabelRequest {
    public final String imgBase64;
    public final int topNum;

    public CloudLabelRequest(String imgBase64, int topNum) {
        this.imgBase64 = imgBase64;
        this.topNum = topNum;
    }
}
