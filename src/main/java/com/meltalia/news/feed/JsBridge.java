/*
 * Object exposed to the article view's page scripts. Its one method downloads an image by url,
 * decodes it and hands it to ImageShowRunnable on the UI thread.
 */
package com.meltalia.news.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsBridge {

    private Context context;
    final MainActivity activity;
    public JsBridge(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Called by the page's image click script, off the UI thread: loads the picture and shows it
     * full screen.
     */
    @JavascriptInterface
    public void openImage(String url) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A null bitmap, returned when the data cannot be decoded, shows nothing.
            in.close();
            if (bitmap != null) {
                activity.runOnUiThread(new ImageShowRunnable(activity, bitmap));
            }
        } catch (IOException e) {
            // Network and read failures are logged with the url, and nothing is shown.
            Log.e("JsBridge", "openImage " + url, e);
        }
    }

}
