/*
 * Shows a list of strings, each one as the text of tv_name. The protected constructor passes
 * layout id 0 and a null list, so only subclasses or code in this package can create the adapter.
 */
package com.quatelio.shop.module.lottery.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;

public class GuessNumberJoinAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    public void convert(@NonNull BaseViewHolder holder, String data) {
        holder.setText(R.id.tv_name, data);
    }

    protected GuessNumberJoinAdapter() {
        super(0, null);
    }

}
