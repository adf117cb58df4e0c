// Stand-in for the HMS ML common parcel FaceParcel: one face found: id, top-left corner, width and height, head angles, landmarks, contours, attributes and classification.

package com.huawei.hms.ml.common.face;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class FaceParcel implements Parcelable {
    public int W0;
    public PointF q1;
    public float X0;
    public float Y0;
    public float Z0;
    public float a1;
    public float b1;
    public List<LandmarkParcel> r1 = new ArrayList<>();
    public List<FaceContourParcel> s1 = new ArrayList<>();
    public List<PointF> t1 = new ArrayList<>();
    public float e1;
    public float f1;
    public float g1;
    public float h1;
    public float i1;
    public float j1;
    public float k1;
    public float c1;
    public float d1;
    public float l1;
    public float m1;
    public float n1;
    public float o1;
    public float p1;

    public FaceParcel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(W0);
        dest.writeValue(q1);
        dest.writeValue(X0);
        dest.writeValue(Y0);
        dest.writeValue(Z0);
        dest.writeValue(a1);
        dest.writeValue(b1);
        dest.writeValue(r1);
        dest.writeValue(s1);
        dest.writeValue(t1);
        dest.writeValue(e1);
        dest.writeValue(f1);
        dest.writeValue(g1);
        dest.writeValue(h1);
        dest.writeValue(i1);
        dest.writeValue(j1);
        dest.writeValue(k1);
        dest.writeValue(c1);
        dest.writeValue(d1);
        dest.writeValue(l1);
        dest.writeValue(m1);
        dest.writeValue(n1);
        dest.writeValue(o1);
        dest.writeValue(p1);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<FaceParcel> CREATOR = new Creator<FaceParcel>() {
        @Override
        public FaceParcel createFromParcel(Parcel in) {
            FaceParcel p = new FaceParcel();
            ClassLoader loader = FaceParcel.class.getClassLoader();
            p.W0 = (Integer) in.readValue(loader);
            p.q1 = (PointF) in.readValue(loader);
            p.X0 = (Float) in.readValue(loader);
            p.Y0 = (Float) in.readValue(loader);
            p.Z0 = (Float) in.readValue(loader);
            p.a1 = (Float) in.readValue(loader);
            p.b1 = (Float) in.readValue(loader);
            p.r1 = (List<LandmarkParcel>) in.readValue(loader);
            p.s1 = (List<FaceContourParcel>) in.readValue(loader);
            p.t1 = (List<PointF>) in.readValue(loader);
            p.e1 = (Float) in.readValue(loader);
            p.f1 = (Float) in.readValue(loader);
            p.g1 = (Float) in.readValue(loader);
            p.h1 = (Float) in.readValue(loader);
            p.i1 = (Float) in.readValue(loader);
            p.j1 = (Float) in.readValue(loader);
            p.k1 = (Float) in.readValue(loader);
            p.c1 = (Float) in.readValue(loader);
            p.d1 = (Float) in.readValue(loader);
            p.l1 = (Float) in.readValue(loader);
            p.m1 = (Float) in.readValue(loader);
            p.n1 = (Float) in.readValue(loader);
            p.o1 = (Float) in.readValue(loader);
            p.p1 = (Float) in.readValue(loader);
            return p;
        }

        @Override
        public FaceParcel[] newArray(int size) {
            return new FaceParcel[size];
        }
    };
}
