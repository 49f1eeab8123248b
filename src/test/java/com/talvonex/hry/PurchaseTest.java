/*
 * Tests buying an upgrade: the goods detail opened from the grid, its payment types, the address
 * form and area picker, and ordering paid, unpaid or without login. Results between screens are
 * handed back by hand with receiveResult, since each screen is built separately. Paying goes
 * through the PayTask stub, which answers unpaid unless a test calls answerPaidForTest(true);
 * AppTestBase resets it after each test.
 */
package com.talvonex.hry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talvonex.hry.ui.ProvinceActivity;
import com.talvonex.hry.ui.agent.ApplicationResultActivity;
import com.talvonex.hry.ui.upgrade.AddAddressActivity;
import com.talvonex.hry.ui.upgrade.UpGradeActivity;
import com.talvonex.hry.ui.upgrade.UpgradeGoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppTestBase {
    /**
     * Form fields in the order of the values arrays below.
     */
    private static final int[] FORM = {R.id.receiver, R.id.phone, R.id.area, R.id.detail, R.id.postal_code};

    /** Opens the second goods of the list from its grid cell. */
    private UpgradeGoodsDetailActivity openDetail() throws Exception {
        UpGradeActivity list = Robolectric.setupActivity(UpGradeActivity.class);
        final RecyclerView grid = list.findViewById(R.id.recycler);
        await(() -> grid.getChildCount() > 1);
        // Cell 1 is the second goods, "升级礼包 2".
        grid.getChildAt(1).performClick();
        final UpgradeGoodsDetailActivity detail = Robolectric.buildActivity(UpgradeGoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Waits for the title and both payment type rows.
        await(() -> text(detail, R.id.tv_upgrade_title).length() > 0
                && ((RecyclerView) detail.findViewById(R.id.rv_pay_type)).getChildCount() == 2);
        return detail;
    }

    private static boolean checked(RecyclerView types, int position) {
        return ((CheckBox) types.getChildAt(position).findViewById(R.id.check)).isChecked();
    }

    private static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Chooses an address, with the form's answer. */
    private static UpgradeGoodsDetailActivity withAddress(UpgradeGoodsDetailActivity detail) throws Exception {
        // One pass of the looper runs what an earlier click posted, such as re-enabling clicks,
        // before the next click.
        await(() -> true);
        detail.findViewById(R.id.tv_upgrade_choose_address).performClick();
        // The extras the detail reads: name, phone, city, adress and postalCode.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, AddAddressActivity.RESULT_CODE,
                new Intent().putExtra("name", "张三").putExtra("phone", "13800000000").putExtra("city", "北京市北京市东城区")
                        .putExtra("adress", "长安街1号").putExtra("postalCode", "100000"));
        await(() -> true);
        return detail;
    }

    @Test
    public void detailShowsTheGoodsAndOnePaymentTypeChecked() throws Exception {
        UpgradeGoodsDetailActivity detail = openDetail();
        assertEquals("升级礼包 2", text(detail, R.id.tv_upgrade_title));
        assertEquals("120.00", text(detail, R.id.tv_upgrade_price));
        // Price 120.00 fits the grid's pattern of 100 + 10 × n for goods n; the paid amount adds
        // the ¥ sign.
        assertEquals("¥120.00", text(detail, R.id.tv_upgrade_actually));
        final RecyclerView types = detail.findViewById(R.id.rv_pay_type);
        assertEquals("[支付宝, 微信支付]", texts(types).toString());
        // The first type, 支付宝, is checked by default; choosing the other clears it.
        assertTrue(checked(types, 0) && !checked(types, 1));

        types.getChildAt(1).performClick();
        await(() -> checked(types, 1));
        assertFalse(checked(types, 0));
    }

    @Test
    public void addressFormNeedsEveryFieldAndFillsTheDetail() throws Exception {
        UpgradeGoodsDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_upgrade_choose_address).performClick();
        ShadowActivity.IntentForResult form = shadowOf(detail).getNextStartedActivityForResult();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, form.intent).setup().get();
        // The form gets the detail as its caller, as a real start for result would give.
        shadowOf(add).setCallingActivity(detail.getComponentName());
        // The empty postal code is the missing field.
        String[] values = {"张三", "13800000000", "北京市北京市东城区", "长安街1号", ""};
        for (int i = 0; i < FORM.length; i++) ((TextView) add.findViewById(FORM[i])).setText(values[i]);
        add.findViewById(R.id.ok).performClick();
        assertEquals("某项不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((TextView) add.findViewById(R.id.postal_code)).setText("100000");
        add.findViewById(R.id.ok).performClick();
        assertTrue(add.isFinishing());
        // The form's result is passed to the detail by hand.
        shadowOf(detail).receiveResult(form.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Name and phone joined by three spaces; the address joins area and detail after "地址：".
        assertEquals("张三   13800000000", text(detail, R.id.tv_upgrade_name_phone));
        assertEquals("地址：北京市北京市东城区长安街1号", text(detail, R.id.tv_upgrade_address));

        await(() -> true);
        // Tapping the filled address reopens the form with all five values, now with postal code
        // 100000.
        detail.findViewById(R.id.layout_upgrade_address).performClick();
        Activity again = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        values[4] = "100000";
        for (int i = 0; i < FORM.length; i++) assertEquals(values[i], text(again, FORM[i]));
    }

    @Test
    public void areaPickerGoesFromProvinceToDistrictAndReturnsThePick() throws Exception {
        AddAddressActivity add = Robolectric.setupActivity(AddAddressActivity.class);
        add.findViewById(R.id.area_rl).performClick();
        ProvinceActivity picker = Robolectric.buildActivity(ProvinceActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // Picks province, city and district by name, each click loading the next level.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            int position = 0;
            while (!list.getAdapter().getItem(position).equals(name)) position++;
            list.performItemClick(null, position, position);
        }
        // Code 7 with the ids 44, 4403, 440305 and the joined names.
        assertEquals(7, shadowOf(picker).getResultCode());
        Intent pick = shadowOf(picker).getResultIntent();
        assertEquals("44/4403/440305/广东省深圳市南山区", pick.getStringExtra("provinceId") + "/" + pick.getStringExtra("cityId")
                + "/" + pick.getStringExtra("areaId") + "/" + pick.getStringExtra("address"));
        // the form has it from the event already
        assertEquals("广东省深圳市南山区", text(add, R.id.area));
    }

    @Test
    public void buyNeedsAnAddressAndAnUnpaidOrderStays() throws Exception {
        UpgradeGoodsDetailActivity detail = openDetail();
        detail.findViewById(R.id.btn_upgrade).performClick();
        // Without an address no order is made.
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());

        withAddress(detail).findViewById(R.id.btn_upgrade).performClick();
        // The stub answers unpaid, so the toast shows and the detail stays open.
        awaitToast("支付失败！");
        assertFalse(detail.isFinishing());
    }

    @Test
    public void paidOrderOpensTheResultAndFinishes() throws Exception {
        PayTask.answerPaidForTest(true);
        UpgradeGoodsDetailActivity detail = withAddress(openDetail());
        detail.findViewById(R.id.btn_upgrade).performClick();
        awaitToast("支付成功！");
        // Once paid, the detail opens the result screen and finishes.
        assertEquals(ApplicationResultActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void orderWithoutLoginIsRefused() throws Exception {
        UpgradeGoodsDetailActivity detail = withAddress(openDetail());
        // The token is cleared after the address is set, so only the order request is refused.
        PreferenceManager.getDefaultSharedPreferences(detail).edit().putString("token", "").commit();
        detail.findViewById(R.id.btn_upgrade).performClick();
        awaitToast("请先登录");
        assertFalse(detail.isFinishing());
    }
}
