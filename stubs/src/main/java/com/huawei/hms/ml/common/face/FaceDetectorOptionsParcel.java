// Stand-in for the HMS ML common parcel FaceDetectorOptionsParcel: the face detector options (landmark, contour, mode, classification, precision, speed, tracking, largest only, min face size).

package com.huawei.hms.ml.common.face;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceDetectorOptionsParcel implements Parcelable {
    public int V0;
    public int W0;
    public int X0;
    public int Y0;
    public int Z0;
    public int a1;
    public boolean b1;
    public boolean c1;
    public float d1;

    public FaceDetectorOptionsParcel() {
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
        dest.writeValue(b1);
        dest.writeValue(c1);
        dest.writeValue(d1);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<FaceDetectorOptionsParcel> CREATOR = new Creator<FaceDetectorOptionsParcel>() {
        @Override
        public FaceDetectorOptionsParcel createFromParcel(Parcel in) {
            FaceDetectorOptionsParcel p = new FaceDetectorOptionsParcel();
            ClassLoader loader = FaceDetectorOptionsParcel.class.getClassLoader();
            p.V0 = (Integer) in.readValue(loader);
            p.W0 = (Integer) in.readValue(loader);
            p.X0 = (Integer) in.readValue(loader);
            p.Y0 = (Integer) in.readValue(loader);
            p.Z0 = (Integer) in.readValue(loader);
            p.a1 = (Integer) in.readValue(loader);
            p.b1 = (Boolean) in.readValue(loader);
            p.c1 = (Boolean) in.readValue(loader);
            p.d1 = (Float) in.readValue(loader);
            return p;
        }

        @Override
        public FaceDetectorOptionsParcel[] newArray(int size) {
            return new FaceDetectorOptionsParcel[size];
        }
    };
}
