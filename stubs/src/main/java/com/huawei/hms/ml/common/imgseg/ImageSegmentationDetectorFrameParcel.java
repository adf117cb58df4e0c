// Stand-in for the HMS ML common parcel ImageSegmentationDetectorFrameParcel: one frame for the
// segmenter (NV21 bytes and/or a bitmap, size, rotation, format), made by its builder.

package com.huawei.hms.ml.common.imgseg;

import android.graphics.Bitmap;

public class ImageSegmentationDetectorFrameParcel {
    public byte[] V0;
    public int W0;
    public int X0;
    public int Y0;
    public int Z0;
    public Bitmap c1;

    public static class b {
        private final ImageSegmentationDetectorFrameParcel parcel = new ImageSegmentationDetectorFrameParcel();

        public b d(byte[] nv21) {
            parcel.V0 = nv21;
            return this;
        }

        public b c(Bitmap bitmap) {
            parcel.c1 = bitmap;
            return this;
        }

        public b k(int width) {
            parcel.W0 = width;
            return this;
        }

        public b g(int height) {
            parcel.X0 = height;
            return this;
        }

        public b h(int rotation) {
            parcel.Y0 = rotation;
            return this;
        }

        public b e(int format) {
            parcel.Z0 = format;
            return this;
        }

        public ImageSegmentationDetectorFrameParcel a() {
            return parcel;
        }
    }
}
