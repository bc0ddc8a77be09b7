/*
 * A view that stacks a matrix-driven ImageView under a shaded overlay with a centred frame, and
 * renders the part of the image inside the frame to a cache file. One Matrix is the shared state:
 * resetMatrix sets it so the image covers the frame, drags and pinches post translations and
 * scales onto it, and clip copies it to map the bitmap into the output. frameRect recomputes the
 * frame from the current view size on every use, so the overlay and clip agree after a resize. A
 * changed frame size shows in the overlay and clip at once, but the image is refit to it only by
 * the next resetMatrix. The listener must be set before loading to hear load failures.
 */
package com.braletor.imagecroplib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braletor.imagecroplib.listener.CropResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片裁剪控件：图片可拖动、双指缩放，居中的裁剪框（矩形或圆形）外加半透明遮罩，clip() 把框内的图保存成文件
 */
public class CropImageLayout extends FrameLayout {
    /**
     * Longest side, in pixels, a decoded image may have; larger files are subsampled.
     */
    private static final int MAX_DECODE_SIZE = 2048;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private CropResultListener cropResultListener;
    /**
     * Requested frame size in pixels; frameRect shrinks it to fit the view.
     */
    private int frameWidth = 800;
    private int frameHeight = 800;
    /**
     * Drawn and clipped radius is capped at half the frame's shorter side.
     */
    private int radius = 400;
    private boolean drawCircle = false;
    private int compressRate = 100;
    private int saveAlpha = 0;
    /**
     * A value of 0 or below means the output width follows the shown frame width; clipHeight works
     * the same way.
     */
    private int clipWidth = -1;
    private int clipHeight = -1;
    /**
     * Last pointer position, turned into a delta on each move.
     */
    private float lastX;
    private float lastY;

    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        // MATRIX scale type makes the ImageView draw through setImageMatrix, which is how pan and
        // zoom are applied.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Black with alpha 0x99, shading the area outside the frame.
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus so the point under the fingers stays put; no
                // minimum or maximum zoom is enforced.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setCropResultListener(CropResultListener cropResultListener) {
        this.cropResultListener = cropResultListener;
    }

    public void setWidth(int width) {
        frameWidth = width;
    }

    public void setHeight(int height) {
        frameHeight = height;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    /** JPEG quality of the saved image; 0 keeps the default of 100. */
    public void setCompressRate(int rate) {
        // Negative values are ignored too, keeping whatever rate was set before.
        if (rate > 0) {
            compressRate = rate;
        }
    }

    /** 1 saves a PNG that keeps transparency (outside the circle), otherwise a JPEG. */
    public void setAlpha(int isAlpha) {
        saveAlpha = isAlpha;
    }

    public void setClipWidth(int width) {
        clipWidth = width;
    }

    public void setClipHeight(int height) {
        clipHeight = height;
    }

    public void setImageFilePath(String filePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit: a 5000x3000 image needs 4, giving
        // 1250x750.
        while (bounds.outWidth / options.inSampleSize > MAX_DECODE_SIZE || bounds.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        // A failed decode sets bitmap to null, so a later clip reports failure.
        bitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            if (cropResultListener != null) {
                cropResultListener.onFail("图片加载失败");
            }
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Before layout the view size is 0 and resetMatrix returns early; onSizeChanged fits the
        // image once the size is known.
        resetMatrix();
    }

    /** 还原：图片缩放到刚好盖住裁剪框并居中 */
    public void resetMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = frameRect();
        // max makes the image cover the frame on both axes: a 1000x500 bitmap with an 800x800
        // frame gets 1.6, so 1600x800.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centring in the view also centres the image on the frame, since the frame is centred
        // too.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageView.setImageMatrix(matrix);
    }

    /** 裁剪框内的图按保存尺寸输出到文件，路径交给回调 */
    public void clip() {
        if (bitmap == null) {
            if (cropResultListener != null) {
                cropResultListener.onFail("没有可裁剪的图片");
            }
            return;
        }
        RectF frame = frameRect();
        // With no clip size set the output matches the frame as shown, so a frame shrunk to
        // 600x600 saves 600x600.
        int outWidth = clipWidth > 0 ? clipWidth : Math.round(frame.width());
        int outHeight = clipHeight > 0 ? clipHeight : Math.round(frame.height());
        boolean png = saveAlpha == 1;
        // RGB_565 has no alpha, so the JPEG canvas is filled white first and stays white outside a
        // circle clip.
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, png ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(out);
        if (!png) {
            canvas.drawColor(Color.WHITE);
        }
        if (drawCircle) {
            Path circle = new Path();
            // Same radius the overlay draws, scaled from screen to output pixels: radius 400 in a
            // 600x600 shown frame saved at 300x300 gives min(400, 300) times 0.5, so 150.
            float shownRadius = Math.min(radius, Math.min(frame.width(), frame.height()) / 2f);
            float scaledRadius = shownRadius * Math.min(outWidth / frame.width(), outHeight / frame.height());
            circle.addCircle(outWidth / 2f, outHeight / 2f, scaledRadius, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        // Shifts the frame's top-left to the origin, then scales screen pixels to output pixels,
        // so the frame lands exactly on the output bitmap.
        Matrix toOut = new Matrix(matrix);
        toOut.postTranslate(-frame.left, -frame.top);
        toOut.postScale(outWidth / frame.width(), outHeight / frame.height());
        // FILTER_BITMAP_FLAG smooths the resampling.
        canvas.drawBitmap(bitmap, toOut, new Paint(Paint.FILTER_BITMAP_FLAG));
        // A timestamp name in the cache dir, with the extension matching the format.
        File file = new File(getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(file)) {
            // PNG ignores the quality value; JPEG uses compressRate.
            out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, compressRate, stream);
        } catch (Exception e) {
            if (cropResultListener != null) {
                cropResultListener.onFail("图片保存失败");
            }
            return;
        }
        if (cropResultListener != null) {
            cropResultListener.onSuccess(file.getAbsolutePath());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the image on every size change, which discards the user's pan and zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; returning true below keeps the gesture stream
        // coming to this view.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress, so a pinch does not also
                // drag.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                // Updated even when no pan happened, so the first one-finger move after a pinch
                // starts from the current point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the position from a finger that stays down, index 1 if the first pointer
                // lifted and otherwise index 0, so the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children (the image) are drawn first so the shade and border lie on top.
        super.dispatchDraw(canvas);
        RectF frame = frameRect();
        Path hole = new Path();
        if (drawCircle) {
            hole.addCircle(frame.centerX(), frame.centerY(), Math.min(radius, Math.min(frame.width(), frame.height()) / 2f), Path.Direction.CW);
        } else {
            hole.addRect(frame, Path.Direction.CW);
        }
        // INVERSE_EVEN_ODD fills everything outside the shape, shading all but the frame.
        hole.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(hole, shadePaint);
        // Normal fill again, so the stroke outlines just the hole.
        hole.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(hole, borderPaint);
    }

    /** 裁剪框：居中，超出控件时按比例缩小 */
    private RectF frameRect() {
        // Shrinks uniformly and never enlarges: an 800x400 frame in a 600x1000 view scales by 0.75
        // to 600x300.
        float scale = Math.min(1f, Math.min(getWidth() / (float) frameWidth, getHeight() / (float) frameHeight));
        // With a zero view size the division gives 0 and a zero-size frame; the full requested
        // size is used instead.
        if (getWidth() == 0 || getHeight() == 0) {
            scale = 1f;
        }
        float w = frameWidth * scale;
        float h = frameHeight * scale;
        // The frame is centred in the view.
        return new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }
}
