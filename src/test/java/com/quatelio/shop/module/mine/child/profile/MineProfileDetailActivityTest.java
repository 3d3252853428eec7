/*
 * Opens the public profile page, either for the logged-in user or for another user, and checks the
 * counts, the tabs and the shell gift. Without a userId extra the page shows the viewer's own
 * profile with its edit entry. With one it shows that user, hides editing and may show a privacy
 * notice on a tab. The gift test sends from user 1 and reads both users' server shells to check
 * the transfer.
 */
package com.quatelio.shop.module.mine.child.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quatelio.shop.R;

import common.AppUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.ServerRule;
import testing.Windows;

/** /user/profile/detail, viewed by 小明 (user 1, a proxy with 300 云朵). */
@RunWith(RobolectricTestRunner.class)
public class MineProfileDetailActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Views as user 1 unless another phone is given.
     */
    private MineProfileDetailActivity open(String userId) {
        return open("13800000001", userId);
    }

    private MineProfileDetailActivity open(String phone, String userId) {
        server.login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineProfileDetailActivity.class);
        // With no userId extra, the page shows the logged-in user's own profile.
        if (userId != null) {
            intent.putExtra("userId", userId);
        }
        return Robolectric.buildActivity(MineProfileDetailActivity.class, intent).setup().get();
    }

    private static String text(MineProfileDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shells(String userId) {
        return server.server.find("users", userId).get("shell").getAsInt();
    }

    @Test
    public void ownProfileShowsTheCountsAndTheTabs() {
        MineProfileDetailActivity activity = open(null);
        ServerRule.await(() -> text(activity, R.id.mine_profile_fans_name).equals("小明"));

        // The own profile shows 2 prizes, and 300 in the yesterday_beike field, which matches user
        // 1's shells.
        assertEquals("2", text(activity, R.id.mine_profile_fans_prize_number));
        assertEquals("300", text(activity, R.id.mine_profile_yesterday_beike));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_profile_edit).getVisibility());
        ServerRule.await(() -> Windows.find("第1次中奖，很开心！") != null);
        // The quiz tab's content arrives after the tap, so the test waits for its win-rate line.
        Windows.tap("有奖竞猜");
        ServerRule.await(() -> Windows.find("胜率：66%") != null);
        assertNotNull(Windows.find("周末联赛主队能否获胜？"));
        Windows.tap("编辑资料");
        assertEquals(MineProfileActivity.class.getName(), RouteProbe.next().getComponent().getClassName());
    }

    @Test
    public void rotationBuildsThePageAgain() {
        server.login("13800000001");
        ActivityController<MineProfileDetailActivity> screen = Robolectric.buildActivity(MineProfileDetailActivity.class);
        screen.setup();
        ServerRule.await(() -> Windows.find("第1次中奖，很开心！") != null);
        // recreate destroys and rebuilds the activity as a rotation does, and the name must load
        // again in the new instance.
        screen.recreate();
        ServerRule.await(() -> text(screen.get(), R.id.mine_profile_fans_name).equals("小明"));
    }

    @Test
    public void ownEmptyQuizTabLeadsToTheQuizzes() {
        // User 2 has no quiz records, so the empty tab offers a link to the quiz page.
        open("13800000002", null);
        Windows.tap("有奖竞猜");
        ServerRule.await(() -> Windows.find("暂无竞猜记录") != null);

        Windows.tap("点我去竞猜");
        assertEquals(AppUrls.GUESS_URL, RouteProbe.next().getStringExtra("url"));
    }

    @Test
    public void anotherUsersPrivateTabsShowANotice() {
        // User 1 viewing user 2 sees no edit entry. The draw tab shows the privacy notice, and the
        // show tab still lists posts.
        MineProfileDetailActivity activity = open("2");
        ServerRule.await(() -> text(activity, R.id.mine_profile_fans_name).equals("小红"));

        assertEquals(View.GONE, activity.findViewById(R.id.mine_profile_edit).getVisibility());
        Windows.tap("选时抽奖");
        ServerRule.await(() -> Windows.find("该用户已将抽奖内容设为私密") != null);
        Windows.tap("幸运晒单");
        ServerRule.await(() -> Windows.find("第2次中奖，很开心！") != null);
    }

    @Test
    public void proxySendsShellsAfterConfirming() {
        MineProfileDetailActivity activity = open("2");
        ServerRule.await(() -> activity.findViewById(R.id.drawdetail_head_share).getVisibility() == View.VISIBLE);

        // 500 exceeds user 1's 300 shells, so that gift fails and nothing moves. The gift of 50
        // then succeeds, leaving 300 - 50 = 250 with the sender and 50 with the receiver.
        send(activity, "500");
        ServerRule.await(() -> "赠送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, shells("1"));
        send(activity, "50");
        ServerRule.await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(250, shells("1"));
        assertEquals(50, shells("2"));
    }

    /**
     * The amount input is found under the grandparent of the dialog title. A gift needs two
     * confirmations: the dialog's OK, then the final confirm.
     */
    private static void send(MineProfileDetailActivity activity, String amount) {
        activity.findViewById(R.id.drawdetail_head_share).performClick();
        ServerRule.await(() -> Windows.find("赠送云朵给TA") != null);
        ((TextView) ((View) Windows.find("赠送云朵给TA").getParent().getParent()).findViewById(R.id.send_shell_input)).setText(amount);
        Windows.tap("确定");
        Windows.tap("确定赠送");
    }
}
