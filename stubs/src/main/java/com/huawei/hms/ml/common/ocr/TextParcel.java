// Stand-in for the HMS ML common parcel TextParcel: the text found: full text and blocks.

package com.huawei.hms.ml.common.ocr;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class TextParcel implements Parcelable {
    public String text;
    public List<TextBlockParcel> blocks = new ArrayList<>();

    public TextParcel() {
    }

    public TextParcel(String text, List<TextBlockParcel> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public String j() {
        return text;
    }

    public List<TextBlockParcel> c() {
        return blocks;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(text);
        dest.writeValue(blocks);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<TextParcel> CREATOR = new Creator<TextParcel>() {
        @Override
        public TextParcel createFromParcel(Parcel in) {
            TextParcel p = new TextParcel();
            ClassLoader loader = TextParcel.class.getClassLoader();
            p.text = (String) in.readValue(loader);
            p.blocks = (List<TextBlockParcel>) in.readValue(loader);
            return p;
        }

        @Override
        public TextParcel[] newArray(int size) {
            return new TextParcel[size];
        }
    };
}
