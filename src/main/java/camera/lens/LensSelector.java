/*
 * Contract for picking, opening and configuring a camera from a context and a LensConfig.
 */
package camera.lens;

import android.content.Context;

/**
 * 选择相机的接口
 */
public interface LensSelector {

    SelectedLens select(Context context, LensConfig config);

}
