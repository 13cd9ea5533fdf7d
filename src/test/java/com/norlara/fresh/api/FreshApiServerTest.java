/*
 * Drives the app's FreshApi through HttpRequest against the stub server, where each answer depends
 * on the state earlier calls left. The first test takes a new phone from sign-up through cart and
 * order; the second checks that codes are spent and a refused cart add leaves the cart empty. Each
 * test uses its own phone so accounts do not collide on the shared server.
 */
package com.norlara.fresh.api;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.module.order.bean.GetOrderListBean;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.net.HttpRequest;

import org.json.JSONObject;
import java.util.List;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app's own FreshApi against the stub server: each answer follows from what came before. */
public class FreshApiServerTest extends AppTestBase {

    private static <T> T call(rx.Observable<T> observable) {
        // Blocks for the first item; an error from the call is thrown into the test.
        return observable.toBlocking().first();
    }

    @Test
    public void registerLoginCartAndOrderFollowEachOther() throws Exception {
        FreshApi api = HttpRequest.getInstance().getApi();
        String phone = "13700000101";
        // logincode answers 2 before registration and 1 after it.
        assertEquals("2", call(api.logincode(phone)).getState());
        assertEquals("1", call(api.registerCode(phone)).getState());
        // The stub server records the SMS code it sent, so register uses that code.
        UserBean registered = call(api.register(phone, server.lastSmsCode(phone)));
        assertEquals("1", registered.getState());
        String uid = registered.getData().getConsumer_id();

        assertEquals("1", call(api.logincode(phone)).getState());
        UserBean login = call(api.login(phone, server.lastSmsCode(phone)));
        assertEquals(uid, login.getData().getConsumer_id());

        call(api.addShopCartGoods(uid, "1", "1")).string();
        call(api.addShopCartGoods(uid, "1", "1")).string();
        call(api.addShopCartGoods(uid, "2", "1")).string();
        // Units add up across calls: 1+1 of goods 1 and 1 of goods 2 give 3.
        assertEquals(3, call(api.totalCart(uid)).getData().getNum());
        ShopCartBean.DataBean.ListBean line = call(api.getShopCartList(uid)).getData().get(0).getList().get(0);
        assertEquals(2, line.getBuy_num());

        assertEquals(0, call(api.getOrderList(uid, "1", "1")).getOrder_list().size());
        JSONObject sent = new JSONObject(call(api.sendOrder(uid, "4", "1", line.getPrice(), "2", null, null)).string());
        // Without an address the order is refused.
        assertNotEquals(1, sent.optInt("status"));
        // The address text joins its parts with ###.
        assertEquals("1", call(api.addAddress(uid, null, "杭州市###西湖路1号###2", phone, "张三")).getState());
        String addressId = call(api.getAddressList(uid)).getData().get(0).getAddress_id();
        sent = new JSONObject(call(api.sendOrder(uid, "4", "1", line.getPrice(), "2", addressId, "尽快")).string());
        assertEquals(1, sent.optInt("status"));
        GetOrderListBean orders = call(api.getOrderList(uid, "1", "2"));
        assertEquals(1, orders.getOrder_list().size());
        assertEquals("0", orders.getOrder_list().get(0).getOrder_status());
        assertEquals(1, new JSONObject(call(api.pendingPayNum(uid)).string()).optInt("num"));
        // The cart total falls from 3 to 1, matching the 2 units sent in the order.
        assertEquals(1, call(api.totalCart(uid)).getData().getNum());
        assertEquals(0, call(api.getOrderList(uid, "2", "1")).getOrder_list().size());
    }

    @Test
    public void codesAreUsedUpAndStockBoundsTheCart() throws Exception {
        FreshApi api = HttpRequest.getInstance().getApi();
        String phone = "13700000102";
        call(api.registerCode(phone));
        String code = server.lastSmsCode(phone);
        String uid = call(api.register(phone, code)).getData().getConsumer_id();
        // Once registered, asking for a register code returns 2.
        assertEquals("2", call(api.registerCode(phone)).getState());
        BaseDataNull reused = call(api.login(phone, code));
        // The code already spent on register does not log in.
        assertNotEquals("1", reused.getState());

        JSONObject refused = new JSONObject(call(api.addShopCartGoods(uid, "13", "1")).string());
        assertNotEquals("1", refused.optString("state"));
        // A refused add answers a non-1 state string plus a message, and the cart stays null or
        // empty.
        assertTrue(refused.optString("msg").length() > 0);
        List<ShopCartBean.DataBean> cart = call(api.getShopCartList(uid)).getData();
        assertTrue(cart == null || cart.isEmpty());
    }
}
