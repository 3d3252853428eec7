/*
 * Checks the paged record screens and the bank picker against records added to the server at test
 * time. Records go into the server's named lists before the screen opens. Each screen then loads
 * pages of ten, newest first. Laying the RecyclerView out at a tall fixed size makes the list
 * reach its end and ask for the next page. Rows are read by adapter position, so a header row
 * shifts every data row by one.
 */
package com.quatelio.shop.module.mine.child.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.module.mine.child.point.PointRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.ServerRule;

/** The record lists (/balance/record, /point/record) and the bank picker (/select/bank). */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Adds n records of user 1 to the list, each newer than the last; the newest has the amount. */
    private void addRecords(String list, int n, int amount) {
        for (int i = 1; i <= n; i++) {
            JsonObject record = new JsonObject();
            // Ids are the list name plus the index, so they stay unique within a list.
            record.addProperty("id", list + i);
            record.addProperty("userId", "1");
            // Only the last and newest record gets the given amount and the withdraw type; the
            // others are gifts of 100.
            record.addProperty("amount", i == n ? amount : 100);
            record.addProperty("type", i == n ? "withdraw" : "gift");
            // Each record is one minute later than the previous one, so record n comes first when
            // the screen sorts newest first.
            record.addProperty("createTime", 1767312000000L + i * 60000L);
            server.server.list(list).add(record);
        }
    }

    /** Lays the list out in full and gives its row at the position. */
    private static View layOut(RecyclerView list, int position) {
        // An exact 720 by 4000 size gives the list room to bind every row. Without measure and
        // layout no view holders exist, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(RecyclerView list, int position) {
        View row = layOut(list, position);
        // Joins title and amount with a space, e.g. "提现 -12.5".
        return Screens.text(row, R.id.record_title) + " " + Screens.text(row, R.id.record_amount);
    }

    @Test
    public void balanceRecordsPageThroughNewestFirst() {
        server.login("13800000001");
        addRecords("balanceRecords", 11, -1250);
        BalanceRecordActivity activity = Screens.open(BalanceRecordActivity.class, ARouter.getInstance().build("/balance/record"));
        // Ten rows are a full first page of the 12 records the 13800000001 user has: the 11 added
        // plus one already seeded. The added -1250 shows as -12.5, so balance amounts are stored
        // in hundredths.
        ServerRule.await(() -> activity.adapter.getData().size() == 10);
        // laying the list out shows its end, which loads the next page
        assertEquals("提现 -12.5", row(activity.recyclerView, 0));
        ServerRule.await(() -> activity.adapter.getData().size() == 12);
        // Row 11 is the oldest record: the seeded recharge, which the test did not add.
        assertEquals("充值 +500", row(activity.recyclerView, 11));
    }

    @Test
    public void noBalanceRecordsShowTheEmptyView() {
        server.login("13800000002");
        BalanceRecordActivity activity = Screens.open(BalanceRecordActivity.class, ARouter.getInstance().build("/balance/record"));
        ServerRule.await(() -> activity.emptyView != null);
        // The 13800000002 user has no balance records, so the adapter shows its empty view with
        // this text.
        assertEquals("暂无账户明细", Screens.text(activity.emptyView, R.id.empty));
        assertTrue(activity.adapter.hasEmptyView());
    }

    @Test
    public void pointRecordsShowTheShellsOfTheFundInfoAndPage() {
        server.login("13800000001");
        // Shell amounts show as stored (-20 appears as -20), unlike balance amounts.
        addRecords("shellRecords", 11, -20);
        // the mine tab passes no extra
        PointRecordActivity activity = Screens.open(PointRecordActivity.class, ARouter.getInstance().build("/point/record"));
        // Without a shell extra, the header shows the shells from the fund info, 300 here.
        ServerRule.await(() -> "300".equals(activity.amountText.getText().toString()) && activity.adapter.getData().size() == 10);
        // the header is row 0
        assertEquals("提现 -20", row(activity.recyclerView, 1));
        ServerRule.await(() -> activity.adapter.getData().size() == 12);
        // With the header at position 0, data row 11 (the seeded gift of 300) sits at position 12.
        assertEquals("赠送 +300", row(activity.recyclerView, 12));
    }

    @Test
    public void pointRecordsShowThePassedShells() {
        server.login("13800000001");
        PointRecordActivity activity = Screens.open(PointRecordActivity.class,
                ARouter.getInstance().build("/point/record").withString("shell", "88"));
        ServerRule.await(() -> activity.adapter.getData().size() == 1);
        // Idles past the data load, so the passed 88 has to hold in the header after all loading.
        ServerRule.idle(20);
        assertEquals("88", activity.amountText.getText().toString());
    }

    @Test
    public void selectBankReturnsThePickedBank() {
        SelectBankActivity activity = Screens.open(SelectBankActivity.class, ARouter.getInstance().build("/select/bank"));
        // Lays the list out first so row 1 has a view to click; the click finishes the picker with
        // RESULT_OK and the bank's name.
        layOut(activity.bankList, 1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("招商银行", shadowOf(activity).getResultIntent().getStringExtra("bankName"));
    }
}
