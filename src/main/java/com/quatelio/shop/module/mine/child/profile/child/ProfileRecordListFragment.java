/*
 * Base of the profile page's record tabs. initView reads the user id and two privacy flags from
 * the fragment's arguments. On the first lazy load the fragment either shows a privacy notice or
 * asks the subclass to load records through the shared ProfileRecordPresenter. The presenter
 * answers through showRecords or showEmptyView, which fill one adapter whose rows are shares or
 * draws. Subclasses supply the load call and the notice and empty texts, and must be built through
 * withArguments, since initView reads every value from getArguments.
 */
package com.quatelio.shop.module.mine.child.profile.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.ProfileDrawListEntity;
import com.quatelio.shop.entity.ProfileShareListEntity;

import inject.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

import presenter.ProfileRecordPresenter;
import presenter.ProfileRecordView;

import utils.StringUtils;

/**
 * A tab of the profile page listing the user's latest shares or draws, or a notice when another
 * user keeps them private; built by the subclasses' newInstance as ProfileGuessListFragment is.
 */
public abstract class ProfileRecordListFragment extends BaseBarFragment implements ProfileRecordView {

    /**
     * Created with this fragment as its view; subclasses call loadShares or loadDraws on it, and
     * it answers through the ProfileRecordView methods.
     */
    @InjectPresenter
    public ProfileRecordPresenter presenter = new ProfileRecordPresenter(this);

    /**
     * Protected so that subclasses can pass it to the presenter; onLazyLoad reads it, so initView
     * must have set it first.
     */
    protected String userId;
    private boolean singlePrivacy;
    private boolean globalPrivacy;
    /**
     * One adapter serves both record kinds and is typed Object; convert tells the kinds apart by
     * class, so the list must hold only Share or Draw items.
     */
    private final BaseQuickAdapter<Object, BaseViewHolder> adapter =
            new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_profile_record) {
                @Override
                protected void convert(BaseViewHolder holder, Object item) {
                    if (item instanceof ProfileShareListEntity.Share) {
                        ProfileShareListEntity.Share share = (ProfileShareListEntity.Share) item;
                        holder.setText(R.id.record_title, share.getGoodsName()).setText(R.id.record_detail, share.getShareContent());
                    } else {
                        // Any item that is not a Share is cast to Draw; its detail line is the
                        // draw's count placed between two fixed words.
                        ProfileDrawListEntity.Draw draw = (ProfileDrawListEntity.Draw) item;
                        holder.setText(R.id.record_title, draw.getGoodsName()).setText(R.id.record_detail, "参与" + draw.getCount() + "次");
                    }
                }
            };

    public ProfileRecordListFragment() {
        // Set in the constructor, so the flag is in place before the base class reads it in any
        // lifecycle call.
        lazyLoad = true;
    }

    /**
     * Shared by the subclasses' newInstance methods. It stores the three values under the keys
     * initView reads back and returns the same fragment typed as the subclass, so newInstance
     * needs no cast.
     */
    static <F extends ProfileRecordListFragment> F withArguments(F fragment, String userId, boolean singlePrivacy, boolean globalPrivacy) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("singlePrivacy", singlePrivacy);
        bundle.putBoolean("globalPrivacy", globalPrivacy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The tab shows no title bar of its own.
        setTitleBarVisible(false);
        userId = getArguments().getString("userId");
        singlePrivacy = getArguments().getBoolean("singlePrivacy");
        globalPrivacy = getArguments().getBoolean("globalPrivacy");
        RecyclerView recyclerView = findView(R.id.commonRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the records; presenter.loadShares or loadDraws.
     */
    protected abstract void loadRecords();

    /**
     * The notice when the user keeps only this tab private.
     */
    protected abstract String privateText();

    protected abstract String emptyText();

    @Override
    public void onLazyLoad() {
        // Another user's records with a privacy setting on are not loaded
        if ((singlePrivacy || globalPrivacy) && !StringUtils.isEmpty(userId)) {
            // The notice becomes the adapter's empty view, which shows because nothing is ever
            // loaded into the list. When the global flag is set, a fixed global text is used and
            // the extra prompt line shows; otherwise the subclass's privateText is used and the
            // prompt is hidden. An empty userId skips this branch whatever the flags.
            View notice = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_privacy_status, null);
            ((TextView) notice.findViewById(R.id.no_data_text)).setText(globalPrivacy ? "该用户已隐藏资料设置私密" : privateText());
            notice.findViewById(R.id.me_private_prompt_text).setVisibility(globalPrivacy ? View.VISIBLE : View.GONE);
            adapter.setEmptyView(notice);
        } else {
            // Reached when both flags are off or userId is empty; the results come back through
            // showRecords or showEmptyView.
            loadRecords();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showRecords(List<?> records) {
        // The list is handed to the adapter as it is, with no check of its items; only convert's
        // class test later tells them apart.
        adapter.setList((List<Object>) records);
    }

    @Override
    public void showEmptyView() {
        // The data is cleared first, because the adapter shows its empty view only when it has no
        // rows. Each call inflates a fresh view carrying emptyText and a fixed picture.
        adapter.setList(new ArrayList<>());
        View empty = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_empty_view, null);
        ((TextView) empty.findViewById(R.id.no_data_text)).setText(emptyText());
        ((ImageView) empty.findViewById(R.id.no_data_image)).setImageResource(R.drawable.empty_object_guess);
        adapter.setEmptyView(empty);
    }
}
