package com.norlara.fresh.module.home;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.utils.LogUtil;

/**
 * QR scan: the back camera previews on surface_view and each preview frame is decoded until a
 * code is found; its text is then shown in txt_scan_result and the preview stops.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView mSurfaceView;
    private TextView txt_scan_result;
    /**
     * Open between onResume and onPause; null when the camera could not be opened.
     */
    Camera mCamera;
    private boolean mHasSurface;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        setTitle("扫一扫");
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        txt_scan_result = (TextView) findViewById(R.id.txt_scan_result);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e("打开相机失败=====>>" + e.toString());
            mCamera = null;
        }
        if (mCamera == null) {
            txt_scan_result.setText("无法打开相机，请检查相机权限");
            return;
        }
        // On a return to this screen the surface may still be there, so no surfaceCreated follows.
        if (mHasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.e("相机预览失败=====>>" + e.toString());
            txt_scan_result.setText("无法打开相机，请检查相机权限");
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = decode(data, size.width, size.height);
        if (result == null) {
            // Nothing found in this frame: ask for the next one.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        camera.stopPreview();
        txt_scan_result.setText(result);
        showToast("扫描结果：" + result);
    }

    /**
     * Decodes a code from an NV21 frame (only its luminance plane is read). Returns the text, or
     * null when no code is found.
     */
    public static String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
