// Stand-in for the HMS ML face module's creator and detector (com.huawei.hms.mlkit.face), loaded
// by FaceLoader from the app's own class loader. Each region of the frame that differs from the
// border colour is one face: its box is the face's position and size.
package com.huawei.hms.mlkit.face;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceFrameParcel;
import com.huawei.hms.ml.common.face.FaceParcel;

import java.util.ArrayList;
import java.util.List;

import mobile.services.kit.binder.wrapper.ObjectWrapper;
import sdk.ml.kit.shared.core.face.IFaceCreator;
import sdk.ml.kit.shared.core.face.IFaceDetectorDelegate;
import stubs.ml.FrameImage;

public class FaceCreator extends IFaceCreator.Stub {

    @Override
    public IFaceDetectorDelegate createDetectorDelegate() {
        return new Detector();
    }

    static class Detector extends IFaceDetectorDelegate.Stub {
        private boolean ready;

        @Override
        public int initialize(ObjectWrapper wrapper, FaceDetectorOptionsParcel options) {
            ready = wrapper != null && wrapper.unwrap() instanceof android.content.Context;
            return ready ? 0 : -1;
        }

        @Override
        public List<FaceParcel> detectFaces(Bundle bundle, FaceFrameParcel frame, FaceDetectorOptionsParcel options) {
            List<FaceParcel> faces = new ArrayList<>();
            int[] px = ready ? FrameImage.argb(frame.data, null, frame.width, frame.height) : null;
            if (px == null) {
                return faces;
            }
            int id = 0;
            for (Rect box : FrameImage.regions(px, frame.width, frame.height, frame.width * frame.height / 1000)) {
                FaceParcel face = new FaceParcel();
                face.W0 = id++;
                face.q1 = new PointF(box.left, box.top);
                face.X0 = box.width();
                face.Y0 = box.height();
                faces.add(face);
            }
            return faces;
        }

        @Override
        public int destroy() {
            ready = false;
            return 0;
        }
    }
}
