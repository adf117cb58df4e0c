// Stand-in for TuSDK's camera screen (TuSDK is not served; no device camera here). It shows the
// option's layout; its capture button "takes" the frame that the run or test hands to setNextFrame,
// writes it as a JPEG (to DCIM/Camera when the option saves to the album) and reports it to the
// delegate; its album button asks the delegate for the album.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TuCameraFragment extends TuFragment {
    private static Bitmap nextFrame;

    TuCameraOption option;
    private TuCameraFragmentDelegate delegate;

    public interface TuCameraFragmentDelegate {
        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);
    }

    /** The picture that the next capture takes. */
    public static void setNextFrame(Bitmap frame) {
        nextFrame = frame;
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = option != null && option.rootViewLayoutId != 0
                ? inflater.inflate(option.rootViewLayoutId, container, false)
                : new FrameLayout(inflater.getContext());
        bindButton(root, "lsq_captureButton", v -> capture());
        bindButton(root, "lsq_albumButton", v -> {
            if (delegate != null) {
                delegate.onTuAlbumDemand(this);
            }
        });
        return root;
    }

    private void bindButton(View root, String name, View.OnClickListener listener) {
        int id = getResources().getIdentifier(name, "id", requireContext().getPackageName());
        View button = id == 0 ? null : root.findViewById(id);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /** Takes the frame given to setNextFrame; without one the delegate hears an error. */
    public void capture() {
        if (delegate == null) {
            return;
        }
        if (nextFrame == null) {
            delegate.onComponentError(this, null, new Error("no camera frame"));
            return;
        }
        File dir = option != null && option.saveToAlbum
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                : requireContext().getCacheDir();
        dir.mkdirs();
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            nextFrame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            delegate.onComponentError(this, null, new Error(e.getMessage()));
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        result.uri = Uri.fromFile(file);
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
