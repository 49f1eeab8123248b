package com.talvonex.hry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talvonex.hry.ui.agent.ApplicationResultActivity;
import com.talvonex.hry.ui.upgrade.UpGradeActivity;
import com.talvonex.hry.ui.upgrade.UpGradeAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpGradeActivityTest extends AppTestBase {

    @Test
    public void gridLoadsFirstPageAndAppendsTheNextAtTheEnd() throws Exception {
        UpGradeActivity activity = Robolectric.setupActivity(UpGradeActivity.class);
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The first page holds 10 goods; goods n costs 100 + 10 × n, so goods 1 shows ¥110.00.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("[升级礼包 1, ¥110.00]", texts(grid.getChildAt(0)).toString());

        // Showing the last row asks for the next page: 10 becomes 20, then 25, a short last page.
        for (final int count : new int[]{20, 25}) {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            await(() -> grid.getAdapter().getItemCount() == count);
        }
        grid.scrollToPosition(24);
        await(() -> grid.findViewHolderForAdapterPosition(24) != null);
        // Goods 25: 100 + 10 × 25 = ¥350.00.
        assertEquals("[升级礼包 25, ¥350.00]", texts(grid.findViewHolderForAdapterPosition(24).itemView).toString());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageOnRetry() throws Exception {
        UpGradeActivity activity = Robolectric.setupActivity(UpGradeActivity.class);
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        server.stop();
        // Row 9 is the last, so showing it asks for page two, which fails while the server is
        // down.
        grid.scrollToPosition(9);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        startServer();
        // Rebinding the last row asks again; the failure had cleared the loading flag.
        grid.getAdapter().notifyItemChanged(9);
        await(() -> grid.getAdapter().getItemCount() > 10);
        grid.scrollToPosition(10);
        await(() -> grid.findViewHolderForAdapterPosition(10) != null);
        // Row 10 is goods 11, so the retry fetched page two and no page was skipped.
        assertEquals("[升级礼包 11, ¥210.00]", texts(grid.findViewHolderForAdapterPosition(10).itemView).toString());
    }

    @Test
    public void failedFirstLoadShowsTheMessageAndLeavesTheGridEmpty() throws Exception {
        server.stop();
        UpGradeActivity activity = Robolectric.setupActivity(UpGradeActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failed first load leaves the grid with no adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void addressAndResultScreensShowTheirLayouts() {
        assertEquals("[收货地址]", texts(Robolectric.setupActivity(UpGradeAddressActivity.class)
                .findViewById(android.R.id.content)).toString());
        assertEquals("[升级结果, 升级订单已支付，请等待发货]", texts(Robolectric.setupActivity(ApplicationResultActivity.class)
                .findViewById(android.R.id.content)).toString());
    }
}
