/*
 * Edits the user's profile (nickname, gender, region and avatar) and links to the nickname and
 * address pages. The presenter fills the views through onPersonalInfo. A gender pick, a region
 * pick and the submit button each send the shown nickname, gender text, province, city and avatar
 * path through saveInfo, and a chosen avatar is uploaded as soon as it arrives. Region picking
 * runs through the handler: message 1 starts a one-time background parse of the bundled
 * province.json into three index-aligned lists, and message 2 opens the picker once they are
 * filled. A NicknameEvent reloads the whole profile.
 */
package com.quatelio.shop.module.mine.child.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import inject.InjectPresenter;

import utils.StringUtils;
import utils.ToastUtils;
import utils.AssetReader;
import utils.ImageLoader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.PersonalInfoBean;
import com.quatelio.shop.entity.ProvinceBean;
import com.quatelio.shop.popup.SexSelectPopup;
import com.quatelio.shop.popup.TakePhotoWindow;

import com.alibaba.android.arouter.launcher.ARouter;

import photo.PhotoHelper;
import photo.PhotoCallback;

import permission.PermissionUtils;

import callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import presenter.ProfilePresenter;
import presenter.ProfileView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import pickerbuilder.OptionsPickerBuilder;

import pickerlistener.OnOptionsSelectListener;

import pickerview.OptionsPickerView;

import route.NavCallback;

import event.NicknameEvent;

@Route(path = "/mine/profile")
public class MineProfileActivity extends BaseBarActivity implements ProfileView {
    @InjectPresenter
    public ProfilePresenter presenter = new ProfilePresenter(this);
    public ShapeableImageView avatarView;
    public SexSelectPopup sexPopup;
    public PhotoHelper photoHelper;
    /**
     * Path of the last photo returned by photoHelper; null until one is chosen, and passed to
     * every saveInfo call.
     */
    public String avatarPath;
    /**
     * Parallel lists indexed by picker position: cities.get(i) and areas.get(i) belong to
     * provinces.get(i), and areas.get(i).get(c) holds the areas of city c in that province.
     */
    public List<ProvinceBean> provinces = new ArrayList<>();
    public ArrayList<ArrayList<String>> cities = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
    /**
     * Null until the first region tap; after that it is only checked for liveness, so
     * province.json is parsed at most once per activity.
     */
    public Thread loadThread;
    public String province;
    public String city;
    public String nickname;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so both
     * messages are handled there, including message 2 sent from the load thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1：首次在子线程加载地区数据，之后直接显示选择器；2：地区数据加载完成
            switch (msg.what) {
                case 1:
                    if (loadThread == null) {
                        // The parse runs off the handler's thread; loadProvinceData posts message
                        // 2 when it ends.
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadProvinceData();
                            }
                        });
                        loadThread.start();
                    } else if (!loadThread.isAlive()) {
                        // A tap while the load still runs is left to its message 2.
                        showCityPicker();
                    }
                    break;
                case 2:
                    // The load can end after onDestroy has dropped the pending messages.
                    if (isDestroyed()) break;
                    showCityPicker();
                    break;
            }
        }
    };

    @Override
    public void onRetry() {

    }

    /**
     * Runs on the load thread. It sets provinces from province.json and appends one city-name list
     * and one area list per province, so running it twice would duplicate entries in cities and
     * areas. For example, a province with cities A and B adds [A, B] to cities and [areas of A,
     * areas of B] to areas.
     */
    public final void loadProvinceData() {
        String jsonStr = new AssetReader().read(this, "province.json");
        provinces = parseProvinces(jsonStr);
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {
                cityList.add(provinces.get(i).getCityList().get(c).getName());
                ArrayList<String> areaArray = new ArrayList<>();
                // Copies the area strings into a fresh list that the picker's third level can own.
                areaArray.addAll(provinces.get(i).getCityList().get(c).getArea());
                areaList.add(areaArray);
            }
            cities.add(cityList);
            areas.add(areaList);
        }
        // Sent only after all three lists are filled, so the picker that message 2 opens sees
        // complete data.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void saveProfile() {
        // Sends the nickname as displayed, untrimmed, unlike onSubmitClick.
        presenter.saveInfo(((TextView) findView(R.id.text_nickname)).getText().toString(),
                ((TextView) findView(R.id.text_sex)).getText().toString(),
                province,
                city,
                avatarPath
        );
    }

    /**
     * Runs on the main thread and refetches the whole profile, so the new nickname and its audit
     * status reach onPersonalInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyNickname(NicknameEvent event) {
        initData();
        // 刷新数据
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_profile);
        setTitle(R.string.mine_profile);
        setTitleBarColor(ContextCompat.getColor(getContext(), R.color.color_f15353));
        setTitleBarLayout(R.layout.layout_simple_bar);
        setTitleColor(ContextCompat.getColor(getContext(), R.color.white));
        avatarView = findView(R.id.avatar_view);
        setRightText(false, "完成", v -> onSubmitClick(v));
        // Sets up photoHelper, which showTakePhotoWindow and onActivityResult use.
        initPhotoHelper();
        setViewClickListener(R.id.layout_avatar, v -> onAvatarClick(v));
        setViewClickListener(R.id.layout_mine_address, v -> onAddressClick(v));
        setViewClickListener(R.id.text_sex, v -> onSexClick(v));
        setViewClickListener(R.id.text_region, v -> onCityClick(v));
        setViewClickListener(R.id.text_nickname, v -> onNicknameClick(v));
    }

    @Override
    public void onPersonalInfo(PersonalInfoBean personalInfoBean) {
        // Kept so that onSubmitClick can compare the edited field with the loaded value.
        nickname = personalInfoBean.getNickname();
        setViewText(R.id.text_nickname, personalInfoBean.getNickname());
        // Gender code 0 shows 女, 1 shows 男, and any other value shows 保密; saveInfo later sends
        // this text, not the code.
        setViewText(R.id.text_sex, personalInfoBean.getGender() == 0 ? "女" : personalInfoBean.getGender() == 1 ? "男" : "保密");
        // When the province is empty the region line keeps its previous text. Otherwise the city
        // is appended with no separator, so province P and city C show as PC.
        if (!StringUtils.isEmpty(personalInfoBean.getProvince())) {
            setViewText(R.id.text_region, personalInfoBean.getProvince() + personalInfoBean.getCity());
        }
        setViewText(R.id.mobile_number, personalInfoBean.getMobile());
        ImageView avatar = findView(R.id.avatar_view);
        if (StringUtils.isEmpty(personalInfoBean.getAvatar())) {
            avatar.setBackgroundResource(R.drawable.bg_circle_eff4fc);
        } else {
            ImageLoader.load(this, personalInfoBean.getAvatar(), avatar);
        }
        // 昵称审核状态：-1 审核失败，0 等待审核，其余状态隐藏提示
        if (personalInfoBean.getNicknameAuditStatus() == -1) {
            setViewVisible(R.id.layout_error_tips, true);
            setViewText(R.id.text_error_tips, personalInfoBean.getNicknameAuditDesc());
        } else if (personalInfoBean.getNicknameAuditStatus() == 0) {
            setViewVisible(R.id.layout_error_tips, true);
            setViewText(R.id.text_error_tips, getString(R.string.nickname_audit_reviewing));
        } else {
            setViewVisible(R.id.layout_error_tips, false);
        }
    }

    @Override
    public void initData() {
        presenter.getPersonalInfo();
    }

    private void onNicknameClick(View view) {
        // 路由到修改页面
        ARouter.getInstance().build("/mine/modify/nickname")
                .navigation(getContext(), new NavCallback());
    }

    private void onCityClick(View view) {
        // Every tap goes through message 1, which either starts the one-time load or opens the
        // picker.
        handler.sendEmptyMessage(1);
    }

    private void onSexClick(View view) {
        sexPopup = new SexSelectPopup(this, result -> {
            setViewText(R.id.text_sex, result);
            sexPopup.dismiss();
            // Saves at once; the gender is read back from the view that was set just above.
            presenter.saveInfo(((TextView) findView(R.id.text_nickname)).getText().toString(),
                    ((TextView) findView(R.id.text_sex)).getText().toString(),
                    province,
                    city,
                    avatarPath
            );
        });
        sexPopup.setPopupGravity(Gravity.CENTER);
        sexPopup.showPopupWindow();
    }

    private void onAddressClick(View view) {
        ARouter.getInstance().build("/address/list")
                .withBoolean("isSelect", false)
                .navigation(getContext(), new NavCallback());
    }

    private void onAvatarClick(View view) {
        checkStoragePermission();
    }

    public final void checkStoragePermission() {
        // If either storage permission is missing, both are requested and the photo window opens
        // only through onGranted.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(this, new PermissionCallback<List<String>>() {
                @Override
                public void onGranted(List<String> result) {
                    showTakePhotoWindow();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            showTakePhotoWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoHelper != null) {
            // Hands camera and album results to photoHelper, whose callback sets avatarPath.
            photoHelper.handleResult(requestCode, resultCode, data);
        }
    }

    private void onSubmitClick(View view) {
        // Checks run in order and stop at the first failure: trimmed nickname empty, then region
        // text empty, then untrimmed nickname longer than 15 characters. For example, 14 letters
        // plus two trailing spaces (16) pass the empty check but fail the length check.
        if (StringUtils.isEmpty(((TextView) findView(R.id.text_nickname)).getText().toString().trim())) {
            ToastUtils.show("昵称不能为空！");
            return;
        } else if (StringUtils.isEmpty(((TextView) findView(R.id.text_region)).getText().toString())) {
            ToastUtils.show("请选择所在区域");
            return;
        } else if (((TextView) findView(R.id.text_nickname)).getText().toString().length() > 15) {
            ToastUtils.show("昵称字符数控制在15字哦~");
            return;
        }
        if (avatarPath != null) {
            // Uploads the chosen avatar again here; onResult already uploaded it once when it was
            // picked.
            presenter.uploadAvatar(avatarPath);
        }
        if (!((TextView) findView(R.id.text_nickname)).getText().toString().trim().equals(nickname)) {
            // 如果修改昵称
        }
        // The nickname is sent trimmed, as the empty check reads it.
        presenter.saveInfo(((TextView) findView(R.id.text_nickname)).getText().toString().trim(),
                ((TextView) findView(R.id.text_sex)).getText().toString(),
                province,
                city,
                avatarPath
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // The null token removes every queued message and callback of this handler, so no
            // queued region tap opens a picker after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initPhotoHelper() {
        photoHelper = PhotoHelper.create(getContext());
        photoHelper.setCallback(new PhotoCallback() {
            @Override
            public void onSelected(String imagePath) {
            }

            @Override
            public void onResult(String path) {
                // Stored before the upload, so later saveInfo calls also carry this path.
                avatarPath = path;
                ImageLoader.load(getContext(), path, avatarView);
                if (avatarPath != null) {
                    presenter.uploadAvatar(avatarPath);
                }
            }
        });
    }

    /**
     * Builds each ProvinceBean with Gson from one array element. On any exception it returns the
     * entries parsed so far, or an empty list when the text is not a JSON array.
     */
    public ArrayList<ProvinceBean> parseProvinces(String jsonData) {
        ArrayList<ProvinceBean> provinceList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                ProvinceBean entity = gson.fromJson(jsonArray.optJSONObject(i).toString(), ProvinceBean.class);
                provinceList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The handler has no case for 3. loadProvinceData still posts message 2, so the picker
            // opens with whatever entries were parsed before the failure.
            handler.sendEmptyMessage(3);
        }
        return provinceList;
    }

    /**
     * Builds a fresh three-level picker on each call, over the current provinces, cities and areas
     * lists.
     */
    public final void showCityPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each level falls back to an empty string when its list is empty. With nothing
                // loaded, province, city and area are all empty, so the region text is cleared and
                // empty values are saved.
                province = provinces.size() > 0 ? provinces.get(options1).getPickerViewText() : "";

                city = cities.size() > 0 && cities.get(options1).size() > 0
                        ? cities.get(options1).get(options2) : "";

                String area = cities.size() > 0
                        && areas.get(options1).size() > 0
                        && areas.get(options1).get(options2).size() > 0
                        ? areas.get(options1).get(options2).get(options3) : "";

                // The area appears only in the shown region text; saveInfo receives just province
                // and city.
                String address = province + city + area;
                setViewText(R.id.text_region, address);

                presenter.saveInfo(((TextView) findView(R.id.text_nickname)).getText().toString(),
                        ((TextView) findView(R.id.text_sex)).getText().toString(),
                        province,
                        city,
                        avatarPath
                );

                //返回的分别是三个级别的选中位置
            }
        }).setTitleText("请选择所在地区")
                .setLabelSeparator(" ")
                .setSelectedOptions(-1)
                .setDefaultIndex(-1)
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_ff25c5))
                .setCancelColor(ContextCompat.getColor(this, R.color.color_999999))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_white))
                .setContentTextSize(16)
                .setBgColor(ContextCompat.getColor(this, R.color.color_white))
                .setDividerColor(ContextCompat.getColor(this, R.color.color_f15353))
                .build();
        // The three lists must stay index-aligned as loadProvinceData builds them, or a selection
        // maps to the wrong city or area.
        pvOptions.setPicker(provinces, cities, areas);
        pvOptions.show();
    }

    /**
     * Bottom popup offering camera or album; either choice is passed to photoHelper from
     * initPhotoHelper.
     */
    public void showTakePhotoWindow() {
        TakePhotoWindow takePhotoWindow = new TakePhotoWindow(this, new TakePhotoWindow.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                photoHelper.takePhoto();
            }

            @Override
            public void onPickFromAlbum() {
                photoHelper.pickFromAlbum();
            }
        });
        takePhotoWindow.setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }
}
