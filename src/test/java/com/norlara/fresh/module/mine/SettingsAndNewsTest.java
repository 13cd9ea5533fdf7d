/*
 * Robolectric tests of the Settings screen (logout, the push switch and the update check) and of
 * the Mine tab's messages and service call. Settings is built by hand from the intent MainActivity
 * recorded and is held in an ActivityController, so leave() can also pause, stop and destroy it.
 * The push switch must keep its state after Settings is left in this way. mine() switches to Home
 * and back so each check reads a freshly shown Mine tab.
 */
package com.norlara.fresh.module.mine;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.login.LoginActivity;
import com.norlara.fresh.net.HttpRequest;
import com.norlara.fresh.service.UpdateService;
import com.norlara.fresh.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndNewsTest extends AppTestBase {

    /** Shows the Mine tab afresh (as returning to MainActivity resumes it). */
    private static View mine(MainActivity main) {
        // Going to Home first and then back makes Mine shown again, and the view returned is the
        // root of that fragment.
        click(main.findViewById(R.id.rbtn_home));
        click(main.findViewById(R.id.rbtn_my_center));
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment).getView();
    }

    /** Mine's settings icon → Settings, kept under a controller so that leaving it stops it. */
    private static ActivityController<SettingActivity> openSettings(MainActivity main) {
        click(mine(main).findViewById(R.id.img_top_left));
        // MainActivity only records the start. The test checks the target, then builds and sets up
        // SettingActivity from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        // Lets the work Settings posted while starting finish before the test reads it.
        idle();
        return settings;
    }

    private static void leave(ActivityController<SettingActivity> settings) {
        click(settings.get().findViewById(R.id.img_top_left));
        assertTrue(settings.get().isFinishing());
        // Finishing alone leaves the controller's activity where it is, so the controller runs
        // pause, stop and destroy, and the work tied to those callbacks happens.
        settings.pause().stop().destroy();
    }

    private static void dialogButton(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** J5: logout from Settings clears the keys and the cart badge; logged out there is no button. */
    @Test
    public void logoutFromSettings() throws Exception {
        registerAndLogin("13705000021");
        // A cart item and saved address keys give logout something to clear.
        HttpRequest.getInstance().getApi().addShopCartGoods(App.uid, "5", "1").toBlocking().first();
        SPUtils.getSPUtils().putString("address_id", "9");
        SPUtils.getSPUtils().putString("address", "杭州市  西湖路1号 310000");
        MainActivity main = launch(MainActivity.class);
        // With an item in the cart, the cart badge is visible before logout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_shop_cart_num).getVisibility());

        ActivityController<SettingActivity> settings = openSettings(main);
        click(settings.get().findViewById(R.id.btn_exit));
        assertEquals("确定要退出?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        dialogButton(R.id.btn_sure);
        assertEquals("退出成功!", toast());
        assertFalse(App.isLogin());
        // Each key must be gone from SPUtils, and the key is named in the failure message.
        for (String key : new String[]{"uid", "phone", "address_id", "address"}) {
            assertFalse(key, SPUtils.getSPUtils().contains(key));
        }
        // The cart badge in MainActivity is hidden at once, without reopening it.
        assertEquals(View.GONE, main.findViewById(R.id.txt_shop_cart_num).getVisibility());
        assertTrue(settings.get().isFinishing());

        assertEquals("登录/注册", ((TextView) mine(main).findViewById(R.id.txt_user_name)).getText().toString());
        // Logged out, Settings hides the exit button.
        assertEquals(View.GONE, openSettings(main).get().findViewById(R.id.btn_exit).getVisibility());
    }

    /** J43: the push switch stops and resumes push, and is remembered once Settings is left. */
    @Test
    public void pushSwitchIsRemembered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = launch(MainActivity.class);
        ActivityController<SettingActivity> settings = openSettings(main);
        RadioButton push = settings.get().findViewById(R.id.rbtn_news_switch);
        // Push starts switched on.
        assertTrue(push.isChecked());
        click(push);
        assertFalse(push.isChecked());
        assertTrue(JPushInterface.isPushStopped(app));
        // The state is checked again only after Settings has been fully left and opened anew.
        leave(settings);

        settings = openSettings(main);
        push = settings.get().findViewById(R.id.rbtn_news_switch);
        assertFalse(push.isChecked());
        click(push);
        assertTrue(push.isChecked());
        assertFalse(JPushInterface.isPushStopped(app));
        leave(settings);
        // After turning push back on and leaving, a new Settings shows it on again.
        assertTrue(openSettings(main).get().<RadioButton>findViewById(R.id.rbtn_news_switch).isChecked());
    }

    /** J44: a newer server version is downloaded and recorded; asked again, it is the latest. */
    @Test
    public void checkForUpdate() throws Exception {
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = openSettings(main).get();
        TextView version = settings.findViewById(R.id.txt_version_name);
        assertEquals("版本号V1.0", version.getText().toString());
        // The tap goes to the row that holds the version label.
        click((View) version.getParent());

        // The update check starts UpdateService, passing the newer version's download URL and
        // version name as extras.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://127.0.0.1:8089/app/apk/fresh-1.1.0.apk", start.getStringExtra("apk_url"));
        assertEquals("1.1.0", start.getStringExtra("version_name"));
        // The service is built from that start intent: create, then startCommand with flags 0 and
        // startId 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        // Starting the service queues exactly one download.
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("http://127.0.0.1:8089/app/apk/fresh-1.1.0.apk", shadowOf(request).getUri().toString());
        // The request is marked successful, and the completion broadcast carries its id. idle()
        // lets the receiver handle it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();

        // After the download completes, SPUtils holds 2 under "hasDownVersion" and, under the key
        // "2", the download's destination, which ends with "1.1.0".
        assertEquals(2, SPUtils.getSPUtils().getInt("hasDownVersion"));
        assertEquals(shadowOf(request).getDestination().toString(), SPUtils.getSPUtils().getString("2"));
        assertTrue(SPUtils.getSPUtils().getString("2").endsWith("1.1.0"));

        // Asked again, the app reports the latest version and starts no service.
        click((View) version.getParent());
        assertEquals("当前版本已是最新版本!", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private static RecyclerView list(NewsActivity news) {
        return news.findViewById(R.id.recyclerView);
    }

    private static int detailColor(NewsActivity news, int row) {
        // The detail text's colour marks a message as read or unread, and unread rows share one
        // colour.
        return ((TextView) list(news).getChildAt(row).findViewById(R.id.txt_detail)).getCurrentTextColor();
    }

    /** J41/J42: reading marks a message read on the server; "delete read" removes only those. */
    @Test
    public void readAndDeleteMessages() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Logged out, Mine's top-right icon opens login and not the messages.
        click(mine(main).findViewById(R.id.img_top_right));
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity.class.getName()));

        registerAndLogin("13705000022");
        click(mine(main).findViewById(R.id.img_top_right));
        NewsActivity news = (NewsActivity) next(main);
        assertEquals(3, list(news).getChildCount());
        int unread = detailColor(news, 0);
        // The user's three messages all start unread, so rows 0 and 1 have the same colour.
        assertEquals(unread, detailColor(news, 1));

        click(list(news).getChildAt(1));
        Dialog msg = ShadowDialog.getLatestDialog();
        assertEquals("新人福利", ((TextView) msg.findViewById(R.id.txt_title)).getText().toString());
        dialogButton(R.id.btn_close);
        // The read mark goes to the server and the list then refreshes, so the looper is given 100
        // ms before the check.
        idleFor(100);
        assertEquals(unread, detailColor(news, 0));
        // Only the row that was opened changes colour.
        assertFalse(unread == detailColor(news, 1));

        TextView delete = news.findViewById(R.id.txt_top_right);
        assertEquals("删除已读", delete.getText().toString());
        click(delete);
        dialogButton(R.id.btn_cancel);
        // Cancelling the delete dialog leaves all three messages on the server.
        assertEquals(3, HttpRequest.getInstance().getApi().getMsgList(App.uid).toBlocking().first().getData().size());
        click(delete);
        dialogButton(R.id.btn_sure);
        assertEquals("删除成功", toast());
        idleFor(100);
        // Confirming removes only the one read message, leaving two rows.
        assertEquals(2, list(news).getChildCount());

        // Reads both remaining messages, so the next delete clears them all.
        for (int i = 0; i < 2; i++) {
            click(list(news).getChildAt(i));
            dialogButton(R.id.btn_close);
            idleFor(100);
        }
        click(delete);
        dialogButton(R.id.btn_sure);
        idleFor(100);
        assertEquals(0, list(news).getChildCount());
        // An empty list shows the no-data layout and hides the delete button.
        assertEquals(View.VISIBLE, news.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
    }

    /** J45: the service number in a dialog; cancel places no call, 呼叫 calls it, or without the phone permission says so. */
    @Test
    public void callCustomerService() throws Exception {
        MainActivity main = launch(MainActivity.class);
        View mine = mine(main);
        click(mine.findViewById(R.id.layout_tel));
        assertEquals("400-000-0000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        dialogButton(R.id.btn_cancel);
        // Cancelling starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(mine.findViewById(R.id.layout_tel));
        dialogButton(R.id.btn_sure);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the number's digits without dashes: "400-000-0000" gives "tel:4000000000".
        assertEquals("tel:4000000000", call.getDataString());

        // With CALL_PHONE denied, confirming starts no activity and shows the permission toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(mine.findViewById(R.id.layout_tel));
        dialogButton(R.id.btn_sure);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("未获取打电话权限,请到设置打开权限!", toast());
    }
}
