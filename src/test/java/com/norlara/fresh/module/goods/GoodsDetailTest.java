package com.norlara.fresh.module.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

import static com.norlara.fresh.module.classify.Screens.count;
import static com.norlara.fresh.module.classify.Screens.root;
import static com.norlara.fresh.module.classify.Screens.row;
import static com.norlara.fresh.module.classify.Screens.started;
import static com.norlara.fresh.module.classify.Screens.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailTest extends AppTestBase {

    /**
     * Detail page address with the goods id appended: the strawberry special loads PAGE + "2" and
     * the lamb row loads PAGE + "11".
     */
    private static final String PAGE = "http://127.0.0.1:8089/app/goods/usergoodsinfo?pro_id=";

    @Before
    public void freshCount() {
        // Static fields outlive a single test in the same process, so without this reset an
        // earlier test's cart count would carry into the next.
        App.mGoodsNum = 0;
    }

    /** A special on the home page opened as a user taps it. */
    private static Activity specialDetail(int slot) throws Exception {
        // Taps the given special slot on the home page; next returns the detail activity that the
        // tap started.
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(slot));
        return next(main);
    }

    /** The home page's first special (有机草莓 of merchant 4). */
    private static Activity strawberryDetail() throws Exception {
        return specialDetail(R.id.layout_left);
    }

    /** J11: the H5 page from the server (name, price, stock), the merchant's goods, add to cart and the cart behind the login gate. */
    @Test
    public void goodsDetailShowsItsPageAndTheMerchantsGoods() throws Exception {
        Activity detail = strawberryDetail();
        View root = root(detail);
        WebView web = (WebView) detail.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(web);
        // The loaded URL carries the id of the tapped special, which is 2 for the strawberries.
        assertEquals(PAGE + "2", page.getLastLoadedUrl());
        // Fetches the same URL over the network so the check runs on the HTML the server really
        // returns; the \A delimiter makes next() return the whole stream as one token.
        try (Scanner html = new Scanner(new URL(page.getLastLoadedUrl()).openStream(), "UTF-8")) {
            String text = html.useDelimiter("\\A").next();
            assertTrue(text, text.contains("有机草莓 300g") && text.contains("￥24.90") && text.contains("库存"));
        }
        // The placeholder covers the WebView until the page finishes. Robolectric does not finish
        // loading by itself, so the test calls the client's onPageFinished to see the placeholder
        // hidden.
        View holder = detail.findViewById(R.id.play_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        page.getWebViewClient().onPageFinished(web, PAGE + "2");
        assertEquals(View.GONE, holder.getVisibility());
        // The recommend list shows merchant 4's goods in server order, and the strawberries
        // themselves are among them.
        assertEquals(asList("散养土鸡蛋 30枚", "有机草莓 300g", "千岛湖红心猕猴桃 500g", "千岛湖有机羊排 1kg", "原味酸奶 200g*6"),
                texts(root, R.id.recyclerView_recommend, R.id.txt_title));
        assertEquals(asList("￥39.90", "￥24.90", "￥19.90", "￥98.00", "￥26.00"), texts(root, R.id.recyclerView_recommend, R.id.txt_price));

        TextView badge = (TextView) detail.findViewById(R.id.txt_shop_goods_num);
        // The badge sits two levels below the bottom bar, so its grandparent is the view searched
        // for the 加入购物车 and 购物车 texts.
        View bar = (View) badge.getParent().getParent();
        // Logged out, both cart actions open LoginActivity instead of acting.
        click(withText(bar, "加入购物车"));
        assertEquals("LoginActivity", started(detail));
        click(withText(bar, "购物车"));
        assertEquals("LoginActivity", started(detail));

        // After login, the bar's add and row 0's add each count one, so the badge reads 2.
        registerAndLogin("13707000002");
        click(withText(bar, "加入购物车"));
        click(row(root, R.id.recyclerView_recommend, 0).findViewById(R.id.btn_add_cart));
        assertEquals("2", badge.getText().toString());
        // Row 4 is 原味酸奶, which is sold out: a toast shows and the badge stays at 2.
        click(row(root, R.id.recyclerView_recommend, 4).findViewById(R.id.btn_add_cart));
        assertEquals("该商品已售罄", toast());
        assertEquals("2", badge.getText().toString());
        click(withText(bar, "购物车"));
        assertEquals("ShopCartActivity", started(detail));

        // Row 3, the lamb, opens a second detail for id 11, and its own badge also reads 2, so the
        // count holds across detail screens.
        click(row(root, R.id.recyclerView_recommend, 3));
        Activity lamb = next(detail);
        assertEquals(PAGE + "11", shadowOf((WebView) lamb.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("2", ((TextView) lamb.findViewById(R.id.txt_shop_goods_num)).getText().toString());
    }

    /** J16: the camera list refuses offline devices; an online one plays with the server's token. */
    @Test
    public void cameraListRefusesOfflineDevicesAndPlaysOnlineOnes() throws Exception {
        Activity detail = strawberryDetail();
        // The 监控 entry opens the camera list of the goods' merchant; merchant 4 lists three
        // devices.
        click(withText(root(detail), "监控"));
        Activity cameras = next(detail);
        View root = root(cameras);
        assertEquals("监控系统", ((TextView) cameras.findViewById(R.id.txt_top_title)).getText().toString());
        assertEquals(3, count(root, R.id.recyclerView));

        // Row 2 is offline, so only a toast appears and started returns null because nothing was
        // launched.
        click(row(root, R.id.recyclerView, 2));
        assertEquals("当前设备不在线!", toast());
        assertNull(started(cameras));

        // The code and num that rows 0 and 1 must pass to the player, in list order.
        String[][] devices = {{"ABCDEF", "C10000001"}, {"GHIJKL", "C10000002"}};
        for (int i = 0; i < devices.length; i++) {
            click(row(root, R.id.recyclerView, i));
            Activity camera = next(cameras);
            assertEquals(devices[i][0], camera.getIntent().getStringExtra("code"));
            assertEquals(devices[i][1], camera.getIntent().getStringExtra("num"));
            // The stand-in player reports success only once it has a token and a stream address.
            assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
    }

    /** J16: a camera left for another app plays again on return. */
    @Test
    public void cameraPlaysAgainOnReturn() {
        // Builds the player directly with the same extras a list row passes, so the test can drive
        // its lifecycle by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("code", "ABCDEF").putExtra("num", "C10000001");
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        Window window = camera.get().getWindow();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        camera.pause().stop();
        // The stand-in player shows each play only by this flag, so it is dropped while away.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Restart, start and resume is the order Android runs when an activity comes back to the
        // front; the flag returning shows that this path plays again.
        camera.restart().start().resume();
        idle();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** J16: a goods of another merchant (崇明黑猪五花肉 of merchant 2) lists that merchant's camera. */
    @Test
    public void cameraListIsTheGoodsMerchants() throws Exception {
        // layout_right_bottom is the third special, 崇明黑猪五花肉 of merchant 2, whose list holds a
        // single camera.
        Activity detail = specialDetail(R.id.layout_right_bottom);
        click(withText(root(detail), "监控"));
        Activity cameras = next(detail);
        assertEquals(1, count(root(cameras), R.id.recyclerView));
        click(row(root(cameras), R.id.recyclerView, 0));
        assertEquals("STUVWX", next(cameras).getIntent().getStringExtra("code"));
    }
}
