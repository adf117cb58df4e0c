// Stand-in for the HMS ML object module's creator and detector (com.huawei.hms.mlkit.object),
// loaded by ObjectLoader from the app's own class loader. Each connected region of the frame that
// differs from the border colour is one object (only the largest unless multiple objects are
// asked for); its confidence is the share of its box that the region fills. The stand-in does not
// classify: every object is of category 0.
package com.huawei.hms.mlkit.object;

import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.ml.common.object.ObjectDetectorFrameParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorOptionsParcel;
import com.huawei.hms.ml.common.object.ObjectDetectorParcel;

import java.util.ArrayList;
import java.util.List;

import mobile.services.kit.binder.wrapper.ObjectWrapper;
import mobile.services.kit.ml.remote.object.RemoteObjectCreator;
import mobile.services.kit.ml.remote.object.RemoteObjectDecoderDelegate;
import stubs.ml.FrameImage;

public class Creator extends RemoteObjectCreator.Stub {

    @Override
    public RemoteObjectDecoderDelegate getDecoderDelegate() {
        return new Decoder();
    }

    static class Decoder extends RemoteObjectDecoderDelegate.Stub {
        private boolean ready;

        @Override
        public int init(ObjectWrapper wrapper, ObjectDetectorOptionsParcel options) {
            ready = wrapper != null;
            return ready ? 0 : -1;
        }

        @Override
        public List<ObjectDetectorParcel> detect(Bundle extras, ObjectDetectorFrameParcel frame, ObjectDetectorOptionsParcel options) {
            int[] px = ready ? FrameImage.argb(frame.bytes, frame.bitmap, frame.width, frame.height) : null;
            if (px == null) {
                return new ArrayList<>();
            }
            boolean[] mask = FrameImage.mask(px, frame.width, frame.height);
            List<ObjectDetectorParcel> objects = new ArrayList<>();
            int id = 0;
            for (Rect box : FrameImage.regions(mask, frame.width, frame.height, frame.width * frame.height / 1000)) {
                ObjectDetectorParcel object = new ObjectDetectorParcel(box, id++, FrameImage.fill(mask, frame.width, box), 0);
                if (!options.multiple && !objects.isEmpty()) {
                    Rect kept = objects.get(0).V0;
                    if (kept.width() * kept.height() >= box.width() * box.height()) {
                        continue;
                    }
                    objects.clear();
                }
                objects.add(object);
            }
            return objects;
        }

        @Override
        public int destroy() {
            ready = false;
            return 0;
        }
    }
}
