/*
 * Previews saturation, brightness and contrast changes on the editor's current bitmap in a panel.
 * A seek bar change runs one of three setters. Each setter filters sourceBitmap through a color
 * matrix into the adjustedBitmap buffer and passes the result to the editor as a preview.
 * Switching tabs after a change makes that preview the new source, so the adjustments stack. Apply
 * commits the last preview and logs the tab; give up and restore drop it and put all bars back to
 * the neutral value 90.
 */
package com.bramerel.app.main.image.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bramerel.app.R;

import androidx.annotation.NonNull;

import app.lib.utils.EventTracker;

import app.registry.ServiceRegistry;
import app.imageedit.ImageEditView;
import com.bramerel.app.databinding.AdjustBinding;
import com.bramerel.app.utils.ThemeResources;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to all three seek bars; onProgressChanged picks the setter by currentMode rather than by
 * which bar sent the event.
 */
public class AdjustView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public AdjustBinding binding;

    public ImageEditView editor;

    public final int MODE_SATURATION = 1;
    public final int MODE_BRIGHTNESS = 2;
    public final int MODE_CONTRAST = 3;

    public int currentMode = MODE_SATURATION;

    /**
     * Image the setters read from: the editor's current bitmap, or the previous preview after a
     * tab switch with changes.
     */
    public Bitmap sourceBitmap;
    /**
     * Preview buffer the setters draw into; it goes to the editor for display and is committed
     * only by the apply button.
     */
    public Bitmap adjustedBitmap;
    public boolean hasChanges = false;
    /**
     * Mode whose setter allocated adjustedBitmap; a setter reuses the buffer only when this
     * matches its own mode, and 0 matches none.
     */
    public int appliedMode;

    public Context context;
    public Paint paint;
    /**
     * Shared by all setters; each one rewrites every matrix entry and installs a new filter, so
     * values from an earlier mode never carry over.
     */
    public ColorMatrix colorMatrix;

    public AdjustView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        binding = AdjustBinding.inflate(LayoutInflater.from(context), this, true);

        binding.header.title.setText(getResources().getText(R.string.adjust));

        editor = ServiceRegistry.getInstance().createInstance(ImageEditView.class);
        refreshControls();

        colorMatrix = new ColorMatrix();
        paint = new Paint();
        // Read again whenever the window becomes visible, so the panel starts from the editor's
        // latest bitmap.
        sourceBitmap = editor.getCurrentBitmap();

        binding.brightnessSeekBar.setOnSeekBarChangeListener(this);
        binding.saturationSeekBar.setOnSeekBarChangeListener(this);
        binding.contrastSeekBar.setOnSeekBarChangeListener(this);

        // 拦截点击，避免穿透到下层视图
        findViewById(R.id.root).setOnClickListener(v -> {

        });
        // Ids missing from the inflated layout return null and are skipped.
        int[] idArr = new int[]{R.id.view_restore, R.id.view_saturation, R.id.view_brightness, R.id.view_contrast, R.id.fl_give_up, R.id.fl_apply};
        for (int idRes : idArr) {
            View find = findViewById(idRes);
            if (find != null) {
                find.setOnClickListener(this::handleClick);
            }
        }
    }

    private void refreshControls() {
        binding.brightnessTab.setIcon(R.drawable.edit_icon_edge);
        binding.saturationTab.setIcon(R.drawable.edit_icon_saturation);
        binding.contrastTab.setIcon(R.drawable.edit_icon_contrast);
        binding.brightnessTab.setTextColor(R.color.black1);
        binding.saturationTab.setTextColor(R.color.black1);
        binding.contrastTab.setTextColor(R.color.black1);
        binding.contrastSeekBar.setVisibility(View.GONE);
        binding.saturationSeekBar.setVisibility(View.GONE);
        binding.brightnessSeekBar.setVisibility(View.GONE);
        // Switching tabs makes the last preview the new source, so the next adjustment is applied
        // on top of the previous one instead of replacing it. appliedMode 0 makes that adjustment
        // draw into a fresh buffer rather than onto its own source.
        if (hasChanges) {
            sourceBitmap = adjustedBitmap;
            appliedMode = 0;
        }
        int selectedColor = ThemeResources.instance.getSelectedColor();
        // Every tab was reset to its plain icon and color above, so only the current mode's tab is
        // highlighted and only its seek bar is shown.
        switch (currentMode) {
            case MODE_SATURATION:
                binding.saturationTab.setIcon(ThemeResources.instance.getSaturationIcon());
                binding.saturationTab.setTextColor(selectedColor);
                binding.saturationSeekBar.setVisibility(View.VISIBLE);
                break;
            case MODE_BRIGHTNESS:
                binding.brightnessTab.setIcon(ThemeResources.instance.getBrightnessIcon());
                binding.brightnessTab.setTextColor(selectedColor);
                binding.brightnessSeekBar.setVisibility(View.VISIBLE);
                break;
            case MODE_CONTRAST:
                binding.contrastTab.setIcon(ThemeResources.instance.getContrastIcon());
                binding.contrastTab.setTextColor(selectedColor);
                binding.contrastSeekBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Name of the last tab tapped, sent with the apply event; restore and give up clear it, and
     * while it is empty apply logs nothing.
     */
    public String currentTag = "";

    public void handleClick(View v) {
        int viewId = v.getId();
        // After the reset, the editor's current bitmap is shown again in place of the preview.
        if (viewId == R.id.view_restore) {
            resetAdjust();
            editor.notifyBitmapChanged(editor.getCurrentBitmap());
            currentTag = "";
        } else if (viewId == R.id.view_saturation) {
            currentMode = MODE_SATURATION;
            refreshControls();
            currentTag = "saturation";
        } else if (viewId == R.id.view_brightness) {
            currentMode = MODE_BRIGHTNESS;
            refreshControls();
            currentTag = "brightness";
        } else if (viewId == R.id.view_contrast) {
            currentMode = MODE_CONTRAST;
            refreshControls();
            currentTag = "contrast";
        } else if (viewId == R.id.fl_give_up) {
            // Puts the editor's own bitmap back in place of the preview before ending the edit,
            // then resets the bars for the next session.
            editor.notifyBitmapChanged(editor.getCurrentBitmap());
            editor.notifyEditCompleted();
            resetAdjust();
            currentTag = "";
        } else if (viewId == R.id.fl_apply) {
            // Without a change, or with no preview buffer, only the completion is signalled and no
            // bitmap is handed to the editor.
            if (hasChanges && adjustedBitmap != null)
                editor.setCurrentBitmap(adjustedBitmap, true);
            editor.notifyEditCompleted();
            if (TextUtils.isEmpty(currentTag)) {
                return;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("size", currentTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventTracker.logEvent("edit", "adjust", obj);
        }
    }

    public void resetAdjust() {
        // Set first, so any onProgressChanged fired by the setProgress calls below routes to
        // setSaturation.
        currentMode = MODE_SATURATION;
        // The source goes back to the editor's bitmap first, so the redraws that the setProgress
        // calls can fire show it rather than an earlier tab's preview.
        sourceBitmap = editor.getCurrentBitmap();
        // 90 is neutral for every setter: brightness offset 0, contrast factor 1.0 and saturation
        // 1.0, so a redraw shows the source unchanged.
        binding.saturationSeekBar.setProgress(90);
        binding.brightnessSeekBar.setProgress(90);
        binding.contrastSeekBar.setProgress(90);
        // Cleared after the setProgress calls, because onProgressChanged sets hasChanges;
        // appliedMode 0 makes the next adjustment allocate a fresh buffer.
        appliedMode = 0;
        hasChanges = false;
        refreshControls();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any progress change counts, including programmatic ones with fromUser false, such as
        // those from resetAdjust.
        hasChanges = true;
        switch (currentMode) {
            case MODE_SATURATION:
                setSaturation(progress);
                break;
            case MODE_BRIGHTNESS:
                setBrightness(progress);
                break;
            case MODE_CONTRAST:
                setContrast(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // A null buffer makes the next setter allocate a new one whatever appliedMode holds,
            // since reuse requires a non-null buffer.
            adjustedBitmap = null;
            hasChanges = false;
            sourceBitmap = editor.getCurrentBitmap();
        }

    }

    /**
     * Adds one offset to red, green and blue; does nothing while there is no usable source.
     */
    public void setBrightness(int progress) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        // Progress 90 gives offset 0; progress 120 adds 30 to each color channel, and 60 subtracts
        // 30.
        int num = progress - 90;
        // Reuses the buffer while the same mode keeps running; otherwise, or when it is missing or
        // recycled, allocates an ARGB_8888 one of the source's size.
        if (!(appliedMode == MODE_BRIGHTNESS
                && adjustedBitmap != null && !adjustedBitmap.isRecycled())) {
            adjustedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            appliedMode = MODE_BRIGHTNESS;
        }
        colorMatrix.set(new float[]{
                1f, 0, 0, 0, num,
                0, 1f, 0, 0, num,
                0, 0, 1f, 0, num,
                0, 0, 0, 1f, 0,
        });
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(adjustedBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        // Draws the whole source through the filter and hands the result to the editor without
        // calling setCurrentBitmap.
        editor.notifyBitmapChanged(adjustedBitmap);
    }

    public void setContrast(int progress) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        if (!(appliedMode == MODE_CONTRAST
                && adjustedBitmap != null && !adjustedBitmap.isRecycled())) {
            adjustedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            appliedMode = MODE_CONTRAST;
        }
        // Scales each color channel by progress / 90: progress 45 halves it, 90 leaves it, 135
        // multiplies it by 1.5; alpha is untouched.
        float value = progress * 1.0f / 90;
        colorMatrix.set(new float[]{
                value, 0, 0, 0, 0,
                0, value, 0, 0, 0,
                0, 0, value, 0, 0,
                0, 0, 0, 1f, 0,
        });
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(adjustedBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        editor.notifyBitmapChanged(adjustedBitmap);
    }

    public void setSaturation(int progress) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        if (!(appliedMode == MODE_SATURATION
                && adjustedBitmap != null && !adjustedBitmap.isRecycled())) {
            adjustedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            appliedMode = MODE_SATURATION;
        }
        // Progress / 90, doubled above 1: progress 45 gives 0.5, 90 gives 1.0, 135 gives 1.5 and
        // then 3.0, and 91 already gives about 2.02.
        float saturationValue = progress * 1.0f / 90;
        if (saturationValue > 1.0f) {
            saturationValue = saturationValue * 2;
        }
        // setSaturation replaces the whole matrix, so nothing from brightness or contrast remains
        // in it.
        colorMatrix.setSaturation(saturationValue);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(adjustedBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        editor.notifyBitmapChanged(adjustedBitmap);
    }
}
