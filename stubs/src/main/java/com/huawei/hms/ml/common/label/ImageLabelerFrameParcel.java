// Stand-in for the HMS ML common parcel ImageLabelerFrameParcel: one frame for the labeler (width, height, format, rotation, timestamp, NV21 bytes).

package com.huawei.hms.ml.common.label;


public class ImageLabelerFrameParcel {
    public int V0;
    public int W0;
    public int Y0;
    public int Z0;
    public long X0;
    public byte[] a1;

    public ImageLabelerFrameParcel() {
    }

}
