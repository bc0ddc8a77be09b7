/*
 * An image view that crops its picture to a rounded rectangle and strokes a rounded border around
 * it. The radius, border width and border colour are read from XML attributes in init. onLayout
 * caches the view size, and onDraw uses it. On each draw, onDraw first strokes the border path,
 * then clips to a smaller inner path, and only then lets the superclass paint the image inside
 * that clip. When the view is not larger than the border-plus-corner size on both sides, the image
 * is drawn with no border and no clip.
 */
package com.ixtenix.talkingtomcandyrun;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundImageView extends AppCompatImageView {

    private final String TAG = "CustomView_" + RoundImageView.class.getName();

    private int radius;
    private int defaultRadius = 0;
    private int border_width = 0;
    private int border_color = 0;
    float width, height;

    private Paint border_paint;

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Hardware-accelerated canvases before API 18 do not support clipPath, so older devices
        // render this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // getDimensionPixelOffset truncates to whole pixels, so a radius of 10.7px becomes 10.
        radius = ta.getDimensionPixelOffset(R.styleable.RoundImageView_radius, defaultRadius);
        border_width = ta.getDimensionPixelOffset(R.styleable.RoundImageView_border_width, 0);
        // The default of 0 is a fully transparent ARGB colour, so no border shows unless a colour
        // is set.
        border_color = ta.getInt(R.styleable.RoundImageView_border_color,0);
        ta.recycle();
        border_paint = new Paint();
        border_paint.setAntiAlias(true);
        border_paint.setStyle(Paint.Style.STROKE);
        border_paint.setColor(border_color);
        // A stroke is centred on its path, so half the width falls on each side; that is why the
        // border path below runs border_width / 2 in from the edges.
        border_paint.setStrokeWidth(border_width);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // width and height stay 0 until the first layout, so a draw before then skips the border
        // and clip.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, with radius 20 and border 4 this is 48, so the view must be wider and
        // taller than 48px.
        int drawDiameter = (radius + border_width) * 2;
        if (width > drawDiameter && height > drawDiameter) {
            int mRadius = radius;
            int mBorder_width = border_width;
            Path path = new Path();
            // mBorder_width / 2 is integer division, so a border of 5 gives an offset of 2.
            path.moveTo(mRadius + mBorder_width / 2, mBorder_width / 2);
            path.lineTo((width - mRadius) - mBorder_width, mBorder_width / 2);
            // Each quadTo uses the bounding corner as its control point, which bends the edge into
            // a rounded corner.
            path.quadTo(width - mBorder_width / 2, mBorder_width / 2, width - mBorder_width / 2, mRadius + mBorder_width / 2);
            path.lineTo(width - mBorder_width / 2, (height - mRadius) - mBorder_width);
            path.quadTo(width - mBorder_width / 2, height - mBorder_width / 2, (width - mRadius) - mBorder_width, height - mBorder_width / 2);
            path.lineTo(mRadius + mBorder_width, height - mBorder_width / 2);
            path.quadTo(mBorder_width / 2, height - mBorder_width / 2, mBorder_width / 2, (height - mRadius) - mBorder_width);
            path.lineTo(mBorder_width / 2, mRadius + mBorder_width);
            path.quadTo(mBorder_width / 2, mBorder_width / 2, mRadius + mBorder_width / 2, mBorder_width / 2);
            canvas.drawPath(path, border_paint);

            Path path1 = new Path();
            // This inner path sits a full border width in, so the clipped image ends where the
            // stroke band ends and does not cover the border.
            path1.moveTo(mRadius + mBorder_width, mBorder_width);
            path1.lineTo((width - mRadius) - mBorder_width, mBorder_width);
            path1.quadTo(width - mBorder_width, mBorder_width, width - mBorder_width, mRadius + mBorder_width);
            path1.lineTo(width - mBorder_width, (height - mRadius) - mBorder_width);
            path1.quadTo(width - mBorder_width, height - mBorder_width, (width - mRadius) - mBorder_width, height - mBorder_width);
            path1.lineTo(mRadius + mBorder_width, height - mBorder_width);
            path1.quadTo(mBorder_width, height - mBorder_width, mBorder_width, (height - mRadius) - mBorder_width);
            path1.lineTo(mBorder_width, mRadius + mBorder_width);
            path1.quadTo(mBorder_width, mBorder_width, mRadius + mBorder_width, mBorder_width);
            // The clip stays on the canvas for the rest of this draw, including super.onDraw.
            canvas.clipPath(path1);
        }
        // This runs in every case, so the image still appears when the view is too small to round.
        super.onDraw(canvas);
    }

}
