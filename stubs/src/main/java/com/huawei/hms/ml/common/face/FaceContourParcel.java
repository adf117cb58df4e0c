// Stand-in for the HMS ML common parcel FaceContourParcel: one face contour: its type and points.

package com.huawei.hms.ml.common.face;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class FaceContourParcel implements Parcelable {
    public int type;
    public List<MLVisionPointParcel> points = new ArrayList<>();

    public FaceContourParcel() {
    }

    public FaceContourParcel(int type, List<MLVisionPointParcel> points) {
        this.type = type;
        this.points = points;
    }

    public int c() {
        return type;
    }

    public List<MLVisionPointParcel> f() {
        return points;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(points);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<FaceContourParcel> CREATOR = new Creator<FaceContourParcel>() {
        @Override
        public FaceContourParcel createFromParcel(Parcel in) {
            FaceContourParcel p = new FaceContourParcel();
            ClassLoader loader = FaceContourParcel.class.getClassLoader();
            p.type = (Integer) in.readValue(loader);
            p.points = (List<MLVisionPointParcel>) in.readValue(loader);
            return p;
        }

        @Override
        public FaceContourParcel[] newArray(int size) {
            return new FaceContourParcel[size];
        }
    };
}
