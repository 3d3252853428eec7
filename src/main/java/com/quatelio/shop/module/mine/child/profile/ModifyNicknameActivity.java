/*
 * Edits the nickname. initData loads the personal info, and onPersonalInfo fills the field,
 * records gender as text and locks the screen while a nickname is under audit. The save action
 * sends the trimmed nickname with that gender back through ProfilePresenter. A text watcher keeps
 * the hint and clear icon in step with the trimmed length, and a layout listener shows the cursor
 * only while the keyboard appears to be up. On success, a NicknameEvent is posted on the default
 * EventBus and the screen closes.
 */
package com.quatelio.shop.module.mine.child.profile;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import inject.InjectPresenter;

import utils.StringUtils;
import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.PersonalInfoBean;

import presenter.ProfilePresenter;
import presenter.ProfileView;

import org.greenrobot.eventbus.EventBus;

import event.NicknameEvent;

@Route(path = "/mine/modify/nickname")
public class ModifyNicknameActivity extends BaseBarActivity implements ProfileView {
    @InjectPresenter
    public ProfilePresenter presenter = new ProfilePresenter(this);
    public EditText nicknameInput;
    public TextView hintText;
    public ImageView clearButton;
    // 性别
    public String gender;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_nickname);
        setTitle("昵称");
        setTitleBarColor(ContextCompat.getColor(getContext(), R.color.theme18));
        setBackIcon(R.mipmap.mine_modify_nickname_back);
        setTitleColor(ContextCompat.getColor(getContext(), R.color.theme44));
        hintText = findView(R.id.comment_hint);
        clearButton = findView(R.id.clear_icon);
        setRightText(true, "保存", this::submitNickname);


        setViewClickListener(R.id.clear_icon, this::clearNicknameInput);

        // 输入框
        nicknameInput = findView(R.id.nickname);

        // 键盘弹出时显示光标
        nicknameInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The keyboard counts as up when more than a quarter of the root height lies below
                // the visible frame. With a 2000 px root, a frame bottom of 1200 leaves 800 > 500,
                // so the cursor shows. A bottom of 1900 leaves 100, so it hides.
                boolean keyboardUp = (screenHeight - r.bottom) > (screenHeight/4);

                if (keyboardUp) {
                    nicknameInput.setCursorVisible(true);
                }
                else {
                    nicknameInput.setCursorVisible(false);
                }
            }
        });

        // 相应监听
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is taken after trimming, so text made only of spaces counts as 0: it
                // shows the empty hint and hides the clear icon. Valid lengths are 1 to 15, the
                // same range submitNickname enforces.
                int number = s.toString().trim().length();
                if (number == 0) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(getString(R.string.nickname_hint));
                    hintText.setTextColor(getResources().getColor(R.color.theme46));
                }
                else if (number > 15) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(getString(R.string.nickname_hint_verbose));
                    hintText.setTextColor(getResources().getColor(R.color.theme46));
                }
                else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(getString(R.string.nickname_input_hint));
                    hintText.setTextColor(getResources().getColor(R.color.theme14));
                }
                if (number > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE keeps the icon's space, so the layout does not shift as the icon
                    // appears and disappears.
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void clearNicknameInput(View view) {
        // Clearing the text fires afterTextChanged, which then shows the empty hint and hides this
        // icon.
        nicknameInput.setText("");
    }

    private void submitNickname(View view) {
        // Both checks use the trimmed text that is sent, as the live hint does.
        if (StringUtils.isEmpty(((EditText) findView(R.id.nickname)).getText().toString().trim())) {
            ToastUtils.show("昵称不能为空！");
            return;
        }
        if (((EditText) findView(R.id.nickname)).getText().toString().trim().length() > 15) {
            ToastUtils.show("昵称字符数控制在15字哦~");
            return;
        }

        String nickname = ((EditText) findView(R.id.nickname)).getText().toString().trim();
        // Gender is sent back as loaded in onPersonalInfo, so saving the nickname keeps it; it is
        // still null if that info has not arrived. Null is passed for the last three arguments.
        presenter.saveInfo(nickname, gender, null, null, null);
    }
    @Override
    public void initData() {
        presenter.getPersonalInfo();
    }

    @Override
    public void onPersonalInfo(PersonalInfoBean profile) {
        profile.getNickname();
        int gender = profile.getGender();
        setViewText(R.id.nickname, profile.getNickname());
        // Maps 0 to 女, 1 to 男 and any other value to 保密. saveInfo later sends this text, not the
        // number.
        this.gender = gender == 0 ? "女" : (gender == 1 ? "男" : "保密");

        // Only status 0 changes the screen. It disables the input, recolors the field, removes the
        // clear icon, shows the audit hint and drops the save action, so no nickname can be sent
        // while one is under audit. Every other value leaves the screen editable.
        if (profile.getNicknameAuditStatus() == -1) {
            // 不需处理
        }
        else if (profile.getNicknameAuditStatus() == 0) {
            ViewGroup nicknameAuditView = (ConstraintLayout) findView(R.id.nickname_wrap);
            nicknameInput.setEnabled(false);
            nicknameAuditView.setBackgroundResource(R.color.theme19);
            nicknameInput.setBackgroundResource(0);
            nicknameInput.setTextColor(getResources().getColor(R.color.theme58));
            clearButton.setVisibility(View.GONE);
            hintText.setText(getString(R.string.nickname_auditing));
            hintText.setTextColor(getResources().getColor(R.color.theme46));
            setRightText(false, "保存", null);
        }
    }

    @Override
    public void onUpdateFailed() {

    }

    @Override
    public void onUpdateSuccess() {
        ToastUtils.show("资料已提交审核，请稍后查看");
        // 发布EventBus事件，通知昵称已更新
        EventBus.getDefault().post(new NicknameEvent());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
