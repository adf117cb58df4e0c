// Stand-in for the HMS ML common parcel ObjectDetectorOptionsParcel: the object detector options (mode, multiple objects, classification, settings).

package com.huawei.hms.ml.common.object;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ObjectDetectorOptionsParcel implements Parcelable {
    public int V0;
    public boolean multiple;
    public boolean classification;
    public Bundle extras;

    public ObjectDetectorOptionsParcel() {
    }

    public ObjectDetectorOptionsParcel(int V0, boolean multiple, boolean classification, Bundle extras) {
        this.V0 = V0;
        this.multiple = multiple;
        this.classification = classification;
        this.extras = extras;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(V0);
        dest.writeValue(multiple);
        dest.writeValue(classification);
        dest.writeValue(extras);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<ObjectDetectorOptionsParcel> CREATOR = new Creator<ObjectDetectorOptionsParcel>() {
        @Override
        public ObjectDetectorOptionsParcel createFromParcel(Parcel in) {
            ObjectDetectorOptionsParcel p = new ObjectDetectorOptionsParcel();
            ClassLoader loader = ObjectDetectorOptionsParcel.class.getClassLoader();
            p.V0 = (Integer) in.readValue(loader);
            p.multiple = (Boolean) in.readValue(loader);
            p.classification = (Boolean) in.readValue(loader);
            p.extras = (Bundle) in.readValue(loader);
            return p;
        }

        @Override
        public ObjectDetectorOptionsParcel[] newArray(int size) {
            return new ObjectDetectorOptionsParcel[size];
        }
    };
}
