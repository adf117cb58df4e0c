// Stand-in for the HMS ML common parcel ObjectDetectorParcel: one object found: box, tracking id, confidence, category.

package com.huawei.hms.ml.common.object;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ObjectDetectorParcel implements Parcelable {
    public Rect V0;
    public Integer W0;
    public Float X0;
    public int Y0;

    public ObjectDetectorParcel() {
    }

    public ObjectDetectorParcel(Rect V0, Integer W0, Float X0, int Y0) {
        this.V0 = V0;
        this.W0 = W0;
        this.X0 = X0;
        this.Y0 = Y0;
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
    }

    @SuppressWarnings("unchecked")
    public static final Creator<ObjectDetectorParcel> CREATOR = new Creator<ObjectDetectorParcel>() {
        @Override
        public ObjectDetectorParcel createFromParcel(Parcel in) {
            ObjectDetectorParcel p = new ObjectDetectorParcel();
            ClassLoader loader = ObjectDetectorParcel.class.getClassLoader();
            p.V0 = (Rect) in.readValue(loader);
            p.W0 = (Integer) in.readValue(loader);
            p.X0 = (Float) in.readValue(loader);
            p.Y0 = (Integer) in.readValue(loader);
            return p;
        }

        @Override
        public ObjectDetectorParcel[] newArray(int size) {
            return new ObjectDetectorParcel[size];
        }
    };
}
