/*
 * Labels camera frames through a labeler module loaded at run time rather than through the cloud
 * service. A frame is copied into a frame parcel and handed, together with the options parcel, to
 * the shared RemoteLabelerClient. The returned label parcels become ImageLabel objects, given back
 * as a list by the asynchronous call or as a SparseArray by the synchronous one. Releasing any
 * instance stops the process-wide client, so it affects every other instance as well.
 */
package image.label.cloud;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import vision.camera.AppContext;
import vision.camera.Frame;
import app.vision.label.ConfidenceOptions;
import app.vision.label.ImageLabel;

import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

import h.i.c.a.k_2;
import h.i.c.a.n_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RemoteImageLabeler {

    public final Context context;
    public ImageLabelerOptionsParcel optionsParcel;

    public RemoteImageLabeler(Context context, ConfidenceOptions options, Bundle bundle) {
        this.context = context;
        // Only the minimum confidence and the bundle go into this parcel. It is sent with every
        // detect call and also drives the client's one-time init, so a labeler created after that
        // init does not change how the delegate was initialized.
        optionsParcel = new ImageLabelerOptionsParcel(options.getMinConfidence(), bundle);
    }

    public static ImageLabelerFrameParcel toFrameParcel(Frame frame) {
        final ImageLabelerFrameParcel parcel = new ImageLabelerFrameParcel();
        final Frame.FrameMetadata metadata = frame.getMetadata();
        parcel.V0 = metadata.getWidth();
        parcel.W0 = metadata.getHeight();
        parcel.Y0 = metadata.getFormat();
        parcel.Z0 = metadata.getRotation();
        // The buffer must be array-backed. array() hands over the whole backing array regardless
        // of position and limit, and a null buffer leaves that parcel field unset.
        final ByteBuffer buffer = frame.getByteBuffer();
        if (buffer != null) {
            parcel.a1 = buffer.array();
        }
        parcel.X0 = frame.getTimestamp();
        return parcel;
    }

    /**
     * Runs the remote on-device labeler on the frame.
     */
    private List<ImageLabel> detectLabels(Frame frame) {
        final Bundle bundle = AppContext.getInstance().getBundle();
        final List<ImageLabelParcel> result = RemoteLabelerClient.getInstance().detect(context, bundle, toFrameParcel(frame), optionsParcel);
        // A null result from the client becomes an empty list, so callers never receive null from
        // here.
        if (result == null) {
            return new ArrayList<>();
        }
        final List<ImageLabel> labels = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {

            ImageLabelParcel parcel = result.get(i);
            labels.add(new ImageLabel(parcel.W0, parcel.X0, ""));
        }
        return labels;
    }

    /**
     * Use the detector to detect the labels of an image that is provided as Frame.
     *
     * @param frame the image frame that contains the bitmap.
     * @return Returns the result of the label for analysis.
     */
    public SparseArray<ImageLabel> detect(final Frame frame) {
        final SparseArray<ImageLabel> array = new SparseArray<>();
        final List<ImageLabel> labels = detectLabels(frame);
        // Keys are list positions, so a result of three labels fills keys 0, 1 and 2 in the order
        // the client returned them.
        for (int i = 0; i < labels.size(); i++) {
            array.put(i, labels.get(i));
        }
        return array;
    }

    /**
     * Detection happens only when the Callable given to n_2.f is invoked, not when this method
     * returns.
     */
    public k_2<List<ImageLabel>> analyzeAsync(final Frame frame) {
        return n_2.f(new Callable<List<ImageLabel>>() {
            @Override
            public List<ImageLabel> call() throws Exception {
                return detectLabels(frame);
            }
        });
    }

    /**
     * Release the detector and its resources.
     */
    public void release() {
        // Release the label detector resource
        RemoteLabelerClient.getInstance().stop(context);
    }
}
