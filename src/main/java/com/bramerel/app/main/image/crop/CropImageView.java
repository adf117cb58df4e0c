/*
 * Draws a crop frame over an image area and lets the user drag the frame or resize it by its
 * corners. Callers first pass the image bounds to setCropRect or setCropRectWithRatio, which fix
 * imageRect and place cropRect inside it. Drawing dims the area outside cropRect, moves the four
 * corner hit squares onto the frame's corners and strokes L-shaped corner marks. A touch-down on a
 * hit square or inside the frame picks resize or drag. Later moves snapshot cropRect, edit it,
 * then hold it inside imageRect and above a minimum size by clamping or rolling back, and call
 * invalidate.
 */
package com.bramerel.app.main.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.app.R;

import com.bramerel.app.utils.PaintFactory;

public class CropImageView extends View {
    public Context context;

    /**
     * DRAG moves the whole frame, RESIZE moves one corner, and NONE ignores moves until the next
     * touch-down hits something.
     */
    public static int MODE_NONE = 1;

    public static int MODE_DRAG = 2;
    public static int MODE_RESIZE = 3;

    /** 拖动模式，MODE_NONE，MODE_DRAG，MODE_RESIZE */
    public int touchMode = MODE_NONE;

    /**
     * Four strips that together cover everything outside cropRect; top and bottom span the full
     * width, left and right only the frame's height.
     */
    public RectF topDimRect = new RectF();
    public RectF leftDimRect = new RectF();
    public RectF rightDimRect = new RectF();
    public RectF bottomDimRect = new RectF();
    public RectF cropRect = new RectF();

    public Bitmap rotateHandleBitmap;
    public Rect bitmapBounds = new Rect();
    /**
     * Corner hit squares, each placed by draw as 2 × handleRadius wide and centered on a corner of
     * cropRect, so hit testing follows the last drawn frame.
     */
    public RectF topLeftHandle;
    public RectF topRightHandle;

    /**
     * Bounds the crop frame is kept inside; set only by setCropRect and setCropRectWithRatio.
     */
    public RectF imageRect = new RectF();
    /**
     * Snapshot of cropRect taken before each drag or resize step, used to undo a step that breaks
     * the size or bounds rules.
     */
    public RectF previousCropRect = new RectF();

    public RectF bottomLeftHandle;
    public RectF bottomRightHandle;
    /** 裁剪框宽高比，小于0表示自由比例 */
    public float aspectRatio = -1.0F;

    /**
     * Builds one L-shaped mark per corner from two strokes of cornerLength; top-left runs from
     * (left, top + 60) to (left, top) to (left + 60, top).
     */
    private void updateCornerPaths() {
        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;
        topLeftCornerPath.reset();
        topLeftCornerPath.moveTo(left, top + cornerLength);
        topLeftCornerPath.lineTo(left, top);
        topLeftCornerPath.lineTo(left + cornerLength, top);
        topRightCornerPath.reset();
        topRightCornerPath.moveTo(right - cornerLength, top);
        topRightCornerPath.lineTo(right, top);
        topRightCornerPath.lineTo(right, top + cornerLength);
        bottomLeftCornerPath.reset();
        bottomLeftCornerPath.moveTo(left, bottom - cornerLength);
        bottomLeftCornerPath.lineTo(left, bottom);
        bottomLeftCornerPath.lineTo(left + cornerLength, bottom);
        bottomRightCornerPath.reset();
        bottomRightCornerPath.moveTo(right - cornerLength, bottom);
        bottomRightCornerPath.lineTo(right, bottom);
        bottomRightCornerPath.lineTo(right, bottom - cornerLength);
    }

    public float cornerLength;

    public Path topLeftCornerPath;

    public Path topRightCornerPath;

    public Path bottomLeftCornerPath;

    public Path bottomRightCornerPath;

    public Paint cornerPaint;

    private void initView(Context context) {
        this.context = context;
        borderPaint = PaintFactory.createBorderPaint(context);
        rotateHandleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        // Two thirds of the rotate icon's width: an icon 90 px wide gives 60, used as the half
        // side of each hit square and as the minimum frame side.
        int handleSize = rotateHandleBitmap.getWidth() * 2 / 3;
        handleRadius = handleSize;
        bitmapBounds.set(0, 0, rotateHandleBitmap.getWidth(),
                rotateHandleBitmap.getHeight());
        // Provisional positions at the origin; draw replaces them with squares centered on the
        // frame's corners.
        topLeftHandle = new RectF(0, 0, handleSize, handleSize);

        topRightHandle = new RectF(topLeftHandle);
        bottomLeftHandle = new RectF(topLeftHandle);
        bottomRightHandle = new RectF(topLeftHandle);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(10.0F);
        cornerLength = 60.0F;
        topLeftCornerPath = new Path();
        topRightCornerPath = new Path();
        bottomLeftCornerPath = new Path();
        bottomRightCornerPath = new Path();
    }

    /** 裁剪框外区域画笔 */
    public Paint borderPaint;

    public int handleRadius;

    public CropImageView(Context context) {
        super(context);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 返回触摸点所在的手柄编号（1左上，2右上，3左下，4右下），不在手柄上返回-1
     *
     * @param x 触摸点X轴坐标
     * @param y 触摸点Y轴坐标
     */
    private int hitTestHandle(float x, float y) {
        // Checked in this order, so when a small frame makes squares overlap, top-left wins, then
        // top-right, bottom-left, bottom-right.
        if (topLeftHandle.contains(x, y))
            return 1;
        if (topRightHandle.contains(x, y))
            return 2;
        if (bottomLeftHandle.contains(x, y))
            return 3;
        if (bottomRightHandle.contains(x, y)) {
            return 4;
        }
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();

        if ((w <= 0) || (h <= 0)) {
            return;
        }
        topDimRect.set(0.0F, 0.0F, w, cropRect.top);
        leftDimRect.set(0.0F, cropRect.top, cropRect.left, cropRect.bottom);
        rightDimRect.set(cropRect.right, cropRect.top, w, cropRect.bottom);
        bottomDimRect.set(0.0F, cropRect.bottom, w, h);
        canvas.drawRect(topDimRect, borderPaint);
        canvas.drawRect(leftDimRect, borderPaint);
        canvas.drawRect(rightDimRect, borderPaint);
        canvas.drawRect(bottomDimRect, borderPaint);
        // Handles are repositioned on every draw so they track the frame; each move and resize
        // ends in invalidate, which triggers that draw.
        float r = handleRadius;
        topLeftHandle.set(cropRect.left - r, cropRect.top - r,
                cropRect.left + r, cropRect.top + r);
        topRightHandle.set(cropRect.right - r, cropRect.top - r,
                cropRect.right + r, cropRect.top + r);
        bottomLeftHandle.set(cropRect.left - r, cropRect.bottom - r, cropRect.left + r,
                cropRect.bottom + r);
        bottomRightHandle.set(cropRect.right - r, cropRect.bottom - r,
                cropRect.right + r, cropRect.bottom + r);
        updateCornerPaths();
        canvas.drawPath(topLeftCornerPath, cornerPaint);
        canvas.drawPath(bottomLeftCornerPath, cornerPaint);
        canvas.drawPath(topRightCornerPath, cornerPaint);
        canvas.drawPath(bottomRightCornerPath, cornerPaint);

    }

    public float lastTouchX;
    public float lastTouchY;
    /** 当前拖动的手柄编号 */
    public int activeHandle;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts from the default handling; it becomes true only on a touch-down that hits a
        // handle or the frame, which is what keeps the gesture's later move events coming to this
        // view.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int type = hitTestHandle(currentX, currentY);
                if (type > 0) {
                    activeHandle = type;
                    touchMode = MODE_RESIZE;
                    handled = true;
                } else if (cropRect.contains(currentX, currentY)) {
                    touchMode = MODE_DRAG;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_RESIZE) {
                    resizeCropRect(currentX, currentY);
                } else if (touchMode == MODE_DRAG) {
                    // The offset is measured from the previous event, since lastTouchX and
                    // lastTouchY are updated after every event, including the down.
                    moveCropRect(currentX - lastTouchX, currentY - lastTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                break;
        }
        lastTouchX = currentX;
        lastTouchY = currentY;
        return handled;
    }

    /**
     * @param dx, 水平偏移的像素值
     * @param dy, 垂直偏移的像素值
     */
    private void moveCropRect(float dx, float dy) {
        // Shifts the frame by the finger's offset, then pushes it back inside imageRect one side
        // at a time, keeping its size: with imageRect.left 0, a frame moved to left -15 shifts
        // right by 15.
        previousCropRect.set(cropRect);
        translateRect(cropRect, dx, dy);
        float deltaOutside = imageRect.left - cropRect.left;
        if (deltaOutside > 0) {
            translateRect(cropRect, deltaOutside, 0);
        }
        deltaOutside = imageRect.right - cropRect.right;
        if (deltaOutside < 0) {
            translateRect(cropRect, deltaOutside, 0);
        }
        deltaOutside = imageRect.top - cropRect.top;
        if (deltaOutside > 0) {
            translateRect(cropRect, 0, deltaOutside);
        }
        deltaOutside = imageRect.bottom - cropRect.bottom;
        if (deltaOutside < 0) {
            translateRect(cropRect, 0, deltaOutside);
        }
        invalidate();
    }

    /**
     * 按需求缩放裁剪框
     */
    private void resizeCropRect(float x, float y) {
        previousCropRect.set(cropRect);
        // The dragged corner's two edges jump straight to the finger position, and the other two
        // edges stay.
        switch (activeHandle) {
            case 1:
                cropRect.left = x;
                cropRect.top = y;
                break;
            case 2:
                cropRect.right = x;
                cropRect.top = y;
                break;
            case 3:
                cropRect.left = x;
                cropRect.bottom = y;
                break;
            case 4:
                cropRect.right = x;
                cropRect.bottom = y;
                break;
        }
        // A negative ratio means free shape, so the step is clamped edge by edge instead of
        // rejected.
        if (aspectRatio < 0.0F) {
            clampCropRect();
            invalidate();
        } else {
            // The height follows the new width: top handles move the bottom edge and bottom
            // handles move the top edge. With ratio 1.5 and width 300, handle 1 at top 100 sets
            // bottom to 300.
            switch (activeHandle) {
                case 1:
                case 2:
                    cropRect.bottom = (cropRect.top + (cropRect.right - cropRect.left)
                            / aspectRatio);
                    break;
                case 3:
                case 4:
                    cropRect.top = (cropRect.bottom - (cropRect.right - cropRect.left)
                            / aspectRatio);
            }
            // In fixed-ratio mode, a step that leaves imageRect or shrinks a side below
            // handleRadius is undone entirely, so the frame stops instead of sliding along the
            // border.
            if ((cropRect.left < imageRect.left)
                    || (cropRect.right > imageRect.right)
                    || (cropRect.top < imageRect.top)
                    || (cropRect.bottom > imageRect.bottom)
                    || (cropRect.width() < handleRadius)
                    || (cropRect.height() < handleRadius)) {
                cropRect.set(previousCropRect);
            }
            invalidate();
        }
    }

    /**
     * 以中心为基准按比例缩放矩形
     *
     * @param r 将要缩放的矩形
     * @param scale 宽高缩放比率
     */
    public static void scaleRect(RectF r, float scale) {
        scaleRectXY(r, scale, scale);
    }

    /**
     * Keeps the center fixed: width 200 with sx 0.95 shrinks by 10, so left moves in by 5 and
     * right by 5; scales above 1 grow the rectangle.
     */
    public static void scaleRectXY(RectF r, float sx, float sy) {
        float width = r.width();
        float height = r.height();
        float deltaWidth = sx * width - width;
        float deltaHeight = sy * height - height;
        deltaWidth = deltaWidth / 2.0F;
        deltaHeight = deltaHeight / 2.0F;
        r.left -= deltaWidth;
        r.top -= deltaHeight;
        r.right += deltaWidth;
        r.bottom += deltaHeight;
    }

    public void setCropRectWithRatio(RectF rect, float ratio) {
        this.aspectRatio = ratio;
        if (ratio < 0.0F) {
            setCropRect(rect);
            return;
        }
        float width;
        float height;
        // The fixed-ratio frame starts as the largest rectangle of that ratio that fits rect,
        // centered, unlike the 95 percent free frame.
        this.imageRect.set(rect);
        this.cropRect.set(rect);
        // Fits by the shorter side first, then shrinks if the other side overflows: rect 400 × 300
        // with ratio 2 gives 600 × 300, which is too wide, so it becomes 400 × 200.
        if (cropRect.width() >= cropRect.height()) {
            height = cropRect.height();
            width = height * aspectRatio;
        } else {
            width = rect.width();
            height = width / aspectRatio;
        }
        if (width > cropRect.width()) {
            width = cropRect.width();
            height = width / aspectRatio;
        }
        if (height > cropRect.height()) {
            height = cropRect.height();
            width = height * aspectRatio;
        }
        // The factors shrink the full rect about its center; a rect from 0 to 400 wide and 300
        // high at ratio 1 gives scaleX 0.75, scaleY 1 and a frame from 50 to 350.
        float scaleX = width / cropRect.width();
        float scaleY = height / cropRect.height();
        scaleRectXY(cropRect, scaleX, scaleY);
        invalidate();
    }

    /**
     * 返回当前裁剪框的副本
     */
    public RectF getCropRect() {
        // Returning a copy means callers can't move the frame by editing the returned rectangle.
        return new RectF(cropRect);
    }

    public float getRatio() {
        return aspectRatio;
    }

    public static final void translateRect(RectF r, float dx, float dy) {
        r.left += dx;
        r.right += dx;
        r.top += dy;
        r.bottom += dy;
    }

    /**
     * 校正裁剪框缩放时的宽高范围
     */
    private void clampCropRect() {
        // A side shorter than handleRadius restores that axis's previous edges; this also catches
        // a finger dragged past the opposite edge, where the width turns negative.
        if (cropRect.width() < handleRadius) {
            cropRect.left = previousCropRect.left;
            cropRect.right = previousCropRect.right;
        }
        if (cropRect.height() < handleRadius) {
            cropRect.top = previousCropRect.top;
            cropRect.bottom = previousCropRect.bottom;
        }
        // Each edge is then clamped to imageRect on its own, which can shrink the frame rather
        // than move it.
        if (cropRect.left < imageRect.left) {
            cropRect.left = imageRect.left;
        }
        if (cropRect.right > imageRect.right) {
            cropRect.right = imageRect.right;
        }
        if (cropRect.top < imageRect.top) {
            cropRect.top = imageRect.top;
        }
        if (cropRect.bottom > imageRect.bottom) {
            cropRect.bottom = imageRect.bottom;
        }
    }

    public void setCropRect(RectF rect) {
        // The image bounds become rect, and the frame starts centered at 95 percent of its size:
        // 400 × 300 becomes 380 × 285, inset by 10 and 7.5.
        imageRect.set(rect);
        cropRect.set(rect);
        scaleRect(cropRect, 0.95F);
        invalidate();
    }

    public void setRatio(float ratio) {
        // Only stores the ratio; the frame keeps its shape and is not redrawn until the next
        // resize step applies the new ratio.
        this.aspectRatio = ratio;
    }
}
