/*
 * Provides the rotate-and-flip panel for the image editor. It shows a live preview through an
 * externally supplied RotateImageView and writes the result back to the shared edit service.
 * Quarter turns and the seek bar's fine offset only change the preview angle. Flips replace the
 * local bitmap copy. On apply, the bitmap is redrawn at the preview's angle into a canvas sized to
 * the preview's image rect, and the service is then told editing finished. Cancel only notifies
 * the service, so nothing rendered here reaches it.
 */
package app.edit.rotate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.bramerel.app.R;
import com.bramerel.app.view.RotateImageView;

import app.lib.utils.EventTracker;

import app.registry.ServiceRegistry;
import app.imageedit.ImageEditView;
import app.databinding.RotateLayoutBinding;
import com.bramerel.app.utils.BitmapOps;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class RotateEditView extends FrameLayout {
    public ImageEditView editService;
    /**
     * Source image for the preview and the final render; flips replace it, and reset or
     * construction fetch it again from the edit service.
     */
    public Bitmap currentBitmap;
    /**
     * Sum of quarter turns, never wrapped: five taps on rotate-right leave it at 450.
     */
    public int rotateDegree;
    public RotateLayoutBinding binding;
    /**
     * Holds only the most recent of "right", "flipH" or "flipV"; seek-bar moves and reset do not
     * change it.
     */
    public String lastOperation = "";
    public Context context;
    public RotateImageView imageView;

    public RotateEditView(@NonNull Context context, RotateImageView imageView) {
        super(context);
        this.context = context;
        this.imageView = imageView;
        initViews();
    }

    private void initViews() {
        binding = RotateLayoutBinding.inflate(LayoutInflater.from(context), this, true);

        // 通过服务注册中心获取编辑服务
        editService = ServiceRegistry.getInstance().getService(ImageEditView.class);
        // Taken once at construction, so the panel works on the service's bitmap as it was when
        // the panel opened.
        currentBitmap = editService.getCurrentBitmap();

        binding.header.title.setText(getResources().getText(R.string.rotate));
        // Progress 90 is the neutral point; with rotateDegree 90 and progress 120, the preview
        // angle is (120 - 90) + 90 = 120.
        binding.seekBar.setProgress(90);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imageView.setRotateDegree((progress - 90) + rotateDegree);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Registering an empty listener makes the root clickable, so taps on blank panel space are
        // consumed here instead of reaching views underneath.
        findViewById(R.id.root).setOnClickListener(v -> {

        });

        int[] clickViews = new int[]{
                R.id.view_restore,
                R.id.view_rotate_right,
                R.id.view_flip_h,
                R.id.view_flip_v,

                R.id.fl_give_up,
                R.id.fl_apply
        };

        for (int id : clickViews) {
            View view = findViewById(id);
            if (view != null) {
                // Ids missing from the inflated layout are skipped rather than causing a null
                // dereference.
                view.setOnClickListener(this::onActionClick);
            }
        }
    }

    /**
     * 释放当前旋转位图资源
     */
    public void releaseBitmap() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    /**
     * 重置旋转状态
     */
    public void resetRotation() {
        rotateDegree = 0;
        binding.seekBar.setProgress(90);
        imageView.setRotateDegree(0);
        // 重置后重新获取当前位图
        currentBitmap = editService.getCurrentBitmap();
        imageView.setBit(currentBitmap);
    }

    public void onActionClick(View view) {
        int id = view.getId();
        if (id == R.id.view_restore) { // 重置
            resetRotation();
        } else if (id == R.id.view_rotate_right) { // 向右旋转
            lastOperation = "right";
            // The seek bar is put back to neutral so the fine offset does not carry over into the
            // new quarter turn.
            rotateDegree += 90;
            binding.seekBar.setProgress(90);
            imageView.setRotateDegree(rotateDegree);
        } else if (id == R.id.view_flip_h) { // 水平翻转
            lastOperation = "flipH";
            // The flipped result replaces currentBitmap, so repeated flips build on one another
            // until reset.
            currentBitmap = BitmapOps.flip(currentBitmap, 0);
            imageView.setBit(currentBitmap);
        } else if (id == R.id.view_flip_v) { // 垂直翻转
            lastOperation = "flipV";
            currentBitmap = BitmapOps.flip(currentBitmap, 1);
            imageView.setBit(currentBitmap);
        } else if (id == R.id.fl_give_up) { // 取消
            lastOperation = "";
            editService.notifyEditCompleted();
        } else if (id == R.id.fl_apply) { // 应用
            // The render must run before the completion notice so the service already holds the
            // rotated bitmap when editing ends.
            renderRotatedBitmap();
            editService.notifyEditCompleted();
            // With no recorded quarter turn or flip, for example after only moving the seek bar,
            // the edit is still applied but nothing is logged.
            if (TextUtils.isEmpty(lastOperation)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("size", lastOperation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventTracker.log("edit", "retate", jsonObject);
        }
    }

    // 将旋转效果应用到新的背景图片上
    public void renderRotatedBitmap() {
        // A null or recycled source, such as after releaseBitmap, pushes nothing to the service,
        // though the caller still notifies completion.
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            return;
        }
        RectF imageRect = imageView.getImageNewRect();
        Bitmap bitmap = currentBitmap;
        // 创建一个与编辑区域同样大小的位图, ARGB_8888,可以展示完整的透明和颜色通道
        Bitmap rotatedBitmap = Bitmap.createBitmap((int) imageRect.width(), (int) imageRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedBitmap);
        // 除颜色锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 进行位移，移动到中心点。这样就不用判断原图比背景图横向和竖向的大小了
        int left = 0;
        int top = 0;
        // The image is centred in the output: for a 1000x800 rect and a 600x400 bitmap, halves are
        // 300 and 200, so it is drawn at (200,200)-(800,600).
        int halfWidth = bitmap.getWidth() >> 1;
        int halfHeight = bitmap.getHeight() >> 1;
        float dleft = imageRect.width() / 2 - halfWidth;
        float dtop = imageRect.height() / 2 - halfHeight;
        RectF dstrect = new RectF(dleft + left, dtop + top, dleft + left + bitmap.getWidth(), dtop + top + bitmap.getHeight());
        canvas.save();
        // 旋转
        canvas.rotate(imageView.getRotateAngle(), imageRect.width() / 2, imageRect.height() / 2);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstrect, null);
        canvas.restore();

        // 将处理后的图片设置给编辑服务
        editService.setCurrentBitmap(rotatedBitmap, true);
    }
}
