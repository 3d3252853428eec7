/*
 * Checks the logged-in user's profile screen and the nickname screen it opens, reading the
 * server's user and profile records to confirm each save. open logs in and waits until the phone
 * field matches, which marks the profile as loaded. Sex and region save straight from their
 * pickers. The nickname goes through its own screen and then into an audit state that locks
 * further edits. The avatar test covers the storage permission check before the photo chooser,
 * then the upload.
 */
package com.quatelio.shop.module.mine.child.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatelio.shop.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.ServerRule;
import testing.Windows;

/** /mine/profile of 小明 (user 1: 男, 北京市) and /mine/modify/nickname that it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Waits on the mobile field because it is filled only once the profile request has returned.
     */
    private MineProfileActivity open(String phone) {
        server.login(phone);
        MineProfileActivity activity = Robolectric.buildActivity(MineProfileActivity.class).setup().get();
        ServerRule.await(() -> text(activity, R.id.mobile_number).equals(phone));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches user 1's server record anew on each call, so waits see later writes.
     */
    private JsonObject user() {
        return server.server.find("users", "1");
    }

    @Test
    public void showsTheProfileAndSavesSexAndRegionAtOnce() {
        MineProfileActivity activity = open("13800000001");
        assertEquals("小明", text(activity, R.id.text_nickname));
        assertEquals("男", text(activity, R.id.text_sex));
        assertEquals("北京市北京市", text(activity, R.id.text_region));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_error_tips).getVisibility());

        // Picking the other sex is saved with no save button; gender 0 on the server is what this
        // choice writes.
        Windows.tap("男");
        Windows.tap("女");
        ServerRule.await(() -> user().get("gender").getAsInt() == 0);

        // After choosing 广东省 and confirming, the label shows a full three-part region and the
        // profile record's city follows it.
        Windows.tap("北京市北京市");
        Windows.tap("广东省");
        Windows.tap("OK");
        assertEquals("广东省广州市天河区", text(activity, R.id.text_region));
        ServerRule.await(() -> server.server.find("profiles", "1").get("city").getAsString().equals("广州市"));
        // Gender is checked again to show that the region save left it as set.
        assertEquals(0, user().get("gender").getAsInt());
    }

    @Test
    public void regionTappedAgainWhileItLoadsOpensOnePicker() {
        MineProfileActivity activity = open("13800000001");
        // Two quick taps must still yield a single picker: after one choice and OK, no picker
        // title remains on screen.
        activity.findViewById(R.id.text_region).performClick();
        activity.findViewById(R.id.text_region).performClick();
        Windows.tap("广东省");
        Windows.tap("OK");
        assertEquals("广东省广州市天河区", text(activity, R.id.text_region));
        assertNull(Windows.find("请选择所在地区"));
    }

    @Test
    public void refusedNicknameIsTold() {
        // User 2 has an undisclosed sex and a nickname the server refused; the refusal shows as
        // the error tip.
        MineProfileActivity activity = open("13800000002");
        assertEquals("保密", text(activity, R.id.text_sex));
        assertEquals("昵称含有敏感词，请修改", text(activity, R.id.text_error_tips));
    }

    @Test
    public void changedNicknameGoesUnderReview() {
        MineProfileActivity activity = open("13800000001");
        activity.findViewById(R.id.text_nickname).performClick();
        // The nickname screen is built from the intent the tap routed, and the test waits for the
        // current name to be filled in.
        ModifyNicknameActivity modify = Robolectric.buildActivity(ModifyNicknameActivity.class, RouteProbe.next()).setup().get();
        EditText input = modify.findViewById(R.id.nickname);
        ServerRule.await(() -> input.getText().toString().equals("小明"));

        // Surrounding spaces are trimmed before saving, so the stored nickname has none.
        input.setText(" 大明 ");
        Windows.tap("保存");
        ServerRule.await(modify::isFinishing);

        assertEquals("资料已提交审核，请稍后查看", ShadowToast.getTextOfLatestToast());
        assertEquals("大明", user().get("nickname").getAsString());
        ServerRule.await(() -> text(activity, R.id.text_nickname).equals("大明"));
        // After the save, the error tip area shows the audit message.
        assertEquals(activity.getString(R.string.nickname_audit_reviewing), text(activity, R.id.text_error_tips));
        // under review the nickname screen can't change it
        activity.findViewById(R.id.text_nickname).performClick();
        ModifyNicknameActivity again = Robolectric.buildActivity(ModifyNicknameActivity.class, RouteProbe.next()).setup().get();
        ServerRule.await(() -> !again.findViewById(R.id.nickname).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.bar_right_text).getVisibility());
    }

    @Test
    public void nicknameScreenRefusesAnEmptyOrTooLongNickname() {
        // Built without an intent, the screen still loads the logged-in user's current nickname.
        server.login("13800000001");
        ModifyNicknameActivity activity = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.nickname);
        TextView hint = activity.findViewById(R.id.comment_hint);
        ServerRule.await(() -> input.getText().toString().equals("小明"));

        // A name of only spaces counts as empty: the hint shows its normal text and saving is
        // refused.
        input.setText("   ");
        assertEquals(activity.getString(R.string.nickname_hint), hint.getText().toString());
        Windows.tap("保存");
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        // Sixteen characters exceed the 15-character limit, so the hint switches to its verbose
        // form and saving is refused.
        input.setText("一二三四五六七八九十一二三四五六");
        assertEquals(activity.getString(R.string.nickname_hint_verbose), hint.getText().toString());
        Windows.tap("保存");
        assertEquals("昵称字符数控制在15字哦~", ShadowToast.getTextOfLatestToast());
        // Idling first gives any stray request time to land. The name then stays unchanged and the
        // screen stays open.
        ServerRule.idle(5);
        assertEquals("小明", server.server.find("users", "1").get("nickname").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void avatarAsksForStorageThenUploadsThePhotoPicked() throws Exception {
        MineProfileActivity activity = open("13800000001");
        // Without storage permission, the tap requests it and shows no chooser.
        activity.findViewById(R.id.layout_avatar).performClick();
        ServerRule.idle(5);
        assertNull(Windows.find("从相册选择"));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.layout_avatar).performClick();
        Windows.tap("从相册选择");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A three-byte temp file is returned as the picked photo's Uri; the upload is confirmed by
        // the avatar path on the server.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ServerRule.await(() -> user().get("avatar").getAsString().contains("img/avatar1_"));
    }
}
