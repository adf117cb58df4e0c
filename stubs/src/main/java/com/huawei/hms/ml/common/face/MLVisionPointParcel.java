// Stand-in for the HMS ML common parcel MLVisionPointParcel: one point of a face.

package com.huawei.hms.ml.common.face;

import android.os.Parcel;
import android.os.Parcelable;

public class MLVisionPointParcel implements Parcelable {
    public float x;
    public float y;

    public MLVisionPointParcel() {
    }

    public MLVisionPointParcel(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float c() {
        return x;
    }

    public float f() {
        return y;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(x);
        dest.writeValue(y);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<MLVisionPointParcel> CREATOR = new Creator<MLVisionPointParcel>() {
        @Override
        public MLVisionPointParcel createFromParcel(Parcel in) {
            MLVisionPointParcel p = new MLVisionPointParcel();
            ClassLoader loader = MLVisionPointParcel.class.getClassLoader();
            p.x = (Float) in.readValue(loader);
            p.y = (Float) in.readValue(loader);
            return p;
        }

        @Override
        public MLVisionPointParcel[] newArray(int size) {
            return new MLVisionPointParcel[size];
        }
    };
}
