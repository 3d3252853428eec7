/*
 * Shows a user's profile page. initView binds the header views and fills the three tab titles.
 * initData asks ProfileDetailPresenter for the profile and, when a userId was routed in, whether
 * the viewer is a proxy. The presenter answers through onUserProfile, onCheckIsProxy and
 * onSendShellSuccess. onUserProfile stores the profile and rebuilds the tab strip on every call,
 * but builds the pager and fills the header only on the first call. The tab strip and several
 * click handlers read the stored userProfile, so they depend on that callback having run. A
 * RefreshHeaderEvent reruns initData, and sending shells passes through two popups before the
 * presenter call.
 */
package com.quatelio.shop.module.mine.child.profile;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import inject.InjectPresenter;

import utils.StringUtils;
import utils.DensityUtils;
import utils.ImageLoader;
import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.CheckIsProxyEntity;
import com.quatelio.shop.entity.UserProfileEntity;
import com.quatelio.shop.module.mine.child.profile.child.ProfileDrawListFragment;
import com.quatelio.shop.module.mine.child.profile.child.ProfileShareListFragment;
import com.quatelio.shop.module.mine.child.profile.child.presenter.ProfileGuessListFragment;
import com.quatelio.shop.popup.SendShellPopup;
import com.quatelio.shop.popup.SystemMessageWithTitlePopup;

import java.util.ArrayList;
import java.util.List;

import commonnavigator.CommonNavigator;

import abs.IPagerTitleView;

import n4.ProfileDetailPresenter;
import n4.ProfileDetailView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.tab.widget.ContentTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import route.NavCallback;

import common.AppUrls;

import event.RefreshHeaderEvent;

/**
 * 个人资料
 */
@Route(path = "/user/profile/detail")
public class MineProfileDetailActivity extends BaseBarActivity implements ProfileDetailView {

    // 标题
    public List<String> titles = new ArrayList<>();
    // 碎片
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * ARouter injects this from the route extras. When it is null, the privacy icon is shown. When
     * it is non-empty, the edit entry is hidden, the proxy check runs, and every route and
     * fragment is opened for this id.
     */
    @Autowired
    public String userId;

    // MagicIndicator
    public MagicIndicator magicIndicator;
    public CommonNavigator commonNavigator;
    public ViewPager viewPager;
    public TextView levelText;
    /**
     * The presenter holds this activity as its view and reports results back through the
     * ProfileDetailView callbacks below.
     */
    @InjectPresenter
    public ProfileDetailPresenter presenter = new ProfileDetailPresenter(this);
    /**
     * This is null until the first onUserProfile call. openWinDrawList returns early while it is
     * null, and getTitleView dereferences it without a check.
     */
    public UserProfileEntity userProfile;

    // 主页隐私设置
    public boolean allHidden;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The layout must be set before the findView calls below, which look views up inside it.
        setContentView(R.layout.activity_mine_profile_detail);
        setTitle("个人资料");
        if (userId == null) {
            // The privacy icon is only added when no userId was routed in.
            setRightIcon(true, R.mipmap.profile_id_icon, this::openPrivacySettings);
        }
        magicIndicator = findView(R.id.mine_profile_tab);
        viewPager = findView(R.id.mine_profile_viewpager);
        // levelText is recolored per user level in onUserProfile.
        levelText = findView(R.id.mine_profile_prize_entry);
        // 中奖记录
        setViewClickListener(R.id.mine_profile_prize_order, this::openWinDrawList);
        // 资料修改
        if (!StringUtils.isEmpty(userId)) {
            setViewVisible(R.id.mine_profile_edit, false);
        } else {
            setViewClickListener(R.id.mine_profile_edit, this::openProfileEdit);
        }

        // 添加标题
        populateTitles();

    }

    /**
     * Opens the privacy route for the current userId, then records the tap, so tracking runs after
     * navigation has started.
     */
    private void openPrivacySettings(View view) {
        ARouter.getInstance().build("/profile/privacy")
                .withString("userId", userId)
                .navigation(getContext(), new NavCallback());

        trackEvent("ym_personal_data", null, "ck_setup", null, null, null);
    }

    private void openWinDrawList(View view) {
        trackEvent("ym_personal_data", null, "ck_lucky_goods", null, null, null);
        // The tap is recorded before this check, so it is tracked even when the profile has not
        // arrived and navigation is skipped.
        if (userProfile == null) {
            return;
        }
        // Passes allHidden as 1 or 0 and the draw-win hide flag as received, so the target screen
        // gets both the all-sections and the single-section privacy state.
        ARouter.getInstance().build("/profile/win/draw")
                .withString("userId", userId)
                .withInt("globalPrivacy", allHidden ? 1 : 0)
                .withInt("singlePrivacy", userProfile.getIsDrawWinHide())
                .navigation(getContext(), new NavCallback());
    }

    private void openProfileEdit(View view) {
        trackEvent("ym_personal_data", null, "ck_modify_data", null, null, null);

        // The edit route carries no userId; this handler is only wired when userId is empty.
        ARouter.getInstance().build("/mine/profile").navigation(getContext(), new NavCallback());
    }

    public final void showSendShellPopup() {
        // The send popup's callback hands back the typed amount. The confirm popup is posted to a
        // new Handler 100 ms later instead of being opened inside the callback.
        SendShellPopup popup = new SendShellPopup(getContext(), inputNumber -> {
            new Handler().postDelayed(() -> showGiftConfirmPopup(inputNumber), 100L);
        });
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        // The close listener is set after showPopupWindow and only dismisses this popup.
        popup.setCloseListener(v -> popup.dismiss());
    }

    public final void showGiftConfirmPopup(String inputNumber) {
        SystemMessageWithTitlePopup popup = new SystemMessageWithTitlePopup(this);
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        popup.setTitle(getString(R.string.prompt));
        popup.setCancelText(getString(R.string.cancel));
        // The amount string is placed in the message unchanged; for example, input 20 shows
        // 赠送数量：20云朵.
        popup.setContent("赠送数量：" + inputNumber + "云朵");
        popup.setConfirmText("确定赠送");
        // Confirm and cancel both dismiss the popup, but only confirm calls the presenter.
        popup.setOnConfirmListener(v -> confirmGiftSend(inputNumber, popup, v));
        popup.setOnCancelListener(v -> closePopup(popup, v));
    }

    private void confirmGiftSend(String inputNumber, SystemMessageWithTitlePopup popup, View v) {
        // Sends the raw input string and the routed userId. The popup closes at once without
        // waiting, and the result arrives in onSendShellSuccess.
        presenter.sendShell(userId, inputNumber);
        popup.dismiss();
    }

    private static void closePopup(SystemMessageWithTitlePopup popup, View v) {
        popup.dismiss();
    }


    /**
     * The order here fixes the tab order: index 0 is the share list, 1 the draw list and 2 the
     * quiz list. This must match the fragments added in setupViewPager and the index checks in
     * getTitleView and onPageSelected. It is called once from initView, and a second call would
     * append the titles again.
     */
    public final void populateTitles() {
        titles.add("幸运晒单");
        titles.add("选时抽奖");
        titles.add("有奖竞猜");
    }

    public final void setupMagicIndicator() {
        // 添加标题、tab和模式
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows titles, which must equal the fragment count in the pager
                // bound below.
                return titles.size();
            }

            @Override
            public abs.IPagerIndicator getIndicator(Context context) {
                indicators.LinePagerIndicator indicator = new indicators.LinePagerIndicator(context);
                indicator.setLineWidth(DensityUtils.dp2px(20.0F));
                indicator.setMode(2);
                indicator.setXOffset(DensityUtils.dp2px(4.0F));
                indicator.setRoundRadius(context.getResources().getDimensionPixelOffset(R.dimen.dw_radius));
                indicator.setLineHeight(context.getResources().getDimensionPixelOffset(R.dimen.dw_tag_indicator_height));
                indicator.setColors(context.getResources().getColor(R.color.theme1));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ContentTitleView simplePagerTitleView = new ContentTitleView(context);
                View titleView = LayoutInflater.from(context).inflate(R.layout.common_magic_tab_layout, null);
                TextView titleText = titleView.findViewById(R.id.magic_tab_title);
                ImageView dot = titleView.findViewById(R.id.magic_tab_dot);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dw_normal_text));
                // 隐藏状态标记
                if (index == 0) {
                    if (userProfile.getIsShareHide() != 1) {
                        dot.setVisibility(View.GONE);
                    } else {
                        dot.setVisibility(View.VISIBLE);
                    }
                }
                else if (index == 1) {
                    if (userProfile.getIsDrawHide() != 1) {
                        dot.setVisibility(View.GONE);
                    } else {
                        dot.setVisibility(View.VISIBLE);
                    }

                }
                else if (index == 2) {
                    if (userProfile.getIsQuizHide() != 1) {
                        dot.setVisibility(View.GONE);
                    } else {
                        dot.setVisibility(View.VISIBLE);
                    }

                }

                titleText.setText(titles.get(index));
                simplePagerTitleView.setContentView(titleView);
                // Tapping a tab moves the pager, and the binding made at the end of
                // setupMagicIndicator keeps the indicator in step.
                simplePagerTitleView.setOnClickListener(view -> {
                    selectPage(index);
                });
                // onDeselected() sets normal weight, theme35 and the plain dot. onSelected() sets bold, theme1 and the
                // red dot. Text size is the same in both, so switching does not change the tab
                // width.
                simplePagerTitleView.setOnPagerTitleChangeListener(new ContentTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.theme35));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dw_normal_text));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        dot.setBackgroundResource(R.mipmap.common_dot_shape);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dw_normal_text));
                        titleText.setTextColor(getResources().getColor(R.color.theme1));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        dot.setBackgroundResource(R.mipmap.common_red_circle_shape);

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and selection to the indicator, which in turn drives onSelected
        // and onDeselected on the title views.
        magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void setupViewPager(UserProfileEntity user) {
        // 添加碎片
        allHidden = false;
        if (user.getIsShareHide() == 1 &&
            user.getIsDrawWinHide() == 1 &&
            user.getIsDrawHide() == 1 &&
            user.getIsQuizHide() == 1) {
            allHidden = true;
        }
        // Each fragment gets its own section flag plus allHidden, and the order must match titles.
        fragments.add(ProfileShareListFragment.newInstance(userId, user.getIsShareHide() == 1, allHidden));
        fragments.add(ProfileDrawListFragment.newInstance(userId, user.getIsDrawHide() == 1, allHidden));
        fragments.add(ProfileGuessListFragment.newInstance(userId, user.getIsQuizHide() == 1, allHidden));
        // The adapter shares this same fragments list, so onUserProfile can tell from its size
        // whether the pager was already built.
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(getSupportFragmentManager(), fragments);
        // With three pages, a limit of 2 keeps all of them alive around whichever one is current.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records which tab was chosen; positions follow the title order.
                if (position == 0) {
                    trackEvent("ym_personal_data", null, "ck_shaidan", null, null, null);
                } else if (position == 1) {
                    trackEvent("ym_personal_data", null, "ck_cj", null, null, null);
                } else if (position == 2) {
                    trackEvent("ym_personal_data", null, "ck_jc", null, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }


    @Override
    public void initData() {

        // The profile is always requested, even when userId is null.
        presenter.getUserProfile(userId);

        if (!StringUtils.isEmpty(userId)) {
            // The proxy check only runs when a userId was given, so the send button can only
            // appear on that path.
            presenter.checkIsProxy();
        }

        trackPage("ym_personal_data", null);
    }

    /**
     * Delivered on the main thread. It reloads the profile, and also reruns the proxy check when a
     * userId is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHeader(RefreshHeaderEvent refreshHeaderEvent) {
        initData();
    }

    @Override
    public void onUserProfile(UserProfileEntity profile) {

        // 保存用户信息
        userProfile = profile;
        // The tab strip is rebuilt on every call, before the early return, so refreshed hide flags
        // reach the dots.
        setupMagicIndicator();

        // After the first call, this return leaves the pager and all header views as they were
        // first set, including on calls after a RefreshHeaderEvent.
        if (fragments.size() > 0) {
            return;
        }
        // ViewPager
        setupViewPager(profile);

        // 粉丝用户昵称
        setViewText(R.id.mine_profile_fans_name, profile.getNickName());

        // 中奖榜
        if (
            userProfile.getIsDrawWinHide() != 1 || userId == null
        ) {
            // The prize order entry is always visible when no userId was given. Otherwise it shows
            // only when the draw-win flag is not 1.
            setViewVisible(R.id.mine_profile_prize_order, true);
        }
        else {
            setViewVisible(R.id.mine_profile_prize_order, false);
        }
        // 获奖数量
        setViewText(R.id.mine_profile_fans_prize_number, "" + profile.getWinDrawCount());
        // 每日消耗排名
        setViewText(R.id.mine_profile_daily_yun, "" + profile.getDailyCostRankCount());
        // 贝壳总数
        setViewText(R.id.mine_profile_yesterday_beike, "" + profile.getPlusBeikeSum());

        // 星级称号
        if (profile.getUserLevel() == 0) {
            // Level 0 hides the level icon, ring picture and prize entry. Any other level loads
            // the tag and circle images, shows all three views, and makes the entry open the
            // privilege page.
            setViewVisible(R.id.mine_profile_level_icon, false);
            setViewVisible(R.id.mine_profile_fans_pic, false);
            setViewVisible(R.id.mine_profile_prize_entry, false);
        }
        else {
            ImageLoader.load(getContext(), profile.getTag(), findView(R.id.mine_profile_level_icon));
            ImageLoader.load(getContext(), profile.getCircle(), findView(R.id.mine_profile_fans_pic));
            setViewVisible(R.id.mine_profile_level_icon, true);
            setViewVisible(R.id.mine_profile_fans_pic, true);
            setViewVisible(R.id.mine_profile_prize_entry, true);
            setViewClickListener(R.id.mine_profile_prize_entry, MineProfileDetailActivity::openPrivilegeDescription);
        }

        // 粉丝头像
        if (StringUtils.isEmpty(profile.getAvatar())) {
            ((ImageView) findView(R.id.mine_profile_avatar)).setImageResource(R.mipmap.icon);
        }
        else {
            ImageLoader.load(getContext(), profile.getAvatar(), findView(R.id.mine_profile_avatar));
        }

        // 星级色彩
        switch (profile.getUserLevel()) {
            case 1:
                levelText.setBackgroundResource(R.mipmap.level_1_bg);
                levelText.setTextColor(-8560067);
                break;
            case 2:
                levelText.setBackgroundResource(R.mipmap.level_2_bg);
                levelText.setTextColor(-7959661);
                break;
            case 3:
                levelText.setBackgroundResource(R.mipmap.level_3_bg);
                levelText.setTextColor(-2784728);
                break;
            case 4:
                levelText.setBackgroundResource(R.mipmap.level_4_bg);
                levelText.setTextColor(-16371590);
                break;
            case 5:
                levelText.setBackgroundResource(R.mipmap.level_5_bg);
                levelText.setTextColor(-14185155);
                break;

        }
    }

    /**
     * Static because it uses no activity state; it navigates without a context or a callback.
     */
    private static void openPrivilegeDescription(View v) {
        ARouter.getInstance()
            .build("/web/view")
            .withString("url", AppUrls.PRIVILEGE_DESCRIPTION_URL)
            .withString("title", "特权说明")
            .navigation();
    }

    @Override
    public void onCheckIsProxy(CheckIsProxyEntity entity) {
        // The send button is only ever made visible here and is never hidden again.
        if (entity.isProxy()) {
            setViewVisible(R.id.drawdetail_head_share, true);
            setViewClickListener(R.id.drawdetail_head_share, this::onSendShellRequested);
        }
    }

    private void onSendShellRequested(View v) {
        showSendShellPopup();
    }

    @Override
    public void onSendShellSuccess(BaseEntity entity) {
        // Only shows a toast; the profile is not reloaded after sending.
        ToastUtils.show("赠送成功");
    }


    /**
     * Hands out fragments by position from the list shared with the activity.
     */
    public static class ProfilePagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public ProfilePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty override skips the detach that FragmentPagerAdapter would do for pages leaving
         * the window, so each fragment keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁
        }

    }

}
