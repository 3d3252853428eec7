/*
 * Shows one user's guess-history records in a paged list, or a privacy notice in their place.
 * newInstance packs a user id and two privacy flags into the arguments, and initView reads them
 * back. initView also builds the adapter and wires load-more to the presenter. The base class's
 * lazy-load callback then either shows the privacy view or asks the presenter for the first page.
 * The presenter answers through showGuessList, showWinRate, showEmptyView and the three load-more
 * callbacks, which move the adapter's load-more module between its loading, complete, failed and
 * ended states.
 */
package com.quatelio.shop.module.mine.child.profile.child.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.ProfileGuessListEntity;
import com.quatelio.shop.module.mine.adapter.ProfileGuessListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import q4.GuessListPresenter;
import q4.GuessListView;

import common.AppUrls;

public class ProfileGuessListFragment extends BaseBarFragment implements GuessListView {

    /**
     * Built during field initialization with this fragment as its view, so it already exists when
     * initView and onLazyLoad call it.
     */
    @InjectPresenter
    GuessListPresenter presenter = new GuessListPresenter(this);

    /**
     * A null or empty id means the viewer's own records: the privacy flags are then ignored, and
     * only a null id also adds the go-to-guess button in showEmptyView.
     */
    private String userId;
    private boolean singlePrivacy;
    private boolean globalPrivacy;
    private RecyclerView recyclerView;
    private ProfileGuessListAdapter adapter;
    /**
     * The adapter is built on this same list instance in initView.
     */
    private List<ProfileGuessListEntity.GuessHistoryEntity> guessHistoryList = new ArrayList<>();
    /**
     * Inflated on first need and cached; after that, both showPrivacyView and showEmptyView attach
     * this same instance without building it again.
     */
    private View emptyView;
    /**
     * Its visibility is only changed by showWinRate, which sets it visible.
     */
    private TextView winRateView;

    /**
     * The only route that fills the arguments initView reads. The keys here must match the keys
     * read there. Lazy loading is always switched on.
     */
    public static ProfileGuessListFragment newInstance(String selectedId, boolean singlePrivacy, boolean globalPrivacy) {
        ProfileGuessListFragment fragment = new ProfileGuessListFragment(true);
        Bundle bundle = new Bundle();
        bundle.putString("userId", selectedId);
        bundle.putBoolean("singlePrivacy", singlePrivacy);
        bundle.putBoolean("globalPrivacy", globalPrivacy);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any other construction leaves the arguments unset, and initView would then fail reading
     * them.
     */
    public ProfileGuessListFragment(boolean lazyInit) {
        lazyLoad = lazyInit;
    }

    /**
     * Used by Android to build the page again, e.g. after a rotation; the arguments are restored.
     */
    public ProfileGuessListFragment() {
        this(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_list;
    }

    /**
     * For example, singlePrivacy true with userId "42" shows the privacy view, while the same flag
     * with an empty userId loads the list.
     */
    @Override
    public void onLazyLoad() {
        // Records are hidden only for another user's profile with a privacy setting on
        if ((singlePrivacy || globalPrivacy) && !StringUtils.isEmpty(userId)) {
            showPrivacyView();
        } else {
            // Passing false makes the first page replace the adapter contents instead of appending
            // to them.
            presenter.loadGuessList(userId, false);
        }
    }

    public void showPrivacyView() {
        // The list is emptied first, because the adapter displays its empty view only when it has
        // no items.
        adapter.setList(new ArrayList<>());

        if (emptyView == null) {
            emptyView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_privacy_status, null);
            TextView messageView = emptyView.findViewById(R.id.no_data_text);
            TextView mePromptView = emptyView.findViewById(R.id.me_private_prompt_text);

            // Global privacy is checked first, so when both flags are set the global message wins
            // and the owner prompt is shown.
            if (globalPrivacy) {
                messageView.setText("该用户已隐藏资料设置私密");
                mePromptView.setVisibility(View.VISIBLE);
            } else if (singlePrivacy) {
                messageView.setText("该用户已将有奖竞猜内容设为私密");
                mePromptView.setVisibility(View.GONE);
            }

            messageView.setTextColor(getResources().getColor(R.color.color_gray_66));
        }

        adapter.setEmptyView(emptyView);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitleBarVisible(false);
        // Fields are filled here, so onLazyLoad relies on initView having run first.
        userId = getArguments().getString("userId");
        singlePrivacy = getArguments().getBoolean("singlePrivacy");
        globalPrivacy = getArguments().getBoolean("globalPrivacy");
        recyclerView = findView(R.id.commonRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The adapter shares the guessHistoryList instance, so list changes made through the
        // adapter are visible in that field too.
        adapter = new ProfileGuessListAdapter(guessHistoryList);
        winRateView = findView(R.id.winRateText);
        // Every row opens the same guess web page; the position and item are not passed along.
        adapter.setOnItemClickListener((adapter, view, position) -> openGuessPage(adapter, view, position));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Later pages use append true, so showGuessList adds them after the rows already
                // shown.
                presenter.loadGuessList(userId, true);
            }
        });
    }

    private void openGuessPage(BaseQuickAdapter adapter, View view, int position) {
        ARouter.getInstance().build("/web/view")
                .withString("url", AppUrls.GUESS_URL)
                .withString("title", getString(R.string.guess))
                .navigation();
    }

    @Override
    public void showGuessList(List<ProfileGuessListEntity.GuessHistoryEntity> list, boolean append) {
        // append false replaces the whole list, for example on the first load; true adds the page
        // to the end.
        if (append) {
            adapter.addData(list);
        } else {
            adapter.setList(list);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        // Puts the load-more module into its failed state.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onLoadMoreEnd() {
        // Marks that no more pages exist, which stops further load-more requests.
        adapter.getLoadMoreModule().loadMoreEnd();
        adapter.getLoadMoreModule().loadMoreEnd(true);
        // The footer is added only when rows exist and no footer is present yet, so repeated end
        // calls never stack footers and an empty list shows no footer.
        if (adapter.getData().size() > 0 && !adapter.hasFooterLayout()) {
            View footerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.summary_activity_pager_bottom, null);
            TextView labelText = footerView.findViewById(R.id.label_text);
            labelText.setText("-仅展示15天内记录-");
            adapter.addFooterView(footerView);
        }
    }

    @Override
    public void onLoadMoreComplete() {
        // Ends the current page load so the module can request the next page.
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showEmptyView() {
        // Clears the rows so the adapter falls back to the empty view set below.
        adapter.setList(new ArrayList<>());

        if (emptyView == null) {
            emptyView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_empty_view, null);
            TextView tipsText = emptyView.findViewById(R.id.no_data_text);
            tipsText.setText("暂无竞猜记录");
            tipsText.setTextColor(getResources().getColor(R.color.color_gray_66));
            ImageView imageView = emptyView.findViewById(R.id.no_data_image);
            imageView.setBackgroundResource(R.drawable.empty_object_guess);
            // The button appears only when the id is null, not when it is an empty string.
            if (userId == null) {
                Button goButton = emptyView.findViewById(R.id.go_button);
                goButton.setVisibility(View.VISIBLE);
                goButton.setText("点我去竞猜");
                goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/web/view")
                                .withString("url", AppUrls.GUESS_URL)
                                .withString("title", getString(R.string.guess))
                                .navigation();
                        // Reports the button click as an analytics event alongside the navigation.
                        trackEvent("ym_personal_data",
                                null,
                                "ck_go_jc",
                                null,
                                null,
                                null);
                    }
                });
            }
        }

        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showWinRate(String winRate) {
        // Shows the value the presenter passes behind a fixed label prefix.
        winRateView.setText("胜率：" + winRate);
        winRateView.setVisibility(View.VISIBLE);
    }
}
