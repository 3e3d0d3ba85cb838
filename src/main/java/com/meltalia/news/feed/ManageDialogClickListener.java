/*
 * Confirms deletion of the checked favorites. It posts the user params plus idList as "ids" to the
 * cancelcollect endpoint, with CancelCollectResponseHandler given the fragment, and then empties
 * the pending items and leaves edit mode.
 */
package com.meltalia.news.feed;

import android.content.DialogInterface;

import com.meltalia.news.hd.util.JsonTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确定删除：取消选中的收藏并退出管理模式。
 */
class ManageDialogClickListener implements DialogInterface.OnClickListener {
    final FavoriteManageClickListener owner;

    ManageDialogClickListener(FavoriteManageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CloudFavFragment fragment = owner.fragment;
        fragment.dialogState.pending = false;
        List<NameValuePair> params = MainActivity.userParams(fragment.getActivity());
        params.add(new BasicNameValuePair("ids", fragment.idList));
        new JsonTask(fragment.getActivity(), MainActivity.API + "cancelcollect", params,
                new CancelCollectResponseHandler(fragment)).execute();
        // Cleared as soon as the request is started, not when the reply arrives; the ids sent were
        // already taken from idList, not from this list.
        fragment.pendingItems.clear();
        fragment.leaveEditMode();
    }
}
