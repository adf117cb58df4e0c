// Stand-in for the ML kit core's frame (HMS MLFrame, renamed here vision.camera.Frame): a picture
// given as a Bitmap or as NV21 bytes, with its size, rotation and format; each form is made from
// the other on demand.
package vision.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

import stubs.ml.FrameImage;

public class Frame {
    private Bitmap bitmap;
    private ByteBuffer buffer;
    private FrameMetadata metadata;
    private long timestamp;

    private Frame() {
    }

    /** Size, rotation (0-3, quarter turns), format and the camera's extras of a frame. */
    public static class FrameMetadata {
        private int width;
        private int height;
        private int rotation;
        private int format = -1;
        private Builder extras;

        public FrameMetadata() {
        }

        public FrameMetadata(FrameMetadata other) {
            if (other != null) {
                width = other.width;
                height = other.height;
                rotation = other.rotation;
                format = other.format;
                extras = other.extras;
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }

        public int getFormat() {
            return format;
        }

        public int getOrientation() {
            return rotation * 90;
        }

        public Builder getExtras() {
            return extras;
        }

        /** Swaps width and height for frames turned a quarter, as results are given upright. */
        public void prepare() {
            if (rotation % 2 == 1) {
                int w = width;
                width = height;
                height = w;
            }
        }

        /** The camera's extras: zoom level and its maximum. */
        public static class Builder {
            private int zoom;
            private int maxZoom;

            public static class ZoomBuilder {
                private final Builder extras = new Builder();

                public ZoomBuilder setZoom(int zoom) {
                    extras.zoom = zoom;
                    return this;
                }

                public ZoomBuilder setMaxZoom(int maxZoom) {
                    extras.maxZoom = maxZoom;
                    return this;
                }

                public Builder build() {
                    return extras;
                }
            }
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();
        private final FrameMetadata metadata = new FrameMetadata();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            metadata.width = bitmap.getWidth();
            metadata.height = bitmap.getHeight();
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            if (format != ImageFormat.NV21) {
                throw new IllegalArgumentException("Only NV21 data is supported: " + format);
            }
            frame.buffer = data;
            metadata.width = width;
            metadata.height = height;
            metadata.format = format;
            return this;
        }

        public Builder setFrameId(int id) {
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            frame.timestamp = timestamp;
            return this;
        }

        public Builder setRotation(int rotation) {
            metadata.rotation = rotation;
            return this;
        }

        public Builder setExtras(FrameMetadata.Builder extras) {
            metadata.extras = extras;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null && frame.buffer == null) {
                throw new IllegalStateException("A frame needs a bitmap or image data.");
            }
            frame.metadata = metadata;
            return frame;
        }
    }

    public FrameMetadata getMetadata() {
        return metadata;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The picture as a bitmap, made from the NV21 data when the frame was built from bytes. */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null && buffer != null) {
            int w = metadata.width;
            int h = metadata.height;
            byte[] nv21 = new byte[w * h * 3 / 2];
            ByteBuffer copy = buffer.duplicate();
            copy.rewind();
            copy.get(nv21, 0, Math.min(nv21.length, copy.remaining()));
            bitmap = Bitmap.createBitmap(FrameImage.nv21ToArgb(nv21, w, h), w, h, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /** The picture as array-backed NV21 bytes, made from the bitmap when needed. */
    public synchronized ByteBuffer getByteBuffer() {
        if (buffer == null && bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            buffer = ByteBuffer.wrap(FrameImage.argbToNv21(FrameImage.argb(null, bitmap, w, h), w, h));
            metadata.format = ImageFormat.NV21;
        }
        return buffer;
    }

    /** Readies the frame for reading: its bytes are read again from the start. */
    public Frame acquire() {
        if (buffer != null) {
            buffer.rewind();
        }
        return this;
    }

    /**
     * A copy to hand to a detector: with the bitmap when withBitmap, with NV21 bytes when withBytes.
     */
    public Frame convert(boolean withBitmap, boolean withBytes) {
        Frame copy = new Frame();
        copy.metadata = new FrameMetadata(metadata);
        copy.timestamp = timestamp;
        if (withBitmap || getByteBuffer() == null) {
            copy.bitmap = getBitmap();
        }
        if (withBytes) {
            copy.buffer = ByteBuffer.wrap(getByteBuffer().array());
            copy.metadata.format = ImageFormat.NV21;
        }
        return copy;
    }
}
