/*
 * Runs a one-shot face capture and verification on the main thread; only the network call runs on
 * a background thread. onCreate checks the shared config and starts the camera. Once preview and
 * capture are bound, capture fires after a fixed delay and passes the photo as Base64 to verify.
 * The finished flag, read and written on the main thread, makes the first outcome win, so later
 * results and cancel taps report nothing.
 */
package com.dalvevio.face.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.face.sdk.FaceVerifyManager;
import com.dalvevio.face.sdk.R;
import com.dalvevio.face.sdk.config.Config;
import com.dalvevio.face.sdk.util.VerifyUtilKt;
import com.dalvevio.face.sdk.view.CircleProgressView;
import com.gitee.talvatra.sdk.client.OpenClient;
import com.gitee.talvatra.sdk.request.face.OAuthFaceRequest;
import com.gitee.talvatra.sdk.response.face.OAuthFaceResponse;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 人脸采集：前置摄像头预览在圆框内，进度环走满后拍照，照片（PNG，Base64）随 bizToken 提交 face.oauth，
 * 结果交给 FaceVerifyManager.onSuccess / onFailure 后关闭页面。关闭按钮视为用户取消。
 */
public class FaceDetectActivity extends AppCompatActivity {

    /**
     * Milliseconds between binding the camera and taking the photo, while the progress ring shows
     * full.
     */
    private static final int CAPTURE_DELAY_MS = 2000;

    private PreviewView previewView;
    private CircleProgressView circleProgressView;
    private TextView tvState;
    private ImageCapture imageCapture;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        previewView = findViewById(R.id.previewView);
        circleProgressView = findViewById(R.id.circleProgressView);
        tvState = findViewById(R.id.tv_state);
        findViewById(R.id.iv_cancel).setOnClickListener(v -> fail("10011", "用户取消人脸核验"));
        // Without a config there is nothing to verify against, so the page closes without calling
        // onFailure.
        if (FaceVerifyManager.INSTANCE.getConfig() == null) {
            finish();
            return;
        }
        startCamera();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so views and the handler are touched on the main
        // thread.
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().build();
                // unbindAll drops use cases bound earlier, so only this preview and capture stay
                // bound to the activity's lifecycle.
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture);
                circleProgressView.setProgress(100);
                handler.postDelayed(this::capture, CAPTURE_DELAY_MS);
            } catch (Exception e) {
                fail("10012", "相机启动失败");
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void capture() {
        // Skips the shot after an outcome was reported, or when the camera never got as far as
        // building imageCapture.
        if (finished || imageCapture == null) {
            return;
        }
        tvState.setText("正在核验");
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                Bitmap bitmap = image.toBitmap();
                // The frame is closed right after conversion so CameraX can reuse its buffer; the
                // Bitmap no longer needs it.
                image.close();
                // NO_WRAP keeps the Base64 text on a single line inside the JSON body.
                verify(Base64.encodeToString(VerifyUtilKt.toPngBytes(bitmap), Base64.NO_WRAP));
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                fail("10013", "拍照失败");
            }
        });
    }

    private void verify(String imageBase64) {
        Config config = FaceVerifyManager.INSTANCE.getConfig();
        if (config == null) {
            finish();
            return;
        }
        OAuthFaceRequest request = new OAuthFaceRequest();
        JSONObject bizModel = new JSONObject();
        bizModel.put("bizToken", config.getBizToken());
        bizModel.put("imageBase64", imageBase64);
        request.setBizModel(bizModel);
        OpenClient client = new OpenClient(config.getUrl(), config.getAppId(), config.getPrivateKey());
        io.execute(() -> {
            OAuthFaceResponse response;
            try {
                response = client.execute(request);
            } catch (Exception e) {
                // Any exception from the call becomes a null response, which is reported below as
                // code -1.
                response = null;
            }
            OAuthFaceResponse result = response;
            // The outcome is posted back to the main thread, where finished is checked and set.
            handler.post(() -> {
                // A null result means the call threw. Only code 10000 on an unfinished page counts
                // as success; any other code fails with the response's sub code and message.
                if (result == null) {
                    fail("-1", "人脸核验请求失败");
                } else if (!finished && "10000".equals(result.getCode())) {
                    finished = true;
                    // Prefers the image returned in the response and falls back to the one sent.
                    FaceVerifyManager.INSTANCE.onSuccess(result.getImageBase64() != null ? result.getImageBase64() : imageBase64);
                    finish();
                } else {
                    fail(result.getSubCode(), result.getSubMsg());
                }
            });
        });
    }

    private void fail(String code, String msg) {
        // First outcome wins: once finished is set, later failures, cancels and responses are
        // dropped.
        if (finished) {
            return;
        }
        finished = true;
        FaceVerifyManager.INSTANCE.onFailure(code, msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending delayed capture so it cannot run after destruction. shutdown lets a
        // running request finish but accepts no new ones.
        handler.removeCallbacksAndMessages(null);
        io.shutdown();
        super.onDestroy();
    }
}
