/*
 * Robolectric tests of the rules the order screens keep: how each status maps to a list row's
 * label, progress steps, buttons and the type passed to the detail, including after a refresh
 * rebinds the rows; how screens show a server refusal and stay open; and the retry layout when the
 * detail can't reach the server. seen() turns a row into one string so that a whole list compares
 * in a single assertion.
 */
package com.norlara.fresh.module.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderRulesTest extends ScreenSteps {

    /**
     * The five progress steps of a row in display order; seen() prints one character for each.
     */
    private static final int[] STEPS = {R.id.txt_submit, R.id.txt_order_pay, R.id.txt_order_deliver, R.id.txt_order_receipt, R.id.txt_order_cancel};

    /** A row as seen: label, steps ("-" hidden, "o" shown, "x" reached), buttons, and the detail's type and isLeave. */
    private static String seen(Activity orders, View row) {
        StringBuilder s = new StringBuilder(text(row, R.id.txt_goods_state)).append(' ');
        for (int id : STEPS) {
            RadioButton step = row.findViewById(id);
            s.append(step.getVisibility() != View.VISIBLE ? '-' : step.isChecked() ? 'x' : 'o');
        }
        // The pay button's own text is printed because it changes with the status (去支付 or 确认收货);
        // the cancel button is printed only as 取消.
        s.append(shown(row, R.id.btn_go_pay) ? " " + text(row, R.id.btn_go_pay) : "").append(shown(row, R.id.btn_cancle_order) ? " 取消" : "");
        click(row.findViewById(R.id.layout_all_goods));
        // The detail is never built: its intent is taken from the list screen's queue of started
        // activities, so only the extras are read; type prints -1 and leave is left out when they
        // are missing.
        Intent detail = shadowOf(orders).getNextStartedActivity();
        return s.append(" type=").append(detail.getIntExtra("type", -1)).append(detail.getBooleanExtra("isLeave", false) ? " leave" : "").toString();
    }

    /** The status → label, steps, buttons and detail type of the list, also on rows reused by a refresh. */
    @Test
    public void orderRowsFollowTheirStatusAlsoWhenReused() throws Exception {
        String uid = loginKnownAccount();
        ActivityController<MyOrderActivity> orders = start(MyOrderActivity.class, new Intent());
        // Row 1 is order 1, which is shipped: submit, pay and deliver reached, receipt shown,
        // cancel hidden, and the confirm-receipt button.
        assertEquals("待收货 xxxo- 确认收货 type=4", seen(orders.get(), orderRows(orders.get()).get(1)));

        // Order 2 moves to status 4 with a reason; the list labels it 等待处理 and its detail intent
        // carries isLeave.
        api().updateOrderState(uid, "2", "4", "发错货品").toBlocking().first();
        // New orders follow: one paid, two unpaid (one and two units), and one set to status 8.
        pay(uid, order(uid, "6", "39.90", "1", null));
        order(uid, "1", "19.90", "1", null);
        order(uid, "1", "19.90", "2", null);
        api().updateOrderState(uid, order(uid, "1", "19.90", "1", null)[0], "8", null).toBlocking().first();
        List<String> rows = new ArrayList<>();
        // backTo refreshes the list and its rows are bound again to other orders, so a mark left
        // over from an earlier binding would show up here.
        for (View row : orderRows(backTo(orders))) {
            rows.add(seen(orders.get(), row));
        }
        // Newest first: the four new orders, then order 2 and order 1.
        assertEquals("[已取消 o---o type=1, 待付款 oooo- 去支付 取消 type=2, 待付款 oooo- 去支付 取消 type=2, 待发货 oxoo- type=0,"
                + " 等待处理 xxxx- type=0 leave, 待收货 xxxo- 确认收货 type=4]", rows.toString());
    }

    /** What the server refuses the screens show, and they stay: a cancel after payment, an order over the stock. */
    @Test
    public void serverRefusesWhatItDoesNotAllow() throws Exception {
        String uid = addAddress(registerAndLogin("13709000401"), "杭州市###文三路1号###2幢", "13709000401", "张三");
        String[] placed = order(uid, "1", "19.90", "1", null);
        // The reason screen is opened while the order is still unpaid; the payment then happens
        // behind it.
        Activity reason = start(CancelReasonActivity.class, new Intent().putExtra("order_id", placed[0])).get();
        pay(uid, placed);
        click(withText(reason.getWindow().getDecorView(), "提交"));
        answerDialog(R.id.btn_sure);
        assertEquals("当前订单状态不能进行此操作", toast());
        assertFalse(reason.isFinishing());
        // Deleting the paid order is answered with state 0, and so is a paid answer that carries a
        // fixed value instead of the signature pay() computes.
        assertEquals(0, api().delOrder(uid, placed[0]).toBlocking().first().getState());
        String[] unpaid = order(uid, "6", "39.90", "1", null);
        assertEquals(0, api().paySuccess(uid, unpaid[0], "0123456789abcdef0123456789abcdef").toBlocking().first().getState());

        // Product 5 has 3 in stock: another user's order leaves 1 for the 2 in this cart.
        api().addShopCartGoods(uid, "5", "1").toBlocking().first();
        // Two adds put 2 units of product 5 into this cart.
        api().addShopCartGoods(uid, "5", "1").toBlocking().first();
        order(addAddress(registerAndLogin("13709000402"), "上海市###世纪大道2号###", "13709000402", "李四"), "5", "22.00", "2", null);
        // registerAndLogin made the second user the current one; this makes the first user current
        // again.
        App.saveUserInfo("13709000401", uid);
        // As in the cart flow, opening the picker and leaving it gives the order screen an
        // address.
        start(OrderAddressListActivity.class, new Intent()).get().onBackPressed();
        ShopCartBean.DataBean cart = api().getShopCartList(uid).toBlocking().first().getData().get(0);
        // The order screen is started directly, with the cart's first entry as buyBean.
        OrderSureActivity sure = start(OrderSureActivity.class, new Intent().putExtra("buyBean", cart)).get();
        click(sure.findViewById(R.id.btn_settlement));
        assertEquals("临安天目笋 1kg 库存不足!", toast());
        // The refusal names the product; no pay screen is started and the order screen stays open.
        assertNull(shadowOf(sure).getNextStartedActivity());
        assertFalse(sure.isFinishing());
    }

    /** A failed detail request shows the retry layout; a retry once the server answers loads the order. */
    @Test
    public void orderDetailOffersRetryWhenTheNetworkFails() throws Exception {
        loginKnownAccount();
        // With the server stopped, the detail's first request fails and the error layout shows.
        server.stop();
        server = null;
        Activity detail = launch(OrderDetailActivity.class, new Intent().putExtra("type", 4).putExtra("order_id", "1"));
        assertTrue(shown(detail, R.id.layout_net_error));

        // Once setUpHost has run, btn_refresh repeats the request and the order's number appears.
        setUpHost();
        click(detail.findViewById(R.id.btn_refresh));
        assertFalse(shown(detail, R.id.layout_net_error));
        assertEquals("订单号:201905011030000001", text(detail, R.id.txt_order_number));
    }
}
