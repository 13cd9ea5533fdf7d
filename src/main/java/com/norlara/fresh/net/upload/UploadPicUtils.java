/*
 * Posts one local image file as a multipart form to the server's app/upload/pic path and reports
 * the outcome to a listener. OkHttp runs the call on its own thread, and both outcomes are posted
 * through a Handler on the main Looper, so the listener methods run on the main thread. Success
 * needs a parsed body with data.lujing set; anything else goes to uploadError.
 */
package com.norlara.fresh.net.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norlara.fresh.base.App;
import com.norlara.fresh.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片(头像),回调在主线程
 */
public class UploadPicUtils {

    public interface UploadFileListener {
        void uploadSuccess(UploadPicBean bean);

        void uploadError(String message);
    }

    public static void uploadPic(String localPath, final UploadFileListener listener) {
        // The Handler is bound to the main Looper and not to the calling thread, so uploadPic can
        // be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        File file = new File(localPath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request request = new Request.Builder()
                .url(App.getAppMetaData(App.getContext(), "server_url") + "app/upload/pic")
                .post(body)
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("上传图片失败=====>>" + e.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.uploadError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                UploadPicBean bean = null;
                try {
                    // Non-2xx responses arrive here too, and they count as success only if the
                    // body still parses with data.lujing set; a read or parse failure leaves bean
                    // null.
                    bean = new Gson().fromJson(response.body().string(), UploadPicBean.class);
                } catch (Exception e) {
                    LogUtil.e("上传图片解析失败=====>>" + e.toString());
                }
                final UploadPicBean result = bean;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getData() != null && result.getData().getLujing() != null) {
                            listener.uploadSuccess(result);
                        } else {
                            listener.uploadError("上传失败");
                        }
                    }
                });
            }
        });
    }
}
