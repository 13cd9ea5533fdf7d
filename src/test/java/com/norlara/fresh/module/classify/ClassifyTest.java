/*
 * Tests MainActivity's categories tab and the category-goods screen opened from Home. Together
 * they cover the category list, paging by pullUp, the sort bar and its arrow, the cart badge, and
 * network edge cases. Tests that need a failure stop the stub server and restart it on port 8089
 * from stubs/server/data.json, rewrite the stub data through withData, or hold network answers by
 * routing RxJava's IO scheduler to a TestScheduler. App.mGoodsNum is zeroed before each test so
 * badge counts start at zero.
 */
package com.norlara.fresh.module.classify;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;

import java.nio.file.Paths;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassifyTest extends AppTestBase {

    @Before
    public void freshCount() {
        // The static count survives between tests, so without this the badge checks would depend
        // on test order.
        App.mGoodsNum = 0;
    }

    /**
     * Launches MainActivity and switches to the categories tab, returning the activity so callers
     * can go on clicking its tabs.
     */
    private static MainActivity categoriesTab() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_classify));
        return main;
    }

    private static void tapCategory(View root, int position) {
        // The radio button inside the row takes the tap, not the row view itself.
        click(row(root, R.id.rv_classify, position).findViewById(R.id.rbtn_classify_catalog));
    }

    /** J8: the left list, the first category's goods (special price shown), paging to the end. */
    @Test
    public void categoriesTabShowsEachCategoryPagedToTheEnd() {
        MainActivity main = categoriesTab();
        View root = root(main);
        assertEquals(asList("新鲜水果", "时令蔬菜", "肉禽蛋品", "海鲜水产", "精品牧场", "乳品烘焙"),
                texts(root, R.id.rv_classify, R.id.rbtn_classify_catalog));
        // The first category is shown without a tap, with the special prices taken from the stub
        // data.
        assertEquals(asList("千岛湖红心猕猴桃 500g", "有机草莓 300g", "临安山核桃 250g"), texts(root, R.id.recyclerView, R.id.txt_title));
        assertEquals(asList("￥19.90", "￥24.90", "￥45.00"), texts(root, R.id.recyclerView, R.id.txt_price));

        tapCategory(root, 1);
        // Category 1 loads a page of 10. The first pull-up adds the last 2 to make 12, and a
        // second pull-up past the end keeps 12.
        assertEquals(10, count(root, R.id.recyclerView));
        assertEquals("￥4.90", texts(root, R.id.recyclerView, R.id.txt_price).get(0));
        pullUp(root);
        assertEquals(12, count(root, R.id.recyclerView));
        pullUp(root);
        assertEquals(12, count(root, R.id.recyclerView));

        // Back from another tab the chosen category shows again, and its buy button asks for login.
        click(main.findViewById(R.id.rbtn_home));
        click(main.findViewById(R.id.rbtn_classify));
        // root is the same decor view, which shows the chosen category's 10 rows again after the
        // tab round trip.
        assertEquals(10, count(root, R.id.recyclerView));
        assertEquals("高山小青菜 500g", texts(root, R.id.recyclerView, R.id.txt_title).get(0));
        click(row(root, R.id.recyclerView, 0).findViewById(R.id.ibtn_buy));
        // Logged out, buy starts LoginActivity instead of adding to the cart.
        assertEquals("LoginActivity", started(main));
    }

    private static Activity openFromHome(MainActivity main, String className) throws Exception {
        // The category name's parent is the clickable cell, and the goods screen it starts is
        // returned.
        click((View) withText(main.findViewById(R.id.rv_class), className).getParent());
        return next(main);
    }

    /** J9: a home category opens its goods (special price shown); the badge counts the user's cart. */
    @Test
    public void homeCategoryOpensItsGoodsWithTheCartBadge() throws Exception {
        registerAndLogin("13707000001");
        MainActivity main = launch(MainActivity.class);
        Activity goods = openFromHome(main, "时令蔬菜");
        View root = root(goods);
        TextView badge = (TextView) goods.findViewById(R.id.txt_shop_cart_num);
        assertEquals("时令蔬菜", ((TextView) goods.findViewById(R.id.txt_top_title)).getText().toString());
        assertEquals(10, count(root, R.id.recyclerView));
        assertEquals(asList("高山小青菜 500g", "临安天目笋 1kg"), texts(root, R.id.recyclerView, R.id.txt_title).subList(0, 2));
        assertEquals(asList("￥4.90", "￥22.00"), texts(root, R.id.recyclerView, R.id.txt_price).subList(0, 2));
        // Before anything is bought, the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        click(row(root, R.id.recyclerView, 0).findViewById(R.id.ibtn_buy));
        click(row(root, R.id.recyclerView, 1).findViewById(R.id.ibtn_buy));
        // Two buys from zero give "2", and the badge becomes visible.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(withText(root, "购物车"));
        assertEquals("ShopCartActivity", started(goods));

        // Another category opened afresh reads the count from the server; a sold-out item is refused.
        goods = openFromHome(main, "乳品烘焙");
        root = root(goods);
        assertEquals(asList("牧场鲜牛奶 950ml", "原味酸奶 200g*6"), texts(root, R.id.recyclerView, R.id.txt_title));
        // Row 1 of 乳品烘焙 is sold out; the refusal leaves the badge at the 2 read back from the
        // server.
        click(row(root, R.id.recyclerView, 1).findViewById(R.id.ibtn_buy));
        assertEquals("该商品已售罄", toast());
        assertEquals("2", ((TextView) goods.findViewById(R.id.txt_shop_cart_num)).getText().toString());
    }

    private static int icon(View root) {
        // The arrow drawable is compared by the resource id it was created from, which is matched
        // against the R.mipmap ids.
        return shadowOf(((ImageView) root.findViewById(R.id.img_tag_price)).getDrawable()).getCreatedFromResId();
    }

    /** J9: sorted by price, falling then rising on the second tap, with the arrow to match, a home category shows the prices it charges, in order. */
    @Test
    public void homeCategorySortedByPriceShowsChargedPricesInOrder() throws Exception {
        View root = root(openFromHome(launch(MainActivity.class), "时令蔬菜"));
        click(root.findViewById(R.id.rbtn_price));
        // The first price tap sorts from high to low.
        assertEquals(R.mipmap.icon_high_to_low, icon(root));
        click(root.findViewById(R.id.rbtn_price));
        // The second tap flips to low to high; the three lowest charged prices lead.
        assertEquals(asList("￥4.50", "￥4.90", "￥5.50"), texts(root, R.id.recyclerView, R.id.txt_price).subList(0, 3));
        assertEquals(R.mipmap.icon_low_to_high, icon(root));
    }

    /** The sort bar: overall "1", price "2" first desc then flipping with the arrow to match, sales "3"; a category tap resets it. */
    @Test
    public void sortBarSendsSortAndPriceDirection() {
        View root = root(categoriesTab());
        View bar = root.findViewById(R.id.layout_screen);
        // The sort bar starts shifted 50 up, and the top-right button brings it down to 0 within
        // 300 ms of clock time.
        assertEquals(-50f, bar.getTranslationY(), 0.1f);
        click(root.findViewById(R.id.img_top_right));
        idleFor(300);
        assertEquals(0f, bar.getTranslationY(), 0.1f);

        click(root.findViewById(R.id.rbtn_price));
        // Price taps alternate between descending, ascending and descending again, and the arrow
        // follows each one.
        assertEquals(asList("￥45.00", "￥24.90", "￥19.90"), texts(root, R.id.recyclerView, R.id.txt_price));
        assertEquals(R.mipmap.icon_high_to_low, icon(root));
        click(root.findViewById(R.id.rbtn_price));
        assertEquals(asList("￥19.90", "￥24.90", "￥45.00"), texts(root, R.id.recyclerView, R.id.txt_price));
        assertEquals(R.mipmap.icon_low_to_high, icon(root));
        click(root.findViewById(R.id.rbtn_price));
        assertEquals(asList("￥45.00", "￥24.90", "￥19.90"), texts(root, R.id.recyclerView, R.id.txt_price));
        click(root.findViewById(R.id.rbtn_sales_num));
        // Sales order puts 有机草莓 first.
        assertEquals(asList("有机草莓 300g", "千岛湖红心猕猴桃 500g", "临安山核桃 250g"), texts(root, R.id.recyclerView, R.id.txt_title));

        click(root.findViewById(R.id.rbtn_price));
        // Tapping a category after a price sort checks the comprehensive button again and loads
        // that category's goods in their own order.
        tapCategory(root, 3);
        assertTrue(((RadioButton) root.findViewById(R.id.rbtn_comprehensive)).isChecked());
        assertEquals(asList("舟山带鱼 1kg", "鲜活基围虾 500g"), texts(root, R.id.recyclerView, R.id.txt_title));
        idleFor(300);
        // After the category tap, the bar moves back to -50.
        assertEquals(-50f, bar.getTranslationY(), 0.1f);
    }

    /** Paging: a load-more that failed is asked again by the next pull, which clears the error layer. */
    @Test
    public void aFailedLoadMoreIsAskedAgainAndClearsTheErrorLayer() throws Exception {
        View root = root(openFromHome(launch(MainActivity.class), "时令蔬菜"));
        // With the server stopped, the pull-up fails and the error layer shows.
        server.stop();
        pullUp(root);
        View error = root.findViewById(R.id.layout_net_error);
        assertEquals(View.VISIBLE, error.getVisibility());

        // A fresh server on the same port and data file answers the next pull, which loads the
        // remaining 2 rows and hides the error layer.
        server = StubServer.start(8089, Paths.get("stubs/server/data.json"));
        pullUp(root);
        assertEquals(12, count(root, R.id.recyclerView));
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Paging: an empty page past the end keeps the list; a new sort after load-more starts at page 1. */
    @Test
    public void aNewSortAfterLoadMoreStartsAgainAtPageOne() throws Exception {
        MainActivity main = launch(MainActivity.class);
        View root = root(openFromHome(main, "时令蔬菜"));
        pullUp(root);
        pullUp(root);
        // The second pull-up gets an empty page past the end and keeps 12.
        assertEquals(12, count(root, R.id.recyclerView));

        click(root.findViewById(R.id.rbtn_sales_num));
        // A new sort drops the loaded rows and starts again at page 1, with 10 rows.
        assertEquals(10, count(root, R.id.recyclerView));
        assertEquals(asList("高山小青菜 500g", "临安天目笋 1kg", "贝贝南瓜 1kg"),
                texts(root, R.id.recyclerView, R.id.txt_title).subList(0, 3));
        pullUp(root);
        click(root.findViewById(R.id.rbtn_price));
        // The price sort after a further pull-up also starts over at 10.
        assertEquals(10, count(root, R.id.recyclerView));
        assertEquals(asList("临安天目笋 1kg", "贝贝南瓜 1kg"), texts(root, R.id.recyclerView, R.id.txt_title).subList(0, 2));
    }

    /** J8: the tab left again before its categories arrive shows no error, and shows them when opened again. */
    @Test
    public void tabLeftBeforeItsCategoriesArrive() {
        MainActivity main = launch(MainActivity.class);
        TestScheduler network = new TestScheduler();
        // Only IO work started after this line waits for triggerActions, so the launch above loads
        // normally.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        click(main.findViewById(R.id.rbtn_classify));
        click(main.findViewById(R.id.rbtn_home));
        // The held answer arrives after the tab was left and must raise no toast.
        network.triggerActions();
        idle();
        assertNull(toast());
        // With the immediate scheduler back, reopening the tab loads the six categories at once.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        click(main.findViewById(R.id.rbtn_classify));
        assertEquals(6, count(root(main), R.id.rv_classify));
    }

    /** J8: a categories answer without data asks to try again, and the tab stays up. */
    @Test
    public void categoriesWithoutDataAskToTryAgain() throws Exception {
        // Renaming the categories key leaves the answer without its data, which raises the retry
        // toast while the list view stays shown.
        withData("\"categories\":", "\"no_categories\":", () -> {
            MainActivity main = categoriesTab();
            assertEquals("数据有误,请重试!", toast());
            assertTrue(root(main).findViewById(R.id.rv_classify).isShown());
        });
    }

    /** J8: back on the tab after the categories were reordered, the first category shows its own goods. */
    @Test
    public void categoriesReorderedShowTheirOwnGoodsOnReturn() throws Exception {
        // The tab is opened before the data is swapped, so returning to it triggers a reload of
        // the reordered list.
        MainActivity main = categoriesTab();
        withData(FRUIT_THEN_GREENS, GREENS_THEN_FRUIT, () -> {
            click(main.findViewById(R.id.rbtn_home));
            click(main.findViewById(R.id.rbtn_classify));
            View root = root(main);
            assertEquals("时令蔬菜", texts(root, R.id.rv_classify, R.id.rbtn_classify_catalog).get(0));
            // The first category now being 时令蔬菜, its goods lead rather than those cached for
            // fruit.
            assertEquals("高山小青菜 500g", texts(root, R.id.recyclerView, R.id.txt_title).get(0));
        });
    }
}
