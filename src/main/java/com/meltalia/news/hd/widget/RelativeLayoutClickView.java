/*
 * A RelativeLayout that, whenever it is asked whether to intercept a touch, first tells its
 * ancestors not to intercept the gesture, then returns the default decision.
 */
package com.meltalia.news.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutClickView extends RelativeLayout {

	public RelativeLayoutClickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RelativeLayoutClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RelativeLayoutClickView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent detector) {
		// This keeps scrolling ancestors from taking the gesture away from this layout's children.
		this.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(detector);
	}
}
