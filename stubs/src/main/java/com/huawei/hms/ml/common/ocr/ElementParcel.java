// Stand-in for the HMS ML common parcel ElementParcel: one word: language, text, box, corners, confidence.

package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class ElementParcel implements Parcelable {
    public String language;
    public String text;
    public Rect box;
    public List<Point> corners = new ArrayList<>();
    public float confidence;

    public ElementParcel() {
    }

    public ElementParcel(String language, String text, Rect box, List<Point> corners, float confidence) {
        this.language = language;
        this.text = text;
        this.box = box;
        this.corners = corners;
        this.confidence = confidence;
    }

    public String i() {
        return language;
    }

    public String j() {
        return text;
    }

    public Rect h() {
        return box;
    }

    public List<Point> f() {
        return corners;
    }

    public float c() {
        return confidence;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(language);
        dest.writeValue(text);
        dest.writeValue(box);
        dest.writeValue(corners);
        dest.writeValue(confidence);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<ElementParcel> CREATOR = new Creator<ElementParcel>() {
        @Override
        public ElementParcel createFromParcel(Parcel in) {
            ElementParcel p = new ElementParcel();
            ClassLoader loader = ElementParcel.class.getClassLoader();
            p.language = (String) in.readValue(loader);
            p.text = (String) in.readValue(loader);
            p.box = (Rect) in.readValue(loader);
            p.corners = (List<Point>) in.readValue(loader);
            p.confidence = (Float) in.readValue(loader);
            return p;
        }

        @Override
        public ElementParcel[] newArray(int size) {
            return new ElementParcel[size];
        }
    };
}
