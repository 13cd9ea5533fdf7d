/*
 * Exercises the address list and address form screens reached from the Mine tab, using ScreenSteps
 * helpers to log users in and seed addresses. Seeded addresses use a "city###street###house"
 * string and are read back as list rows, as the SPUtils keys address_name, address and address_id,
 * as toasts, and as confirm dialogs. The form helpers work on whatever activity next returns:
 * fields are set directly, and save clicks the top-right button and returns the toast it raised.
 * The list is held as an ActivityController so backTo can bring it forward again before its rows
 * are re-read.
 */
package com.norlara.fresh.module.address;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.order.ScreenSteps;
import com.norlara.fresh.utils.SPUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.norlara.fresh.module.classify.Screens.count;
import static com.norlara.fresh.module.classify.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddressTest extends ScreenSteps {

    /** Mine → 我的地址. */
    private ActivityController<MyAddressListActivity> openMyAddresses() {
        // Opens MainActivity, goes to the Mine tab and taps the address entry, then takes the
        // started list as a controller.
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_my_center));
        click(main.findViewById(R.id.layout_my_address));
        return startNext(main, MyAddressListActivity.class);
    }

    /**
     * Rows of the list's RecyclerView as ScreenSteps reads them.
     */
    private static List<View> rowsOf(Activity list) {
        return rows(list.findViewById(R.id.recyclerView));
    }

    /**
     * Sets the field text directly, with no key events, so any listeners see only the final text.
     */
    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks a hot city (1 杭州市, 2 上海市) in the city picker. */
    private static void pickCity(Activity form, int hotCity) throws Exception {
        // The city label itself is not clicked, only the view that contains it. The activity that
        // click starts is where the hot-city id is tapped.
        click((View) form.findViewById(R.id.txt_city).getParent());
        click(next(form).findViewById(hotCity));
    }

    /**
     * Returns the toast raised by that tap, which holds either a refusal message or a success
     * message.
     */
    private static String save(Activity form) {
        click(form.findViewById(R.id.txt_top_right));
        return toast();
    }

    /** J32: the only address is selected by itself; a tapped one becomes the selection and the list stays, also pulled up. */
    @Test
    public void myAddressesSelectTheOnlyOneAndATappedOne() {
        // addAddress returns the user id, which is reused below to give the same user a second
        // address.
        String uid = addAddress(registerAndLogin("13709000101"), "杭州市###文三路1号###2幢", "13709000101", "张三");
        ActivityController<MyAddressListActivity> list = openMyAddresses();
        // With exactly one address, its row is marked selected before any tap.
        assertTrue(shown(rowsOf(list.get()).get(0), R.id.view_selected));

        addAddress(uid, "上海市###世纪大道2号###", "13709000102", "李四");
        // The list is brought back first, so the rows include the second address.
        click(rowsOf(backTo(list)).get(1));
        List<View> rows = rowsOf(list.get());
        assertFalse(shown(rows.get(0), R.id.view_selected));
        assertTrue(shown(rows.get(1), R.id.view_selected));
        assertEquals("李四", SPUtils.getSPUtils().getString("address_name"));
        // Worked from the seed "上海市###世纪大道2号###": city, two spaces, street, one space, then the
        // empty house number, which leaves the trailing space.
        assertEquals("上海市  世纪大道2号 ", SPUtils.getSPUtils().getString("address"));
        // Choosing an address keeps the list open rather than returning.
        assertFalse(list.get().isFinishing());
        pullUp(list.get().getWindow().getDecorView());
        // A pull-up adds no rows past the two addresses.
        assertEquals(2, count(list.get().getWindow().getDecorView(), R.id.recyclerView));
    }

    /** J33: the five checks refuse in turn; the city comes from the picker; the saved address is listed. */
    @Test
    public void addAddressRefusesEachMissingFieldThenSaves() throws Exception {
        registerAndLogin("13709000111");
        ActivityController<MyAddressListActivity> list = openMyAddresses();
        click(withText(list.get().getWindow().getDecorView(), "新增收货地址"));
        Activity add = next(list.get());
        // The checks run in this order: name, phone, address, city, then phone format. That is why
        // the 10-digit "1370900011" is only refused once a city has been picked.
        assertEquals("请填写联系人姓名", save(add));
        type(add, R.id.et_contacts, "王五");
        assertEquals("请填写电话号码!", save(add));
        type(add, R.id.et_phone, "1370900011");
        assertEquals("请填写收货地址!", save(add));
        type(add, R.id.et_detail_address, "世纪大道2号");
        assertEquals("请填写所在城市!", save(add));
        pickCity(add, R.id.txt_city_hot2);
        assertEquals("手机格式不正确,请重新输入!", save(add));
        type(add, R.id.et_phone, "13709000111");
        assertEquals("添加地址成功", save(add));
        assertTrue(add.isFinishing());

        View row = rowsOf(backTo(list)).get(0);
        // Name and phone are joined with two spaces.
        assertEquals("王五  13709000111", text(row, R.id.txt_name_phone));
        assertEquals("上海市  世纪大道2号 ", text(row, R.id.txt_address));
    }

    /** J34: the edit screen starts filled; a bad phone is refused; a new city and house number are saved. */
    @Test
    public void editAddressStartsFilledAndSavesChanges() throws Exception {
        addAddress(registerAndLogin("13709000121"), "上海市###世纪大道2号###", "13709000121", "赵六");
        ActivityController<MyAddressListActivity> list = openMyAddresses();
        click(rowsOf(list.get()).get(0).findViewById(R.id.btn_edit_address));
        Activity edit = next(list.get());
        // The three prefilled fields are joined with single spaces so that one assertion checks
        // them all.
        assertEquals("赵六 上海市 世纪大道2号", text(edit, R.id.et_contacts) + " " + text(edit, R.id.txt_city) + " " + text(edit, R.id.et_detail_address));

        // An 11-digit number starting with 2 still fails the format check.
        type(edit, R.id.et_phone, "23709000121");
        assertEquals("手机格式不正确,请重新输入!", save(edit));
        type(edit, R.id.et_phone, "13709000122");
        pickCity(edit, R.id.txt_city_hot1);
        type(edit, R.id.et_house_num, "8楼");
        assertEquals("保存地址成功", save(edit));

        List<View> rows = rowsOf(backTo(list));
        // Editing replaces the row rather than adding one.
        assertEquals(1, rows.size());
        assertEquals("赵六  13709000122", text(rows.get(0), R.id.txt_name_phone));
        // The new city from the picker and the new house number "8楼" land at both ends of the
        // unchanged street.
        assertEquals("杭州市  世纪大道2号 8楼", text(rows.get(0), R.id.txt_address));
    }

    /** J35: deleting the selected address asks first, then clears the selection and the row. */
    @Test
    public void deleteSelectedAddressClearsTheSelection() throws Exception {
        addAddress(registerAndLogin("13709000131"), "杭州市###文三路1号###", "13709000131", "钱七");
        ActivityController<MyAddressListActivity> list = openMyAddresses();
        // Being the only address, it is selected on opening, so its name is in SPUtils.
        assertEquals("钱七", SPUtils.getSPUtils().getString("address_name"));
        click(rowsOf(list.get()).get(0).findViewById(R.id.btn_edit_address));
        Activity edit = next(list.get());
        click(edit.findViewById(R.id.btn_del_address));
        assertEquals("确定要删除地址吗?", dialogText(R.id.txt_msg));
        answerDialog(R.id.btn_sure);
        assertEquals("删除地址成功", toast());
        assertTrue(edit.isFinishing());
        // Deleting the selected address removes its id from SPUtils.
        assertNull(SPUtils.getSPUtils().getString("address_id"));
        assertEquals(0, rowsOf(backTo(list)).size());
    }

    /** J35: with two addresses and none selected, deleting one still closes the edit screen. */
    @Test
    public void deleteAddressWithNoneSelected() throws Exception {
        // Two addresses are seeded, so opening the list selects neither.
        String uid = addAddress(registerAndLogin("13709000141"), "杭州市###文三路1号###", "13709000141", "钱七");
        addAddress(uid, "上海市###世纪大道2号###", "13709000142", "孙八");
        ActivityController<MyAddressListActivity> list = openMyAddresses();
        click(rowsOf(list.get()).get(0).findViewById(R.id.btn_edit_address));
        Activity edit = next(list.get());
        click(edit.findViewById(R.id.btn_del_address));
        answerDialog(R.id.btn_sure);
        assertEquals("删除地址成功", toast());
        assertTrue(edit.isFinishing());
    }

    /** J33, J34, J35: with the server down, a save or a delete says so and leaves no progress dialog up. */
    @Test
    public void saveAndDeleteWithTheServerDownCloseTheirProgress() throws Exception {
        addAddress(registerAndLogin("13709000151"), "杭州市###文三路1号###", "13709000151", "钱七");
        ActivityController<MyAddressListActivity> list = openMyAddresses();
        click(withText(list.get().getWindow().getDecorView(), "新增收货地址"));
        Activity add = next(list.get());
        type(add, R.id.et_contacts, "王五");
        type(add, R.id.et_phone, "13709000152");
        type(add, R.id.et_detail_address, "世纪大道2号");
        pickCity(add, R.id.txt_city_hot2);
        // The add form stays alive while the edit form is opened from the list, so both can be
        // saved after the server is gone.
        click(rowsOf(list.get()).get(0).findViewById(R.id.btn_edit_address));
        Activity edit = next(list.get());
        server.stop();
        server = null;

        assertEquals("添加地址失败，请重试", save(add));
        assertEquals("保存地址失败，请重试", save(edit));
        click(edit.findViewById(R.id.btn_del_address));
        answerDialog(R.id.btn_sure);
        // A failed delete keeps the edit screen open.
        assertFalse(edit.isFinishing());
        // Every dialog shown during the test must be closed by now, including the progress dialogs
        // raised by the failed save and delete calls.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }
}
