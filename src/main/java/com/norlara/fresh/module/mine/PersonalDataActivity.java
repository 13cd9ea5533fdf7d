/*
 * Edits the user's profile: avatar, nickname, sex and birthday. Profile data loads from the server
 * into the views, and each field is changed through its own click handler. Save sends the views'
 * current text together with mHeadUrl in one update request. A new avatar comes from the gallery,
 * or from the camera followed by cropping. The chosen image is uploaded right away, and only the
 * server path it returns is stored in mHeadUrl. The nickname is edited in EditNickActivity and
 * written back in onActivityResult.
 */
package com.norlara.fresh.module.mine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.basepop.BaseLayoutDialog;
import com.norlara.fresh.imgselector.utils.FileUtils;
import com.norlara.fresh.imgselector.view.ImageCropActivity;
import com.norlara.fresh.imgselector.view.ImageSelectorActivity;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.net.upload.UploadPicBean;
import com.norlara.fresh.net.upload.UploadPicUtils;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;

public class PersonalDataActivity extends BaseActivity {

    @Bind(R.id.img_header)
    ImageView img_header;
    @Bind(R.id.txt_nick_name)
    TextView txt_nick_name;
    @Bind(R.id.txt_sex)
    TextView txt_sex;
    @Bind(R.id.txt_birthday)
    TextView txt_birthday;
    UserBean.DataBean mUserBean;
    /**
     * Serves as both the request code for EditNickActivity and the result code that activity
     * returns.
     */
    public static int EDIT_NICKNAME = 0X51;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_TXT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    View layout_container;
    /**
     * Starts as the head image of the profile passed in the intent and is replaced by each
     * successful upload. Whatever value it holds when save is pressed is what the server receives.
     */
    private String mHeadUrl;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {

        mUserBean = (UserBean.DataBean) getIntent().getSerializableExtra("userbean");
        layout_container = findViewById(R.id.layout_container);

        if (mUserBean != null) {
            mHeadUrl = mUserBean.getHead_img();
        }

        setTopRightTxtSmall();
        setTopRight("保存");
        setTopRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are read from the views at click time, so any edit made on screen is
                // saved. The sex is sent as the displayed character.
                Observable<BaseDataNull> updateUserInfo = mApi.updateUserInfo(App.uid, txt_nick_name.getText().toString(), txt_birthday.getText().toString(), txt_sex.getText().toString(), mHeadUrl);
                sendNetRequest(updateUserInfo, new BaseSubscriber<BaseDataNull>(mContext) {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {

                    }

                    @Override
                    public void onNext(BaseDataNull baseDataNull) {
                        boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(baseDataNull, activity);
                        if (isSuccess) {
                            showToast(R.string.success_edit_userinfor);
                            finish();
                        }
                    }
                });
            }
        });
    }

    private boolean isLongPressed(float lastX, float lastY, float thisX,
                                  float thisY, long lastDownTime, long thisEventTime,
                                  long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;

        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        // Server data replaces the displayed text, with null fields shown as empty. The avatar is
        // loaded only when a head image path is present, which keeps the existing image otherwise.
        sendNetRequest(mApi.getUserInfo(App.uid), new BaseSubscriber<UserBean.DataBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onNext(UserBean.DataBean userBean) {
                if (userBean.getHead_img() != null) {
                    Glide.with(mContext).load(userBean.getHead_img()).apply(GlideUtils.roundOptionHead).into(img_header);
                }
                txt_nick_name.setText(userBean.getNickname() == null ? "" : userBean.getNickname());
                txt_birthday.setText(userBean.getBrithday() == null ? "" : userBean.getBrithday());
                txt_sex.setText(userBean.getSex() == null ? "" : userBean.getSex());
            }
        });
    }

    BaseLayoutDialog mDialog;

    /**
     * The same mDialog field is reused by clickSex, so each listener dismisses whichever dialog is
     * currently open.
     */
    public void clickHead(View view) {
        setTheme(R.style.AppTheme);
        mDialog = new BaseLayoutDialog(mContext).builder().setFirst("拍照").setSecond("相册上传")
                .setFirstListener(photographListener)
                .setSecondListener(albumListener).show();
    }

    View.OnClickListener photographListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can take pictures, nothing happens and the dialog stays open.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = FileUtils.createCameraFile(mContext);
                // The path is kept so that the crop screen can be fed the photo once the camera
                // returns.
                cameraPath = photoFile.getAbsolutePath();
                Uri imageUri;
                // From Android N, passing a file Uri to another app throws
                // FileUriExposedException, so a content Uri from the FileProvider is used there
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(photoFile);
                } else {
                    imageUri = FileProvider.getUriForFile(mContext, "com.norlara.yerefresh", photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
                mDialog.dismiss();
            }
        }
    };

    private String cameraPath;
    private static final int REQUEST_CODE_TAKE_PICTURE = 0X43;
    View.OnClickListener albumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageSelectorActivity.start(activity, 1, 2, true, true, true);
            mDialog.dismiss();
        }
    };

    /**
     * Sets only the displayed sex. It reaches the server when save is pressed.
     */
    View.OnClickListener manListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txt_sex.setText("男");
            mDialog.dismiss();
        }
    };

    View.OnClickListener womanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            txt_sex.setText("女");
            mDialog.dismiss();
        }
    };

    public static final int REQUEST_CODE_GALLERY = 0X42;

    /**
     * The current displayed nickname is handed over so that the editor starts from it.
     */
    public void clickNickName(View view) {
        Intent intent = new Intent(mContext,EditNickActivity.class);
        intent.putExtra("name",txt_nick_name.getText().toString());
        openActivityForResult(intent,EDIT_NICKNAME);
    }

    public void clickSex(View view) {
        mDialog = new BaseLayoutDialog(mContext).builder().setFirst("男").setSecond("女")
                .setFirstListener(manListener)
                .setSecondListener(womanListener)
                .show();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void clickBirthday(View view) {
        String s = txt_birthday.getText().toString().replace("-", "/");

        int year = 1990;
        int month = 0;
        int day = 1;
        // Text containing "/" or "-" is parsed, otherwise the default is 1 January 1990. Example:
        // "1995-7-3" gives 1995, 6, 3, because the picker month is zero-based.
        if (s.contains("/")) {
            year = Integer.parseInt(s.split("/")[0]);
            month = Integer.parseInt(s.split("/")[1])-1;
            day = Integer.parseInt(s.split("/")[2]);
        }
        DatePickerDialog.OnDateSetListener dl = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {//实现接口OnDataSetListener
                txt_birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);// 月份是从零开始计算的6月是5
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(mContext, dl, year, month, day);
        dpd.show();
    }

    private String avatarPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first selected path is shown at once and then uploaded. The progress dialog shown
        // here is dismissed by upload's success or error callback.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GALLERY) {
            ArrayList<String> array = (ArrayList) data.getSerializableExtra("outputList");
            if (array != null && array.size() > 0) {
                showProgressDialog("上传图片中...");
                Glide.with(mContext).load(array.get(0)).apply(GlideUtils.roundOptionHead).into(img_header);
                upload(array.get(0));
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PICTURE) {
            // The crop screen reports back under ImageCropActivity.REQUEST_CROP.
            ImageCropActivity.startCrop(PersonalDataActivity.this, cameraPath);

        }
        // Result of the crop screen
        if (resultCode == RESULT_OK && requestCode == ImageCropActivity.REQUEST_CROP) {
            avatarPath = data.getStringExtra("outputPath");
            Glide.with(mContext).load(avatarPath).apply(GlideUtils.roundOptionHead).into(img_header);
            showProgressDialog("上传图片中...");
            upload(avatarPath);
        }
        // No result code is checked here, because EditNickActivity returns EDIT_NICKNAME rather
        // than RESULT_OK. A return without an intent leaves data null, and the nickname is left
        // unchanged.
        if(requestCode == EDIT_NICKNAME && data != null){
            String nickname = data.getStringExtra("nickname");
            txt_nick_name.setText(nickname == null ? "":nickname);
        }
    }

    /**
     * On success, mHeadUrl takes the returned path and the image already shown is kept. On error,
     * the view falls back to the default avatar while mHeadUrl keeps its previous value.
     */
    private void upload(String path) {
        UploadPicUtils.uploadPic(path, new UploadPicUtils.UploadFileListener() {
            @Override
            public void uploadSuccess(UploadPicBean uploadPicBean) {
                dismissProgressDialog();
                mHeadUrl = uploadPicBean.getData().getLujing();
            }

            @Override
            public void uploadError(String message) {
                dismissProgressDialog();
                showToast("上传头像失败,请重新再试!");
                img_header.setImageResource(R.drawable.bg_header_default);
            }
        });

    }
}
