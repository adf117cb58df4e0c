// Stand-in for the HMS ML common parcel TextBlockParcel: one block of text: its lines.

package com.huawei.hms.ml.common.ocr;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class TextBlockParcel implements Parcelable {
    public List<LineParcel> lines = new ArrayList<>();

    public TextBlockParcel() {
    }

    public TextBlockParcel(List<LineParcel> lines) {
        this.lines = lines;
    }

    public List<LineParcel> i() {
        return lines;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lines);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<TextBlockParcel> CREATOR = new Creator<TextBlockParcel>() {
        @Override
        public TextBlockParcel createFromParcel(Parcel in) {
            TextBlockParcel p = new TextBlockParcel();
            ClassLoader loader = TextBlockParcel.class.getClassLoader();
            p.lines = (List<LineParcel>) in.readValue(loader);
            return p;
        }

        @Override
        public TextBlockParcel[] newArray(int size) {
            return new TextBlockParcel[size];
        }
    };
}
