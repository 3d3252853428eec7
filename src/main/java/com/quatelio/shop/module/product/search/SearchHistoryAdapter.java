/*
 * Binds each saved search word to an item_search_history row; ProductSearchActivity fills it from
 * the saved preference and searches a word when it is tapped.
 */
package com.quatelio.shop.module.product.search;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;

/**
 * The saved search words, newest first.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter() {
        super(R.layout.item_search_history);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String word) {
        holder.setText(R.id.history_word, word);
    }
}
