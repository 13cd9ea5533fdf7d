/*
 * Robolectric tests of the path from cart to payment: choosing a delivery address in the cart
 * header, placing an order from the cart with a remark, paying through the WeChat entry screen,
 * and the support call offered when a payment can't be confirmed. Each test registers its own
 * phone number and seeds addresses, cart goods and orders through the app's API before it drives
 * the real screens. A screen opened by a click is built from the intent that click started. Coming
 * back to a screen is replayed with backTo, whose lifecycle run lets that screen reload what the
 * server now holds.
 */
package com.norlara.fresh.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.order.bean.DetailOrderBean;
import com.norlara.fresh.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends ScreenSteps {

    /**
     * Starts the main screen and switches to the given bottom tab; the controller is returned so a
     * test can later replay the return to this screen with backTo.
     */
    private static ActivityController<MainActivity> openTab(int tab) {
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        click(main.get().findViewById(tab));
        return main;
    }

    private static View cartHeader(MainActivity main) {
        // Row 0 of the cart list is the address header; the goods lines follow it.
        return rows(main.findViewById(R.id.recyclerView)).get(0);
    }

    /** J22: the cart's address header opens the picker; the tapped address is chosen and shown in the cart. */
    @Test
    public void cartHeaderPicksTheDeliveryAddress() {
        // addAddress hands back the uid, so registering, logging in and adding the first address
        // chain into one line; the address parts are separated by ###.
        String uid = addAddress(registerAndLogin("13709000201"), "杭州市###文三路1号###2幢", "13709000201", "张三");
        addAddress(uid, "上海市###世纪大道2号###", "13709000202", "李四");
        api().addShopCartGoods(uid, "1", "1").toBlocking().first();
        ActivityController<MainActivity> main = openTab(R.id.rbtn_shopping_cart);
        click(cartHeader(main.get()).findViewById(R.id.layout_no_address));
        // The picker is built from the intent that the header click started; its row 1 is the
        // second address added.
        ActivityController<OrderAddressListActivity> picker = startNext(main.get(), OrderAddressListActivity.class);
        click(rows(picker.get().findViewById(R.id.recyclerView)).get(1));
        assertTrue(picker.get().isFinishing());

        // Returning replays the cart's lifecycle, after which the header swaps the no-address
        // layout for the filled one.
        View header = cartHeader(backTo(main));
        assertTrue(shown(header, R.id.layout_have_address));
        // The expected text is the three fields joined by single spaces, so any other spacing
        // comes from how the app prints the ###-separated parts.
        assertEquals("李四 13709000202 上海市  世纪大道2号 ", text(header, R.id.txt_name) + " " + text(header, R.id.txt_phone)
                + " " + text(header, R.id.txt_address));
    }

    /** J23: checkout refuses without an address and without goods, then submits the goods with the remark. */
    @Test
    public void placeOrderFromTheCart() throws Exception {
        String uid = addAddress(registerAndLogin("13709000211"), "杭州市###文三路1号###2幢", "13709000211", "张三");
        // Product 1 is added twice and product 6 once; the cart merges the two adds into one line
        // of quantity 2, as the goods list checks further down.
        for (String proId : new String[]{"1", "1", "6"}) {
            api().addShopCartGoods(uid, proId, "1").toBlocking().first();
        }
        ActivityController<MainActivity> main = openTab(R.id.rbtn_shopping_cart);
        // The cart has not chosen an address yet, even though the user has one, so the first
        // settlement is refused.
        click(main.get().findViewById(R.id.btn_settlement));
        assertEquals("请选择收货地址!", toast());
        click(cartHeader(main.get()).findViewById(R.id.layout_no_address));
        // Opening the picker and leaving it with back is enough for the next settlement to pass
        // the address check.
        startNext(main.get(), OrderAddressListActivity.class).get().onBackPressed();
        View selectAll = backTo(main).findViewById(R.id.checkbox_all_shop_cart);
        // All goods start out selected, so the first click on select-all clears them and
        // settlement finds nothing; the second click selects them again.
        click(selectAll);
        click(main.get().findViewById(R.id.btn_settlement));
        assertEquals("您还没有选择产品", toast());
        click(selectAll);
        click(main.get().findViewById(R.id.btn_settlement));

        OrderSureActivity sure = startNext(main.get(), OrderSureActivity.class).get();
        // ￥79.70 = 2 × 19.90 for product 1 + 39.90 for product 6; 共2件 counts the two goods lines,
        // not the three units.
        assertEquals("张三 共2件 ￥79.70", text(sure, R.id.txt_name) + " " + text(sure, R.id.txt_total_goods) + " " + text(sure, R.id.txt_pay_price));
        click(sure.findViewById(R.id.layout_all_goods));
        // The goods area opens a list screen whose row 0 is the merged product-1 line.
        View line = rows(next(sure).findViewById(R.id.recyclerView)).get(0);
        assertEquals("千岛湖红心猕猴桃 500g ×2", text(line, R.id.txt_title) + " " + text(line, R.id.txt_num));
        click(sure.findViewById(R.id.layout_leave_word));
        Intent toNote = shadowOf(sure).getNextStartedActivity();
        // The note screen is launched by hand from the captured intent, and its result is then
        // handed back to the order screen with receiveResult, because activities built separately
        // under Robolectric don't pass results to each other.
        Activity note = launch(NoteInformationActivity.class, toNote);
        ((EditText) note.findViewById(R.id.et_leave_word)).setText("下午送达");
        click(withText(note.getWindow().getDecorView(), "确定"));
        shadowOf(sure).receiveResult(toNote, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("下午送达", text(sure, R.id.txt_remark));

        // Submitting places the order, starts the pay screen with the amount and the new order's
        // id and number as extras, and finishes the order screen.
        click(sure.findViewById(R.id.btn_settlement));
        Intent toPay = shadowOf(sure).getNextStartedActivity();
        assertEquals("79.70", toPay.getStringExtra("money"));
        assertTrue(sure.isFinishing());
        // The ;-joined ids, prices and quantities come back as the same lines, in the cart's order.
        DetailOrderBean placed = api().infoOrder(uid, toPay.getStringExtra("order_id")).toBlocking().first();
        assertEquals(toPay.getStringExtra("order_num") + " 下午送达", placed.getOrder_num() + " " + placed.getRemarks());
        // Index 1 is product 6, the cart's second line.
        assertEquals("散养土鸡蛋 30枚 ×1", placed.getList().get(1).getProduct_name() + " ×" + placed.getList().get(1).getProduct_num());
    }

    /** J24: WeChat Pay gets its request but, with no WeChat app, the order stays unpaid until a paid answer. */
    @Test
    public void payStaysUnpaidUntilWeChatAnswersPaid() throws Exception {
        String uid = addAddress(registerAndLogin("13709000221"), "杭州市###文三路1号###2幢", "13709000221", "张三");
        // order() returns {order_id, order_number}; this order is one unit of product 6 at 39.90.
        String[] first = order(uid, "6", "39.90", "1", null);
        ActivityController<MainActivity> main = openTab(R.id.rbtn_my_center);
        click(main.get().findViewById(R.id.layout_pending_pay));
        MyOrderActivity orders = startNext(main.get(), MyOrderActivity.class).get();
        click(orderRows(orders).get(0).findViewById(R.id.btn_go_pay));
        ActivityController<OrderPayActivity> pay = startNext(orders, OrderPayActivity.class);
        assertEquals("确认支付￥39.90", text(pay.get(), R.id.btn_next));
        // Pressing pay before choosing a way leaves the order at status "0", the unpaid one.
        click(pay.get().findViewById(R.id.btn_next));
        assertEquals("0", status(uid, first[0]));
        click(pay.get().findViewById(R.id.rbtn_ali_pay));
        click(pay.get().findViewById(R.id.btn_next));
        assertEquals("该功能暂未开放，敬请期待", toast());

        // errCode 0 is the WeChat SDK's success code; the answer goes straight to the entry
        // screen's onResp.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        launch(WXPayEntryActivity.class).onResp(paid);
        assertEquals("充值成功", toast());
        // The pay screen checks the payment with the server only when it resumes; the status then
        // turns "1" and the screen opens the order list.
        backTo(pay);
        assertEquals("1", status(uid, first[0]));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());

        // That answer paid the first order only; the pay screen of a second one leaves it unpaid.
        String[] second = order(uid, "1", "19.90", "1", null);
        // A fresh pay screen for the second order is started directly, with the same id and number
        // extras the list passes.
        pay = start(OrderPayActivity.class, new Intent().putExtra("order_id", second[0]).putExtra("order_num", second[1]));
        backTo(pay);
        assertEquals("0", status(uid, second[0]));
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
        assertFalse(pay.get().isFinishing());
    }

    /** J22: once the selected address is deleted, the picker marks none of the others. */
    @Test
    public void pickerMarksNoAddressAfterTheSelectedOneIsDeleted() throws Exception {
        // Three addresses are added; the second is selected in the picker, then deleted through
        // its edit screen.
        String uid = addAddress(registerAndLogin("13709000231"), "杭州市###文三路1号###", "13709000231", "张三");
        addAddress(uid, "上海市###世纪大道2号###", "13709000232", "李四");
        addAddress(uid, "上海市###世纪大道3号###", "13709000233", "王五");
        api().addShopCartGoods(uid, "1", "1").toBlocking().first();
        ActivityController<MainActivity> main = openTab(R.id.rbtn_shopping_cart);
        click(cartHeader(main.get()).findViewById(R.id.layout_no_address));
        click(rows(startNext(main.get(), OrderAddressListActivity.class).get().findViewById(R.id.recyclerView)).get(1));
        // With an address chosen, the header shows the filled layout, and that layout reopens the
        // picker.
        click(cartHeader(backTo(main)).findViewById(R.id.layout_have_address));
        ActivityController<OrderAddressListActivity> picker = startNext(main.get(), OrderAddressListActivity.class);
        click(rows(picker.get().findViewById(R.id.recyclerView)).get(1).findViewById(R.id.btn_edit_address));
        // The edit screen opened from row 1 deletes that address once the dialog's sure button is
        // pressed.
        click(next(picker.get()).findViewById(R.id.btn_del_address));
        answerDialog(R.id.btn_sure);
        // After the deletion, row 1 holds the third address, which must not take over the
        // selection mark.
        assertFalse(shown(rows(backTo(picker).findViewById(R.id.recyclerView)).get(1), R.id.view_selected));
    }

    /** J24: a paid answer the server can't confirm offers a call, which dials the support number. */
    @Test
    public void unconfirmedPaymentCallsSupport() throws Exception {
        String uid = addAddress(registerAndLogin("13709000241"), "杭州市###文三路1号###", "13709000241", "张三");
        String[] placed = order(uid, "1", "19.90", "1", null);
        // Status "8" is the one the order list labels 已取消, so the paid answer that follows can't
        // be confirmed for this order.
        api().updateOrderState(uid, placed[0], "8", null).toBlocking().first();
        ActivityController<OrderPayActivity> pay = start(OrderPayActivity.class,
                new Intent().putExtra("order_id", placed[0]).putExtra("order_num", placed[1]));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        launch(WXPayEntryActivity.class).onResp(paid);
        // The check runs when the pay screen resumes, and it then shows a dialog whose sure button
        // starts a tel: intent.
        backTo(pay);
        assertEquals("立即拨打", dialogText(R.id.btn_sure));
        answerDialog(R.id.btn_sure);
        assertEquals("tel:4000000000", shadowOf(pay.get()).getNextStartedActivity().getDataString());
    }
}
