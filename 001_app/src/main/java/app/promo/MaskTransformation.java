/*
 * Cuts a Picasso-loaded bitmap to the shape of a drawable mask. The mask is stretched to the
 * source's size and drawn first. The source is then drawn with SRC_IN, so it keeps color only
 * where the mask has alpha. The static paint is shared by every instance.
 */
package app.promo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import app.text.MessageFormatter;

import com.squareup.picasso.Transformation;

public class MaskTransformation implements Transformation {
    public static Paint maskPaint = new Paint();
    public int maskId;
    public Context context;

    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public MaskTransformation(Context context, int maskId) {
        // Keeps the application context rather than the one passed in, so the transformation does
        // not hold on to an Activity.
        this.context  = context.getApplicationContext();
        this.maskId = maskId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        //create a new bitmap with the same size
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //load the mask image
        Drawable mask = context.getDrawable(maskId);
        if (mask == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }

        //add the components to the new bitmap
        Canvas canvas = new Canvas(result);

        //draw the mask
        mask.setBounds(0, 0, w, h);
        mask.draw(canvas);

        //draw the source
        canvas.drawBitmap(source, 0f, 0f, maskPaint);

        // Picasso requires the source to be recycled when a transformation returns a different
        // bitmap.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key includes the mask's resource entry name, so Picasso caches each mask's output
        // separately.
        return MessageFormatter.newMessage("MaskTransformation(maskId=")
                .append(context.getResources().getResourceEntryName(maskId))
                .append(")").toString();
    }
}
