// Stand-in for the HMS ML common parcel TextDetectorOptionsParcel: the text detector options (model name, version, settings).

package com.huawei.hms.ml.common.ocr;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TextDetectorOptionsParcel implements Parcelable {
    public String name;
    public int version;
    public Bundle extras;

    public TextDetectorOptionsParcel() {
    }

    public TextDetectorOptionsParcel(String name, int version, Bundle extras) {
        this.name = name;
        this.version = version;
        this.extras = extras;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(version);
        dest.writeValue(extras);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<TextDetectorOptionsParcel> CREATOR = new Creator<TextDetectorOptionsParcel>() {
        @Override
        public TextDetectorOptionsParcel createFromParcel(Parcel in) {
            TextDetectorOptionsParcel p = new TextDetectorOptionsParcel();
            ClassLoader loader = TextDetectorOptionsParcel.class.getClassLoader();
            p.name = (String) in.readValue(loader);
            p.version = (Integer) in.readValue(loader);
            p.extras = (Bundle) in.readValue(loader);
            return p;
        }

        @Override
        public TextDetectorOptionsParcel[] newArray(int size) {
            return new TextDetectorOptionsParcel[size];
        }
    };
}
