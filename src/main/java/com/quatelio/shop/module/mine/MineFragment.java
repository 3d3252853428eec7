/*
 * Builds the account ("mine") tab of the home screen: a profile header, an order-status strip, a
 * lottery-order strip and a grid of extra menu entries, each wired to an ARouter route and an
 * analytics event. On each onResume the fragment takes the page configuration from the host
 * HomePageActivity and rebuilds the menu through refreshMenu, which asks isMenuItemEnabled about
 * each numeric id. Next it either asks MinePresenter for profile, balance and count data, or fills
 * placeholder values when no user is logged in. The MineView callbacks at the end write the
 * presenter's results into the header and into the counts of the two strips, which initView
 * created. The config must be read before refreshMenu, and refreshMenu must run before
 * verticalAdapter is used.
 */
package com.quatelio.shop.module.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import utils.AmountFormatter;
import utils.ImageLoader;
import utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.DrawRecordCountBean;
import com.quatelio.shop.entity.MineBean;
import com.quatelio.shop.entity.MineInfoBean;
import com.quatelio.shop.entity.MineListBean;
import com.quatelio.shop.entity.OrderRecordCountBean;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.entity.PersonalInfoBean;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.mine.adapter.MineDrawHorizontalAdapter;
import com.quatelio.shop.module.mine.adapter.MineHorizontalAdapter;
import com.quatelio.shop.module.mine.adapter.MineVerticalAdapter;
import com.quatelio.shop.popup.SelectServicePopup;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import route.NavCallback;
import callback.ProfileNavCallback;


import presenter.MinePresenter;
import presenter.MineView;

import user.UserManager;
import common.AppUrls;

import statusbar.StatusBarHelper;

public class MineFragment extends BaseBarFragment implements MineView {
    /**
     * Built with this fragment as its MineView, so the load results requested in onResume come
     * back through the onPersonalInfo, onMineInfo, onOrderRecordCount and onDrawRecordCount
     * overrides below.
     */
    @InjectPresenter
    public MinePresenter presenter = new MinePresenter(this);

    /**
     * Only menuList is created here; orderList and drawList stay null until initView assigns them.
     */
    public List<MineListBean> orderList, drawList, menuList = new ArrayList<>();
    public RecyclerView orderRecyclerView, drawRecyclerView, verticalRecyclerView;
    public MineHorizontalAdapter orderAdapter;
    public MineDrawHorizontalAdapter drawAdapter;
    public MineVerticalAdapter verticalAdapter;
    public MineBean mineBean;
    /**
     * Copied from the host activity on every onResume; isMenuItemEnabled treats a null value as
     * "every item disabled".
     */
    public PageConfigEntity pageConfig;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("~~~", "onResume: ");

        // Both shell views are hidden first, so on each resume they only appear again if the loop
        // below finds their ids in the config.
        findView(R.id.shellShouShi).setVisibility(View.GONE);
        findView(R.id.shellYuShi).setVisibility(View.GONE);
        // The cast needs this fragment to be hosted by HomePageActivity. The config must be stored
        // before refreshMenu, because every isMenuItemEnabled check reads this field.
        pageConfig = ((HomePageActivity) getHostActivity()).getPageConfig();
        refreshMenu();

        // Unlike isMenuItemEnabled, this loop does not stop after the first tab-type-5 group; ids
        // 24 and 25 in any such group reveal the matching view.
        for (int i = 0; i < pageConfig.getMenuList().size(); i++) {
            if (pageConfig.getMenuList().get(i).getTabType() == 5) {
                List<PageConfigEntity.ItemListData> itemList = pageConfig.getMenuList().get(i).getItemList();
                for (int j = 0; j < itemList.size(); j++) {
                    if (itemList.get(j).getId() == 24) {
                        findView(R.id.shellShouShi).setVisibility(View.VISIBLE);
                    } else if (itemList.get(j).getId() == 25) {
                        findView(R.id.shellYuShi).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        //用户登录状态下请求数据
        if (UserManager.getInstance().isLogin()) {
            presenter.loadPersonalInfo();
            presenter.loadMineInfo();
            presenter.loadOrderCount();
            presenter.loadDrawCount();
            verticalAdapter.setList(menuList);
        } else {//未登陆设置默认信息
            // Placeholder for logged-out users; of its values only the user name is displayed
            // here.
            mineBean = new MineBean("", getString(R.string.home_login), "123456", "0", "0");
            setViewVisible(R.id.level, false);
            setTextView(R.id.name, mineBean.getUserName());
            setTextColor(R.id.name, getResources().getColor(R.color.v3_text_three_color));
            ((ImageView) findView(R.id.imgPortrait)).setImageResource(R.mipmap.default_avatar);
            setTextView(R.id.shellTotal, "0");
            setTextView(R.id.balance, "0");
            verticalAdapter.setList(menuList);
            setViewVisible(R.id.logoutLayout, true);
        }

    }

    /**
     * Rebuilds the menu grid on every resume. It clears menuList, adds one entry per enabled
     * config id in a fixed order, shows or hides the top-right service action and the
     * personal-info and benefit views, then replaces the grid's layout manager and adapter. The
     * new adapter starts empty; the caller fills it with menuList.
     */
    public final void refreshMenu() {
        menuList.clear();
        //设置客服开关
        if (isMenuItemEnabled(30)) {
            // Replaces the top action set in initView; with id 30 missing from the config, the
            // action is hidden instead.
            showTopAction(true, R.mipmap.ic_my_service, this::onServicePopupClick);
        } else {
            hideTopAction();
        }
        //我的邀请
        if (isMenuItemEnabled(31)) {
            // The invite entry also needs a non-empty invite URL, and the help entry below also
            // needs userType 1. With the menu id enabled but that condition unmet, no entry is
            // added.
            if (!StringUtils.isEmpty(UserManager.getInstance().getInviteUrl())) {
                // Both web entries share the route "/web/view", so onVerticalItemClick tells them
                // apart by this display name; the name and that check must stay in step.
                menuList.add(new MineListBean(R.mipmap.ic_mine_invite, "我的邀请", 0, "/web/view"));
            }
        }
        //我的优惠卷
        if (isMenuItemEnabled(26)) {
            menuList.add(new MineListBean(R.mipmap.ic_mine_coupon, "我的优惠券", 0, "/mine/coupons/list"));
        }
        //我的兑奖
        if (isMenuItemEnabled(27)) {
            menuList.add(new MineListBean(R.mipmap.ic_mine_des, "兑奖订单", 0, "/exchange/order"));
        }
        //我的心愿
        if (isMenuItemEnabled(28)) {
            menuList.add(new MineListBean(R.mipmap.ic_mine_wish, "心愿单", 0, "/lottery/myWishList"));
        }
        //我的晒单
        if (isMenuItemEnabled(29)) {
            menuList.add(new MineListBean(R.mipmap.ic_my_show, "我的晒单", 0, "/mine/bask/in/single"));
        }
        //帮助中心
        if (isMenuItemEnabled(32)) {
            if (!StringUtils.isEmpty(UserManager.getInstance().getHelpUrl())) {
                if (UserManager.getInstance().getUserType() == 1) {
                    menuList.add(new MineListBean(R.mipmap.ic_mine_help, "帮助中心", 0, "/web/view"));
                }
            }
        }
        //设置
        if (isMenuItemEnabled(33)) {
            menuList.add(new MineListBean(R.mipmap.ic_mine_setting, "设置", 0, "/mine/settings"));
        }
        //个人资料
        if (isMenuItemEnabled(35)) {
            setViewVisible(R.id.personal_info, true);
            // The listener is set again on every refresh; setting it replaces the earlier one.
            setViewClickListener(R.id.personal_info, v -> {
                ARouter.getInstance().build("/web/view").withString("url", AppUrls.personalDataUrl).withString("title", getString(R.string.home_personal_data)).navigation();
                trackEvent("ym_personal_data", null, "ck_go_jc", null, null, null);
            });
        } else {
            setViewVisible(R.id.personal_info, false);
        }
        //福利中心
        if (isMenuItemEnabled(34)) {
            setViewVisible(R.id.benefit, true);
            setViewClickListener(R.id.benefit, this::onFuliClick);
        } else {
            setViewVisible(R.id.benefit, false);
        }
        // Runs on every refresh, so the grid gets a new 4-column layout manager and a new adapter
        // each time rather than reusing the old ones.
        verticalRecyclerView = findView(R.id.rvMyListService);
        verticalRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
        verticalAdapter = new MineVerticalAdapter(new ArrayList<>());
        verticalRecyclerView.setAdapter(verticalAdapter);
        verticalAdapter.setOnItemClickListener(this::onVerticalItemClick);
    }

    /**
     * Looks an id up only in the first menu group whose tabType is 5, because the break ends the
     * scan after that group even when the id is absent. Example: with a tab-type-5 group holding
     * ids 26 and 33, a call with 26 returns true and a call with 30 returns false. A null config
     * or menu list also gives false.
     */
    public final boolean isMenuItemEnabled(int id) {
        if (pageConfig == null || pageConfig.getMenuList() == null)
            return false;
        List<PageConfigEntity.MenuList> menuLists = pageConfig.getMenuList();
        for (int i = 0; i < menuLists.size(); i++) {
            if (menuLists.get(i).getTabType() == 5) {
                List<PageConfigEntity.ItemListData> itemList = menuLists.get(i).getItemList();
                for (int j = 0; j < itemList.size(); j++) {
                    if (itemList.get(j).getId() == id) {
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitle(getString(R.string.home_mine));
        StatusBarHelper.with(this).setDarkFont(true).init();
        // Shows the service action at once; refreshMenu later keeps or hides it according to
        // config id 30.
        showTopAction(true, R.mipmap.ic_my_service, this::onServiceBannerClick);
        //我的账号
        setViewClickListener(R.id.goAccount, this::onAccountClick);
        //全部订单
        orderList = new ArrayList<>();
        // The tile order matters: openOrderList receives the adapter position as the order type,
        // so index 0 is "待付款" (type 0) through index 3 "已完成" (type 3).
        orderList.add(new MineListBean(R.mipmap.ic_order_no_pay, "待付款", 0, ""));
        orderList.add(new MineListBean(R.mipmap.ic_dfh, "待发货", 0, ""));
        orderList.add(new MineListBean(R.mipmap.ic_order_dsh, "待收货", 0, ""));
        orderList.add(new MineListBean(R.mipmap.ic_order_ywc, "已完成", 0, ""));
        orderRecyclerView = findView(R.id.rvMyListOrder);
        orderRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
        orderAdapter = new MineHorizontalAdapter(orderList);
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this::onOrderTabSelected);
        //订单管理
        setViewClickListener(R.id.tvToGoOrder, this::onOrderAllClick);
        //余额
        setViewClickListener(R.id.balanceLayout, this::onBalanceClick);
        //贝壳
        setViewClickListener(R.id.shellLayout, this::onBeikeClick);
        //抽奖订单
        drawList = new ArrayList<>();
        // Positions 0–3 map to the draw status strings "1"–"4" in onDrawTabSelected, so this order
        // must stay as it is.
        drawList.add(new MineListBean(R.mipmap.default_draw_two, "待开奖", 0, ""));
        drawList.add(new MineListBean(R.mipmap.default_draw_three, "中奖商品", 0, ""));
        drawList.add(new MineListBean(R.mipmap.ic_order_dkj, "待兑换", 0, ""));
        drawList.add(new MineListBean(R.mipmap.ic_mine_dsd, "待晒单", 0, ""));
        drawRecyclerView = findView(R.id.rvMyListDraw);
        drawRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
        drawAdapter = new MineDrawHorizontalAdapter(drawList);
        drawRecyclerView.setAdapter(drawAdapter);
        drawAdapter.setOnItemClickListener(this::onDrawTabSelected);
        //更多
        setViewClickListener(R.id.tvToGoDraw, this::onDrawAllClick);
    }

    /**
     * Items with an empty route do nothing. For "/web/view" items the display name picks the URL
     * to open; every other route logs its own event and is opened directly.
     */
    private void onVerticalItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (StringUtils.isEmpty(verticalAdapter.getData().get(position).getJumpUrl())) {
            return;
        }
        if (verticalAdapter.getData().get(position).getJumpUrl().equals("/web/view")) {
            if ("我的邀请".equals(verticalAdapter.getData().get(position).getName())) {
                trackEvent("ym_mine", null, "ck_my_invite", null, null, null);
                // A URL that carries "?token=" sends a logged-out user to the login page instead
                // of the web view; URLs without it open for anyone.
                if (UserManager.getInstance().getInviteUrl().contains("?token=")) {
                    if (!UserManager.getInstance().isLogin()) {
                        ARouter.getInstance().build("/login/login").navigation();
                        return;
                    }
                }
                ARouter.getInstance().build(verticalAdapter.getData().get(position).getJumpUrl()).withString("url", UserManager.getInstance().getInviteUrl()).withString("title", verticalAdapter.getData().get(position).getName()).navigation(getHostActivity(), new NavCallback());
            } else if ("帮助中心".equals(verticalAdapter.getData().get(position).getName())) {
                trackEvent("ym_mine", null, "ck_help_center", null, null, null);
                if (UserManager.getInstance().getHelpUrl().contains("?token=")) {
                    if (!UserManager.getInstance().isLogin()) {
                        ARouter.getInstance().build("/login/login").navigation();
                        return;
                    }
                }
                ARouter.getInstance().build(verticalAdapter.getData().get(position).getJumpUrl()).withString("url", UserManager.getInstance().getHelpUrl()).withString("title", verticalAdapter.getData().get(position).getName()).navigation(getHostActivity(), new NavCallback());
            }
            // A "/web/view" item whose name matches neither known entry ends here without
            // navigating.
            return;
        }
        if ("/mine/coupons/list".equals(verticalAdapter.getData().get(position).getJumpUrl())) {
            trackEvent("ym_mine", null, "ck_my_coupon", null, null, null);
        } else if ("/exchange/order".equals(verticalAdapter.getData().get(position).getJumpUrl())) {
            trackEvent("ym_mine", null, "ck_cj_dj_order", null, null, null);
        } else if ("/lottery/myWishList".equals(verticalAdapter.getData().get(position).getJumpUrl())) {
            trackEvent("ym_mine", null, "ck_wish", null, null, null);
        } else if ("/mine/bask/in/single".equals(verticalAdapter.getData().get(position).getJumpUrl())) {
            trackEvent("ym_mine", null, "ck_my_comment", null, null, null);
        } else if ("/mine/settings".equals(verticalAdapter.getData().get(position).getJumpUrl())) {
            trackEvent("ym_mine", null, "ck_setup", null, null, null);
        }
        ARouter.getInstance().build(verticalAdapter.getData().get(position).getJumpUrl()).navigation(getHostActivity(), new NavCallback());
    }

    /**
     * 客服弹窗
     */
    private void onServicePopupClick(View view) {
        trackEvent("ym_mine", null, "ck_service_online", null, null, null);
        new SelectServicePopup(getHostActivity()).setPopupGravity(Gravity.BOTTOM).showPopupWindow();
    }

    /**
     * Logs the click before the login check, so the event is recorded even when the user is sent
     * to login instead of the welfare page.
     */
    private void onFuliClick(View view) {
        trackEvent("ym_mine", null, "ck_get_fuli", null, null, null);
        if (!UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/login/login").navigation();
            return;
        }
        ARouter.getInstance().build("/web/view").withString("url", AppUrls.fuliUrl).withString("title", "每日福利").navigation(getHostActivity(), new NavCallback());
    }

    /**
     * Does the same as onServicePopupClick; this one is wired in initView and that one in
     * refreshMenu.
     */
    private void onServiceBannerClick(View it) {
        trackEvent("ym_mine", null, "ck_service_online", null, null, null);
        new SelectServicePopup(getHostActivity()).setPopupGravity(Gravity.BOTTOM).showPopupWindow();
    }

    /**
     * Merchants and other users are sent to different profile routes, both with
     * ProfileNavCallback.
     */
    private void onAccountClick(View v) {
        trackEvent("ym_mine", null, "ck_my_account", null, null, null);
        if (UserManager.getInstance().isMerchant()) {
            ARouter.getInstance().build("/mine/profile").navigation(getHostActivity(), new ProfileNavCallback());
        } else {
            ARouter.getInstance().build("/user/profile/detail").navigation(getHostActivity(), new ProfileNavCallback());
        }
    }

    private void onOrderTabSelected(BaseQuickAdapter adapter, View view, final int position) {
        openOrderList(position);
    }

    /**
     * -1 is the "all orders" value in openOrderList, separate from the tile positions 0–3.
     */
    private void onOrderAllClick(View it) {
        openOrderList(-1);
    }

    private void onBalanceClick(View v) {
        trackEvent("ym_mine", null, "ck_balance", null, null, null);
        ARouter.getInstance().build("/account/balance").navigation(getHostActivity(), new NavCallback());
    }

    private void onBeikeClick(View v) {
        trackEvent("ym_mine", null, "ck_beike", null, null, null);
        ARouter.getInstance().build("/point/record").navigation(getHostActivity(), new NavCallback());
    }

    /**
     * Turns the tile position into a status string. Example: tapping the third tile (position 2,
     * "待兑换") logs ck_cj_order_ddj and opens "/draw/record" with status "3" and that tile's name as
     * the title. A position outside 0–3 would leave the status empty.
     */
    private void onDrawTabSelected(BaseQuickAdapter adapter, View view, int position) {
        String status = "";
        if (position == 0) {
            trackEvent("ym_mine", null, "ck_cj_order_dkj", null, null, null);
            status = "1";
        } else if (position == 1) {
            trackEvent("ym_mine", null, "ck_cj_order_lucky", null, null, null);
            status = "2";
        } else if (position == 2) {
            trackEvent("ym_mine", null, "ck_cj_order_ddj", null, null, null);
            status = "3";
        } else if (position == 3) {
            trackEvent("ym_mine", null, "ck_cj_order_dsd", null, null, null);
            status = "4";
        }
        ARouter.getInstance().build("/draw/record").withString("status", status).withString("title", drawAdapter.getData().get(position).getName()).navigation(getHostActivity(), new NavCallback());
    }

    private void onDrawAllClick(View it) {
        trackEvent("ym_mine", null, "ck_cj_order_all", null, null, null);
        // The "all" entry passes a null status and a fixed title, unlike the per-tile values
        // "1"–"4".
        ARouter.getInstance().build("/draw/record").withString("status", null).withString("title", "抽奖记录").navigation(getHostActivity(), new NavCallback());
    }

    /**
     * type is -1 for all orders or a tile position 0–3; the same int goes unchanged into the
     * "type" extra. Example: tapping "待收货" (position 2) logs ck_order_dsh and routes with type 2.
     */
    public final void openOrderList(int type) {
        if (type == -1) {
            trackEvent("ym_mine", null, "ck_order_all", null, null, null);
        } else if (type == 0) {
            trackEvent("ym_mine", null, "ck_order_dfk", null, null, null);
        } else if (type == 1) {
            trackEvent("ym_mine", null, "ck_order_dfh", null, null, null);
        } else if (type == 2) {
            trackEvent("ym_mine", null, "ck_order_dsh", null, null, null);
        } else if (type == 3) {
            trackEvent("ym_mine", null, "ck_order_finish", null, null, null);
        }
        ARouter.getInstance().build("/order/list").withInt("type", type).navigation(getHostActivity(), new NavCallback());
    }


    @Override
    public void onPersonalInfo(PersonalInfoBean personalInfoBean) {
        // Copies id and nickname into UserManager so that other screens see the logged-in profile.
        UserManager.getInstance().setUserId(personalInfoBean.getId());
        UserManager.getInstance().setNickname(personalInfoBean.getNickname());
        setTextView(R.id.name, personalInfoBean.getNickname());
        setTextColor(R.id.name, getResources().getColor(R.color.v3_text_three_color));
        setViewVisible(R.id.level, true);
        // Undoes the logged-out layout set in onResume by showing the level view and hiding the
        // logout layout.
        setViewVisible(R.id.logoutLayout, false);
        // Level 0 hides the badge and ring images; any other level loads both from URLs in the
        // response.
        if (personalInfoBean.getLevel() == 0) {
            setViewVisible(R.id.tag, false);
            setViewVisible(R.id.circle, false);
        } else {
            ImageLoader.load(getHostActivity(), personalInfoBean.getTag(), findView(R.id.tag));
            ImageLoader.load(getHostActivity(), personalInfoBean.getCircle(), findView(R.id.circle));
            setViewVisible(R.id.tag, true);
            setViewVisible(R.id.circle, true);
        }
        if (StringUtils.isEmpty(personalInfoBean.getAvatar())) {
            ((ImageView) findView(R.id.imgPortrait)).setImageResource(R.mipmap.default_avatar);
        } else {
            ImageLoader.load(getHostActivity(), personalInfoBean.getAvatar(), findView(R.id.imgPortrait));
        }
        // The balance row is shown only to proxy users.
        if (personalInfoBean.isProxyUser()) {
            setViewVisible(R.id.balanceLayout, true);
        } else {
            setViewVisible(R.id.balanceLayout, false);
        }
    }

    @Override
    public void onMineInfo(MineInfoBean mineInfo) {
        UserManager.getInstance().setBalance(mineInfo.getShellAmount());
        setTextView(R.id.shellTotal, mineInfo.getShellAmount());
        // The fund amount is divided by 100 before formatting, so a fund amount of 12345 becomes
        // "123.45" before AmountFormatter runs. The shell amount above is shown as received.
        setTextView(R.id.balance, AmountFormatter.format(String.valueOf(mineInfo.getFundAmount() / 100f)));
        UserManager.getInstance().setFundAmount(mineInfo.getFundAmount());
    }

    @Override
    public void onOrderRecordCount(OrderRecordCountBean datas) {
        // Counts are matched by tile name, not position; the "已完成" tile gets no count from this
        // response and keeps its earlier size.
        for (int i = 0; i < orderAdapter.getData().size(); i++) {
            if ("待付款".equals(orderAdapter.getData().get(i).getName())) {
                orderAdapter.getData().get(i).setSize(datas.getUnPay());
            } else if ("待发货".equals(orderAdapter.getData().get(i).getName())) {
                orderAdapter.getData().get(i).setSize(datas.getUnDeliver());
            } else if ("待收货".equals(orderAdapter.getData().get(i).getName())) {
                orderAdapter.getData().get(i).setSize(datas.getSend());
            }
        }
        // The counts change the existing items in place, so a full refresh is needed for the strip
        // to show them.
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDrawRecordCount(DrawRecordCountBean datas) {
        // All four draw tiles are matched by name against the labels set in initView; renaming a
        // tile there breaks its count here.
        for (int i = 0; i < drawAdapter.getData().size(); i++) {
            if ("待开奖".equals(drawAdapter.getData().get(i).getName())) {
                drawAdapter.getData().get(i).setSize(datas.getOne());
            } else if ("中奖商品".equals(drawAdapter.getData().get(i).getName())) {
                drawAdapter.getData().get(i).setSize(datas.getTwo());
            } else if ("待兑换".equals(drawAdapter.getData().get(i).getName())) {
                drawAdapter.getData().get(i).setSize(datas.getThree());
            } else if ("待晒单".equals(drawAdapter.getData().get(i).getName())) {
                drawAdapter.getData().get(i).setSize(datas.getFour());
            }
        }
        drawAdapter.notifyDataSetChanged();
    }
}
