// Stand-in for the HMS ML common parcel ObjectDetectorFrameParcel: one frame for the object detector (NV21 bytes or a bitmap, size, format, rotation).

package com.huawei.hms.ml.common.object;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ObjectDetectorFrameParcel implements Parcelable {
    public byte[] bytes;
    public Bitmap bitmap;
    public int width;
    public int height;
    public int format;
    public int rotation;

    public ObjectDetectorFrameParcel() {
    }

    /** Builder: c bytes, b bitmap, i width, e height, f format, d rotation, a build. */
    public static class b {
        private final ObjectDetectorFrameParcel parcel = new ObjectDetectorFrameParcel();

        public b c(byte[] bytes) {
            parcel.bytes = bytes;
            return this;
        }

        public b b(Bitmap bitmap) {
            parcel.bitmap = bitmap;
            return this;
        }

        public b i(int width) {
            parcel.width = width;
            return this;
        }

        public b e(int height) {
            parcel.height = height;
            return this;
        }

        public b f(int format) {
            parcel.format = format;
            return this;
        }

        public b d(int rotation) {
            parcel.rotation = rotation;
            return this;
        }

        public ObjectDetectorFrameParcel a() {
            return parcel;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(bytes);
        dest.writeValue(bitmap);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeValue(format);
        dest.writeValue(rotation);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<ObjectDetectorFrameParcel> CREATOR = new Creator<ObjectDetectorFrameParcel>() {
        @Override
        public ObjectDetectorFrameParcel createFromParcel(Parcel in) {
            ObjectDetectorFrameParcel p = new ObjectDetectorFrameParcel();
            ClassLoader loader = ObjectDetectorFrameParcel.class.getClassLoader();
            p.bytes = (byte[]) in.readValue(loader);
            p.bitmap = (Bitmap) in.readValue(loader);
            p.width = (Integer) in.readValue(loader);
            p.height = (Integer) in.readValue(loader);
            p.format = (Integer) in.readValue(loader);
            p.rotation = (Integer) in.readValue(loader);
            return p;
        }

        @Override
        public ObjectDetectorFrameParcel[] newArray(int size) {
            return new ObjectDetectorFrameParcel[size];
        }
    };
}
