/*
 * Turns the article-detail server reply into what the detail screen shows. On code 0 it stores the
 * publish time, content and title on the activity and wraps them in a small HTML page with inline
 * styles. It loads that page into the detail WebView and attaches the JS bridge, plus the chrome
 * and view clients that hide the loading cover and add image clicks. Other known codes hide the
 * cover and the favourite and share icons, and some load a message page or open a login dialog. It
 * returns null on every path, so callers get nothing back from parsing.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleResponseHandler implements ResponseParser {
    final MainActivity activity;

    ArticleResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    public JSONObject parseResponse(String response) {
        // Blank or missing replies end here with no change to the screen, so the loading cover
        // stays as it is.
        if (response == null || response.trim().equals("")) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JsonTask.parseJsonObject(response);
            // getInt throws JSONException when "code" is absent, and the empty catch below
            // swallows it, leaving the screen unchanged.
            int resCode = jsonObject.getInt("code");
            // 正确返回，解析返回的 info

            if (jsonObject != null && resCode == 0) {
                // The cast requires "info" to be a JSON object, and a missing PubTime, content or
                // title field throws and skips everything after it.
                JSONObject infoJson = (JSONObject) jsonObject.get("info");
                // PubTime 是发布时间
                activity.articlePubTime = infoJson.getString("PubTime");
                // content 是内容
                activity.articleContent = infoJson.getString("content");
                // title 是标题
                activity.shareNewsTitle = (infoJson.getString("title"));
                // Pixel sizes used below: 22 for the title, 16 for the time and the body text.
                int fontSizeBig = 22;
                int fontSizeSmall = 16;
                StringBuilder builder = new StringBuilder();
                //这是title
                builder.append("<html><body>");
                builder.append("<div style='height:auto;width:auto;padding:0;margin:0'>");
                // String.format("%1$dpx;\">", 22) yields 22px;"> which ends the inline style and
                // opens the title span.
                builder.append("<div style='word-wrap:break-word;word-break:break-all;text-align:justify;padding-left:5px;padding-right:5px;padding-top:10px;padding-bottom:5px;margin:0 auto'><span style=\"font-family:'Adobe 黑体 Std R'; font-size:").append(String.format("%1$dpx;\">", fontSizeBig));
                builder.append(activity.shareNewsTitle).append("</span></div>");
                //这是time
                builder.append("<div style='padding-left:5px;padding-right:5px;padding-bottom:15px;margin:0 auto;'><span  style=\"font-family:'Adobe 黑体 Std R'; display:block; float:left; color:#dcdcdc;  font-size:").append(String.format("%1$dpx;\">", fontSizeSmall));
                builder.append(activity.articlePubTime).append("</span></div>");
                builder.append("</div>");
                //分行
                builder.append("<div style='clear:both'><hr/>");
                //这里是content
                builder.append(
                        "<div style='line-height:150%;word-wrap:break-word;word-break:break-all;text-align:justify;padding-left:5px;padding-right:5px;font-size:").append(String.format("%1$dpx;'>", fontSizeSmall));
                // The content string is inserted as HTML markup, not as escaped text, so server
                // markup renders as written.
                builder.append(activity.articleContent).append("</div>");
                //这里结束
                builder.append("</body></html>");
                activity.detailWebView.loadDataWithBaseURL(null, String.valueOf(builder), "text/html", "utf-8", null);
                // 像js中注入对象
                activity.detailWebView.addJavascriptInterface(new JsBridge(activity,activity), "imagelistner");
                // The cover is shown here and hidden again by ArticleChromeClient when progress
                // reaches 100.
                activity.loadingCover.setVisibility(View.VISIBLE);
                activity.detailWebView.setWebChromeClient(new ArticleChromeClient(this));
                activity.detailWebView.setWebViewClient(new ArticleWebViewClient(activity));
            } else if (resCode == 1006) {
                // 服务器返回错误
                activity.detailWebView.loadDataWithBaseURL(null, "文章不存在", "text/html", "utf-8", null);
                // For codes 1006, 1013 and 1007 a plain message replaces the article, and the
                // favourite and share icons are hidden since there is no article to act on.
                activity.loadingCover.setVisibility(View.GONE);
                activity.favIcon.setVisibility(View.GONE);
                activity.shareIcon.setVisibility(View.GONE);
            } else if (resCode == 1013) {
                // 服务器返回错误
                activity.detailWebView.loadDataWithBaseURL(null, "您没有权限浏览此条信息，请联系客服400-555-0100", "text/html", "utf-8", null);
                activity.loadingCover.setVisibility(View.GONE);
                activity.favIcon.setVisibility(View.GONE);
                activity.shareIcon.setVisibility(View.GONE);
            } else if (resCode == 1007) {
                // 服务器返回错误
                activity.detailWebView.loadDataWithBaseURL(null, "该文章已在其他设备上查看过", "text/html", "utf-8", null);
                activity.loadingCover.setVisibility(View.GONE);
                activity.favIcon.setVisibility(View.GONE);
                activity.shareIcon.setVisibility(View.GONE);
            } else if (resCode == 1011) {
                // 服务器返回错误
                activity.loadingCover.setVisibility(View.GONE);
                activity.favIcon.setVisibility(View.GONE);
                activity.shareIcon.setVisibility(View.GONE);
                activity.detailWebView.loadDataWithBaseURL(null, "您的帐号可能已在其他设备登录，为了您的帐号使用安全请重新登录", "text/html", "utf-8", null);
                // Code 1011 also asks the user to log in again. Confirming goes through
                // LoginRedirectListener, which picks the login target by news type, while
                // cancelling only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您的帐号可能已在其他设备登录，为了您的帐号使用安全请重新登录");
                builder.setPositiveButton("确定", new LoginRedirectListener(this));
                builder.setNegativeButton("取消", null)
                        .show();
            } else if (resCode == 1012) {
                activity.loadingCover.setVisibility(View.GONE);
                activity.favIcon.setVisibility(View.GONE);
                activity.shareIcon.setVisibility(View.GONE);
                // Code 1012 shows only the dialog and leaves the WebView content as it was.
                // Confirming goes through ReloginListener with flag "1".
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您当前的登录已失效，请重新登录");
                builder.setPositiveButton("确定", new ReloginListener(this));
                builder.setNegativeButton("取消", null)
                        .show();
            } else if (resCode == 1003) {
                activity.loadingCover.setVisibility(View.GONE);
                activity.favIcon.setVisibility(View.GONE);
                activity.shareIcon.setVisibility(View.GONE);
                // Code 1003 shows a toast, and any other code falls through with no change to the
                // screen.
                Toast.makeText(activity, "服务异常", 5)
                        .show();
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public Object parse(String response) {
        return parseResponse(response);
    }
}
