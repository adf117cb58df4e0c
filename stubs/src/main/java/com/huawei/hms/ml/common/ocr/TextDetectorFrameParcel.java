// Stand-in for the HMS ML common parcel TextDetectorFrameParcel: one frame for the text detector (width, height, timestamp, rotation, format, NV21 bytes).

package com.huawei.hms.ml.common.ocr;

import android.os.Parcel;
import android.os.Parcelable;

public class TextDetectorFrameParcel implements Parcelable {
    public int V0;
    public int W0;
    public long X0;
    public int Y0;
    public int Z0;
    public byte[] a1;

    public TextDetectorFrameParcel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(V0);
        dest.writeValue(W0);
        dest.writeValue(X0);
        dest.writeValue(Y0);
        dest.writeValue(Z0);
        dest.writeValue(a1);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<TextDetectorFrameParcel> CREATOR = new Creator<TextDetectorFrameParcel>() {
        @Override
        public TextDetectorFrameParcel createFromParcel(Parcel in) {
            TextDetectorFrameParcel p = new TextDetectorFrameParcel();
            ClassLoader loader = TextDetectorFrameParcel.class.getClassLoader();
            p.V0 = (Integer) in.readValue(loader);
            p.W0 = (Integer) in.readValue(loader);
            p.X0 = (Long) in.readValue(loader);
            p.Y0 = (Integer) in.readValue(loader);
            p.Z0 = (Integer) in.readValue(loader);
            p.a1 = (byte[]) in.readValue(loader);
            return p;
        }

        @Override
        public TextDetectorFrameParcel[] newArray(int size) {
            return new TextDetectorFrameParcel[size];
        }
    };
}
