package com.talvonex.hry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.enty.MessageEvent;
import com.talvonex.hry.ui.upgrade.AddAddressActivity;
import com.talvonex.hry.ui.upgrade.AddressEditActivity;
import com.talvonex.hry.ui.upgrade.AddressManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddressBookTest extends AppTestBase {

    /** Fills the add form (the area as the picker posts it) and confirms it. */
    private static void fillAndConfirm(ActivityController<AddAddressActivity> form, String name) throws Exception {
        final AddAddressActivity add = form.setup().get();
        // The area arrives as an event, posted after setup so the form already exists; the values
        // follow the picker's pattern of two-, four- and six-digit ids plus the joined area name.
        EventBus.getDefault().post(new MessageEvent("11", "1101", "110101", "北京市北京市东城区"));
        ((TextView) add.findViewById(R.id.receiver)).setText(name);
        ((TextView) add.findViewById(R.id.phone)).setText("13800000000");
        ((TextView) add.findViewById(R.id.detail)).setText(name + "路1号");
        ((TextView) add.findViewById(R.id.postal_code)).setText("100000");
        add.findViewById(R.id.ok).performClick();
        // await idles the main looper until the form finishes, so a reply handled on the main
        // thread can close it.
        await(add::isFinishing);
        // The form is destroyed before the next one is built, so only one add form is alive at a
        // time.
        form.destroy();
    }

    /** The address book with the saved addresses of these receivers, once its list has come. */
    private ListView book(Intent intent, String... names) throws Exception {
        // Each name gets its own form in the order given, so "张三", "李四" become rows 0 and 1, which
        // the tests below rely on.
        for (String name : names) fillAndConfirm(Robolectric.buildActivity(AddAddressActivity.class), name);
        final ListView list = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().get()
                .findViewById(R.id.address_list);
        // The adapter is set when the list reply comes, even for an empty book (see the zero count
        // in the first test).
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int position) {
        // Passing no recycled view builds a fresh row from the adapter's current data; a row taken
        // earlier keeps its old views.
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean isDefault(ListView list, int position) {
        // A checked box marks the default address.
        return ((CheckBox) row(list, position).findViewById(R.id.check)).isChecked();
    }

    @Test
    public void listShowsTheSavedAddressesOnEveryResume() throws Exception {
        // The controller is kept so the same book can be paused and resumed later.
        ActivityController<AddressManagerActivity> book = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        final ListView list = book.get().findViewById(R.id.address_list);
        await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());

        book.get().findViewById(R.id.add_address).performClick();
        // The form is built from the intent the add button started, so it gets whatever extras the
        // book passes.
        fillAndConfirm(Robolectric.buildActivity(AddAddressActivity.class, shadowOf(book.get()).getNextStartedActivity()), "张三");
        // The new address only shows after pause and resume, which reload the list.
        book.pause().resume();
        await(() -> list.getAdapter().getCount() == 1);
        // Visible texts in layout order: receiver, phone, area joined with detail, postal code,
        // then the default label and the edit and delete buttons.
        assertEquals("[张三, 13800000000, 北京市北京市东城区张三路1号, 100000, 默认地址, 编辑, 删除]", texts(row(list, 0)).toString());
        // A new address is not made the default, even as the only one.
        assertFalse(isDefault(list, 0));
    }

    @Test
    public void checkboxMakesTheOnlyDefault() throws Exception {
        final ListView list = book(new Intent(), "张三", "李四");
        row(list, 1).findViewById(R.id.check).performClick();
        await(() -> isDefault(list, 1));
        // Checking one row clears the other, so at most one address is the default.
        assertFalse(isDefault(list, 0));
        // A new book with no new names re-reads the saved addresses, showing the choice was
        // stored.
        ListView again = book(new Intent());
        assertTrue(isDefault(again, 1) && !isDefault(again, 0));
    }

    /** The edit screen that the row's edit button opens. */
    private static AddressEditActivity editScreen(ListView list, int position) {
        row(list, position).findViewById(R.id.edit).performClick();
        // The list's context is the book that started the edit screen.
        return Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf((AddressManagerActivity) list.getContext()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void deleteAsksFirstOnlyOkDeletesAndTheRestCanBecomeDefault() throws Exception {
        final ListView list = book(new Intent(), "张三", "李四");
        View first = row(list, 0);
        first.findViewById(R.id.delete).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel closes the popup without deleting; the same row is reused since nothing changed.
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        first.findViewById(R.id.delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", ((TextView) row(list, 0).findViewById(R.id.receiver)).getText().toString());
        // A newly opened book also has one address, so the delete was stored.
        assertEquals(1, book(new Intent()).getAdapter().getCount());
        // The remaining row, now at position 0, can still become the default.
        row(list, 0).findViewById(R.id.check).performClick();
        await(() -> isDefault(list, 0));
    }

    @Test
    public void editScreenDeletesTheAddress() throws Exception {
        ListView list = book(new Intent(), "张三", "李四");
        final AddressEditActivity edit = editScreen(list, 0);
        edit.findViewById(R.id.delete).performClick();
        await(edit::isFinishing);
        ListView again = book(new Intent());
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("李四", ((TextView) row(again, 0).findViewById(R.id.receiver)).getText().toString());
    }

    @Test
    public void editIsPrefilledNeedsEveryFieldAndSavesTheChange() throws Exception {
        final AddressEditActivity edit = editScreen(book(new Intent(), "张三"), 0);
        TextView name = edit.findViewById(R.id.receiver);
        assertEquals("张三", name.getText().toString());
        assertEquals("北京市北京市东城区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
        name.setText("");
        edit.findViewById(R.id.ok).performClick();
        // With an empty receiver, ok only shows the toast and saves nothing.
        assertEquals("某项不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("王五");
        edit.findViewById(R.id.area_rl).performClick();
        // The picker's answer is handed back by hand, with result code 7 and the extras
        // ProvinceActivity returns.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 7, new Intent()
                .putExtra("provinceId", "44").putExtra("cityId", "4401").putExtra("areaId", "440106").putExtra("address", "广东省广州市天河区"));
        edit.findViewById(R.id.ok).performClick();
        await(edit::isFinishing);
        // Only receiver and area changed; phone, detail "张三路1号" and postal code stay.
        assertEquals("[王五, 13800000000, 广东省广州市天河区张三路1号, 100000, 默认地址, 编辑, 删除]",
                texts(row(book(new Intent()), 0)).toString());
    }

    @Test
    public void selectModeReturnsTheTappedAddress() throws Exception {
        // Type "1" makes tapping a row choose it; return_type "2" comes back in the result.
        ListView list = book(new Intent().putExtra("type", "1").putExtra("return_type", "2"), "张三");
        row(list, 0).performClick();
        AddressManagerActivity book = (AddressManagerActivity) list.getContext();
        // Result code 4, with name, phone, area plus detail as address, the echoed return_type and
        // the id.
        assertEquals(4, shadowOf(book).getResultCode());
        Intent data = shadowOf(book).getResultIntent();
        assertEquals("张三/13800000000/北京市北京市东城区张三路1号/2", data.getStringExtra("name") + "/" + data.getStringExtra("phone")
                + "/" + data.getStringExtra("address") + "/" + data.getStringExtra("return_type"));
        assertTrue(data.hasExtra("id") && book.isFinishing());
    }

    @Test
    public void requestWithoutLoginShowsTheRefusal() throws Exception {
        // An empty token counts as not logged in; AppTestBase sets "demo" before each test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("token", "").commit();
        Robolectric.setupActivity(AddressManagerActivity.class);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
