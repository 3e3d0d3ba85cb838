/*
 * Handles the manage button on the cloud favourites fragment as a two-state switch held in
 * fragment.manageMode. In state 0 it turns on the adapter's edit mode and restyles the button as a
 * delete button, unless there are no favourites. In state 1 it collects the checked ids from the
 * adapter, joins them into fragment.idList and asks for confirmation, passing the answer to
 * ManageDialogClickListener or ConfirmDialogListener. With nothing checked it instead returns to
 * state 0 and the normal styling.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.meltalia.news.hd.util.CommonUtils;

import java.util.LinkedList;
import java.util.Set;

class FavoriteManageClickListener implements View.OnClickListener {
    final CloudFavFragment fragment;


    FavoriteManageClickListener(CloudFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is browsing and mode 1 is selecting, and any other value makes a click do
        // nothing.
        if (fragment.manageMode == 0) {
            if (fragment.hasFavorites) {
                fragment.manageText.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.manage_fav_del_txt));
                fragment.manageButton.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.manage_fav_del_btn));
                fragment.manageText.setText("确定删除");
                fragment.manageButton.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.ic_manage_cloud_del));
                fragment.adapter.editMode = true;
                fragment.adapter.notifyDataSetChanged();
                // The mode flips only after the adapter has been told to redraw with edit mode on.
                fragment.manageMode = 1;
            } else {
                Toast.makeText(fragment.getActivity(), "您还未收藏任何资讯", 3).show();
            }
        } else if (fragment.manageMode == 1) {
            // A new list is built on each confirm click, so ids from an earlier attempt are not
            // carried over.
            fragment.checkedIds = new LinkedList<String>();
            Set keySet = fragment.adapter.checkedStates.keySet();
            for (Object key : keySet) {
                // Only entries mapped to true count: {a=true, b=false, c=true} gives a and c, in
                // key set order.
                if ((Boolean) fragment.adapter.checkedStates.get(key)) {
                    fragment.checkedIds.add(String.valueOf(key));
                }
            }
            // 取得要删除的id列表并拼接
            fragment.idList = CommonUtils.join(fragment.checkedIds);
            // A null or empty join result means nothing was checked.
            if (fragment.idList != null && fragment.idList.length() > 0) {
                fragment.manageText.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.manage_fav_del_txt));
                fragment.manageButton.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.manage_fav_del_btn));
                fragment.manageText.setText("确定删除");
                fragment.manageButton.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.ic_manage_cloud_del));
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定要删除选中收藏信息吗?");
                // This click leaves manageMode at 1, and the dialog listeners handle what follows.
                builder.setPositiveButton("确定", new ManageDialogClickListener(this));
                builder.setNegativeButton("取消", new ConfirmDialogListener(this)).show();
            } else {
                fragment.manageText.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.manage_fav_txt));
                fragment.manageButton.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.manage_fav_btn));
                fragment.manageText.setText("管理收藏");
                fragment.manageButton.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.ic_manage_cloud));
                fragment.adapter.editMode = false;
                fragment.adapter.notifyDataSetChanged();
                // Returns to browsing directly, without any dialog.
                fragment.manageMode = 0;
            }
        }
    }
}
