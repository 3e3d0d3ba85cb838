/*
 * Downloads the update package on a background thread into a folder on external storage. Progress
 * goes back to the activity through its uiHandler, and the download stops early once the
 * activity's downloadCancelled flag turns true. The thread reads apkUrl and latestVersion from the
 * activity and writes downloadDir and downloadProgress back to it, so those fields must be set
 * before start(). The update dialog is dismissed at the end, including when storage is not
 * mounted.
 */
package com.meltalia.news.feed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread{
    final MainActivity activity;

    ApkDownloadThread(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {

        try {
            // 如果外部存储设备有效
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 获得存储卡的路径
                String sdpath = Environment.getExternalStorageDirectory() + "/";
                // 设置存放路径
                activity.downloadDir = sdpath + "sci99";
                // The folder path is stored on the activity before the connection opens, so
                // downloadDir is set even if the download then fails.
                URL url = new URL(activity.apkUrl);
                // 打开连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                //获得文件的长度
                conn.connect();
                // Used only to scale progress: after 512000 of 1024000 bytes, (512000 / 1024000f)
                // * 100 gives 50.
                int length = conn.getContentLength();
                // 输入流
                InputStream is = conn.getInputStream();
                File file = new File(activity.downloadDir);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    // mkdir creates only the last path part, so this relies on the storage root
                    // already existing.
                    file.mkdir();
                }
                // 这里写保存的apk的名称
                File apkFile = new File(activity.downloadDir, "SCI_HD_" + activity.latestVersion);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    // Message 1 is sent before the end check, so the final read also posts a
                    // progress update. Message 2 then marks completion and leaves the loop without
                    // writing.
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条的当前位置
                    activity.downloadProgress = (int) (((float) count / length) * 100);
                    // 更新进度条
                    activity.uiHandler.sendEmptyMessage(1);
                    if (numread <= 0) {
                        // 下载完成
                        activity.uiHandler.sendEmptyMessage(2);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!activity.downloadCancelled);//点击取消停止下载
                fos.close();
                is.close();
            }
        } catch (MalformedURLException e) {
         e.printStackTrace();
        } catch (IOException e) {
         e.printStackTrace();
        }
        // Reached after success, after either caught exception and when storage is not mounted, so
        // the dialog closes in each of these cases.
        activity.updateDialog.dismiss();
    }
}
