// Stand-in for the HMS ML common parcel ImageSegmentationOptionsParcel: the segmentation options
// (model type, exact/matting flag, scale type, settings, multiple-person flag).

package com.huawei.hms.ml.common.imgseg;

import android.os.Bundle;

public class ImageSegmentationOptionsParcel {
    public int V0;
    public boolean W0;
    public int X0;
    public Bundle Y0;
    public int Z0;

    public ImageSegmentationOptionsParcel(int model, boolean exact, int scaleType, Bundle extras, int multiple) {
        V0 = model;
        W0 = exact;
        X0 = scaleType;
        Y0 = extras;
        Z0 = multiple;
    }
}
