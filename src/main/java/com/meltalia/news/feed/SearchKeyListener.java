/*
 * Search box key handler that starts a search on Enter. Every key event first calls
 * MainActivity.initPopuptWindowDismiss. On an Enter key-down it hides the keyboard and then does
 * one of three things: asks for a keyword, asks for a product type, or maps the type label to
 * productType, resets the results and requests page 0. Enter key-down counts as handled and all
 * other events do not.
 */
package com.meltalia.news.feed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.meltalia.news.feed.adapter.SelectableNewsAdapter;

class SearchKeyListener implements View.OnKeyListener {
    final SearchFragment fragment;

    SearchKeyListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The cast requires the host to be MainActivity, and it runs for every key event,
        // including key-ups and non-Enter keys.
        MainActivity con = (MainActivity) fragment.getActivity();
        con.initPopuptWindowDismiss();
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // The text is trimmed before its length is tested, so whitespace-only input counts as
            // empty.
            if (fragment.searchInput.getText().toString().trim() != null && fragment.searchInput.getText().toString().trim().length() > 0) {
                // No search runs unless the label holds one of the three type names, as happens
                // when no type has been picked yet.
                if (!fragment.typeLabel.getText().toString().equals("化工") && !fragment.typeLabel.getText().toString().equals("农业")
                    && !fragment.typeLabel.getText().toString().equals("金属")) {
                    Toast.makeText(fragment.getActivity(), "请选择搜索范围", 5).show();
                }
                else {
                    if (fragment.typeLabel.getText().toString().equals("化工")) {
                        fragment.productType = 7;
                    }
                    else if (fragment.typeLabel.getText().toString().equals("农业")) {
                        fragment.productType = 8;
                    }
                    else if (fragment.typeLabel.getText().toString().equals("金属")) {
                        fragment.productType = 9;
                    }
                    // Same reset as in SearchFragment.onClick: a fresh adapter over the cleared
                    // list, then page 0.
                    fragment.resultItems.clear();
                    fragment.resultAdapter = new SelectableNewsAdapter(fragment.getActivity(), fragment.resultItems);
                    fragment.resultList.setAdapter(fragment.resultAdapter);
                    imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    fragment.searchPage(0);
                }
            }
            else {
                // Empty input goes back to the keyword view. Once all three loaded flags are set,
                // a message goes to the fragment's handler and hot word taps are enabled again.
                Toast.makeText(fragment.getActivity(), "请输入关键字", 5).show();
                fragment.keywordsView.setVisibility(View.VISIBLE);
                fragment.resultList.setVisibility(View.INVISIBLE);
                if (fragment.hotWordsLoaded && fragment.typesLoaded && fragment.dataLoaded) {
                    fragment.handler.sendEmptyMessage(258);
                    fragment.suggestEnabled = true;
                }
                imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
            // Consuming the Enter key-down keeps the EditText from also processing it.
            return true;
        }
        else {
            // Other keys and the Enter key-up pass on to the EditText's own handling, so typing
            // still works.
            return false;
        }
    }
}
