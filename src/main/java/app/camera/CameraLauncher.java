/*
 * Launches a customised SDK camera fragment on top of a host activity and handles what the
 * fragment reports back. The host activity is kept so later delegate callbacks can reach it.
 * launchCamera must therefore run before any capture callback arrives. The options restore the
 * last saved camera facing, enable preview filters and face detection, and silence the shutter.
 * When a shot is captured, the fragment is dismissed and the media scanner is asked to index the
 * saved file. If the host is an album screen, the new photo is also handed to it.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.bramerel.app.R;
import com.bramerel.app.main.album.AlbumActivity;
import com.bramerel.app.main.pictake.PhotoShowActivity;

import cm.lib.utils.PrefsStore;

import java.io.File;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 相机启动器，用于启动自定义相机界面
 */
public class CameraLauncher implements TuCameraFragment.TuCameraFragmentDelegate {

    /**
     * Set only by launchCamera and read in onTuCameraFragmentCaptured, so a capture callback
     * before any launch would find it null.
     */
    public Activity hostActivity;
    /**
     * Created fresh on every launch; it presents the camera fragment as a modal navigation
     * activity over the host.
     */
    public TuSdkHelperComponent helperComponent;
    /**
     * Preference key for the last camera facing; a stored true means front, and a missing value
     * also falls back to front.
     */
    public static final String cameraFacingKey = "camera_facing";

    /**
     * 启动自定义相机界面
     */
    public void launchCamera(Activity activity) {
        // A null activity aborts before any state is touched, so hostActivity keeps its previous
        // value.
        if (activity == null) return;

        hostActivity = activity;

        try {
            // 1. 判断当前设备是否支持相机
            if (CameraHelper.showAlertIfNotSupportCamera(activity)) {
                // The helper has already shown its own alert in this case, so the method simply
                // stops without creating a fragment.
                return;
            }

            // 2. 基本配置
            TuCameraOption tuCameraOption = new TuCameraOption();
            // The SDK builds this fragment class and inflates the layout below as its root view,
            // instead of using its stock camera screen.
            tuCameraOption.setComponentClazz(CustomCameraFragment.class);
            tuCameraOption.setRootViewLayoutId(R.layout.fragment_custom_camera);
            tuCameraOption.setSaveToAlbum(true); // 保存刚才拍摄的图片到相册

            // 相册中显示TuSdk相册海报
            tuCameraOption.setDisplayAlbumPoster(true);

            // 上次相机状态
            boolean isFront = PrefsStore.getBoolean(cameraFacingKey, true);
            // For example, a stored false opens the back camera; a first run with nothing saved
            // opens the front one.
            CameraConfigs.CameraFacing facing = isFront ? CameraConfigs.CameraFacing.Front : CameraConfigs.CameraFacing.Back;
            tuCameraOption.setAvPostion(facing);

            // 设置预览滤镜
            tuCameraOption.setEnableFilters(true);
            // 默认将使用默认分组中的第一个滤镜
            tuCameraOption.setShowFilterDefault(false);
            // 是否加载线上滤镜配置
            tuCameraOption.setEnableFilterConfig(false);
            // 是否开启 保存上次使用滤镜的功能
            tuCameraOption.setSaveLastFilter(false);
            // 是否自动选择分组中默认滤镜
            tuCameraOption.setAutoSelectGroupDefaultFilter(true);
            // 开启滤镜历史
            tuCameraOption.setEnableFiltersHistory(false);
            // 开启线上滤镜
            tuCameraOption.setEnableOnlineFilter(true);
            // 开启滤镜分组标题
            tuCameraOption.setDisplayFiltersSubtitles(true);

            // 设置焦点触摸视图
            tuCameraOption.setFocusTouchViewId(TuSdkContext.getLayoutResId("focus_touch_view"));
            // 关闭快门声音
            tuCameraOption.setDisableCaptureSound(true);
            // 是否开启音量键拍照
            tuCameraOption.setEnableCaptureWithVolumeKeys(Boolean.FALSE);
            // 是否开启长按连拍
            tuCameraOption.setEnableLongTouchCapture(true);
            // 设置预览滤镜的缩放比例
            tuCameraOption.setPreviewEffectScale(1f);
            // 是否启用人脸识别
            tuCameraOption.enableFaceDetection = true;
            // 是否自动跳转预览界面
            tuCameraOption.setEnablePreview(true);

            // 3. 使用TuCameraOption 创建相机组件
            TuCameraFragment cameraFragment = tuCameraOption.fragment();
            // 设置委托
            cameraFragment.setDelegate(this);

            // 4. 界面管理类
            helperComponent = new TuSdkHelperComponent(activity);
            // 5. 启动相机组件
            helperComponent.presentModalNavigationActivity(cameraFragment, true);
            // 6. 完成之后自动销毁
            helperComponent.setAutoDismissWhenCompleted(true);

        } catch (Exception e) {
            // Any failure while building or presenting the camera is only printed, so the caller
            // gets no signal that the camera never opened.
            e.printStackTrace();
        }
    }


    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", tuFragment, tuSdkResult, error);
    }

    @Override
    public void onTuAlbumDemand(TuCameraFragment tuCameraFragment) {
        // 点击相册时跳转到图片展示界面
        PhotoShowActivity.Companion.start(tuCameraFragment.getContext());
    }

    // region TuCameraFragmentDelegate

    /**
     * 相机拍摄事件
     *
     * @param fragment  SDK组件对象
     * @param tuSdkResult 处理结果
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult tuSdkResult) {
        // 消除提示框
        fragment.hubDismissRightNow();
        // 销毁页面
        fragment.dismissActivityWithAnim();

        TLog.d("onTuCameraFragmentCaptured: %s", tuSdkResult);
        // If there is no result or no saved-image info, the camera is already dismissed but no
        // broadcast is sent and no photo is added.
        if (tuSdkResult != null && tuSdkResult.imageSqlInfo != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);//扫描媒体文件广播

            // The scan broadcast needs a file URI, so it is built from the saved path rather than
            // from tuSdkResult.uri.
            Uri file = Uri.fromFile(new File(tuSdkResult.imageSqlInfo.path));
            mediaScanIntent.setData(file);
            hostActivity.sendBroadcast(mediaScanIntent);

            // Only the content uri and the file path carry real data; every other constructor
            // argument is passed as null or zero.
            Photo photo = new Photo(null, tuSdkResult.uri, tuSdkResult.imageSqlInfo.path, 0L, 0, 0, 0L, 0L, null);
            // Only an album host receives the new photo; any other host gets just the media-scan
            // broadcast.
            if (hostActivity instanceof AlbumActivity) {
                AlbumActivity albumActivity = (AlbumActivity) hostActivity;
                albumActivity.addPhoto(photo);
            }
        }
    }

    /**
     * 处理和保存图片(异步调用)
     *
     * @param fragment 相机组件
     * @param result 处理结果
     * @return 是否在当前方法结束相机页面
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
        // Only logs; the false return answers the delegate's question of whether this method ends
        // the camera page.
        return false;
    }
    // endregion
}
