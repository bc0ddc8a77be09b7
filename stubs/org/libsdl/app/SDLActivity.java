// Stand-in for the native engine's SDL host activity (org.libsdl.app): holds the layout the engine surface lives in and puts a plain surface view there; no native library is loaded.
package org.libsdl.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.felis.activity.FelisFragmentActivity;

public class SDLActivity extends FelisFragmentActivity {

    /** The layout the engine draws into; the program sets it before onCreate. */
    public static ViewGroup mLayout;

    /** The engine's drawing surface (a plain dark surface view here). */
    protected View mSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurface = new SurfaceView(this);
        mSurface.setBackgroundColor(Color.rgb(24, 32, 48));
        mSurface.setContentDescription("engine surface");
        if (mLayout != null) {
            mLayout.addView(mSurface, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDestroy() {
        if (mLayout != null && mSurface != null) {
            mLayout.removeView(mSurface);
        }
        super.onDestroy();
    }
}
