/*
 * Tests the search flow from the home page: suggestions while typing, the hot-tag cloud, blank
 * queries, a query without matches, and the sorts on the result screen. type sets the search box
 * and advances the looper 100 ms so the suggestions load. submit then sends the keyboard's search
 * action. firstTwo reads the first two result titles after the list settles, and each sort is
 * judged by those two.
 */
package com.norlara.fresh.module.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.norlara.fresh.module.home.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_src_text)).setText(text);
        idleFor(100);
    }

    private static void submit(Activity screen, String text) {
        type(screen, text);
        ((EditText) screen.findViewById(R.id.search_src_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static List<String> firstTwo(Activity results) {
        idleFor(100);
        // subList(0, 2) throws if fewer than two titles show, so each sort check needs at least
        // two goods on screen.
        return texts(results.findViewById(R.id.recyclerView), R.id.txt_title).subList(0, 2);
    }

    /** J10: live suggestions, hot tags, results sorted by the server, no match, empty query. */
    @Test
    public void searchSuggestsAndSortsResults() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layout_search));
        Activity search = next(main);
        assertTrue(search instanceof SearchActivity);
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);

        type(search, "牧场");
        // Suggestions match the typed text anywhere in the goods name.
        assertEquals(Arrays.asList("牧场草饲牛腩 500g", "牧场鲜牛奶 950ml"), texts(suggestions, R.id.txt_item_city));
        type(search, "羊");
        assertEquals(Collections.singletonList("千岛湖有机羊排 1kg"), texts(suggestions, R.id.txt_item_city));
        click(withText(suggestions, "千岛湖有机羊排 1kg"));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("11", detail.getStringExtra("pro_id"));
        // A suggestion passes both the goods id and its merchant's id to the detail screen.
        assertEquals("4", detail.getStringExtra("merchant_id"));
        type(search, "");
        // An empty box hides the suggestion container.
        assertEquals(View.GONE, search.findViewById(R.id.layout_container).getVisibility());

        submit(search, "");
        submit(search, "   ");
        // Empty and blank queries start no activity.
        assertNull(shadowOf(search).getNextStartedActivity());

        // Child 1 of the tag cloud is 羊排, which opens results for that word.
        click(((ViewGroup) search.findViewById(R.id.cloudLayout)).getChildAt(1));
        Activity lamb = next(search);
        assertTrue(lamb instanceof SearchGoodsActivity);
        assertEquals("羊排", lamb.getIntent().getStringExtra("search"));
        idleFor(100);
        assertEquals(Collections.singletonList("千岛湖有机羊排 1kg"), texts(lamb.findViewById(R.id.recyclerView), R.id.txt_title));

        submit(search, "榴莲");
        Activity none = next(search);
        // A query with no match shows the no-data layout and its message.
        assertEquals(View.VISIBLE, none.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("未搜索到您要的产品!", ((TextView) none.findViewById(R.id.txt_no_data)).getText().toString());

        submit(search, "g");
        Activity results = next(search);
        // g matches every name with a weight in g or kg; the server's default order puts 猕猴桃
        // first.
        assertEquals(Arrays.asList("千岛湖红心猕猴桃 500g", "有机草莓 300g"), firstTwo(results));
        click(results.findViewById(R.id.img_top_right));
        click(results.findViewById(R.id.rbtn_price));
        // The first price tap lists the dearest goods first, and the second tap reverses the
        // order.
        assertEquals(Arrays.asList("千岛湖有机羊排 1kg", "牧场草饲牛腩 500g"), firstTwo(results));
        click(results.findViewById(R.id.rbtn_price));
        assertEquals(Arrays.asList("高山小青菜 500g", "胡萝卜 1kg"), firstTwo(results));
        click(results.findViewById(R.id.rbtn_sales_num));
        // The sales sort starts with 高山小青菜, and 综合 then restores the default order.
        assertEquals(Arrays.asList("高山小青菜 500g", "有机草莓 300g"), firstTwo(results));
        click(results.findViewById(R.id.rbtn_comprehensive));
        assertEquals(Arrays.asList("千岛湖红心猕猴桃 500g", "有机草莓 300g"), firstTwo(results));

        click(search.findViewById(R.id.btn_cancel));
        // Cancel finishes the search screen.
        assertTrue(search.isFinishing());
    }
}
