/*
 * Picks one image from the device gallery. initView sets up a three-column grid backed by mList,
 * and initData fills mList from MediaStore and refreshes the grid. A tap either returns the path
 * at once or first sends it through ImageCropActivity. A successful crop result comes back in
 * onActivityResult, which returns the cropped file's path instead of the original. Both routes end
 * in returnPath, which wraps the single path in a list and finishes.
 */
package com.norlara.fresh.imgselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, newest first, in a three-column grid. A tap picks one image (cropped
 * first when crop is enabled) and returns RESULT_OK with "outputList", an ArrayList<String>
 * holding its path.
 */
public class ImageSelectorActivity extends BaseActivity {
    public static final int REQUEST_IMAGE = 0x42;
    public static final String EXTRA_ENABLE_CROP = "enable_crop";
    public static final String REQUEST_OUTPUT = "outputList";

    /**
     * The adapter holds this same list object, so initData adds to it in place and then calls
     * notifyDataSetChanged; replacing the list would leave the grid showing the old one.
     */
    private List<String> mList = new ArrayList<>();
    private boolean mEnableCrop;
    private CommonAdapter<String> mAdapter;

    /**
     * Only single selection is offered, so maxSelectNum, mode, showCamera and enablePreview are
     * not used.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera, boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void initView() {
        setTitle("选择图片");
        mEnableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // convert runs on every bind, so each recycled cell gets a new listener for the path it
        // now shows.
        mAdapter = new CommonAdapter<String>(mContext, R.layout.item_image_selector, mList) {
            @Override
            protected void convert(ViewHolder holder, final String path, int position) {
                ImageView img = holder.getView(R.id.img_photo);
                Glide.with(mContext).load(path).apply(GlideUtils.baseOptions).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEnableCrop) {
                            ImageCropActivity.startCrop(ImageSelectorActivity.this, path);
                        } else {
                            returnPath(path);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Only the DATA column, the file path, is requested, so getString(0) reads it.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Sorted newest first by DATE_ADDED. A null cursor skips the loop and leaves the list
            // empty.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                mList.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            LogUtil.e("读取相册失败=====>>" + e.toString());
            showToast("无法读取相册，请检查存储权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the query whether it succeeded or not, so the hint also covers a failed read.
        findViewById(R.id.txt_no_image).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, or a result without data, leaves the selector open for another pick.
        if (requestCode == ImageCropActivity.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            returnPath(data.getStringExtra(ImageCropActivity.OUTPUT_PATH));
        }
    }

    /**
     * The list goes into the intent as a Serializable extra, so a reader casts it back to
     * ArrayList<String>.
     */
    private void returnPath(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, list));
        finishActivity();
    }
}
