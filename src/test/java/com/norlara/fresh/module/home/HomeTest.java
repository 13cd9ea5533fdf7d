/*
 * Tests the home tab against the local server's data file. It covers the banner, the category
 * grid, the three special slots with their countdown, the goods floors, today's specials, pull to
 * refresh with error and retry, and the clock stopping off the tab. Helpers read the clock's three
 * number views as one count of seconds, tap a view by its text and return the intent it started,
 * and drag the spring view down. Several tests run inside withData, which is given a piece of the
 * data text and its replacement for the duration of its block.
 */
package com.norlara.fresh.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.boutique.BoutiquePastureListActivity;
import com.norlara.fresh.module.classify.ClassifyGoodsActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.goods.TodaySpacialActivity;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.stubserver.StubServer;

import org.junit.Test;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static com.norlara.fresh.module.home.Views.tappable;
import static com.norlara.fresh.module.home.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    /**
     * The data file used to restart the server after the error case stops it.
     */
    private static final Path DATA = Paths.get("stubs/server/data.json");

    private static int num(Activity main, int id) {
        return Integer.parseInt(((TextView) main.findViewById(id)).getText().toString());
    }

    private static int shownSeconds(Activity main) {
        // Hours, minutes and seconds folded back into seconds: 01:02:03 gives 3600 + 120 + 3 =
        // 3723.
        return 3600 * num(main, R.id.txt_hour) + 60 * num(main, R.id.txt_minute) + num(main, R.id.txt_second);
    }

    private static Intent tap(Activity main, String text) {
        click(tappable(withText(main.getWindow().getDecorView(), text)));
        // Returns the intent of whatever activity the tap asked to start, or null when it started
        // none.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void pullDown(View springView) {
        long t = SystemClock.uptimeMillis();
        // A down at y 10, a short move to 60, then a long move to 800 before release, which pulls
        // the view far below where the touch began.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            springView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idle();
    }

    /** J6: banner, categories, specials with their clock, floors, pull to refresh, error and retry. */
    @Test
    public void homeShowsCatalogueAndLeadsOn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Three banner pages and six categories come from the server data.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.rv_class)).getAdapter().getItemCount());
        assertEquals(BoutiquePastureListActivity.class.getName(), tap(main, "精品牧场").getComponent().getClassName());
        Intent fruit = tap(main, "新鲜水果");
        assertEquals(ClassifyGoodsActivity.class.getName(), fruit.getComponent().getClassName());
        // 新鲜水果 passes its class id 1 to the category screen.
        assertEquals("1", fruit.getStringExtra("class_id"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_home_special).getVisibility());
        assertEquals("有机草莓 300g", ((TextView) main.findViewById(R.id.txt_title_left)).getText().toString());
        assertEquals("￥24.90", ((TextView) main.findViewById(R.id.txt_special_price_left)).getText().toString());
        assertEquals("￥29.90", ((TextView) main.findViewById(R.id.txt_price_left)).getText().toString());
        assertEquals("高山小青菜 500g", ((TextView) main.findViewById(R.id.txt_title_right_top)).getText().toString());
        // The third special slot passes its goods id 7.
        assertEquals("7", tap(main, "崇明黑猪五花肉 500g").getStringExtra("pro_id"));
        int left = shownSeconds(main);
        // One second of looper time lowers the clock by exactly one.
        idleFor(1000);
        assertEquals(left - 1, shownSeconds(main));

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list holds one leading item plus three more.
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        // Scrolling to the last position binds every row, so all titles and stock counts can be
        // read.
        list.scrollToPosition(3);
        idleFor(100);
        assertEquals(Arrays.asList("散养土鸡蛋 30枚", "崇明黑猪五花肉 500g", "牧场鲜牛奶 950ml", "原味酸奶 200g*6"),
                texts(list, R.id.txt_title));
        assertEquals(Arrays.asList("剩余80份", "剩余40份", "剩余120份", "剩余0份"), texts(list, R.id.txt_surplus));
        Intent eggs = tap(main, "散养土鸡蛋 30枚");
        assertEquals(GoodsDetailActivity.class.getName(), eggs.getComponent().getClassName());
        assertEquals("6", eggs.getStringExtra("pro_id"));
        list.scrollToPosition(0);
        idleFor(100);

        // Pulled down while the server is down: the error layout; its retry loads the page again.
        server.stop();
        pullDown(main.findViewById(R.id.springView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_net_error).getVisibility());
        // A new server starts on the same port with the same data before the retry, so the reload
        // succeeds.
        server = StubServer.start(8089, DATA);
        click(main.findViewById(R.id.btn_refresh));
        assertEquals(View.GONE, main.findViewById(R.id.layout_net_error).getVisibility());
        assertEquals(1 + 3, list.getAdapter().getItemCount());
    }

    /** Pictures the server names by a relative path (the category icons here) come from the server in the manifest. */
    @Test
    public void categoryPicturesComeFromTheServer() {
        RecyclerView classes = (RecyclerView) launch(MainActivity.class).findViewById(R.id.rv_class);
        ImageView icon = (ImageView) classes.getChildAt(0).findViewById(R.id.img_classify);
        // Passes once the icon holds a drawable other than the placeholder, that is, once the
        // picture loaded from the server has replaced it.
        waitFor(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.bg_placeholder);
    }

    /** J7: 更多 lists today's specials; buying asks for login first, then adds to the cart. */
    @Test
    public void todaysSpecialsAddToCart() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layout_more));
        Activity specials = next(main);
        assertTrue(specials instanceof TodaySpacialActivity);
        RecyclerView list = specials.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("有机草莓 300g", "高山小青菜 500g"), texts(list, R.id.txt_title));
        assertEquals(Arrays.asList("￥24.90", "￥4.90"), texts(list, R.id.txt_price));
        assertEquals(Arrays.asList("￥29.90", "￥6.50"), texts(list, R.id.txt_price_normal));

        // Child 2 is the second special, 高山小青菜 with id 4; the strawberries sit at child 1.
        click(list.getChildAt(2));
        assertEquals("4", shadowOf(specials).getNextStartedActivity().getStringExtra("pro_id"));
        click(list.getChildAt(2).findViewById(R.id.ibtn_buy));
        // Buying while logged out opens LoginActivity.
        assertTrue(next(specials) instanceof LoginActivity);

        String uid = registerAndLogin("13706000001");
        click(list.getChildAt(1).findViewById(R.id.ibtn_buy));
        click(list.getChildAt(2).findViewById(R.id.ibtn_buy));
        click(list.getChildAt(2).findViewById(R.id.ibtn_buy));
        // One strawberry and two 高山小青菜 make 3 in the server's cart, and the home tab's badge shows
        // the same count.
        assertEquals(3, HttpRequest.getInstance().getApi().totalCart(uid).toBlocking().first().getData().getNum());
        assertEquals("3", ((TextView) main.findViewById(R.id.txt_shop_cart_num)).getText().toString());

        list.scrollToPosition(3);
        idleFor(100);
        // 崇明黑猪五花肉, further down the list, opens its detail with id 7.
        click(tappable(withText(list, "崇明黑猪五花肉 500g")));
        assertEquals("7", shadowOf(specials).getNextStartedActivity().getStringExtra("pro_id"));
    }

    /** J7: a special without a cover is bought from its own row too. */
    @Test
    public void specialWithoutCoverIsBought() throws Exception {
        // With the strawberry's cover set to null, its row still shows the title and its buy
        // button still adds it.
        withData("\"cover\": \"http://127.0.0.1:8089/img/strawberry.png\"", "\"cover\": null", () -> {
            String uid = registerAndLogin("13706000002");
            MainActivity main = launch(MainActivity.class);
            click(main.findViewById(R.id.layout_more));
            RecyclerView list = next(main).findViewById(R.id.recyclerView);
            assertEquals("有机草莓 300g", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
            click(list.getChildAt(1).findViewById(R.id.ibtn_buy));
            assertEquals(1, HttpRequest.getInstance().getApi().totalCart(uid).toBlocking().first().getData().getNum());
        });
    }

    /** The clock shows the server's seconds as hours, minutes and seconds; at 0 the page reloads and counts again. */
    @Test
    public void countdownSplitsSecondsAndRestartsAtZero() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The seconds the server reports as left in the current special period.
        int fromServer = HttpRequest.getInstance().getApi().getHomeCountDown().toBlocking().first().getTime().getTimestamp();
        assertTrue(num(main, R.id.txt_minute) < 60 && num(main, R.id.txt_second) < 60);
        // Asked a moment after the app, the server may be a few seconds lower, or past the period's end.
        assertTrue(Math.floorMod(shownSeconds(main) - fromServer, 21600) <= 5);

        // A 3-second period lets the test watch the clock reach zero.
        withData("\"special_period_seconds\": 21600", "\"special_period_seconds\": 3", () -> {
            MainActivity again = launch(MainActivity.class);
            int left = shownSeconds(again);
            assertTrue(left >= 1 && left <= 3);
            // The tick after the one that shows 0 reloads the page.
            idleFor((left + 1) * 1000L + 500);
            int reloaded = shownSeconds(again);
            // After the reload the clock starts again from the new period and keeps falling by one
            // each second.
            assertTrue(reloaded >= 1);
            idleFor(1000);
            assertEquals(reloaded - 1, shownSeconds(again));
        });
    }

    /** Leaving Home stops its clock, so nothing ticks behind the other tab; back on Home it counts again. */
    @Test
    public void leavingHomeStopsItsClock() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_classify));
        idleFor(1000);
        // A zero next-task time means the main looper has nothing scheduled, so the clock's tick
        // was removed when Home was left.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        click(main.findViewById(R.id.rbtn_home));
        int left = shownSeconds(main);
        idleFor(1000);
        assertEquals(left - 1, shownSeconds(main));
    }

    /** A fourth special good from the server leaves the page whole, with the first three in the slots. */
    @Test
    public void fourSpecialsFillTheThreeSlots() throws Exception {
        // With a fourth id in special_goods, the page still loads without the error layout, the
        // third slot keeps id 7's goods, and the list stays at 1 + 3 items.
        withData("\"special_goods\": [2, 4, 7]", "\"special_goods\": [2, 4, 7, 6]", () -> {
            MainActivity main = launch(MainActivity.class);
            assertEquals(View.GONE, main.findViewById(R.id.layout_net_error).getVisibility());
            assertEquals("崇明黑猪五花肉 500g", ((TextView) main.findViewById(R.id.txt_title_right_bottom)).getText().toString());
            assertEquals(1 + 3, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        });
    }
}
