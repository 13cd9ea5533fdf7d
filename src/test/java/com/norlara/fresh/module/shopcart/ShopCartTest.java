/*
 * Drives the shopping cart through the app's screens under Robolectric, against a stub server, and
 * checks rows, totals, badges and the server's own cart. A class-level setup writes a data file
 * with eight extra sellers and starts the server from it, and each test resets the static cart
 * count. View helpers find shown views by id in the window tree, tap with idle time after, pull
 * the list to refresh or load more, and open the cart either as the main screen's tab or as the
 * separate cart screen reached through a goods detail screen. Server helpers add goods through the
 * app's own API and render the server cart as text. Most jobs run the same steps on both copies of
 * the cart.
 */
package com.norlara.fresh.module.shopcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.SplashActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.stubserver.StubServer;
import com.norlara.fresh.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart jobs J18-J21 through the app's screens, in the cart tab and in ShopCartActivity, and
 * the rules they rest on. The stub server here has eight more sellers (ids 11-18, one goods each,
 * pro_id 111-118), so that a cart can hold more than the ten sellers of one page. The screen is
 * tall enough to show a cart of three goods from two sellers at once.
 */
@Config(qualifiers = "h800dp")
public class ShopCartTest extends AppTestBase {
    /**
     * Path of the written data file; J19 stops the server and starts it again from this same file.
     */
    private static Path sData;

    @BeforeClass
    public static void startServerWithMoreSellers() throws Exception {
        // The copied picture and the new data file sit together in one directory under target, as
        // the originals do under stubs/server.
        Path dir = Files.createDirectories(Paths.get("target/shopcart-server"));
        Files.copy(Paths.get("stubs/server/img.png"), dir.resolve("img.png"), StandardCopyOption.REPLACE_EXISTING);
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray merchants = data.getAsJsonArray("merchants");
        JsonArray goods = data.getAsJsonArray("goods");
        // Each pass clones the first seller and the first goods. For example, i = 11 gives seller
        // "11" named 农场11 and goods 111 priced 10, so the eight goods add 8 × 10 = 80 to a total
        // that holds them all.
        for (int i = 11; i <= 18; i++) {
            // deepCopy keeps the edits below off the original first entry, which is cloned again
            // on the next pass.
            JsonObject m = merchants.get(0).getAsJsonObject().deepCopy();
            m.addProperty("merchant_id", "" + i);
            m.addProperty("com_name", "农场" + i);
            merchants.add(m);
            JsonObject g = goods.get(0).getAsJsonObject().deepCopy();
            g.addProperty("pro_id", 100 + i);
            g.addProperty("merchant_id", "" + i);
            g.addProperty("class_id", 99);
            g.addProperty("pro_name", "农场" + i + "鲜蛋");
            g.addProperty("price", 10);
            goods.add(g);
        }
        sData = dir.resolve("data.json");
        Files.write(sData, data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 8089 is the port that AppStart also uses for the server.
        server = StubServer.start(8089, sData);
    }

    /**
     * Badge assertions compare exact counts, so a count left in the static field by an earlier
     * test would shift them.
     */
    @Before
    public void freshProcess() {
        // A new process starts with no cart count.
        App.mGoodsNum = 0;
    }

    // ---- screens ----

    private static List<View> views(View root, int id) {
        // Depth-first search in layout order, so index 0 is the first shown match from the top of
        // the tree. Children of a match are searched too. A hidden parent hides its children, so
        // isShown also drops everything under a hidden view.
        List<View> out = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Searches only from the activity's decor view, so views in a dialog's own window are not
     * found here.
     */
    private static List<View> views(Activity a, int id) {
        return views(a.getWindow().getDecorView(), id);
    }

    /**
     * Every match must be a TextView, or the cast fails.
     */
    private static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(a, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Unlike views, findViewById returns the first match even when it is hidden.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The cart row of the goods with this title. */
    private static View row(Activity a, String title) {
        // The row is taken as the title's grandparent, which ties this helper to that nesting in
        // the row layout. A missing title fails the test with the title in the message.
        for (View v : views(a, R.id.txt_title)) {
            if (((TextView) v).getText().toString().equals(title)) {
                return (View) v.getParent().getParent();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The seller's checkbox is looked up inside the parent of the name, so each seller header
     * resolves to its own box.
     */
    private static CheckBox sellerBox(Activity a, String name) {
        for (View v : views(a, R.id.txt_seller_name)) {
            if (((TextView) v).getText().toString().equals(name)) {
                return ((View) v.getParent()).findViewById(R.id.checkbox_seller);
            }
        }
        throw new AssertionError("no seller " + name);
    }

    /**
     * The 500 ms of idling after the click lets the work that the click starts finish before the
     * caller asserts.
     */
    private static void tap(View v) {
        click(v);
        idleFor(500);
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /**
     * Counts the adapter's items, including those scrolled off screen, not just the rows shown.
     */
    private static int cartRows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** A pull of the cart list: down at its top refreshes, up at its bottom loads more. */
    private static void pull(Activity a, boolean up) {
        // The list is scrolled to its last item for a pull up, or to its first for a pull down, so
        // the spring view sees the list at the edge that the gesture needs.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        idleFor(100);
        View spring = a.findViewById(R.id.springView);
        // Traced: up goes 300 → 280 → 100 and down goes 50 → 70 → 250, with x fixed at 5 and the
        // events 10 ms apart. The short first move comes before the long one.
        float y = up ? 300 : 50;
        float dy = up ? -200 : 200;
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, y + dy / 10, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, y + dy, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, y + dy, 0));
        idleFor(500);
    }

    /** Categories tab, the first list's first goods, its detail screen, and its cart button. */
    private static Activity openCartActivity(MainActivity main) throws Exception {
        click(main.findViewById(R.id.rbtn_classify));
        // The parent of the buy button is the goods item. Clicking it opens the detail screen,
        // while clicking the button itself adds the goods to the cart.
        click((View) views(main, R.id.ibtn_buy).get(0).getParent());
        Activity detail = next(main);
        click(detail.findViewById(R.id.btn_goto_shop_cart));
        Activity cart = next(detail);
        // Fails early if the detail screen's cart button led anywhere but the separate cart
        // screen.
        assertTrue(cart instanceof ShopCartActivity);
        idleFor(500);
        return cart;
    }

    private static MainActivity openCartTab() {
        // A fresh main screen each time, so the cart tab loads its first page from the server.
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rbtn_shopping_cart));
        return main;
    }

    // ---- server ----

    private static void add(String uid, int... proIds) throws Exception {
        // One request per id, each for a quantity of 1, so a repeated id raises that line's count.
        // For example, add(uid, 1, 5, 5) gives kiwi ×1 and shoots ×2. toBlocking().first() waits
        // for the reply before the next add.
        for (int id : proIds) {
            assertTrue(HttpRequest.getInstance().getApi().addShopCartGoods(uid, "" + id, "1").toBlocking().first()
                    .string().contains("\"state\":1"));
        }
    }

    /** The server's cart: "seller:goods×num" lines. */
    private static String serverCart(String uid) {
        // Lines are kept in server order and joined by single spaces, and an empty cart gives "".
        // Example: a seller LAKE with KIWI at quantity 1 becomes "千岛湖生态牧场:千岛湖红心猕猴桃 500g×1".
        StringBuilder b = new StringBuilder();
        for (ShopCartBean.DataBean d : HttpRequest.getInstance().getApi().getShopCartList(uid).toBlocking().first().getData()) {
            for (ShopCartBean.DataBean.ListBean l : d.getList()) {
                b.append(b.length() > 0 ? " " : "").append(d.getName()).append(':').append(l.getPro_name()).append('×').append(l.getBuy_num());
            }
        }
        return b.toString();
    }

    /**
     * Titles and seller names as the screens show them. The adds in the tests show pro_id 1 as
     * KIWI and 2 as BERRY, both from LAKE, and 3 as WALNUT and 5 as SHOOT, both from HILL.
     */
    private static final String KIWI = "千岛湖红心猕猴桃 500g";
    private static final String BERRY = "有机草莓 300g";
    private static final String WALNUT = "临安山核桃 250g";
    private static final String SHOOT = "临安天目笋 1kg";
    private static final String LAKE = "千岛湖生态牧场";
    private static final String HILL = "临安山地果园";

    // ---- jobs ----

    /** J18, from the app's first start: logged out the list asks for login; then the list and the detail screen add, and every badge follows. */
    @Test
    public void addFromListAndDetail_badgesFollow() throws Exception {
        // The 3500 ms of idling lets the splash screen hand over to the next screen before it is
        // taken.
        Activity splash = launch(SplashActivity.class);
        idleFor(3500);
        Activity index = next(splash);
        click(index.findViewById(R.id.btn_experience));
        MainActivity main = (MainActivity) next(index);
        click(main.findViewById(R.id.rbtn_classify));
        // Logged out, the buy button itself opens the login screen instead of adding.
        click(views(main, R.id.ibtn_buy).get(0));
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertEquals(2, login.getIntent().getIntExtra("position", 0));

        String uid = registerAndLogin("13708000001");
        // The same main screen, now logged in, adds the first goods, and its badge shows 1.
        click(views(main, R.id.ibtn_buy).get(0));
        assertEquals("1", text(main, R.id.txt_shop_cart_num));
        assertTrue(main.findViewById(R.id.txt_shop_cart_num).isShown());

        // In the second category, the second goods' item opens its detail screen. The server cart
        // below shows that goods to be SHOOT.
        tap(views(main, R.id.rbtn_classify_catalog).get(1));
        click((View) views(main, R.id.ibtn_buy).get(1).getParent());
        Activity detail = next(main);
        assertTrue(detail instanceof GoodsDetailActivity);
        click(detail.findViewById(R.id.btn_add_shop_cart));
        // The detail screen's own count and the main badge both move to 2 after one add.
        assertEquals("2", text(detail, R.id.txt_shop_goods_num));
        assertEquals("2", text(main, R.id.txt_shop_cart_num));
        assertEquals(LAKE + ":" + KIWI + "×1 " + HILL + ":" + SHOOT + "×1", serverCart(uid));

        click(detail.findViewById(R.id.btn_goto_shop_cart));
        Activity cart = next(detail);
        idleFor(500);
        assertEquals(List.of(LAKE, HILL), texts(cart, R.id.txt_seller_name));
        assertEquals(List.of(KIWI, SHOOT), texts(cart, R.id.txt_title));
    }

    /** J19: error and retry, the empty cart, then a cart of twelve sellers shown ten at a time, in both copies. */
    @Test
    public void viewCart_errorRetryEmptyAndTenSellersAPage() throws Exception {
        // The user is registered while the server runs, and then the server is stopped, so the
        // cart tab's load meets a network error.
        registerAndLogin("13708000002");
        server.stop();
        MainActivity main = openCartTab();
        assertTrue(main.findViewById(R.id.layout_net_error).isShown());

        server = StubServer.start(8089, sData);
        // The restarted server reads the data file afresh, so the same number is registered and
        // logged in again before the retry.
        String uid = registerAndLogin("13708000002");
        tap(main.findViewById(R.id.btn_refresh));
        assertFalse(main.findViewById(R.id.layout_net_error).isShown());
        assertEquals("购物车是空的", text(main, R.id.txt_no_data));
        assertEquals("快去挑选新鲜好货吧", text(main, R.id.txt_no_data_notice));
        assertFalse(main.findViewById(R.id.layout_total).isShown());

        // Twelve goods from twelve sellers: KIWI's and WALNUT's sellers, two more, and the eight
        // added sellers.
        add(uid, 1, 3, 7, 8, 111, 112, 113, 114, 115, 116, 117, 118);
        pull(main, false);
        assertFalse(main.findViewById(R.id.layout_no_data).isShown());
        // The first page holds ten sellers, and the two seller names that lead the list match the
        // order of the adds.
        assertEquals(11, cartRows(main));
        assertEquals(List.of(LAKE, HILL), texts(main, R.id.txt_seller_name).subList(0, 2));
        pull(main, true);
        assertEquals(13, cartRows(main));
        // A third pull finds nothing more: the count stays 13 and a toast shows.
        pull(main, true);
        assertEquals("已经到底啦!", toast());
        assertEquals(13, cartRows(main));
        // Leaving the tab and coming back reloads the cart from the first page.
        tap(main.findViewById(R.id.rbtn_home));
        tap(main.findViewById(R.id.rbtn_shopping_cart));
        assertEquals(11, cartRows(main));

        Activity cart = openCartActivity(main);
        assertEquals(11, cartRows(cart));
        pull(cart, true);
        assertEquals(13, cartRows(cart));
        // On the separate screen, a pull down drops the second page and reloads the first.
        pull(cart, false);
        assertEquals(11, cartRows(cart));
        pull(cart, true);
        assertEquals(13, cartRows(cart));
    }

    /** The steps of J20 on one copy of the cart holding kiwi ×1 and bamboo shoots ×2 (stock 3). */
    private static void plusAndMinus(Activity cart, MainActivity main, String uid) {
        // Price trace: shoots ×3 come to 66.00, so 22.00 each, and kiwi ×1 is 19.90, giving 85.90.
        // The badge reads 1 + 3 = 4.
        tap(row(cart, SHOOT).findViewById(R.id.btn_add));
        assertEquals("3", ((TextView) row(cart, SHOOT).findViewById(R.id.txt_want_num)).getText().toString());
        assertEquals("￥85.90", text(cart, R.id.txt_total_price));
        assertEquals("4", text(main, R.id.txt_shop_cart_num));
        assertEquals(LAKE + ":" + KIWI + "×1 " + HILL + ":" + SHOOT + "×3", serverCart(uid));

        // The stock is 3, so a further "+" is refused: the count and the server cart stay as they
        // were.
        tap(row(cart, SHOOT).findViewById(R.id.btn_add));
        assertEquals("库存不足!", toast());
        assertEquals("3", ((TextView) row(cart, SHOOT).findViewById(R.id.txt_want_num)).getText().toString());
        assertEquals(LAKE + ":" + KIWI + "×1 " + HILL + ":" + SHOOT + "×3", serverCart(uid));

        tap(row(cart, SHOOT).findViewById(R.id.btn_reduce));
        assertEquals("2", ((TextView) row(cart, SHOOT).findViewById(R.id.txt_want_num)).getText().toString());
        assertEquals(LAKE + ":" + KIWI + "×1 " + HILL + ":" + SHOOT + "×2", serverCart(uid));

        // Minus on a last unit asks first, and the server cart is untouched until the dialog is
        // confirmed.
        tap(row(cart, KIWI).findViewById(R.id.btn_reduce));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此商品么?", ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(LAKE + ":" + KIWI + "×1 " + HILL + ":" + SHOOT + "×2", serverCart(uid));
        tap(ask.findViewById(R.id.btn_sure));
        assertEquals(List.of(HILL), texts(cart, R.id.txt_seller_name));
        assertEquals(List.of(SHOOT), texts(cart, R.id.txt_title));
        // Only shoots ×2 are left: 2 × 22.00 = 44.00, and the badge drops to 2.
        assertEquals("￥44.00", text(cart, R.id.txt_total_price));
        assertEquals("2", text(main, R.id.txt_shop_cart_num));
        assertEquals(HILL + ":" + SHOOT + "×2", serverCart(uid));
    }

    /** J20: plus up to the stock and refused past it, minus, and minus on the last unit asks and removes. */
    @Test
    public void plusMinus_refusedAtStock_lastUnitAsksAndRemoves() throws Exception {
        String uid = registerAndLogin("13708000003");
        // Kiwi ×1 and shoots ×2. The same main screen serves as both the cart and the badge
        // holder.
        add(uid, 1, 5, 5);
        MainActivity main = openCartTab();
        plusAndMinus(main, main, uid);

        // Shoots go 2 → 1 and then ask on the last unit. Confirming empties the server cart and
        // brings up the empty screen.
        tap(row(main, SHOOT).findViewById(R.id.btn_reduce));
        tap(row(main, SHOOT).findViewById(R.id.btn_reduce));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals("", serverCart(uid));
        assertEquals(List.of(), texts(main, R.id.txt_title));
        assertEquals("购物车是空的", text(main, R.id.txt_no_data));

        // The cart is refilled, and the steps run again on the separate screen while the main
        // screen keeps the badge.
        add(uid, 1, 5, 5);
        plusAndMinus(openCartActivity(main), main, uid);
    }

    /** The steps of J21 on one copy of the cart holding kiwi ×2 and strawberries (seller 4), walnuts (seller 1). */
    private static void selectAndTotal(Activity cart) {
        // 2 × 19.90 kiwi + 24.90 strawberries + 45.00 walnuts = 109.70.
        assertEquals("￥109.70", text(cart, R.id.txt_total_price));
        assertTrue(checked(cart, R.id.checkbox_all_shop_cart));
        assertTrue(sellerBox(cart, LAKE).isChecked());

        tap(row(cart, KIWI).findViewById(R.id.checkbox_goods));
        // Unticking kiwi ×2 takes 39.80 off: 109.70 − 39.80 = 69.90. LAKE and select-all both
        // untick, since LAKE has a goods unticked.
        assertEquals("￥69.90", text(cart, R.id.txt_total_price));
        assertFalse(sellerBox(cart, LAKE).isChecked());
        assertFalse(checked(cart, R.id.checkbox_all_shop_cart));
        tap(row(cart, KIWI).findViewById(R.id.checkbox_goods));
        assertTrue(sellerBox(cart, LAKE).isChecked());
        assertTrue(checked(cart, R.id.checkbox_all_shop_cart));

        // Tapping HILL's box unticks its only goods, the walnuts: 109.70 − 45.00 = 64.70.
        tap(sellerBox(cart, HILL));
        assertFalse(((CheckBox) row(cart, WALNUT).findViewById(R.id.checkbox_goods)).isChecked());
        assertEquals("￥64.70", text(cart, R.id.txt_total_price));
        assertFalse(checked(cart, R.id.checkbox_all_shop_cart));

        tap(cart.findViewById(R.id.checkbox_all_shop_cart));
        assertEquals("￥109.70", text(cart, R.id.txt_total_price));
        assertTrue(((CheckBox) row(cart, WALNUT).findViewById(R.id.checkbox_goods)).isChecked());
        // A second tap on select-all unticks everything, so the total is ￥0.00.
        tap(cart.findViewById(R.id.checkbox_all_shop_cart));
        assertEquals("￥0.00", text(cart, R.id.txt_total_price));
        assertFalse(((CheckBox) row(cart, KIWI).findViewById(R.id.checkbox_goods)).isChecked());
    }

    /** J21: all lines start selected; an item, a seller and select-all change the total. */
    @Test
    public void selectItemSellerOrAll_totalFollows() throws Exception {
        String uid = registerAndLogin("13708000004");
        // Goods 1 twice gives kiwi ×2, plus one strawberries and one walnuts.
        add(uid, 1, 1, 2, 3);
        MainActivity main = openCartTab();
        assertEquals("单价:  ￥24.90", ((TextView) row(main, BERRY).findViewById(R.id.txt_price_single)).getText().toString());
        selectAndTotal(main);
        selectAndTotal(openCartActivity(main));
    }

    // ---- rules ----

    /** ShopCartModule: the login gates, a refused add, the local +1 and the count taken from the server. */
    @Test
    public void module_gatesRefusalLocalCountAndServerCount() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ShopCartModule module = new ShopCartModule();
        // Logged out, the overload with an int opens login and passes that int on as "position".
        module.addShopCartGoods(main, main, "1", 2);
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(2, gate.getIntExtra("position", 0));
        // The cast picks the listener overload, whose login intent carries no true "is_from_main".
        module.addShopCartGoods(main, main, "1", (ShopCartModule.onSuccessAddListener) null);
        gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertFalse(gate.getBooleanExtra("is_from_main", false));

        String uid = registerAndLogin("13708000005");
        final int[] added = {0};
        ShopCartModule.onSuccessAddListener counter = () -> added[0]++;
        // Goods 13 is refused as sold out: the listener is not called and the count stays 0.
        module.addShopCartGoods(main, main, "13", counter);
        idle();
        assertEquals("该商品已售罄", toast());
        assertEquals(0, added[0]);
        assertEquals(0, App.mGoodsNum);

        module.addShopCartGoods(main, main, "1", counter);
        idle();
        assertEquals(1, added[0]);
        assertEquals("1", text(main, R.id.txt_shop_cart_num));

        // The count is set to 7 before the add, and afterwards it is 2: the number of goods in the
        // server cart, not 7 + 1.
        App.mGoodsNum = 7;
        module.setOnSuccessAdd(counter);
        module.addShopCartGoods(main, main, "2");
        idle();
        assertEquals(2, added[0]);
        assertEquals(2, App.mGoodsNum);
        assertEquals("2", text(main, R.id.txt_shop_cart_num));
        assertEquals(LAKE + ":" + KIWI + "×1 " + LAKE + ":" + BERRY + "×1", serverCart(uid));
    }

    /** Select-all reaches the sellers of pages not shown yet, and the total counts every page. */
    @Test
    public void selectAllCoversPagesNotYetShown() throws Exception {
        String uid = registerAndLogin("13708000006");
        // All twelve lines start ticked: 45.00 + 19.90 + goods 7 and 8 + 8 × 10, which the screen
        // shows as 234.90.
        add(uid, 3, 1, 7, 8, 111, 112, 113, 114, 115, 116, 117, 118);
        MainActivity main = openCartTab();
        assertEquals("￥234.90", text(main, R.id.txt_total_price));
        assertEquals("12", text(main, R.id.txt_shop_cart_num));

        tap(main.findViewById(R.id.checkbox_all_shop_cart));
        assertEquals("￥0.00", text(main, R.id.txt_total_price));
        // The second page loads after the untick, and its boxes come up unticked too.
        pull(main, true);
        assertEquals(13, cartRows(main));
        for (View box : views(main, R.id.checkbox_goods)) {
            assertFalse(((CheckBox) box).isChecked());
        }

        tap(main.findViewById(R.id.checkbox_all_shop_cart));
        assertEquals("￥234.90", text(main, R.id.txt_total_price));
        // Guards the loop below against passing with no boxes at all.
        assertNotEquals(0, views(main, R.id.checkbox_goods).size());
        for (View box : views(main, R.id.checkbox_goods)) {
            assertTrue(((CheckBox) box).isChecked());
        }
    }

    /** "+" on an unchecked line checks it; the total is then that of all checked lines, in both copies. */
    @Test
    public void plusOnAnUncheckedLineGivesTheCheckedLinesTotal() throws Exception {
        String uid = registerAndLogin("13708000007");
        add(uid, 1, 3);
        MainActivity main = openCartTab();
        tap(row(main, KIWI).findViewById(R.id.checkbox_goods));
        // "+" ticks kiwi at ×2: 39.80 + 45.00 walnuts = 84.80.
        tap(row(main, KIWI).findViewById(R.id.btn_add));
        assertEquals("￥84.80", text(main, R.id.txt_total_price));
        Activity cart = openCartActivity(main);
        tap(row(cart, KIWI).findViewById(R.id.checkbox_goods));
        // Here kiwi goes to ×3: 59.70 + 45.00 = 104.70.
        tap(row(cart, KIWI).findViewById(R.id.btn_add));
        assertEquals("￥104.70", text(cart, R.id.txt_total_price));
    }

    /** A seller's box stays unchecked while one of its goods is, after another seller's box is tapped. */
    @Test
    public void sellerBoxFollowsItsGoods() throws Exception {
        String uid = registerAndLogin("13708000008");
        // LAKE holds kiwi and strawberries, and HILL holds the walnuts.
        add(uid, 1, 2, 3);
        MainActivity main = openCartTab();
        tap(row(main, KIWI).findViewById(R.id.checkbox_goods));
        tap(sellerBox(main, HILL));
        assertFalse(sellerBox(main, LAKE).isChecked());
    }

    /** Checkout after a seller's box is tapped in a cart taller than the screen asks for an address. */
    @Test
    public void settleAfterSellerTapInLongCart() throws Exception {
        String uid = registerAndLogin("13708000009");
        // Five goods, which make a list taller than the 800dp screen.
        add(uid, 1, 3, 7, 8, 111);
        MainActivity main = openCartTab();
        tap(sellerBox(main, LAKE));
        click(main.findViewById(R.id.btn_settlement));
        assertEquals("请选择收货地址!", toast());
    }

    /** A cart line's picture, a relative path from the server, comes from the server in the manifest. */
    @Test
    public void cartPicturesComeFromTheServer() throws Exception {
        add(registerAndLogin("13708000010"), 1);
        ImageView pic = (ImageView) row(openCartTab(), KIWI).findViewById(R.id.img_pic);
        // Waits until the picture is set and did not come from the placeholder resource.
        waitFor(() -> pic.getDrawable() != null && shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.bg_placeholder);
    }

    /** The cart screen opened where no main screen has shown yet: the empty cart, then a "+" with no error. */
    @Test
    public void cartScreenWithoutMainScreen() throws Exception {
        String uid = registerAndLogin("13708000011");
        // With the main screen's reference cleared, the cart screen runs with no main screen to
        // update.
        MainActivity.activityReference = null;
        Activity cart = launch(ShopCartActivity.class);
        assertFalse(cart.findViewById(R.id.layout_net_error).isShown());
        assertEquals("购物车是空的", text(cart, R.id.txt_no_data));
        add(uid, 1);
        pull(cart, false);
        tap(row(cart, KIWI).findViewById(R.id.btn_add));
        assertEquals("2", ((TextView) row(cart, KIWI).findViewById(R.id.txt_want_num)).getText().toString());
        // A null toast shows that the "+" raised no message.
        assertNull(toast());
    }

    /** J23 from a cart of twelve sellers, all checked: checkout and the total after a tick take the goods of the page not shown too, in both copies. */
    @Test
    public void checkoutTakesThePagesNotShown() throws Exception {
        String uid = registerAndLogin("13708000012");
        add(uid, 1, 3, 7, 8, 111, 112, 113, 114, 115, 116, 117, 118);
        // A stored address lets checkout go past the address check and on to the order screen.
        SPUtils.getSPUtils().putString("address_name", "张三");
        SPUtils.getSPUtils().putString("address_phone", "13708000012");
        SPUtils.getSPUtils().putString("address", "杭州市  西湖路1号 310000");
        MainActivity main = openCartTab();
        String total = text(main, R.id.txt_total_price);
        // Two taps untick and tick the first line again. The total must come back to the full
        // total, pages not shown included.
        tap(views(main, R.id.checkbox_goods).get(0));
        tap(views(main, R.id.checkbox_goods).get(0));
        assertEquals(total, text(main, R.id.txt_total_price));
        click(main.findViewById(R.id.btn_settlement));
        Intent order = shadowOf(main).getNextStartedActivity();
        // The order gets all twelve goods, though only the first page of sellers was loaded.
        assertEquals(12, ((ShopCartBean.DataBean) order.getSerializableExtra("buyBean")).getList().size());
        Activity cart = openCartActivity(main);
        tap(views(cart, R.id.checkbox_goods).get(0));
        tap(views(cart, R.id.checkbox_goods).get(0));
        assertEquals(total, text(cart, R.id.txt_total_price));
        click(cart.findViewById(R.id.btn_settlement));
        order = shadowOf(cart).getNextStartedActivity();
        assertEquals(12, ((ShopCartBean.DataBean) order.getSerializableExtra("buyBean")).getList().size());
    }
}
