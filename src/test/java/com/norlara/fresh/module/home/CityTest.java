/*
 * Tests the city picker: the located city, hot and recent cities, the search screen behind it, the
 * pinyin index bar, and the choice kept in SPUtils. The app's location comes from the
 * stub.location.city system property, and clearLocation removes it after each test so one test's
 * city cannot reach the next. The helpers type into the search box, touch the index bar at a
 * letter's slot, and read back the city texts the list then shows. Each helper advances the looper
 * 100 ms first, so work posted after the input has run.
 */
package com.norlara.fresh.module.home;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.home.adapter.CityListAdapter;
import com.norlara.fresh.module.home.bean.HotCityBean;
import com.norlara.fresh.utils.ChineseToPinyinHelper;
import com.norlara.fresh.utils.SPUtils;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static com.norlara.fresh.module.home.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CityTest extends AppTestBase {

    @After
    public void clearLocation() {
        System.clearProperty("stub.location.city");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_src_text)).setText(text);
        idleFor(100);
    }

    /** Touches the index bar on a letter and returns the cities then shown, from the top. */
    private static List<String> touchLetter(CityIndexActivity picker, int index) {
        View bar = picker.findViewById(R.id.indexView);
        // The bar is treated as 28 equal slots and the touch lands mid-slot: on a 560 px bar,
        // index 4 gives (4.5 × 560) / 28 = 90.
        float y = (index + 0.5f) * bar.getHeight() / 28;
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, so the header letter stays visible until lift sends the
        // matching up.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        idleFor(100);
        return texts(picker.findViewById(R.id.recyclerView), R.id.txt_item_city);
    }

    private static void lift(CityIndexActivity picker) {
        long t = SystemClock.uptimeMillis();
        // The up ends the touch, after which the test expects the header to hide.
        picker.findViewById(R.id.indexView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 0, 0));
    }

    /** J12: located, hot and searched cities reach the home page and are remembered. */
    @Test
    public void pickedCityReachesHomeAndIsRemembered() throws Exception {
        // The location is set before the app starts, so the home page shows it at launch.
        System.setProperty("stub.location.city", "杭州市");
        MainActivity main = launch(MainActivity.class);
        TextView location = main.findViewById(R.id.txt_location);
        assertEquals("杭州市", location.getText().toString());

        click(location);
        Activity picker = next(main);
        idleFor(100);
        assertEquals("当前城市：杭州市", text(picker, R.id.txt_now_city));
        // The picker's location row drops the trailing 市.
        assertEquals("杭州", text(picker, R.id.txt_city_location));
        assertEquals("杭州市", text(picker, R.id.txt_city_hot1));
        assertEquals("上海市", text(picker, R.id.txt_city_hot2));
        // Only two hot cities are served, so the third slot is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.txt_city_hot3).getVisibility());
        click(picker.findViewById(R.id.txt_city_hot2));
        // A pick finishes the picker and writes the city back to the home page's label.
        assertTrue(picker.isFinishing());
        assertEquals("上海市", location.getText().toString());

        click(location);
        picker = next(main);
        idleFor(100);
        // The previous pick heads the recent row.
        assertEquals("上海市", text(picker, R.id.txt_city_lately1));
        click(picker.findViewById(R.id.layout_location));
        Activity search = next(picker);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        type(search, "州");
        // Every city containing 州 matches, listed in pinyin order: chang, fu, guang, hang, quan,
        // su, wen.
        assertEquals(Arrays.asList("常州市", "福州市", "广州市", "杭州市", "泉州市", "苏州市", "温州市"), texts(found, R.id.txt_item_city));
        type(search, "拉萨");
        // No match empties the list and shows the no-data text; clearing the query then hides that
        // text again.
        assertEquals(Collections.emptyList(), texts(found, R.id.txt_item_city));
        assertEquals(View.VISIBLE, search.findViewById(R.id.txt_no_data).getVisibility());
        type(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.txt_no_data).getVisibility());
        type(search, "广");
        click(withText(found, "广州市"));
        // A choice made in search closes both the search screen and the picker beneath it.
        assertTrue(search.isFinishing());
        assertTrue(picker.isFinishing());
        assertEquals("广州市", location.getText().toString());
        // The choice is stored under homeNowCity in SPUtils.
        assertEquals("广州市", SPUtils.getSPUtils().getString("homeNowCity"));

        click(location);
        picker = next(main);
        idleFor(100);
        assertEquals("广州市", text(picker, R.id.txt_city_lately1));
        // The location row gives back the located city without its 市.
        click(picker.findViewById(R.id.txt_city_location));
        assertEquals("杭州", location.getText().toString());
    }

    /** More hot cities than the row's nine slots: the first nine show. */
    @Test
    public void hotRowShowsTheFirstNineHotCities() {
        CityIndexActivity picker = launch(CityIndexActivity.class);
        // Builds a reply in the server's shape with ten hot cities, 城1 to 城10, parsed by the same
        // HotCityBean the app uses.
        String data = IntStream.rangeClosed(1, 10).mapToObj(i -> "{\"com_location\":\"城" + i + "\"}")
                .collect(Collectors.joining(",", "{\"state\":1,\"data\":[", "]}"));
        CityListAdapter adapter = (CityListAdapter) ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter();
        adapter.setmListHot(new Gson().fromJson(data, HotCityBean.class).getData());
        // Only adapter position 2, the row holding the hot slots, is rebound with the new list.
        adapter.notifyItemChanged(2);
        idle();
        // Slot 9 shows 城9, and 城10 has no slot to fill.
        assertEquals("城9", text(picker, R.id.txt_city_hot9));
    }

    /** Cities group under the pinyin initial (重, 长 and 厦 read as place names); the bar jumps to a letter. */
    @Test
    public void cityListFollowsPinyinInitials() {
        // Polyphonic characters take their place-name reading, 重 as chong, 长 as chang and 厦 as
        // xia, while letters and digits pass through unchanged.
        assertEquals("chongqingshi", ChineseToPinyinHelper.getInstance().getPinyin("重庆市"));
        assertEquals("changsha", ChineseToPinyinHelper.getInstance().getPinyin("长沙"));
        assertEquals("xiamen", ChineseToPinyinHelper.getInstance().getPinyin("厦门"));
        assertEquals("A1hao", ChineseToPinyinHelper.getInstance().getPinyin("A1号"));

        CityIndexActivity picker = launch(CityIndexActivity.class);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Z lies below: the list scrolls until its first city shows at the bottom.
        List<String> shown = touchLetter(picker, 27);
        // Because Z's first city is placed at the bottom, the Y cities above it fill the top of
        // the screen.
        assertEquals(Arrays.asList("咸阳市", "厦门市", "宜昌市", "烟台市", "珠海市"), shown);
        assertEquals(Arrays.asList("Y", "Z"), texts(list, R.id.txt_item_first));
        assertEquals("Z", text(picker, R.id.txt_header));
        lift(picker);
        assertEquals(View.GONE, picker.findViewById(R.id.txt_header).getVisibility());
        // C lies above: its first city shows at the top.
        shown = touchLetter(picker, 4);
        assertEquals(Arrays.asList("重庆市", "常州市", "成都市", "长沙市", "东莞市"), shown);
        assertEquals(Arrays.asList("C", "D"), texts(list, R.id.txt_item_first));
        // No city starts with E: the list stays where it is.
        assertEquals(shown, touchLetter(picker, 6));
    }

    /** The located city drops a final 市; no city located shows 全国. */
    @Test
    public void locatedCityLosesShi() {
        // Each case sets or clears the location before a fresh picker starts: 深圳市 loses its 市, 香港
        // has none to lose, and null falls back to 全国.
        String[][] cases = {{"深圳市", "深圳"}, {"香港", "香港"}, {null, "全国"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                System.setProperty("stub.location.city", c[0]);
            } else {
                System.clearProperty("stub.location.city");
            }
            CityIndexActivity picker = launch(CityIndexActivity.class);
            idleFor(100);
            assertEquals(c[1], text(picker, R.id.txt_city_location));
        }
    }
}
