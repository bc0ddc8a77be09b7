/*
 * Builds the on-screen controls for a video renderer: a vertical column with a replay button above
 * a mute button in the bottom-start corner, plus a CountdownView. Both click handlers cast the
 * host to VideoRendererView, so mute switches the host's sound and replay restarts playback. This
 * class only creates the layout and counter; VideoCommandHandler adds them to the renderer view.
 * Both buttons come from createButton, which makes square image buttons that dim while pressed.
 */
package j.j.f.d.j.g.a.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import app.util2.DelayUtil;
import app.ads.inventory.renderer.R;
import app.video.renderer.VideoRendererView;

public class VideoControls {

  /**
   * Must be a VideoRendererView at runtime, because both click listeners cast it; any other
   * VideoControlsListener would throw ClassCastException on the first click.
   */
  public VideoControlsListener host;

  public boolean enabled = false;

  // views
  public LinearLayout layout;
  public AppCompatImageButton muteButton;
  public AppCompatImageButton replayButton;
  /**
   * Created here but not added to any parent; it carries its own bottom-end layout params.
   */
  public CountdownView counter;

  // properties
  public boolean muted;

  public VideoControls(VideoControlsListener host, Context context) {

    this.host = host;

    //  counter
    counter = new CountdownView(context);

    // mute button
    muted = false;
    View.OnClickListener onMuteButtonClickListener = view -> {
      int drawableId;
      // The assignment flips muted and then tests the new value: the first click makes it true and
      // shows the mute image, and the second click sets it back to false with the unmute image.
      if (muted = !muted) {
        drawableId = R.o7video_renderer_btn_mute;
      } else {
        drawableId = R.o7video_renderer_btn_unmute;
      }
      Drawable muteDrawable = context.getResources().getDrawable(drawableId);
      muteButton.setImageDrawable(muteDrawable);
      ((VideoRendererView) this.host).setMuted(muted);
    };
    // Starts with the unmute image to match muted being false, and is made visible, while
    // createButton leaves the replay button INVISIBLE.
    muteButton = createButton(context, R.o7video_renderer_btn_unmute, onMuteButtonClickListener);
    muteButton.setVisibility(View.VISIBLE);

    // replay button
    View.OnClickListener onReplayButtonClickListener = view -> {
      ((VideoRendererView) this.host).replay();
      // The replay button hides itself after a click, so it will not show again until something
      // sets it visible.
      view.setVisibility(View.GONE);
    };
    replayButton = createButton(context, R.o7video_renderer_btn_replay, onReplayButtonClickListener);

    LinearLayout linearLayout = new LinearLayout(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
    );
    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
    layoutParams.leftMargin = DelayUtil.dpToPx(20f, context);
    layoutParams.bottomMargin = DelayUtil.dpToPx(20f, context);
    linearLayout.setLayoutParams(layoutParams);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    // Replay is added first, so it sits above the mute button in the vertical column.
    linearLayout.addView(replayButton);
    linearLayout.addView(muteButton);
    this.layout = linearLayout;

  }

  @SuppressLint("ClickableViewAccessibility")
  public final AppCompatImageButton createButton(Context context,
                                                 int resourceId,
                                                 View.OnClickListener onClickListener) {
    // An anonymous subclass, so that onMeasure can force a square size.
    AppCompatImageButton button = new AppCompatImageButton(context) {

      // Cached across measure passes; zero means no measure pass has run yet.
      public int size;

      {
        setLayoutParams(
            new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        );
        setScaleType(ScaleType.FIT_XY);
        setPadding(0, 0, 0, 0);
      }

      /**
       * Sizes the button to an eighth of the smaller available dimension,
       * computed once on the first measure pass.
       */
      @Override
      public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
    };

    // Multiplying by gray darkens the icon while it is pressed; this one filter instance is reused
    // for all touches on the button.
    PorterDuffColorFilter cfilter =
        new PorterDuffColorFilter(
            Color.GRAY, PorterDuff.Mode.MULTIPLY);
    // dim button when touched
    button.setOnTouchListener((view, event) -> {
      // When the first pointer's id is not 0, the event is consumed without any tint, so the
      // button's own touch handling and click listener never see it.
      if (event.getPointerId(0) != 0) return true;
      switch (event.getAction() & MotionEvent.ACTION_MASK) {

        // primary pointer down
        case MotionEvent.ACTION_DOWN:
          ((ImageView) view).setColorFilter(cfilter);
          break;

        // pointer up, cancel or an additional pointer down
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_POINTER_DOWN:
          ((ImageView) view).setColorFilter(null);
          break;

        // Other actions, such as moves, leave the tint as it is.
        default:
      }
      // we don't consume the touch event ourselves
      return false;
    });

    // Applied after the initializer's zero padding, so the final padding is 5 dp on each side.
    int padding = DelayUtil.dpToPx(5f, context);
    button.setPadding(padding, padding, padding, padding);
    Drawable controlDrawable = context.getResources().getDrawable(resourceId);
    button.setImageDrawable(controlDrawable);
    button.setBackgroundColor(Color.TRANSPARENT);
    // Every button starts invisible; the constructor then makes only the mute button visible.
    button.setVisibility(View.INVISIBLE);
    button.setOnClickListener(onClickListener);
    return button;
  }


}
