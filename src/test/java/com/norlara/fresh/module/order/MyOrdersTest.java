/*
 * Robolectric tests of the order list reached from the Mine tab and of the order detail: each
 * status's label and buttons per tab, the detail's lines, address and remark, and cancelling,
 * confirming receipt, refunding and deleting, plus the counts shown on Mine. Fresh users get
 * orders with set statuses through the API. Two tests use the known account, whose order 1 is
 * shipped and order 2 completed. Lists are read only after idle() has let the requests land, and
 * screens reached from a list are built from the intent its click started.
 */
package com.norlara.fresh.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyOrdersTest extends ScreenSteps {

    /** Mine → one of its four order entries. */
    private static ActivityController<MyOrderActivity> openOrders(int entry) {
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        click(main.get().findViewById(R.id.rbtn_my_center));
        click(main.get().findViewById(entry));
        return startNext(main.get(), MyOrderActivity.class);
    }

    private static List<View> tab(MyOrderActivity orders, int position) {
        ((TabLayout) orders.findViewById(R.id.tab_my_order_fragment)).getTabAt(position).select();
        idle();
        return orderRows(orders);
    }

    private static Activity detailOf(MyOrderActivity orders, View row) throws Exception {
        // The goods area of a row opens the detail, and next returns the screen that click
        // started.
        click(row.findViewById(R.id.layout_all_goods));
        return next(orders);
    }

    /** The detail's last row: address, pay way and remark or refund reason. */
    private static View footer(Activity detail) {
        List<View> rows = rows(detail.findViewById(R.id.recyclerView));
        // The last index is size − 1, so a list with no rows throws here.
        return rows.get(rows.size() - 1);
    }

    private static String newUser(String phone) {
        // Each new user gets one address, which order() then uses as its first address.
        return addAddress(registerAndLogin(phone), "杭州市###文三路1号###2幢", phone, "张三");
    }

    /** J25: each tab lists its orders with the status label and buttons. */
    @Test
    public void myOrdersTabsShowEachStatus() throws Exception {
        String uid = newUser("13709000301");
        // The first order, one unit of product 1, is set to status 8, which the list shows as 已取消.
        api().updateOrderState(uid, order(uid, "1", "19.90", "1", null)[0], "8", null).toBlocking().first();
        // The second order, two units of product 6, is paid and so waits to ship.
        pay(uid, order(uid, "6", "39.90", "2", null));
        // The third order has two lines, one unit of product 2 at 24.90 and three of product 4 at
        // 4.90: 24.90 + 14.70 = 39.60.
        order(uid, "2;4", "24.90;4.90", "1;3", null);
        MyOrderActivity orders = openOrders(R.id.layout_all_order).get();
        // The list is newest first: the two-line order, then the paid one, then the cancelled one.
        List<View> all = orderRows(orders);
        assertEquals("待付款 ￥39.60", text(all.get(0), R.id.txt_goods_state) + " " + text(all.get(0), R.id.txt_pay_real));
        assertTrue(shown(all.get(0), R.id.btn_go_pay) && shown(all.get(0), R.id.btn_cancle_order));
        assertEquals("待发货", text(all.get(1), R.id.txt_goods_state));
        assertFalse(shown(all.get(1), R.id.btn_go_pay));
        assertEquals("已取消", text(all.get(2), R.id.txt_goods_state));

        // Tab 1 lists only the unpaid order and tab 2 only the paid one; tab 3 has none, so the
        // fragment shows its no-data layout.
        assertEquals("待付款", text(tab(orders, 1).get(0), R.id.txt_goods_state));
        assertEquals(1, tab(orders, 2).size());
        assertEquals(0, tab(orders, 3).size());
        assertTrue(shown(orders.findViewById(R.id.layout_fragment), R.id.layout_no_data));
    }

    /** J26: the detail shows the number, the amount, each goods line, the address and the remark. */
    @Test
    public void orderDetailShowsLinesAddressAndRemark() throws Exception {
        String uid = newUser("13709000311");
        // The same two-line order as above, this time with a remark.
        String[] placed = order(uid, "2;4", "24.90;4.90", "1;3", "放门口");
        MyOrderActivity orders = openOrders(R.id.layout_pending_pay).get();
        Activity detail = detailOf(orders, orderRows(orders).get(0));
        assertEquals("订单号:" + placed[1] + " 39.60", text(detail, R.id.txt_order_number) + " " + text(detail, R.id.txt_money));
        // Row 1 is the product-4 line: 4.90 each, 3 units, 14.70 in all.
        View line = rows(detail.findViewById(R.id.recyclerView)).get(1);
        assertEquals("高山小青菜 500g ￥4.90 ×3 ￥14.70", text(line, R.id.txt_title) + " " + text(line, R.id.txt_price_single)
                + " " + text(line, R.id.txt_num) + " " + text(line, R.id.txt_price));
        View footer = footer(detail);
        // The detail joins the ###-separated address parts with nothing between them, and the
        // remark follows its title.
        assertEquals("张三 杭州市文三路1号2幢 订单备注:放门口", text(footer, R.id.txt_recipe_name) + " "
                + text(footer, R.id.txt_recipe_addresse) + " " + text(footer, R.id.txt_notice_title) + text(footer, R.id.txt_notice));
        assertTrue(shown(detail, R.id.btn_go_pay) && shown(detail, R.id.btn_cancel_order));
    }

    /** J27: cancelling asks first; "不取消了" keeps the order, "取消" cancels it with the chosen reason. */
    @Test
    public void cancelUnpaidOrder() throws Exception {
        String uid = newUser("13709000321");
        String[] placed = order(uid, "1", "19.90", "2", null);
        ActivityController<MyOrderActivity> orders = openOrders(R.id.layout_all_order);
        click(orderRows(orders.get()).get(0).findViewById(R.id.btn_cancle_order));
        Activity reason = next(orders.get());
        // This reason is the one stored as 商品选错了, which is read back later from the order's
        // message.
        click(reason.findViewById(R.id.rbtn_check_goods_error));
        click(withText(reason.getWindow().getDecorView(), "提交"));
        assertEquals("确定要取消订单吗?", dialogText(R.id.txt_msg));
        // The dialog's cancel button leaves the order at status "0" and keeps the reason screen
        // open, so 提交 can be pressed again.
        answerDialog(R.id.btn_cancel);
        assertEquals("0", status(uid, placed[0]));
        click(withText(reason.getWindow().getDecorView(), "提交"));
        answerDialog(R.id.btn_sure);
        assertEquals("取消订单成功!", toast());
        assertTrue(reason.isFinishing());
        assertEquals("商品选错了", api().infoOrder(uid, placed[0]).toBlocking().first().getMessage());
        // Back on the list, the refresh shows the new label.
        assertEquals("已取消", text(orderRows(backTo(orders)).get(0), R.id.txt_goods_state));
    }

    /** J28: the known account's shipped order is confirmed from the 待收货 tab and becomes 已完成; its detail,
     * opened before, is refused a second confirmation and stays. */
    @Test
    public void confirmReceiptOfShippedOrder() throws Exception {
        loginKnownAccount();
        MyOrderActivity orders = openOrders(R.id.layout_pending_goods).get();
        // The shipped order is this list's only row; its detail is opened now, before the receipt
        // is confirmed from the row.
        View shipped = orderRows(orders).get(0);
        Activity detail = detailOf(orders, shipped);
        // In the 待收货 state btn_go_pay works as the confirm-receipt button.
        click(shipped.findViewById(R.id.btn_go_pay));
        assertEquals("是否确认收货?", dialogText(R.id.txt_msg));
        answerDialog(R.id.btn_sure);
        // The list refreshes at once and the confirmed order leaves it; in the full list it is row
        // 1, now 已完成 with a refund button.
        assertEquals(0, orderRows(orders).size());
        View completed = tab(orders, 0).get(1);
        assertEquals("已完成", text(completed, R.id.txt_goods_state));
        assertTrue(shown(completed, R.id.btn_refund_order));

        // The detail still holds the old state, so its confirm reaches the server, which refuses;
        // the detail shows the refusal and doesn't close.
        click(detail.findViewById(R.id.btn_sure_goods));
        answerDialog(R.id.btn_sure);
        assertEquals("当前订单状态不能进行此操作", toast());
        assertFalse(detail.isFinishing());
    }

    /** J29: a completed order is refunded from its detail with a typed reason, edited after a first try is
     * called off, and shown later as the refund reason. */
    @Test
    public void refundCompletedOrderWithTypedReason() throws Exception {
        loginKnownAccount();
        ActivityController<MyOrderActivity> orders = openOrders(R.id.layout_all_order);
        // Row 0 of the known account's full list is order 2, the completed one.
        Activity detail = detailOf(orders.get(), orderRows(orders.get()).get(0));
        click(detail.findViewById(R.id.btn_refund_order));
        Activity reason = next(detail);
        // Choosing the other-reason option makes the typed text the reason.
        click(reason.findViewById(R.id.layout_other));
        ((EditText) reason.findViewById(R.id.et_other)).setText("少了");
        click(withText(reason.getWindow().getDecorView(), "提交"));
        // Calling off the dialog keeps the reason screen, so the text can still be changed; the
        // reason sent is whatever is in the field at the confirmed submit.
        answerDialog(R.id.btn_cancel);
        ((EditText) reason.findViewById(R.id.et_other)).setText("少了一盒");
        click(withText(reason.getWindow().getDecorView(), "提交"));
        assertEquals("确定要退款吗?", dialogText(R.id.txt_msg));
        answerDialog(R.id.btn_sure);
        assertEquals("退款已受理!", toast());
        // A confirmed refund closes both the reason screen and the detail it came from.
        assertTrue(reason.isFinishing() && detail.isFinishing());

        // Tab 3 lists the refund, and the footer of its detail shows the edited reason, not the
        // first one.
        List<View> refunds = tab(backTo(orders), 3);
        assertEquals("等待处理", text(refunds.get(0), R.id.txt_goods_state));
        View footer = footer(detailOf(orders.get(), refunds.get(0)));
        assertEquals("退款原因:少了一盒", text(footer, R.id.txt_notice_title) + text(footer, R.id.txt_notice));
    }

    /** J30: a cancelled order's detail deletes it after confirmation. */
    @Test
    public void deleteCancelledOrder() throws Exception {
        String uid = newUser("13709000331");
        // Status 8 makes this a cancelled order, whose detail offers deletion from its top-right
        // button.
        api().updateOrderState(uid, order(uid, "1", "19.90", "1", null)[0], "8", null).toBlocking().first();
        ActivityController<MyOrderActivity> orders = openOrders(R.id.layout_all_order);
        Activity detail = detailOf(orders.get(), orderRows(orders.get()).get(0));
        click(detail.findViewById(R.id.img_top_right));
        assertEquals("删除订单", dialogText(R.id.btn_sure));
        answerDialog(R.id.btn_sure);
        assertEquals("删除订单成功!", toast());
        assertTrue(detail.isFinishing());
        // The only order is gone from the refreshed list.
        assertEquals(0, orderRows(backTo(orders)).size());
    }

    /** J31: Mine shows the counts of unpaid and of paid (to ship) orders, and hides a zero count. */
    @Test
    public void mineShowsTheThreeOrderCounts() throws Exception {
        String uid = newUser("13709000341");
        // Two unpaid orders and one paid one give the counts 2 and 1.
        order(uid, "1", "19.90", "1", null);
        order(uid, "2", "24.90", "1", null);
        pay(uid, order(uid, "6", "39.90", "1", null));
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_my_center));
        assertEquals("2 1", text(main, R.id.txt_panding_pay_num) + " " + text(main, R.id.txt_panding_goods_num));
        assertTrue(shown(main, R.id.txt_panding_pay_num) && shown(main, R.id.txt_panding_goods_num));
        // No order is waiting for receipt, so that count is hidden rather than shown as 0.
        assertFalse(shown(main, R.id.txt_goods_received_num));
    }
}
