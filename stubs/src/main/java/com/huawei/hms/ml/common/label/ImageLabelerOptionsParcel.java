// Stand-in for the HMS ML common parcel ImageLabelerOptionsParcel: the labeler options (minimum confidence, settings).

package com.huawei.hms.ml.common.label;

import android.os.Bundle;

public class ImageLabelerOptionsParcel {
    public float minConfidence;
    public Bundle extras;

    public ImageLabelerOptionsParcel(float minConfidence, Bundle extras) {
        this.minConfidence = minConfidence;
        this.extras = extras;
    }

}
