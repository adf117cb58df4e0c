// Stand-in for the HMS ML common parcel FaceFrameParcel: one frame for the face detector (NV21 bytes or a timestamp, format, rotation, size).

package com.huawei.hms.ml.common.face;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceFrameParcel implements Parcelable {
    public byte[] data;
    public long timestamp;
    public int format;
    public int rotation;
    public int width;
    public int height;
    public int type;
    public int orientation;

    public FaceFrameParcel() {
    }

    public void n(byte[] data) {
        this.data = data;
    }

    public void m(long timestamp) {
        this.timestamp = timestamp;
    }

    public void s(int format) {
        this.format = format;
    }

    public void r(int rotation) {
        this.rotation = rotation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void p(int type) {
        this.type = type;
    }

    public void q(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
        dest.writeValue(timestamp);
        dest.writeValue(format);
        dest.writeValue(rotation);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeValue(type);
        dest.writeValue(orientation);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<FaceFrameParcel> CREATOR = new Creator<FaceFrameParcel>() {
        @Override
        public FaceFrameParcel createFromParcel(Parcel in) {
            FaceFrameParcel p = new FaceFrameParcel();
            ClassLoader loader = FaceFrameParcel.class.getClassLoader();
            p.data = (byte[]) in.readValue(loader);
            p.timestamp = (Long) in.readValue(loader);
            p.format = (Integer) in.readValue(loader);
            p.rotation = (Integer) in.readValue(loader);
            p.width = (Integer) in.readValue(loader);
            p.height = (Integer) in.readValue(loader);
            p.type = (Integer) in.readValue(loader);
            p.orientation = (Integer) in.readValue(loader);
            return p;
        }

        @Override
        public FaceFrameParcel[] newArray(int size) {
            return new FaceFrameParcel[size];
        }
    };
}
