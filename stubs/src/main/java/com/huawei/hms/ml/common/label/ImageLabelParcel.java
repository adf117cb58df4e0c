// Stand-in for the HMS ML common parcel ImageLabelParcel: one label found: its text and confidence.

package com.huawei.hms.ml.common.label;


public class ImageLabelParcel {
    public String W0;
    public float X0;

    public ImageLabelParcel() {
    }

    public ImageLabelParcel(String W0, float X0) {
        this.W0 = W0;
        this.X0 = X0;
    }

}
