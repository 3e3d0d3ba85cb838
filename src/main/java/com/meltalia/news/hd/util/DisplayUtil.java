/*
 * Helpers that measure the screen in pixels and convert dp values to pixels.
 */
package com.meltalia.news.hd.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.lang.reflect.Method;

public class DisplayUtil {
	
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		
		int width = 0;
		int height = 0;

		Display display = activity.getWindowManager().getDefaultDisplay();

		try {
			// On API 17 and above, getRealMetrics gives the full display size; older versions call
			// getHeight and getWidth through reflection.
			if (Build.VERSION.SDK_INT >= 17) {
				display.getRealMetrics(dm);
				width = dm.widthPixels;
				height = dm.heightPixels;
			} else {
				Method mGetRawH = Display.class.getMethod("getHeight");
				Method mGetRawW = Display.class.getMethod("getWidth");
				width = (Integer) mGetRawW.invoke(display);
				height = (Integer) mGetRawH.invoke(display);
			}
		} catch (Exception e) {
			// Any failure above falls back to getMetrics on a freshly fetched display.
			display=activity.getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
			e.printStackTrace();
		} 
		
		int[] size=new int[2];
		// Height comes first: size[0] is the height and size[1] the width, for example 1920 and
		// 1080 on a 1080x1920 portrait screen.
		size[0]=height;
		size[1]=width;
		return size;
	}

	
	public static float dpToPx(final int dp, final Context context) {
		// Scales by the display density: 16 dp at density 2.0 gives 32.0 px, returned as a float
		// without rounding.
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				context.getResources().getDisplayMetrics());
	}

}
