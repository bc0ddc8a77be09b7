/*
 * Shows a countdown badge in the bottom-end corner of its parent, with a white monospace number
 * centered over a stretched background image. startCountdown shows secondsLeft and starts a
 * one-second timer. Each time that timer reports it has finished, the work is posted to the main
 * thread, where it decrements secondsLeft, redraws the text and starts the timer again. Once
 * secondsLeft is below 1, the timer is cancelled instead. secondsLeft has to be set before
 * startCountdown; size is fixed on the first measure pass and also drives the text size.
 */
package j.j.f.d.j.g.a.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.DelayUtil;
import app.ads.inventory.renderer.R;
import app.timer.PausableTimer;
import app.timer.TimerListener;

public class CountdownView extends FrameLayout implements TimerListener {

  // views
  public TextView counterText;

  // properties
  public int secondsLeft;
  /**
   * Edge length of the square badge in pixels; it stays zero until the first onMeasure sets it,
   * and setText divides it to get the text size.
   */
  public int size;

  // handlers
  public Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Reports to this view's onTimerFinished; it is started again for every tick rather than
   * repeating by itself.
   */
  public PausableTimer timer = new PausableTimer(this, "o7IRVP-PCV");

  public CountdownView(Context context) {
    super(context);

    LayoutParams layoutParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
    );
    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
    layoutParams.rightMargin = DelayUtil.dpToPx(20f, context);
    layoutParams.bottomMargin = DelayUtil.dpToPx(20f, context);
    setLayoutParams(layoutParams);

    int padding = DelayUtil.dpToPx(5f, context);
    setPadding(padding, padding, padding, padding);
    setBackgroundColor(Color.TRANSPARENT);

    setVisibility(View.VISIBLE);

    // The background is added before the counter so the number is drawn on top of it.
    setupBackground(context);
    setupCounter(context);
  }

  private void setupBackground(Context context) {
    ImageView background = new ImageView(context);
    background.setLayoutParams(
        new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    );
    background.setScaleType(ImageView.ScaleType.FIT_XY);
    background.setImageDrawable(getResources().getDrawable(R.o7video_renderer_counter_circle));
    addView(background);
  }

  private void setupCounter(Context context) {
    counterText = new TextView(context);
    LayoutParams layoutParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
    );
    layoutParams.gravity = Gravity.CENTER;
    counterText.setLayoutParams(layoutParams);
    counterText.setTextColor(Color.WHITE);
    counterText.setTypeface(Typeface.MONOSPACE);
    addView(counterText);
  }

  private void setText(String text) {
    int length = text.length();
    // shrink the text as more digits have to fit into the circle
    float textScale = ((float) length - 2f) * (2f / 3f);
    // For two characters the scale is 0, so the text size is size / 2.5; for three it is size /
    // (2/3 + 2.5). With size 120, "05" gets 48 px and "120" gets about 37.9 px.
    counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        (((float) size) / (textScale + 2f + .5f)));
    counterText.setText(text);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Computed only once, as an eighth of the smaller available dimension (1080 by 1920 gives 135
    // px); later passes keep that value even if the parent changes size.
    if (size == 0) {
      size = (int) (
          Math.min(
              MeasureSpec.getSize(widthMeasureSpec),
              MeasureSpec.getSize(heightMeasureSpec)
          ) / 8f
      );
    }
    // measure to match width and height to ensure matching aspect ratio
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
    );
  }

  private String getDurationString() {
    // Adds a leading zero below ten (7 gives "07", 12 gives "12"), so values under 100 always have
    // two characters and keep the largest text size.
    return secondsLeft < 10 ?
        new StringBuilder("0").append(secondsLeft).toString() :
        secondsLeft + "";
  }


  @Override
  public void onTimerFinished(final PausableTimer timer, boolean success, Runnable onTimerReset) {
    // The posted block changes the TextView and restarts the timer, so it runs on the main looper
    // through this handler.
    handler.post(
        () -> {
          // Starting from 3, the ticks show "02", "01" and "00", restarting the timer each time;
          // on the next tick secondsLeft is 0, so the timer is cancelled and "00" stays on screen.
          if (secondsLeft < 1) {
            stopCountdown();
          } else {
            secondsLeft--;
            setText(getDurationString());
            timer.start(1000L, true);
          }
        }
    );

  }

  public void startCountdown() {
    // Shows the starting value right away so the first second is not blank.
    setText(getDurationString());
    timer.start(1000L, true);
  }

  public void stopCountdown() {
    timer.cancelTimer();
  }


}
