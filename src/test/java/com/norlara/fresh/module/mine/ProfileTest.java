/*
 * Robolectric tests of the Mine tab's summary and the profile screen: the avatar changed from the
 * album or the camera, then cropped and uploaded, plus the nickname, sex and birthday. Each change
 * is saved, then checked by opening the profile again or by asking getUserInfo directly. Screens
 * the app starts for a result are launched by hand from the recorded intent, and their result goes
 * back through receiveResult, so the tests chain picker, crop and profile one step at a time.
 * Pictures is registered under the "media" authority and answers queries with the one file path a
 * test writes.
 */
package com.norlara.fresh.module.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.imgselector.view.ImageCropActivity;
import com.norlara.fresh.imgselector.view.ImageSelectorActivity;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.net.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /** The device's picture store, holding the one picture a test put there. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the test sets it before the provider is registered and before any query
         * reaches it.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and the row has one value, so the
            // projection must name exactly one column or addRow throws IllegalArgumentException.
            // The uri, the selection and the sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{sPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static boolean avatarLoaded(ImageView head) {
        // A drawable created from a bitmap has no resource id, so it passes. The default header
        // resource and a missing drawable do not.
        return head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.bg_header_default;
    }

    private static UserBean.DataBean serverProfile() {
        // A blocking call to getUserInfo for the current App.uid, so the check reads what the
        // server stored, not the screen.
        return HttpRequest.getInstance().getApi().getUserInfo(App.uid).toBlocking().first();
    }

    /** Mine tab → avatar → the profile screen, filled from getUserInfo. */
    private static PersonalDataActivity openProfile() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_my_center));
        click(main.findViewById(R.id.img_header));
        // Logged in, the avatar opens the profile screen, while logged out it opens login.
        return (PersonalDataActivity) next(main);
    }

    private static void clickRow(Activity a, int childId) {
        // The tap goes to the row that holds the view, not to the view itself.
        click((View) a.findViewById(childId).getParent());
    }

    /** Save, then open the profile again from the Mine tab. */
    private static PersonalDataActivity saveAndReopen(PersonalDataActivity personal) throws Exception {
        click(personal.findViewById(R.id.txt_top_right));
        assertEquals("个人资料已保存", toast());
        // Save finishes the screen. openProfile then goes through the Mine tab again, so the new
        // screen is filled from getUserInfo once more.
        assertTrue(personal.isFinishing());
        return openProfile();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J36: logged out the Mine tab invites to log in; logged in it shows the server's name and avatar. */
    @Test
    public void mineSummary_loggedOutThenIn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rbtn_my_center));
        assertEquals("登录/注册", text(main, R.id.txt_user_name));
        assertFalse(avatarLoaded((ImageView) main.findViewById(R.id.img_header)));
        // Logged out, the pending-goods badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.txt_panding_goods_num).getVisibility());

        // Logs in through the API without any screen: it asks for a code, logs in with the code
        // server recorded, and saves the returned consumer id with the phone.
        HttpRequest.getInstance().getApi().logincode("13800000000").toBlocking().first();
        App.saveUserInfo("13800000000", HttpRequest.getInstance().getApi()
                .login("13800000000", server.lastSmsCode("13800000000")).toBlocking().first().getData().getConsumer_id());
        // Switching to Home and back shows Mine again, so it reloads with the login.
        click(main.findViewById(R.id.rbtn_home));
        click(main.findViewById(R.id.rbtn_my_center));
        assertEquals("鲜生小王", text(main, R.id.txt_user_name));
        // The avatar image loads asynchronously, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> avatarLoaded((ImageView) main.findViewById(R.id.img_header)));
        // The badge shows the one pending order the server reports for this user.
        assertEquals("1", text(main, R.id.txt_panding_goods_num));
    }

    private static File writeJpeg(File file) throws Exception {
        // mkdirs is needed because a directory such as the external pictures folder may not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 800×600 bitmap compressed at quality 90 gives a real JPEG file that crop and
            // upload can read.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Confirms the crop screen `host` started and hands its result back to `host`. */
    private static void crop(Activity host, ShadowActivity.IntentForResult cropping) {
        // Crop is launched with the very intent the host started, so it gets the extras the host
        // set.
        ImageCropActivity crop = launch(ImageCropActivity.class, cropping.intent);
        click(crop.findViewById(R.id.btn_crop_sure));
        // The crop's result code and intent go to the host as if crop had returned.
        shadowOf(host).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Waits for the upload, then Save: the server keeps the uploaded picture as the avatar. */
    private static void uploadAndSave(PersonalDataActivity personal) throws Exception {
        // The upload starts on the crop result, and its progress dialog is up until the upload
        // ends.
        assertTrue(personal.progressDialog.isShowing());
        waitFor(() -> !personal.progressDialog.isShowing());
        // The upload-failure toast must not appear.
        assertNotEquals("上传头像失败,请重新再试!", toast());
        saveAndReopen(personal);
        // The saved head image must be an uploaded file, named head followed by digits and .jpg,
        // under the local server's upload path.
        assertTrue(serverProfile().getHead_img().matches("http://127\\.0\\.0\\.1:8089/upload/head\\d+\\.jpg"));
    }

    /** J37: album → the picture store's photo → crop → upload; Save keeps the uploaded avatar. */
    @Test
    public void changeAvatarFromAlbum() throws Exception {
        // Each test registers its own phone, so the saved profiles of different tests do not mix.
        registerAndLogin("13705000011");
        Pictures.sPath = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg")).getAbsolutePath();
        // MediaStore's URIs use the "media" authority, so the picker's queries reach Pictures and
        // get sPath.
        Robolectric.setupContentProvider(Pictures.class, "media");

        PersonalDataActivity personal = openProfile();
        clickRow(personal, R.id.img_header);
        // The dialog's second button chooses the album.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_second));
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        ImageSelectorActivity selector = launch(ImageSelectorActivity.class, pick.intent);
        RecyclerView grid = selector.findViewById(R.id.recyclerView);
        // The grid's first cell is the one picture Pictures returns.
        click(grid.getChildAt(0).findViewById(R.id.img_photo));
        ShadowActivity.IntentForResult cropping = shadowOf(selector).getNextStartedActivityForResult();
        // The selector passes the chosen file's path to crop in the "path" extra.
        assertEquals(Pictures.sPath, cropping.intent.getStringExtra("path"));
        crop(selector, cropping);
        // The selector's result, which holds the crop, goes to the profile screen, and this starts
        // the upload.
        shadowOf(personal).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        uploadAndSave(personal);
    }

    /** J37: with a camera app, the photo it writes goes through crop and upload the same way. */
    @Test
    public void changeAvatarByPhoto() throws Exception {
        registerAndLogin("13705000015");
        PersonalDataActivity personal = openProfile();
        clickRow(personal, R.id.img_header);
        // The dialog's first button chooses the camera.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_first));
        // No camera app: nothing starts (the last screen started is still this one) and the dialog stays.
        assertEquals(-1, shadowOf(personal).peekNextStartedActivityForResult().requestCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        // Once an activity resolves for ACTION_IMAGE_CAPTURE, the same tap starts the capture for
        // a result.
        shadowOf(personal.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_first));
        ShadowActivity.IntentForResult shot = shadowOf(personal).getNextStartedActivityForResult();
        // The app names the photo's file in EXTRA_OUTPUT. The test writes a JPEG under that name
        // in the app's external pictures directory, which is where the screen then looks for it.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(personal.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // RESULT_OK with no data, since the photo is already in the file the app named.
        shadowOf(personal).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The capture result makes the profile screen start crop itself, and here crop returns to
        // it directly.
        crop(personal, shadowOf(personal).getNextStartedActivityForResult());
        uploadAndSave(personal);
    }

    /** J38: a one-letter nickname is refused; a longer one comes back from the server after Save. */
    @Test
    public void editNickname() throws Exception {
        registerAndLogin("13705000012");
        PersonalDataActivity personal = openProfile();
        clickRow(personal, R.id.txt_nick_name);
        ShadowActivity.IntentForResult editing = shadowOf(personal).getNextStartedActivityForResult();
        EditNickActivity edit = launch(EditNickActivity.class, editing.intent);
        EditText field = edit.findViewById(R.id.et_nick_name);
        field.setText("A");
        click(edit.findViewById(R.id.txt_top_right));
        // A one-character nickname shows a toast and keeps the editor open.
        assertEquals("昵称至少需要2个字符", toast());
        assertFalse(edit.isFinishing());

        // The field's second sibling is tapped to clear it, and the field becomes empty.
        click(((ViewGroup) field.getParent()).getChildAt(1));
        assertEquals("", field.getText().toString());
        field.setText("鲜果达人");
        click(edit.findViewById(R.id.txt_top_right));
        assertTrue(edit.isFinishing());
        // The editor's result gives the profile screen its new nickname before Save.
        shadowOf(personal).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("鲜果达人", text(personal, R.id.txt_nick_name));

        assertEquals("鲜果达人", text(saveAndReopen(personal), R.id.txt_nick_name));
    }

    /** J39: the sex dialog's choice is saved as shown. */
    @Test
    public void setSex() throws Exception {
        registerAndLogin("13705000013");
        PersonalDataActivity personal = openProfile();
        // A newly registered account shows an empty sex.
        assertEquals("", text(personal, R.id.txt_sex));
        clickRow(personal, R.id.txt_sex);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_second));
        // The dialog's second choice shows as 女.
        assertEquals("女", text(personal, R.id.txt_sex));
        assertEquals("女", text(saveAndReopen(personal), R.id.txt_sex));
    }

    /** J40: the picker starts at 1990-01-01 for an unset date, writes y-m-d without padding and opens on it again. */
    @Test
    public void setBirthday() throws Exception {
        registerAndLogin("13705000014");
        PersonalDataActivity personal = openProfile();
        clickRow(personal, R.id.txt_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so year 1990 and month 0 mean January 1990.
        assertEquals(1990, picker.getDatePicker().getYear());
        assertEquals(0, picker.getDatePicker().getMonth());
        // Month 6 is July, and the screen writes month+1 without zero padding, giving "1995-7-3".
        picker.updateDate(1995, 6, 3);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1995-7-3", text(personal, R.id.txt_birthday));
        PersonalDataActivity reopened = saveAndReopen(personal);
        assertEquals("1995-7-3", text(reopened, R.id.txt_birthday));
        clickRow(reopened, R.id.txt_birthday);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The saved text parses back to the 0-based month, so the reopened picker reads 1995, 6,
        // 3.
        assertEquals("1995 6 3", picker.getDatePicker().getYear() + " " + picker.getDatePicker().getMonth() + " " + picker.getDatePicker().getDayOfMonth());
    }
}
