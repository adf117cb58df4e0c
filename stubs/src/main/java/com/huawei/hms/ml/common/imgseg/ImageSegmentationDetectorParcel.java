// Stand-in for the HMS ML common parcel ImageSegmentationDetectorParcel: a segmentation result
// (one label byte per pixel, the original, the person on a transparent background, and the
// grayscale picture with the person white on black). Empty when nothing was segmented.

package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;

public class ImageSegmentationDetectorParcel {
    public byte[] V0;
    public Bitmap W0;
    public Bitmap X0;
    public Bitmap Y0;

    public ImageSegmentationDetectorParcel() {
    }
}
