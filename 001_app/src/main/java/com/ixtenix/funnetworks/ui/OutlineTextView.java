/*
 * Draws outlined text by rendering the text twice per frame: first as a stroke in the outline
 * color, then as a fill in the text color on top of it. The outline color and width come from
 * styled attributes and can be changed later, while the fill color follows setTextColor. Switching
 * colors inside onDraw would otherwise request a redraw, so a flag blocks invalidate while drawing
 * is in progress. The fill color, the outline color and the paint stroke width are saved and
 * restored with the view state.
 */
package com.ixtenix.funnetworks.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.lib.Styleables;

public class OutlineTextView extends AppCompatTextView {

	public int fillColor;
	public int outlineColor;

	// suppresses invalidate() while the text colors are switched in onDraw
	public boolean inOutlineDraw;

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.textViewStyle);
		// Read before any draw, because onDraw later swaps the view's text color to the outline
		// color for the stroke pass.
		fillColor = getTextColors().getDefaultColor();

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.OutlineTextView);
				
		// A missing attribute gives color 0, which is fully transparent, and width 0, which still
		// becomes a 1-pixel stroke.
		outlineColor = a.getColor(Styleables.OutlineTextView_outlineColor, 0);
		setOutlineStrokeWidth(a.getDimensionPixelSize(
				Styleables.OutlineTextView_outlineWidth, 0));

		a.recycle();
	}

	private void setOutlineStrokeWidth(float strokeWidth) {
		Paint paint = getPaint();
		// The stroke is centred on the glyph edge, so width w reaches about w pixels beyond it.
		// For example, w = 3 gives a 7-pixel stroke: 3.5 px outside the edge and 3.5 px inside,
		// where the fill pass covers it.
		paint.setStrokeWidth(strokeWidth * 2 + 1);
	}


	@Override
	public void invalidate() {
		// setTextColor invalidates the view. Inside onDraw that would schedule a new frame after
		// every frame, so those calls are dropped while the flag is set.
		if (!inOutlineDraw) {
			super.invalidate();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// draw the outline stroke first, then the filled text over it
		inOutlineDraw = true;
		// super.setTextColor is called so that the overridden setTextColor does not overwrite
		// fillColor with the outline color.
		super.setTextColor(outlineColor);
		getPaint().setStyle(Paint.Style.STROKE);
		super.onDraw(canvas);

		inOutlineDraw = true;
		super.setTextColor(fillColor);
		getPaint().setStyle(Paint.Style.FILL);
		super.onDraw(canvas);
		inOutlineDraw = false;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the SavedState built by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;

		super.onRestoreInstanceState(savedState.getSuperState());

		// The fill color need not be pushed to the view here, because onDraw applies fillColor on
		// every draw.
		fillColor = savedState.savedTextColor;
		outlineColor = savedState.savedOutlineColor;

		getPaint().setStrokeWidth(savedState.savedStrokeWidth);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.savedTextColor = fillColor;
		savedState.savedOutlineColor = outlineColor;
		savedState.savedStrokeWidth = getPaint().getStrokeWidth();

		return savedState;
	}

	public void setOutlineColor(int outlineColor) {
		this.outlineColor = outlineColor;
		invalidate();
	}

	public void setOutlineWidth(float width) {
		setOutlineStrokeWidth(width);
		invalidate();
	}

	@Override
	public void setTextColor(int color) {
		fillColor = color;
		super.setTextColor(color);
	}

	public static class SavedState extends BaseSavedState {
		public int savedTextColor;
		public int savedOutlineColor;
		public float savedStrokeWidth;

		public SavedState(Parcelable superState) {
			super(superState);
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Fields are written in the same order the Parcel constructor reads them back.
			// Changing only one side would scramble the restored values.
			out.writeInt(savedTextColor);
			out.writeInt(savedOutlineColor);
			out.writeFloat(savedStrokeWidth);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private SavedState(Parcel in) {
			super(in);
			savedTextColor = in.readInt();
			savedOutlineColor = in.readInt();

			savedStrokeWidth = in.readFloat();
		}
	}

}
