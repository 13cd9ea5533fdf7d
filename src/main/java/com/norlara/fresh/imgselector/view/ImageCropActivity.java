/*
 * Crops an image file to a centred square. startCrop launches the screen for a result under
 * REQUEST_CROP, initView reads the path and wires both buttons, and initData shows the image with
 * Glide. crop runs only on 确定: it decodes a reduced bitmap, cuts the middle square, scales it down
 * to MAX_SIZE if larger, and writes a JPEG. It returns that file's path, or null on failure.
 */
package com.norlara.fresh.imgselector.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image at "path"; 确定 saves its centred square (at most 600 px) as a jpg in the cache
 * dir and returns RESULT_OK with "outputPath", 取消 returns RESULT_CANCELED.
 */
public class ImageCropActivity extends BaseActivity {
    /**
     * Callers match this in onActivityResult; ImageSelectorActivity checks it together with
     * RESULT_OK.
     */
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_PATH = "path";
    public static final String OUTPUT_PATH = "outputPath";
    /**
     * Edge of the output square in pixels; crop also uses it as the smallest short side to keep
     * when choosing the sample size.
     */
    private static final int MAX_SIZE = 600;

    private String mPath;

    public static void startCrop(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void initView() {
        setTitle("裁剪图片");
        // Null when the intent has no path; crop then returns null and 确定 only shows the toast.
        mPath = getIntent().getStringExtra(EXTRA_PATH);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finishActivity();
            }
        });
        findViewById(R.id.btn_crop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String out = crop();
                if (out == null) {
                    showToast("图片处理失败，请重新选择");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH, out));
                finishActivity();
            }
        });
    }

    @Override
    protected void initData() {
        Glide.with(mContext).load(mPath).into((ImageView) findViewById(R.id.img_crop));
    }

    /**
     * Returns the path of the written square jpg, or null when the image can't be read or written.
     */
    private String crop() {
        if (mPath == null) {
            return null;
        }
        // Decode at a power-of-two reduction that still leaves the short side at least MAX_SIZE.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        int sample = 1;
        // Example: a 4000×3000 image has a short side of 3000. 3000/2=1500 is at least 600, so
        // sample becomes 2; 3000/4=750 gives 4; 3000/8=375 stops the loop, so the file decodes at
        // about 1000×750. When the bounds decode fails, outWidth and outHeight are -1 and sample
        // stays 1.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(mPath, options);
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        // The offsets centre the square: at 1000×750 the side is 750 and the cut starts at x 125,
        // y 0.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        // Only shrinks; a square of 600 px or less keeps its size.
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // A timestamped name, so each crop writes a separate file instead of replacing an earlier
        // one.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("保存裁剪图片失败=====>>" + e.toString());
            return null;
        } finally {
            // Closes the stream on both the success and the error path; a failed close is only
            // logged and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.e(e.toString());
                }
            }
        }
    }
}
