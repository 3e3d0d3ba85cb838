/*
 * Static helpers that check network connectivity, look up an installed package's version name and
 * code, and join a list of strings with commas.
 */
package com.meltalia.news.hd.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.List;

public class CommonUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active, and that case is reported
		// as not connected.
		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null ? ni.isConnected() : false;
	}

	public static String getVersionName(Context context, String packageName) {
		// An empty string is returned when the package is not installed.
		String versionName = "";

		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Common", e.getMessage());
		}
		return versionName;
	}

	public static int getVersionCode(Context context, String packageName) {
		// -1 is returned when the package is not installed.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Common", e.getMessage());
		}
		return versionCode;
	}

	/**
	 * 列表转换为以逗号分隔的字串。
	 * 
	 * @param s 列表
	 * @return 以逗号分隔的字串，列表为null时返回null
	 */
	public static String join(List<String> s) {
		String result = null;
		if (s == null) {
			return result;
		}
		StringBuilder sBuilder = new StringBuilder();
		// bFirst is false only before the first element, so commas go between elements only: [a,
		// b, c] gives a,b,c, and an empty list gives an empty string.
		boolean bFirst = false;
		for (String ll : s) {
			if (bFirst) {
				sBuilder.append(",");
			} else {
				bFirst = true;
			}
			// A null element is appended as the text null.
			sBuilder.append(ll);
		}
		result = sBuilder.toString();
		return result;
	}

}
