/*
 * Tests the QR scan screen by feeding its camera hand-built preview frames through Robolectric's
 * camera shadow. frame paints a ZXing-encoded QR code into the luminance plane of an NV21 buffer
 * sized to the preview. surfaceCreated fires the surface callbacks that start the preview. After
 * each frame the test checks the result text, the toast and whether the preview still runs.
 */
package com.norlara.fresh.module.home;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlara.fresh.AppTestBase;
import com.norlara.fresh.R;
import com.norlara.fresh.module.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureTest extends AppTestBase {

    /** An NV21 preview frame of the camera's preview size showing text as a QR code, or nothing for null. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The buffer matches the camera's preview size, so the activity's decoder receives a frame
        // of the dimensions it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so it needs
        // width × height × 3 / 2 bytes; a 640×480 preview takes 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // The value 128 gives mid-grey luminance and neutral chroma, so with null text the frame
        // is blank.
        Arrays.fill(nv21, (byte) 128);
        if (text != null) {
            Map<EncodeHintType, Object> hints = Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The code is encoded at the full preview size, so each matrix cell maps to exactly
            // one luminance byte.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height, hints);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Only the luminance plane is written: dark modules become 0 and light ones
                    // 255, and the chroma bytes keep their neutral 128.
                    nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }

    private static void surfaceCreated(CaptureActivity capture) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // The loop runs over a copy, so a callback that changes the holder's list cannot disturb
        // the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** J17: a frame without a code keeps scanning; a code's text is shown; back on the screen it scans again. */
    @Test
    public void scanShowsWhatTheCodeSays() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.img_qr_code));
        // The intent from the scan button is replayed into a controller so the test can later
        // pause and resume the screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity capture = controller.get();
        TextView result = capture.findViewById(R.id.txt_scan_result);
        surfaceCreated(capture);
        // mCamera is the camera the activity opened; the preview is expected to run once the
        // surface exists.
        ShadowCamera camera = shadowOf(capture.mCamera);
        assertTrue(camera.isPreviewing());

        // A blank frame leaves the prompt in place and the preview running.
        camera.invokePreviewCallback(frame(capture.mCamera, null));
        idle();
        assertEquals("将二维码放入取景框内，即可自动扫描", result.getText().toString());
        assertTrue(camera.isPreviewing());

        String url = "http://fresh.example/app/goods/usergoodsinfo?pro_id=2";
        camera.invokePreviewCallback(frame(capture.mCamera, url));
        idle();
        assertEquals(url, result.getText().toString());
        assertEquals("扫描结果：" + url, toast());
        // A decoded code stops the preview, so no further frame replaces the result while it
        // shows.
        assertFalse(camera.isPreviewing());

        // Pause then resume brings the preview back. The shadow is taken again from mCamera so the
        // check follows whatever camera object the activity now holds.
        controller.pause().resume();
        camera = shadowOf(capture.mCamera);
        assertTrue(camera.isPreviewing());
        // Text that is not a URL is shown exactly as decoded.
        camera.invokePreviewCallback(frame(capture.mCamera, "千岛湖有机羊排 1kg"));
        idle();
        assertEquals("千岛湖有机羊排 1kg", result.getText().toString());
    }
}
