/*
 * Binds one bottom-navigation entry: its inflated item view, the TabPair naming the fragment class
 * and MenuTabInfo, and a fragment created on first request. The constructor builds the view from
 * the info's name and icons. Selection toggles an indicator, and a message count shows or hides a
 * badge. The fragment key comes from the fragment's class through FragmentUrls, so asking for the
 * key also creates the fragment.
 */
package app.tab.menu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatelio.shop.R;
import com.quatelio.shop.module.home.home_tab.tab_view.MenuImageView;

import utils.BundleBuilder;
import utils.MsgViewUtils;
import utils.StringUtils;
import utils.ViewHelper;

public class MenuTab implements TabItem {
    public View view;
    public TabPair<MenuTabInfo> info;
    public Fragment fragment;

    public MenuTab(final Context context,final TabPair<MenuTabInfo> info) {
        this.info = info;
        // With a null parent, the layout root's layout params are not applied until the view is
        // added to a container.
        view = LayoutInflater.from(context).inflate(R.layout.view_bottom_tab_item, null);
        initView();
    }

    /**
     * Needs an accessible no-argument constructor; on any failure it logs and returns null instead
     * of throwing.
     */
    public static Fragment newFragment(Class<? extends Fragment> fragmentClass){
        Fragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
            Log.e("newFragment","fragment:"+fragment);
        } catch (InstantiationException e) {
            Log.e("newFragment",e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("newFragment",e.getMessage());
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public String getFragmentKey() {
        if(getFragment() == null){
            return "";
        }
        return FragmentUrls.getUrl(getFragment().getClass());
    }

    @Override
    public void setSelected(boolean isSelected) {
        ViewHelper.of(view).setVisible(R.id.tab_indicator,isSelected);
    }

    @Override
    public Fragment getFragment() {
        if(fragment == null){
            fragment = newFragment(info.fragmentClass);
            // Arguments are set only once, when the fragment is first created, and carry the tab's
            // MenuTabInfo under the key "MenuTabInfo".
            fragment.setArguments(BundleBuilder.create().put("MenuTabInfo",info.item).build());
        }
        return fragment;
    }

    @Override
    public void setMsgCount(int count) {
        // Zero hides the badge; any other count, including a negative one, goes to MsgViewUtils.
        if(count == 0){
            ViewHelper.of(view).setVisible(R.id.tv_msg,false);
            return;
        }
        MsgViewUtils.show(ViewHelper.of(view).findView(R.id.tv_msg),count);
    }

    @Override
    public int getLoginFlag() {
        return info.item.getLoginFlag();
    }

    @Override
    public View getView() {
        return view;
    }

    public final void initView() {
        ViewHelper.of(view).setText(R.id.tv_name,info.item.name);
        MenuImageView imageView = ViewHelper.of(view).findView(R.id.iv_icon);
        // Remote icons are used only when both the active and normal URLs are present; otherwise
        // the bundled default resource is shown.
        if(!StringUtils.isEmpty(info.item.iconNormal)&&!StringUtils.isEmpty(info.item.iconActive))
            imageView.loadIcons(info.item.iconActive,info.item.iconNormal);
        else
            imageView.setImageResource(info.item.defaultIconRes);
    }

}
