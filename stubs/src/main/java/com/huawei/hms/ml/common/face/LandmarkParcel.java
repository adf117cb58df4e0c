// Stand-in for the HMS ML common parcel LandmarkParcel: one face landmark: its point and type.

package com.huawei.hms.ml.common.face;

import android.os.Parcel;
import android.os.Parcelable;

public class LandmarkParcel implements Parcelable {
    public MLVisionPointParcel V0;
    public int X0;

    public LandmarkParcel() {
    }

    public LandmarkParcel(MLVisionPointParcel V0, int X0) {
        this.V0 = V0;
        this.X0 = X0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(V0);
        dest.writeValue(X0);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<LandmarkParcel> CREATOR = new Creator<LandmarkParcel>() {
        @Override
        public LandmarkParcel createFromParcel(Parcel in) {
            LandmarkParcel p = new LandmarkParcel();
            ClassLoader loader = LandmarkParcel.class.getClassLoader();
            p.V0 = (MLVisionPointParcel) in.readValue(loader);
            p.X0 = (Integer) in.readValue(loader);
            return p;
        }

        @Override
        public LandmarkParcel[] newArray(int size) {
            return new LandmarkParcel[size];
        }
    };
}
