/*
 * Hosts the Unity player view and covers it with a loading bar and an age-notice panel until
 * loading is reported finished. A Timer posts UpdateProgress to the UI thread every 50 ms. Each
 * tick renders a foreground bar of width mLoadwidth with Scale9Grid and paints it onto the
 * stretched background through ConformBitmap; both methods share mCanvas. ShowMessage changes the
 * step size and sets isFinish, and the loading container is emptied once the bar is full and
 * isFinish is set. The remaining lifecycle and input callbacks forward to mUnityPlayer.
 */
package com.bradedex.ninjarunning;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
	private ImageView mLoadImgView;
	private Bitmap mLoadBit;
	/**
	 * Full-length background bar. After onCreate it is a mutable bitmap that ConformBitmap paints
	 * onto in place, so each frame draws over the previous one.
	 */
	private Bitmap mLoadBgSource;
	/**
	 * Current foreground width in pixels. It starts at 10 and is capped at MAXLENGTH.
	 */
	private int mLoadwidth =10;
	/**
	 * Pixels added per tick. ShowMessage multiplies it, so the bar speeds up as load messages
	 * arrive.
	 */
	private int mLoadvalue =2;
	/**
	 * Nine-slice cut shared by both bar bitmaps: left 10, top 10, right 15, bottom 42.
	 */
	private Rect mRect;
	/**
	 * Scale9Grid and ConformBitmap both reuse this canvas and retarget it with setBitmap. They
	 * must not interleave, and they don't, because both run on the UI thread.
	 */
	private Canvas mCanvas;
	private Timer mTimer;
	
	/**
	 * Points at the most recently created activity and is cleared when that activity is destroyed.
	 */
	public static UnityPlayerActivity m_instance;
	
	private ImageView mAgeImgView;
	private ImageView mAgeCloseImgView;
	private TextView mAgeText;
	private RelativeLayout mAgeContent;
	private int MAXLENGTH = 600;//Set the maximum length of progress bar
	/**
	 * Set by ShowMessage. UpdateProgress removes the bar only after this is true.
	 */
	private boolean isFinish = false;
	/**
	 * True while the age panel is open. A "loadEnd" message is ignored during that time.
	 */
	private boolean isAge = false;
	
    protected UnityPlayer mUnityPlayer;

    // Override this to tweak the command line arguments passed to the Unity player
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The possibly modified arguments are written back into the intent's "unity" extra before
        // the player is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);

        setContentView(R.layout.loadview);
        mAgeImgView = findViewById(R.id.iv_age);
        mAgeText = findViewById(R.id.agetext);
        mAgeCloseImgView = findViewById(R.id.close_btn);
        mAgeContent = findViewById(R.id.age_relat);
        mUnityContainer = findViewById(R.id.unityContainer);
        mloadContainer = findViewById(R.id.loadContainer);
        mUnityContainer.addView(mUnityPlayer.getView());
        
    	mUnityPlayer.requestFocus();
    	// For example, a 1080-pixel-wide screen gives MAXLENGTH 810, replacing the default of 600.
    	MAXLENGTH = (int)(getDeviceScreenWidth()*0.75);
    	
    	mLoadImgView = findViewById(R.id.loading);
        mLoadBit = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_jindu_02);
		m_instance = this;
			
		
		// Columns left of x=10 and right of x=15 keep their width. Rows above y=10 and below y=42
		// keep their height. The cells between them stretch.
		mRect = new Rect(10,10,15,10+32);
		mCanvas =new Canvas();
		mTimer = new Timer();

        mLoadBgSource = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_jindu_01);
        // Scale9Grid returns a new ARGB_8888 bitmap, which is mutable, so ConformBitmap can later
        // point mCanvas at it.
        mLoadBgSource = Scale9Grid(mLoadBgSource, mRect, MAXLENGTH,42);//Stretch the progress bar background to full length

		mLoadImgView.setImageBitmap(mLoadBgSource);

        // Advance the progress bar every 50 ms
        mTimer.schedule(new TimerTask() {
			public void run() {
				// Views may only be touched on the UI thread, so the timer thread posts each tick
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						UpdateProgress();
				    }
				});
		    }
		}, 0,50);

        String HTML  = getString(R.string.age_tip_content);
        mAgeText.setText(Html.fromHtml(HTML));
        
		mAgeImgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles on the tag string: "0" opens the panel and anything else closes it. The
				// panel needs a tag before the first click, because getTag() is dereferenced.
				if (mAgeContent.getTag().equals("0")) {
					isAge = true;
					mAgeContent.setVisibility(View.VISIBLE);
					mAgeContent.setTag("1");
				} else {
					isAge = false;
					mAgeContent.setVisibility(View.GONE);
					mAgeContent.setTag("0");
				}
			}
		});

		mAgeCloseImgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isAge = false;
				mAgeContent.setVisibility(View.GONE);
				mAgeContent.setTag("0");
				// isAge is cleared first so that ShowMessage does not discard this "loadEnd".
				ShowMessage("loadEnd");
			}
		});
        
        
    }
    
    /**
     * Advances the loading progress bar and removes it once loading has finished
     */
    private void UpdateProgress() {
		// Renders the foreground at the current width. Its height of 42 matches the background.
		Bitmap  bit = Scale9Grid(mLoadBit, mRect, mLoadwidth,42);
		// Paints onto mLoadBgSource itself, so the image view keeps getting the same bitmap
		// object.
		Bitmap bit1 = ConformBitmap(mLoadBgSource,bit);
		mLoadImgView.setImageBitmap(bit1);
		// With step 2 and MAXLENGTH 810, the width goes 10, 12, 14 and so on, and stops at 810
		// instead of overshooting.
		mLoadwidth = Math.min(mLoadwidth + mLoadvalue, MAXLENGTH);
		// The bar is removed only when it is full and a finishing message has arrived; until then
		// it grows up to full length.
		if (this.mLoadwidth >= this.MAXLENGTH && isFinish) {
			// Once cancelled, the Timer runs no further ticks and cannot be scheduled again.
			mTimer.cancel();
			mloadContainer.removeAllViews();          
		}
	}
    
    private Bitmap ConformBitmap(Bitmap b_backgroud,Bitmap b_foreground)
	{
		
		Bitmap tempbit = b_backgroud;
		
		// No copy is made: the background bitmap is drawn on and then returned.
		mCanvas.setBitmap(tempbit);
		mCanvas.drawBitmap(b_foreground, 0, 0, null);
		return tempbit;
	}
	
	/**
	 * Stretches a bitmap as a nine-slice grid
	 * @param b_source  source bitmap
	 * @param slice  9 cutting points
	 * @param maxWidth  max width
	 * @param maxHeight  max height
	 * @return  the stretched bitmap
	 */
	private Bitmap Scale9Grid(Bitmap b_source, Rect slice, int maxWidth,int maxHeight)
    {

        int create_width = maxWidth;
        int create_height = maxHeight;
        Bitmap temp = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(temp);
        int originWidth = b_source.getWidth();
        int originHeight = b_source.getHeight();
        // Slice edges become border sizes. For a 30-pixel-wide source, rightwidth is 30 - 15 = 15.
        int leftwidth = slice.left;
        int rightwidth = originWidth - slice.right;
        int topheight = slice.top;
        int bottomheigth = originHeight - slice.bottom;
        // centerwidth and centerheight are not sizes. They are the x and y where the right column
        // and bottom row start in the output; with maxWidth 810 and rightwidth 15, the right
        // column starts at 795.
        int centerwidth = create_width -rightwidth ;
        int centerheight = create_height - bottomheigth;
        // The four corners are copied unscaled. The top and bottom edges stretch horizontally, the
        // left and right edges stretch vertically, and the centre, taken from slice itself,
        // stretches both ways.
        mCanvas.drawBitmap(b_source,new Rect(0,0,leftwidth,topheight),new Rect(0,0,leftwidth,topheight),null);
        mCanvas.drawBitmap(b_source,new Rect(slice.right,0,originWidth,topheight),new Rect(centerwidth,0, create_width,topheight),null);
        mCanvas.drawBitmap(b_source,new Rect(0,slice.bottom,leftwidth,originHeight),new Rect(0,centerheight,leftwidth,create_height),null);
        mCanvas.drawBitmap(b_source,new Rect(slice.right,slice.bottom,originWidth,originHeight),new Rect(centerwidth,centerheight,create_width,create_height),null);
        mCanvas.drawBitmap(b_source,new Rect(leftwidth,0,slice.right,topheight),new Rect(leftwidth,0,centerwidth,topheight),null);
        mCanvas.drawBitmap(b_source,new Rect(leftwidth,slice.bottom,slice.right,originHeight),new Rect(leftwidth,centerheight,centerwidth,create_height),null);
        mCanvas.drawBitmap(b_source,new Rect(0,topheight,leftwidth,slice.bottom),new Rect(0,topheight,leftwidth,centerheight),null);
        mCanvas.drawBitmap(b_source,new Rect(slice.right,topheight,originWidth,slice.bottom),new Rect(centerwidth,topheight,create_width,centerheight),null);
        mCanvas.drawBitmap(b_source, slice, new Rect(slice.left,slice.top,centerwidth,centerheight), null);
        return temp;
    }
    /**
     * Gets the screen width in pixels.
     * @return the screen width
     */
    private int getDeviceScreenWidth()
    {
    	return getResources().getDisplayMetrics().widthPixels;
    }
    
	/**
	 * May be called from any thread. The body runs on the UI thread, so it does not race
	 * UpdateProgress over mLoadvalue and isFinish.
	 */
	public void ShowMessage(final String sMessage) {
		runOnUiThread(new Runnable() {
			public void run() {
			    // "loadStart" only doubles the step. "Unity" doubles it and also marks loading
			    // finished.
			    if(sMessage.equals("loadStart") || sMessage.equals("Unity")){
			    	mLoadvalue = mLoadvalue*2;
			    	if (sMessage.equals("Unity")) {
			    		isFinish = true;
					}
				}else if(sMessage.equals("loadEnd")){
					if (isAge) {
						return;
					}
					// This is the fraction still to fill. With mLoadwidth 300 of MAXLENGTH 810, 1
					// - 0.37 = 0.63 > 0.4, so the step triples (2 to 6). Near the end it grows by
					// half, truncated (2 to 3).
					if (1 - ((float)mLoadwidth/(float)MAXLENGTH) > 0.4) {
						mLoadvalue = mLoadvalue*3;
					}else{
						mLoadvalue = (int)(mLoadvalue*1.5);
					}
			    	isFinish = true;
				}
			}
		});
	}
    
    
    @Override public void onUnityPlayerUnloaded()
    {
        // The task is moved behind other apps rather than finished.
        moveTaskToBack(true);
    }

    // Unity player quit: end the process
    @Override public void onUnityPlayerQuitted()
    {
        Process.killProcess(Process.myPid());
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent and pass it on to the player
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Stops the progress timer so that no tick posts UpdateProgress after teardown.
        mTimer.cancel();
        // Clears the static reference only if no newer activity has replaced it.
        if (m_instance == this) {
            m_instance = null;
        }
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level reaches the player. Other trim levels go to the
        // superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player. Other key events take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
      return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    /**
     * Both containers are assigned in onCreate from the layout. UpdateProgress empties
     * mloadContainer once loading completes.
     */
    protected LinearLayout mUnityContainer;
    protected LinearLayout mloadContainer;

}
