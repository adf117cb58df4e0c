// Stand-in for the HMS ML label module's creator and labeler (com.huawei.hms.mlkit.label), loaded
// by LabelLoader from the app's own class loader. The labels are the frame's dominant colours,
// each with the share of pixels it covers as confidence, kept from the minimum confidence up.
package com.huawei.hms.mlkit.label;

import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;
import com.mobile.services.base.core.remote.RemoteImageLabelerDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.label.remote.RemoteLabelCreator;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import stubs.ml.FrameImage;

public class LabelCreator extends RemoteLabelCreator.Stub {

    @Override
    public IInterface getLabeler() {
        return new Labeler();
    }

    static class Labeler extends RemoteImageLabelerDelegate.Stub {
        private boolean ready;

        @Override
        public int init(ObjectWrapper wrapper, ImageLabelerOptionsParcel options) {
            ready = wrapper != null;
            return ready ? 0 : -1;
        }

        @Override
        public List<ImageLabelParcel> detect(Bundle extras, ImageLabelerFrameParcel frame, ImageLabelerOptionsParcel options) {
            List<ImageLabelParcel> labels = new ArrayList<>();
            int[] px = ready ? FrameImage.argb(frame.a1, null, frame.V0, frame.W0) : null;
            if (px == null) {
                return labels;
            }
            for (Map.Entry<String, Float> colour : FrameImage.dominantColours(px).entrySet()) {
                if (colour.getValue() >= options.minConfidence) {
                    labels.add(new ImageLabelParcel(colour.getKey(), colour.getValue()));
                }
            }
            return labels;
        }

        @Override
        public int destroy() {
            ready = false;
            return 0;
        }
    }
}
