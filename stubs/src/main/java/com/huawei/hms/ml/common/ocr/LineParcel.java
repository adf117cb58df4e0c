// Stand-in for the HMS ML common parcel LineParcel: one line of text: block and line index, language, text, box, corners, confidence, words.

package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class LineParcel implements Parcelable {
    public int block;
    public int line;
    public String language;
    public String text;
    public Rect box;
    public List<Point> corners = new ArrayList<>();
    public float confidence;
    public List<ElementParcel> elements = new ArrayList<>();

    public LineParcel() {
    }

    public LineParcel(int block, int line, String language, String text, Rect box, List<Point> corners, float confidence, List<ElementParcel> elements) {
        this.block = block;
        this.line = line;
        this.language = language;
        this.text = text;
        this.box = box;
        this.corners = corners;
        this.confidence = confidence;
        this.elements = elements;
    }

    public int f() {
        return block;
    }

    public int l() {
        return line;
    }

    public String k() {
        return language;
    }

    public String n() {
        return text;
    }

    public Rect m() {
        return box;
    }

    public List<Point> i() {
        return corners;
    }

    public float h() {
        return confidence;
    }

    public List<ElementParcel> j() {
        return elements;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(block);
        dest.writeValue(line);
        dest.writeValue(language);
        dest.writeValue(text);
        dest.writeValue(box);
        dest.writeValue(corners);
        dest.writeValue(confidence);
        dest.writeValue(elements);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<LineParcel> CREATOR = new Creator<LineParcel>() {
        @Override
        public LineParcel createFromParcel(Parcel in) {
            LineParcel p = new LineParcel();
            ClassLoader loader = LineParcel.class.getClassLoader();
            p.block = (Integer) in.readValue(loader);
            p.line = (Integer) in.readValue(loader);
            p.language = (String) in.readValue(loader);
            p.text = (String) in.readValue(loader);
            p.box = (Rect) in.readValue(loader);
            p.corners = (List<Point>) in.readValue(loader);
            p.confidence = (Float) in.readValue(loader);
            p.elements = (List<ElementParcel>) in.readValue(loader);
            return p;
        }

        @Override
        public LineParcel[] newArray(int size) {
            return new LineParcel[size];
        }
    };
}
