/*
 * Converts between the platform face-detection types and the parcel types exchanged with the
 * detector delegate. Detector options go out as a FaceDetectorOptionsParcel, and each returned
 * FaceParcel comes back as a Face. toFace builds a Face from the parcel's landmarks, contours,
 * angle points and scalar fields, using toLandmark and toContour, and both of those use toPoint
 * for coordinates. All methods are static and keep no state.
 */
package face.convert;

import android.graphics.PointF;

import com.huawei.hms.ml.common.face.FaceContourParcel;
import com.huawei.hms.ml.common.face.FaceDetectorOptionsParcel;
import com.huawei.hms.ml.common.face.FaceParcel;
import com.huawei.hms.ml.common.face.LandmarkParcel;
import com.huawei.hms.ml.common.face.MLVisionPointParcel;

import sdk.ml.kit.shared.core.log.SafeLog;
import platform.services.ml.kit.face.Face;
import platform.services.ml.kit.face.FaceAttributes;
import platform.services.ml.kit.face.FaceClassification;
import platform.services.ml.kit.face.FaceContour;
import platform.services.ml.kit.face.FaceDetectorOptions;
import platform.services.ml.kit.face.Landmark;
import vision.camera.FloatPoint;

import java.util.ArrayList;
import java.util.List;

public class FaceConverter {

    public static FaceDetectorOptionsParcel toDetectorOptions(FaceDetectorOptions options) {
        FaceDetectorOptionsParcel parcel = new FaceDetectorOptionsParcel();
        // A null options object yields a parcel with its default field values instead of an
        // exception.
        if (options != null) {
            // Fields are copied one to one and no mode values are remapped here, so any
            // translation has to happen before this call, as FaceDetector.transformOptions does.
            parcel.V0 = options.getLandmarkMode();
            parcel.W0 = options.getContourMode();
            parcel.X0 = options.getMode();
            parcel.Y0 = options.getClassificationMode();
            parcel.Z0 = options.getPrecisionMode();
            parcel.a1 = options.getSpeedMode();
            parcel.b1 = options.isTrackingEnabled();
            parcel.c1 = options.isLargestFaceOnly();
            parcel.d1 = options.getMinFaceSize();
        }
        return parcel;
    }

    public static Face toFace(FaceParcel faceParcel) {
        // Translate facial feature
        List<Landmark> landmarks = new ArrayList<>();
        List<LandmarkParcel> landmarkParcels = faceParcel.r1;
        // Null landmark entries are skipped, so the landmark list can be shorter than the parcel's
        // list.
        for (LandmarkParcel landmarkParcel : landmarkParcels) {
            if (landmarkParcel != null) {
                Landmark mark = toLandmark(landmarkParcel);
                landmarks.add(mark);
            }
        }

        // Translate face shape
        List<FaceContour> shapes = new ArrayList<>();
        // A RuntimeException from contour conversion reaches the caller. Any other exception is
        // only logged, and the contours converted before it stay in the result.
        try {
            List<FaceContourParcel> contourParcels = faceParcel.s1;
            for (FaceContourParcel contourParcel : contourParcels) {
                FaceContour shape = toContour(contourParcel);
                shapes.add(shape);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            SafeLog.errorMessage("FaceHelper", "failed to translate Parcel to MLFaceShape:" + e.getMessage());
        }

        List<FloatPoint> eulerAngles = new ArrayList<>();
        List<android.graphics.PointF> angles = faceParcel.t1;
        // A null angle list yields an empty list instead of failing. Each PointF is copied into a
        // new FloatPoint.
        if (angles != null) {
            for (android.graphics.PointF angle : angles) {
                FloatPoint point = new FloatPoint(angle.x, angle.y);
                eulerAngles.add(point);
            }
        }

        // Parcel fields are passed by position, so the argument order must match the
        // FaceAttributes, FaceClassification and Face constructors exactly.
        FaceAttributes attributes = new FaceAttributes(faceParcel.e1, faceParcel.f1, faceParcel.g1, faceParcel.h1, faceParcel.i1, faceParcel.j1, faceParcel.k1);
        FaceClassification classification = new FaceClassification(faceParcel.c1, faceParcel.d1, faceParcel.l1, faceParcel.m1, faceParcel.n1, faceParcel.o1, faceParcel.p1);
        return new Face(faceParcel.W0, faceParcel.q1, faceParcel.X0, faceParcel.Y0, faceParcel.Z0, faceParcel.a1, faceParcel.b1, landmarks, shapes, attributes, classification, eulerAngles);
    }

    public static Landmark toLandmark(LandmarkParcel landmarkParcel) {
        // Translate position
        FloatPoint position = toPoint(landmarkParcel.V0);
        return new Landmark(position, landmarkParcel.X0);
    }

    public static FaceContour toContour(FaceContourParcel contourParcel) {
        List<FloatPoint> points = new ArrayList<>();
        for (MLVisionPointParcel p : contourParcel.f()) {
            FloatPoint point = toPoint(p);
            points.add(point);
        }
        // The contour is built from c() and the converted points, kept in the order f() returns
        // them.
        return new FaceContour(contourParcel.c(), points);
    }

    public static FloatPoint toPoint(MLVisionPointParcel pointParcel) {
        // c() fills the first coordinate and f() the second, the same x-then-y order that toFace
        // uses for PointF values.
        return new FloatPoint(pointParcel.c(), pointParcel.f());
    }
}
