/*
 * Shared steps for the order and address tests: seeding addresses, orders and payments through the
 * app's own API client, and reading screens built with Robolectric. Each API call is made blocking
 * with toBlocking().first(), so the data is on the server before a screen starts. Screens are
 * opened with start or startNext, which idle so that posted requests finish, revisited with
 * backTo, and read through rows, text, shown and the dialog helpers.
 */
package com.norlara.fresh.module.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.api.FreshApi;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.module.order.bean.GetOrderListBean;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.utils.MD5Utils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Set-up through the app's API and reading of the screens, for the address and order tests. */
public abstract class ScreenSteps extends AppTestBase {

    protected static FreshApi api() {
        // The app's singleton client, so seeded data goes through the same API the screens call.
        return HttpRequest.getInstance().getApi();
    }

    /** The known account 13800000000: order 1 shipped, order 2 completed. */
    protected static String loginKnownAccount() {
        // Requests the SMS code, then reads it back from the test server to log in; saveUserInfo
        // makes this the user the screens see, and App.uid is returned as its id.
        api().logincode("13800000000").toBlocking().first();
        UserBean user = api().login("13800000000", server.lastSmsCode("13800000000")).toBlocking().first();
        App.saveUserInfo(user.getData().getPhone(), user.getData().getConsumer_id());
        return App.uid;
    }

    protected static String addAddress(String uid, String info, String phone, String name) {
        // info carries the address parts separated by ###; the uid is returned so the call chains
        // after registerAndLogin.
        api().addAddress(uid, null, info, phone, name).toBlocking().first();
        return uid;
    }

    /** An order to the user's first address: {order_id, order_number}. */
    protected static String[] order(String uid, String ids, String prices, String nums, String remark) throws Exception {
        // Uses the first address the server lists.
        String address = api().getAddressList(uid).toBlocking().first().getData().get(0).getAddress_id();
        // ids, prices and nums are ;-joined lists kept in step: ids 2;4, prices 24.90;4.90 and
        // nums 1;3 order one unit of product 2 and three of product 4. The raw body is parsed as
        // JSON.
        JSONObject o = new JSONObject(api().sendOrder(uid, "4", ids, prices, nums, address, remark).toBlocking().first().string());
        // optString gives an empty string for a key that is absent.
        return new String[]{o.optString("order_id"), o.optString("order_number")};
    }

    /** The paid answer, told to the server by test code only. */
    protected static void pay(String uid, String[] order) {
        // The signature is MD5Utils.hashKeyForDisk of the salt followed by the order number,
        // order[1]; order[0] is the id.
        api().paySuccess(uid, order[0], MD5Utils.hashKeyForDisk("MD5_SALT_PLACEHOLDER" + order[1])).toBlocking().first();
    }

    protected static String status(String uid, String orderId) {
        // Scans the returned order list for the id and returns null when it isn't there.
        for (GetOrderListBean.OrderListBean o : api().getOrderList(uid, "1", "1").toBlocking().first().getOrder_list()) {
            if (o.getOrder_id().equals(orderId)) {
                return o.getOrder_status();
            }
        }
        return null;
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate and resume and makes the screen visible; idle
        // then lets its posted work run before the test reads it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** The screen the activity started, with its controller. */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) {
        // Takes the intent the screen started, checks that it targets cls, and builds the new
        // screen from it so its extras arrive; taking it removes it from the queue, so each
        // started intent is used once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Back on the screen, as when the one opened from it closes. */
    protected static <T extends Activity> T backTo(ActivityController<T> controller) {
        // The full cycle from pause to resume is what a screen goes through when one opened from
        // it closes; the tests rely on the screens reloading during it.
        controller.pause().stop().restart().start().resume();
        idle();
        return controller.get();
    }

    /** The list's rows, laid out tall enough to bind each. */
    protected static List<View> rows(RecyclerView list) {
        // Under Robolectric a RecyclerView has no child rows until it is measured and laid out,
        // and it binds only the rows that fit its size; 1080 × 8000 px leaves room for every row
        // these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        // Children come in layout order, so index 0 is the top row.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The rows of the tab MyOrderActivity shows. */
    protected static List<View> orderRows(Activity myOrders) {
        // The recycler inside the fragment container, which is the tab being shown.
        return rows((RecyclerView) myOrders.findViewById(R.id.layout_fragment).findViewById(R.id.recyclerView));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View parent, int id) {
        // Only the view's own visibility is checked, not its parents'.
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    /** R.id.txt_msg, R.id.btn_sure or R.id.btn_cancel of the dialog on screen. */
    protected static String dialogText(int id) {
        // Reads from the dialog most recently shown, as Robolectric's ShadowDialog reports it.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    protected static void answerDialog(int buttonId) {
        click(ShadowDialog.getLatestDialog().findViewById(buttonId));
    }
}
