/*
 * Lists the user's wished items so they can pick some, set a buy count on each, choose a draw
 * cycle and spend their balance to join draws in one batch. Selection is kept twice: in each
 * item's select flag and by ID in selectedIds, so that reloads mark remembered items again.
 * onResume reloads the first page, paging comes from the adapter's load-more listener, and the
 * presenter answers through the MyWishListView callbacks. The title-bar "manage" toggle swaps the
 * join button (manageText) for the delete button (doneText). Deletes go through a confirm popup,
 * and a successful join subtracts the numbers received from the locally stored balance and opens
 * the batch success page.
 */
package com.quatelio.shop.module.lottery.wish;

import wishlist.MyWishListPresenter;
import wishlist.MyWishListView;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import utils.ImageLoader;
import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.MyWishSubListEntity;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.lottery.adapter.MyWishListAdapter;
import com.quatelio.shop.popup.EditProductBuyCountPopup;
import com.quatelio.shop.popup.SystemMessagePopup;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import razerdp.basepopup.BasePopupWindow;

import user.UserManager;

/**
 * 我的心愿-板块
 */
@Route(path = "/lottery/myWishList")
public class MyWishListActivity extends BaseBarActivity implements MyWishListView {

    @InjectPresenter
    public MyWishListPresenter presenter = new MyWishListPresenter(this);
    public RecyclerView recyclerView;
    public MyWishListAdapter adapter;
    public List<MyWishSubListEntity> wishList = new ArrayList<>();

    /**
     * The draw cycle sent with joinDraw. It is only changed by selectCycleTab, whose index 0 gives
     * this same "3".
     */
    public String cycle = "3";
    public ConstraintLayout selectAllLayout;
    public TextView tab3Day, tab5Day, tab10Day, tab15Day, tab30Day;
    public ImageView selectAllIcon;
    /**
     * Set to true by setManage while the delete controls are showing. setEditMode always puts it
     * back to false.
     */
    public boolean editing;
    public TextView manageText;
    /**
     * Flipped only by the select-all control. Single item taps change selectedIds but leave this
     * flag and the select-all icon as they are.
     */
    public boolean allSelected;
    public TextView selectAllText, balanceText, doneText;
    /**
     * IDs of the items the user picked. showWishList uses them to mark freshly loaded items as
     * selected again, and a set keeps one entry even when the same ID is added twice.
     */
    public Set<String> selectedIds = new HashSet<>();
    public View emptyView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_wish_list);

        setLightStatusBar(true);
        setTitle(getString(R.string.my_wish_list));
        setTitleBarColor(getResources().getColor(R.color.C_EBEBEB));
        recyclerView = (RecyclerView) findView(R.id.mView);
        ConstraintLayout confirmLayout = (ConstraintLayout) findView(R.id.mConfirmLayout);
        selectAllLayout = (ConstraintLayout) findView(R.id.mSelectAllLayout);
        selectAllIcon = (ImageView) findView(R.id.mSelectAllIcon);
        manageText = (TextView) findView(R.id.mManage_tv);
        doneText = (TextView) findView(R.id.mDone_tv);
        balanceText = (TextView) findView(R.id.mBalance_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectAllText = findViewById(R.id.mSelectAllText_tv);

        tab3Day = findViewById(R.id.mTab3Day_tv);
        tab5Day = findViewById(R.id.mTab5Day_tv);
        tab10Day = findViewById(R.id.mTab10Day_tv);
        tab15Day = findViewById(R.id.mTab15Day_tv);
        tab30Day = findViewById(R.id.mTab30Day_tv);

        selectAllLayout.setOnClickListener(this::onSelectAllClick);
        tab3Day.setOnClickListener(this::onCycle3Click);
        tab5Day.setOnClickListener(this::onCycle5Click);
        tab10Day.setOnClickListener(this::onCycle10Click);
        tab15Day.setOnClickListener(this::onCycle15Click);
        tab30Day.setOnClickListener(this::onCycle30Click);

        // openPointBuyList is static and takes a View, so a method reference to it fits the click
        // listener without needing an instance.
        setViewClickListener(R.id.mPoint_buy_tv, MyWishListActivity::openPointBuyList);

        // The balance is read once here. onDrawSuccess rewrites this text after it lowers the
        // stored balance.
        balanceText.setText("您有"+UserManager.getInstance().getBalance() +"云朵");

        adapter = new MyWishListAdapter(wishList, new MyWishListAdapter.Listener() {

            @Override
            public void onCountChanged() {
                updateSummary();
            }

            @Override
            public void onEditCount(int position) {
                showEditCountPopup(position);
            }

            @Override
            public void onSelectClick(int position) {
                // The new state is the inverse of the item's flag. selectedIds is updated to match
                // before the flag is written, and then the row and the totals are refreshed.
                boolean select = !adapter.getData().get(position).isSelect();
                if (select) {
                    selectedIds.add(adapter.getData().get(position).getId());
                } else {
                    selectedIds.remove(adapter.getData().get(position).getId());
                }
                adapter.getData().get(position).setSelect(select);
                adapter.notifyItemChanged(position);
                updateSummary();
            }

            @Override
            public void onDeleteClick(int position) {
                // Builds the same comma-joined ID string that the done button builds, but with one
                // ID, e.g. "42," is trimmed to "42" below.
                StringBuilder sIds = new StringBuilder();
                sIds.append(adapter.getData().get(position).getId() + ",");
                if (sIds.length() == 0) {
                    ToastUtils.show(getString(R.string.no_select_tip));
                    return;
                }
                sIds.deleteCharAt(sIds.length() - 1);
                showDeleteDialog(sIds.toString());
            }

            @Override
            public void onItemClick(int position) {
                // The product page is opened with the wished goods' own ID, not with the wish
                // entry's ID.
                ARouter.getInstance().build("/lottery/product/detail")
                        .withString("productId", adapter.getData().get(position).getGoods().getId())
                        .navigation();
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // true asks the presenter for the next page. Its reply arrives in showWishList
                // with isLoadMore set, and the presenter keeps track of which page that is.
                presenter.loadWishList(true);
            }
        });

        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts selected rows among the items currently in the adapter rather than using
                // selectedIds, so IDs of items no longer listed cannot make an empty choice look
                // non-empty.
                int realSelectedCount = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelect()) {
                        realSelectedCount++;
                    }
                }
                if (realSelectedCount == 0) {
                    ToastUtils.show(getString(R.string.no_select_tip));
                    return;
                }
                // The full item list is passed along with the cycle, not only the selected items.
                presenter.joinDraw(adapter.getData(), cycle);
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the IDs of the selected rows, e.g. items 7 and 9 give "7,9,", and the
                // trailing comma is removed before the dialog is shown.
                StringBuilder sIds = new StringBuilder();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelect()) {
                        sIds.append(adapter.getData().get(i).getId() + ",");
                    }
                }
                // An empty builder means no row is selected, so the dialog is never opened with no
                // IDs.
                if (sIds.length() == 0) {
                    ToastUtils.show(getString(R.string.no_select_tip));
                    return;
                }
                sIds.deleteCharAt(sIds.length() - 1);
                showDeleteDialog(sIds.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the first page on every resume, including returns from the success page or a
        // product page. Remembered selections come back through selectedIds.
        presenter.loadWishList(false);
    }

    @Override
    public void showWishList(List<MyWishSubListEntity> list, boolean isLoadMore) {
        // Only a first page with at least one item shows the cycle and confirm bars and
        // resets the menu.
        if (!isLoadMore) {
            if (list.size() > 0){
                setViewVisible(R.id.mCycleLayout, true);
                setViewVisible(R.id.mConfirmLayout, true);

                // true only reaches setRightText. The editing field is reset to false either way,
                // so each non-empty first page leaves the screen out of delete mode.
                setEditMode(true);
            }
        }

        // Items are marked before they reach the adapter, so rows bind with their remembered
        // selection already set.
        for (int i = 0; i < list.size(); i++) {
            if (selectedIds.contains(list.get(i).getId())) {
                list.get(i).setSelect(true);
            }
        }

        if (isLoadMore) {
            adapter.addData(list);
        } else {
            adapter.setList(list);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadMoreComplete() {

        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {

        adapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onLoadFailed() {
        // Nothing loaded yet: show the retry view, otherwise only the load-more footer fails
        if (adapter.getData().size() == 0) {
            showPointEmptyView();
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * The adapter is emptied first so that showEmptyState's empty view is the one displayed.
     */
    @Override
    public void showEmpty() {
        adapter.setList(new ArrayList<>());
        showEmptyState();
    }

    @Override
    public void onDeleteSuccess(String joinedIds) {
        ToastUtils.show(getString(R.string.delete_success));
        // Removes at most one row per ID and stops at the first match, because removeAt shifts the
        // later indices, e.g. "7,9" removes item 7 and then searches again for 9.
        String[] ids = joinedIds.split(",");
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < adapter.getData().size(); j++) {
                if (adapter.getData().get(j).getId().equals(ids[i])) {
                    adapter.removeAt(j);
                    break;
                }
            }
        }

        // Once the last row is gone, the empty state also hides the cycle and confirm bars and
        // leaves delete mode.
        if (adapter.getData().size() == 0) {
            showEmptyState();
        }

        // Totals are recomputed because deleted rows may have been selected.
        updateSummary();
    }

    @Override
    public void onDrawSuccess(List<StartDrawEntity> startDrawEntities) {

        StartDrawEntityWrap wrap = new StartDrawEntityWrap(startDrawEntities);
        int total = 0;
        // Adds up how many numbers every entity received and copies the thumbnail, name and total
        // count from the wish item with the same goods ID. The remaining count is the total minus
        // the numbers received, e.g. 100 - 3 = 97. Entities with no matching item keep their
        // fields as they were.
        for (int i = 0; i < startDrawEntities.size(); i++) {
            total += startDrawEntities.get(i).getNumbers().size();
            for (int j = 0; j < adapter.getData().size(); j++) {
                if (startDrawEntities.get(i).getGoodsId().equals(adapter.getData().get(j).getGoods().getId())) {
                    startDrawEntities.get(i).setLocalThumb(adapter.getData().get(j).getGoods().getThumb());
                    startDrawEntities.get(i).setLocalTotalNumber(adapter.getData().get(j).getGoods().getTotalNumber());
                    startDrawEntities.get(i).setLocalProductName(adapter.getData().get(j).getGoods().getName());
                    startDrawEntities.get(i).setTotalNumber(adapter.getData().get(j).getGoods().getTotalNumber());
                    startDrawEntities.get(i).setRemainNumber(adapter.getData().get(j).getGoods().getTotalNumber() - startDrawEntities.get(i).getNumbers().size());
                    break;
                }
            }
        }

        // The stored balance is a string parsed as a long, and a non-numeric value throws
        // NumberFormatException here. For example, "500" minus 12 numbers is stored back as "488".
        // Only the local copy is changed.
        long balance = Long.valueOf(UserManager.getInstance().getBalance());
        balance = balance - Long.valueOf(total);
        UserManager.getInstance().setBalance(String.valueOf(balance));
        balanceText.setText("您有" + UserManager.getInstance().getBalance() + "云朵");

        // The success page receives every draw result wrapped in a single Serializable extra.
        ARouter.getInstance().build("/batch/participate/success")
                .withSerializable("data", wrap)
                .navigation();
    }

    /**
     * Always leaves delete mode: the field goes to false and the join button is shown again. The
     * parameter is only handed to setRightText, whose click runs setManage.
     */
    public final void setEditMode(boolean editing) {
        this.editing = false;
        setMenuText(getString(R.string.manage));
        doneText.setVisibility(View.INVISIBLE);
        manageText.setVisibility(View.VISIBLE);
        setRightText(editing, getString(R.string.manage), this::setManage);
    }

    private void onSelectAllClick(View view) {

        // One tap selects every listed row and the next tap deselects them all, with selectedIds
        // updated row by row to match. The icon and label then show which action the next tap will
        // take.
        allSelected = !allSelected;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (allSelected) {
                selectedIds.add(adapter.getData().get(i).getId());
                adapter.getData().get(i).setSelect(true);
            } else {
                selectedIds.remove(adapter.getData().get(i).getId());
                adapter.getData().get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        if (allSelected) {
            selectAllIcon.setBackgroundResource(R.mipmap.checked);
            selectAllText.setText(getString(R.string.un_select_all));
        } else {
            selectAllIcon.setBackgroundResource(R.mipmap.un_check);
            selectAllText.setText(getString(R.string.select_all));
        }

        updateSummary();
    }

    private void setManage(View view) {
        // Delete mode shows doneText and hides the cycle bar, and leaving it restores manageText
        // and the cycle bar. Item selection is kept across both modes.
        editing = !editing;
        if (editing) {
            setMenuText(getString(R.string.complete));
            manageText.setVisibility(View.INVISIBLE);
            doneText.setVisibility(View.VISIBLE);
            setViewVisible(R.id.mCycleLayout, false);
        } else {
            setMenuText(getString(R.string.manage));
            doneText.setVisibility(View.INVISIBLE);
            manageText.setVisibility(View.VISIBLE);
            setViewVisible(R.id.mCycleLayout, true);
        }
    }

    private void onCycle3Click(View view) {

        // The five tabs map in order to indices 0 to 4, which selectCycleTab turns into the cycles
        // "3", "5", "10", "15" and "30".
        selectCycleTab(0);
    }

    private void onCycle5Click(View view) {
        selectCycleTab(1);
    }

    private void onCycle10Click(View view) {
        selectCycleTab(2);
    }

    private void onCycle15Click(View view) {
        selectCycleTab(3);
    }

    private void onCycle30Click(View view) {
        selectCycleTab(4);
    }

    /**
     * Every tab is first reset to gray, and then only the chosen one is highlighted and written to
     * cycle. An index outside 0 to 4 leaves all tabs gray and the cycle unchanged.
     */
    public final void selectCycleTab(int cycleIndex) {
        tab3Day.setBackgroundResource(R.drawable.background_tag_gray);
        tab5Day.setBackgroundResource(R.drawable.background_tag_gray);
        tab10Day.setBackgroundResource(R.drawable.background_tag_gray);
        tab15Day.setBackgroundResource(R.drawable.background_tag_gray);
        tab30Day.setBackgroundResource(R.drawable.background_tag_gray);
        tab3Day.setTextColor(getResources().getColor(R.color.text_color_main));
        tab5Day.setTextColor(getResources().getColor(R.color.text_color_main));
        tab10Day.setTextColor(getResources().getColor(R.color.text_color_main));
        tab15Day.setTextColor(getResources().getColor(R.color.text_color_main));
        tab30Day.setTextColor(getResources().getColor(R.color.text_color_main));
        switch (cycleIndex) {
            case 0:
                cycle = "3";
                tab3Day.setBackgroundResource(R.drawable.background_tag_blue);
                tab3Day.setTextColor(getResources().getColor(R.color.C_FFFFFF));
                break;
            case 1:
                cycle = "5";
                tab5Day.setBackgroundResource(R.drawable.background_tag_blue);
                tab5Day.setTextColor(getResources().getColor(R.color.C_FFFFFF));
                break;
            case 2:
                cycle = "10";
                tab10Day.setBackgroundResource(R.drawable.background_tag_blue);
                tab10Day.setTextColor(getResources().getColor(R.color.C_FFFFFF));
                break;
            case 3:
                cycle = "15";
                tab15Day.setBackgroundResource(R.drawable.background_tag_blue);
                tab15Day.setTextColor(getResources().getColor(R.color.C_FFFFFF));
                break;
            case 4:
                cycle = "30";
                tab30Day.setBackgroundResource(R.drawable.background_tag_blue);
                tab30Day.setTextColor(getResources().getColor(R.color.C_FFFFFF));
                break;
        }
    }

    public static void openPointBuyList(View view) {
        ARouter.getInstance().build("/point/buy/list").navigation();
    }

    /**
     * Sums the buy counts of the selected rows, e.g. counts 3 and 5 give "8云朵" and "已选2件，合计：".
     * With nothing selected it shows "0云朵" and just "合计：".
     */
    public final void updateSummary() {

        int totalPoint = 0;
        int countSelect = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                countSelect++;
                totalPoint += adapter.getData().get(i).getLocalBuyCount();
            }
        }

        setViewText(R.id.mTotal_tv, totalPoint + "云朵");
        setViewText(R.id.mSelectCount_tv, countSelect > 0 ? "已选" + countSelect + "件，合计：" : "合计：");
    }

    public final void showEditCountPopup(int position) {

        // The popup starts from the item's current buy count and also receives the goods' sale
        // condition and total count. The position captured here is the one updated when a count is
        // chosen.
        BasePopupWindow countPopup = new EditProductBuyCountPopup(getContext(), adapter.getData().get(position).getLocalBuyCount(), adapter.getData().get(position).getGoods().getSaleCondition(), adapter.getData().get(position).getGoods().getTotalNumber(), new EditProductBuyCountPopup.OnCountSelectedListener() {
            @Override
            public void onCountSelected(int count) {
                adapter.getData().get(position).setLocalBuyCount(count);
                adapter.notifyItemChanged(position);
                updateSummary();
            }
        });
        // Forces the popup to move with the soft keyboard so the count input stays visible.
        countPopup.setKeyboardAdaptionMode(BasePopupWindow.FLAG_KEYBOARD_FORCE_ADJUST);
        countPopup.setPopupGravity(Gravity.CENTER)
                .showPopupWindow();
    }

    /**
     * The view shown after a failed first load. It is separate from emptyView, which is the view
     * for a list that is truly empty.
     */
    public View pointEmptyView;

    public final void showPointEmptyView() {
        adapter.setList(new ArrayList<>());
        // The first failure inflates the view and wires a tap-to-retry. Later failures reuse it
        // and put back the normal icon with the loading indicator hidden.
        if (pointEmptyView == null) {

            pointEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_point_buy_view, null);

            ConstraintLayout content = pointEmptyView.findViewById(R.id.mContent_rl);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On tap, the view shows the loading icon and swaps in the dark empty icon
                    // before reloading the first page. The next failure goes through the else
                    // branch, which restores the idle look.
                    ImageView actuatorIcon = pointEmptyView.findViewById(R.id.mActuator_iv);
                    ImageLoader.load(getContext(), R.mipmap.ic_product_actuator, actuatorIcon);

                    ImageView emptyIcon = pointEmptyView.findViewById(R.id.mEmptyIcon_iv);
                    emptyIcon.setBackgroundResource(R.mipmap.ic_no_point_buy_product_black);

                    actuatorIcon.setVisibility(View.VISIBLE);

                    presenter.loadWishList(false);
                }
            });

        }else {
            ImageView emptyIcon = pointEmptyView.findViewById(R.id.mEmptyIcon_iv);
            emptyIcon.setBackgroundResource(R.mipmap.ic_no_point_buy_product);

            ImageView actuatorIcon = pointEmptyView.findViewById(R.id.mActuator_iv);
            actuatorIcon.setVisibility(View.GONE);

        }

        adapter.setEmptyView(pointEmptyView);
    }

    public final void showEmptyState() {

        // Inflated once. Its refresh button opens the lottery index page instead of reloading this
        // list.
        if (emptyView == null){
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_normal_view, null);
            TextView emptyTv = emptyView.findViewById(R.id.mNoDataTitle_tv);
            emptyTv.setText(getString(R.string.label_no_data));
            Button button = emptyView.findViewById(R.id.mRefresh_btn);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ARouter.getInstance().build("/lottery/index").navigation();
                }
            });
        }

        adapter.setEmptyView(emptyView);

        setViewVisible(R.id.mCycleLayout, false);
        setViewVisible(R.id.mConfirmLayout, false);

        // Makes sure an empty list never stays in delete mode.
        setEditMode(false);
    }

    private void deleteWishes(String id, SystemMessagePopup messagePopup, View view){
        // Sends the comma-joined IDs to the presenter and closes the popup. The rows are removed
        // later, in onDeleteSuccess.
        presenter.deleteWish(id);
        messagePopup.dismiss();
    }

    public final void showDeleteDialog(String id) {
        SystemMessagePopup messagePopup = new SystemMessagePopup(getContext());
        // The popup is shown before its text and confirm listener are set, and confirming calls
        // deleteWishes with the IDs captured here.
        messagePopup
                .setPopupGravity(Gravity.CENTER)
                .showPopupWindow();

        messagePopup.setContent(getString(R.string.delete_tip));
        messagePopup.setOnConfirmListener(view -> deleteWishes(id, messagePopup, view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
