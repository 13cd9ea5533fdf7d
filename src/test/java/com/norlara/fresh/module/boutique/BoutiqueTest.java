/*
 * Tests the merchant list, merchant page and merchant-goods screens reached from Home's "精品牧场"
 * cell. The device location is faked through the system property stub.location.city, which is set
 * before MainActivity launches and cleared after each test. App.mGoodsNum is zeroed before each
 * test so cart badges start empty. Lists are read with the Screens helpers, and one test swaps the
 * stub data's first two categories with withData to check a resumed screen.
 */
package com.norlara.fresh.module.boutique;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.norlara.fresh.module.classify.Screens.FRUIT_THEN_GREENS;
import static com.norlara.fresh.module.classify.Screens.GREENS_THEN_FRUIT;
import static com.norlara.fresh.module.classify.Screens.count;
import static com.norlara.fresh.module.classify.Screens.pullUp;
import static com.norlara.fresh.module.classify.Screens.root;
import static com.norlara.fresh.module.classify.Screens.row;
import static com.norlara.fresh.module.classify.Screens.started;
import static com.norlara.fresh.module.classify.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class BoutiqueTest extends AppTestBase {

    @Before
    public void freshCount() {
        // The goods count is static and outlives a test, so it is zeroed here or earlier adds
        // would show on the badge.
        App.mGoodsNum = 0;
    }

    @After
    public void noLocation() {
        // Clearing the property leaves the next test unlocated unless it sets a city itself.
        System.clearProperty("stub.location.city");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home's 精品牧场 cell, with the device located in city (null: not located). */
    private static Activity pastureList(String city) throws Exception {
        // With null the property stays unset, and the list falls back to "全国" with every merchant.
        if (city != null) {
            System.setProperty("stub.location.city", city);
        }
        MainActivity main = launch(MainActivity.class);
        // The label's parent is the clickable cell; the activity it starts is returned.
        click((View) withText(main.findViewById(R.id.rv_class), "精品牧场").getParent());
        return next(main);
    }

    /** J13: the merchants of the located city, all of them nationwide, none where none settled. */
    @Test
    public void pastureListShowsTheMerchantsOfTheCurrentCity() throws Exception {
        // Each row holds the located city (or null), the expected title, and the expected merchant
        // names. For example, "上海市" keeps two of the four names and "北京市" keeps none.
        Object[][] cases = {
                {null, "全国", asList("临安山地果园", "崇明岛绿色牧场", "浦东海鲜码头", "千岛湖生态牧场")},
                {"上海市", "上海市", asList("崇明岛绿色牧场", "浦东海鲜码头")},
                {"北京市", "北京市", Collections.emptyList()}};
        for (Object[] c : cases) {
            // Each case launches a fresh MainActivity, so the property set for that case is the
            // one read.
            Activity list = pastureList((String) c[0]);
            assertEquals(c[1], text(list, R.id.txt_top_location));
            assertEquals(c[2], texts(root(list), R.id.recyclerView, R.id.txt_title));
        }
        // A city with no merchants shows the no-data text.
        assertEquals("该城市没有入驻的商家", text(pastureList("北京市"), R.id.txt_no_data));
    }

    /** J14: a merchant's page with its details, recommended goods and the user's cart count. */
    @Test
    public void pasturePageShowsTheMerchantAndItsGoods() throws Exception {
        // Logging in ties the badge count to this user's cart.
        registerAndLogin("13707000003");
        Activity list = pastureList(null);
        // Row 3 of the nationwide list is 千岛湖生态牧场, going by the order asserted above.
        click(row(root(list), R.id.recyclerView, 3));
        Activity pasture = next(list);
        assertEquals("千岛湖生态牧场", text(pasture, R.id.txt_top_title));
        assertEquals("公司名称    千岛湖生态牧场", text(pasture, R.id.txt_factory_name));
        assertEquals("公司详细地址    杭州市淳安县千岛湖镇牧场路1号", text(pasture, R.id.txt_factory_address));
        assertEquals("公司电话    0571-60000004", text(pasture, R.id.txt_factory_phone));
        assertEquals(5, count(root(pasture), R.id.recyclerView_recommend));
        // The badge is hidden at zero, and one add to cart makes it show "1".
        assertEquals(View.GONE, pasture.findViewById(R.id.txt_shop_goods_num).getVisibility());
        click(row(root(pasture), R.id.recyclerView_recommend, 0).findViewById(R.id.btn_add_cart));
        assertEquals("1", text(pasture, R.id.txt_shop_goods_num));
        click(withText(root(pasture), "监控"));
        // started consumes the recorded start, so later checks don't see it.
        assertEquals("CameraListActivity", started(pasture));

        click(row(root(list), R.id.recyclerView, 1));
        pasture = next(list);
        assertEquals("崇明岛绿色牧场", text(pasture, R.id.txt_top_title));
        assertEquals(asList("牧场鲜牛奶 950ml", "崇明黑猪五花肉 500g", "牧场草饲牛腩 500g"),
                texts(root(pasture), R.id.recyclerView_recommend, R.id.txt_title));
        assertEquals(asList("￥15.80", "￥32.00", "￥79.00"), texts(root(pasture), R.id.recyclerView_recommend, R.id.txt_price));
        // Opening another merchant still shows 1, so the count carries across pages.
        assertEquals("1", text(pasture, R.id.txt_shop_goods_num));

        // Opened without a merchant the page loads nothing.
        launch(BoutiquePastureActivity.class);
        // Started with no merchant extras, the page only raises the server-error toast.
        assertEquals("服务器数据异常，请稍后重试", toast());
    }

    /** J15: a merchant's goods by category, paged, with an empty category. */
    @Test
    public void factoryShowsTheMerchantsGoodsByCategory() throws Exception {
        Activity list = pastureList(null);
        click(row(root(list), R.id.recyclerView, 0));
        Activity pasture = next(list);
        click(withText(root(pasture), "进入工厂店"));
        Activity factory = next(pasture);
        View root = root(factory);
        assertEquals("临安山地果园", text(factory, R.id.txt_top_title));
        // The merchant's six categories are listed, and the first holds a single item.
        assertEquals(6, count(root, R.id.rv_classify));
        assertEquals(asList("临安山核桃 250g"), texts(root, R.id.recyclerView, R.id.txt_title));

        click(row(root, R.id.rv_classify, 1).findViewById(R.id.rbtn_classify_catalog));
        // A category with more goods loads a first page of 10, and one pull-up brings it to 12.
        assertEquals(10, count(root, R.id.recyclerView));
        assertEquals(asList("￥4.90", "￥22.00"), texts(root, R.id.recyclerView, R.id.txt_price).subList(0, 2));
        pullUp(root);
        assertEquals(12, count(root, R.id.recyclerView));

        click(row(root, R.id.rv_classify, 2).findViewById(R.id.rbtn_classify_catalog));
        assertEquals(0, count(root, R.id.recyclerView));
        // An empty category shows the no-data layout with zero rows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_no_data).getVisibility());

        click(row(root, R.id.rv_classify, 0).findViewById(R.id.rbtn_classify_catalog));
        click(row(root, R.id.recyclerView, 0));
        Activity detail = next(factory);
        // The detail screen gets the tapped item's id and merchant "1", the merchant opened here.
        assertEquals("3", detail.getIntent().getStringExtra("pro_id"));
        assertEquals("1", detail.getIntent().getStringExtra("merchant_id"));
    }

    /** J15: resumed after the categories were reordered, the first category shows its own goods. */
    @Test
    public void factoryResumedShowsEachCategorysOwnGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoutiqueFactoryGoodActivity.class)
                .putExtra("merchant_id", "1").putExtra("merchant_name", "临安山地果园");
        // setup() drives the activity through to resumed before the stub data is changed.
        ActivityController<BoutiqueFactoryGoodActivity> factory = Robolectric.buildActivity(BoutiqueFactoryGoodActivity.class, intent).setup();
        idle();
        // While the block runs, the stub data lists greens before fruit, and pause then resume
        // makes the screen reload.
        withData(FRUIT_THEN_GREENS, GREENS_THEN_FRUIT, () -> {
            factory.pause().resume();
            idle();
            View root = root(factory.get());
            // The first category is now 时令蔬菜, so its own goods must lead, not fruit's.
            assertEquals("高山小青菜 500g", texts(root, R.id.recyclerView, R.id.txt_title).get(0));
        });
    }
}
