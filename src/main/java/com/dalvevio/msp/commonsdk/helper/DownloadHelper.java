/*
 * Downloads a URL through the app's Retrofit ApiService, writes the response body to a file and
 * reports the saved path through Callback. downloadFile saves into the app cache directory under a
 * name the caller gives. downloadVideo saves into a folder under the public Movies directory,
 * named by timestamp. Both apply RxHttpHelper.plainTransformer with the activity and subscribe
 * with an ErrorHandleSubscriber built from the AppComponent's rxErrorHandler. The file is written
 * inside flatMap, so an I/O failure reaches onError the same way a network failure does. A null
 * listener is allowed; the result is then simply dropped.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 下载帮助类
 *
 */
public class DownloadHelper {
    /**
     * 下载文件
     *
     * @param activity 当前窗口
     * @param savePath 文件名(保存在应用的缓存目录下)
     * @param listener 完成回调
     */
    public static void downloadFile(EbizBaseActivity activity, String downloadUrl, String savePath, Callback listener) {
        // Empty arguments stop the download with a toast, and the listener is never called.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort("下载地址为空");
            return;
        }
        if (TextUtils.isEmpty(savePath)) {
            ToastUtils.showShort("文件名为空");
            return;
        }
        RouteManager.getInstance().getAppConfigService();
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        // The path is emitted only after the whole body has been written, so onSuccess always
        // receives a complete file.
        appComponent.repositoryManager()
                .obtainRetrofitService(ApiService.class)
                .downloadFile(downloadUrl)
                .flatMap((Function<ResponseBody, ObservableSource<String>>) body -> saveResponseToCache(activity, savePath, body))
                .compose(RxHttpHelper.plainTransformer(activity, true))
                .subscribe(new ErrorHandleSubscriber<String>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(String s) {
                        onResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The shared error handler sees the throwable first, then the listener is
                        // told.
                        super.onError(e);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    // A plain helper, not an override, so onNext has one place to pass success on
                    // to the listener.
                    public void onResult(String result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * 使用响应流中的真实数据写入文件(文件存放在应用的缓存目录)
     *
     * @param savePath 文件名
     * @param body     网络请求获取的响应数据
     */
    private static ObservableSource saveResponseToCache(EbizBaseActivity activity, String savePath, ResponseBody body) throws Exception {
        // savePath is appended to the cache directory as given. A name containing separators
        // points into a subfolder, and opening the sink throws if that folder does not exist.
        String filePath = FileHelper.getCacheDirPath(activity) + File.separator + savePath;
        File cacheFile = new File(filePath);
        // Any earlier file with the same name is deleted first, so the new download replaces it.
        if (cacheFile.exists()) {
            FileUtils.delete(cacheFile);
        }
        // try-with-resources closes both the source and the sink even if writing fails; writeAll
        // streams the whole body into the file.
        try (BufferedSource source = body.source(); BufferedSink sink = Okio.buffer(Okio.sink(cacheFile))) {
            sink.writeAll(source);
        }
        return Observable.just(filePath);
    }

    /**
     * 下载视频并保存到相册
     */
    public static void downloadVideo(EbizBaseActivity activity, String videoUrl,
                                     Callback listener) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort("下载地址为空");
            return;
        }

        // The name comes from the current time in milliseconds, for example "1700000000000.mp4".
        String fileName = System.currentTimeMillis() + ".mp4";

        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(activity);
        appComponent.repositoryManager()
                .obtainRetrofitService(ApiService.class)
                .downloadFile(videoUrl)
                .flatMap((Function<ResponseBody, ObservableSource<String>>) body -> saveResponseToMovies(fileName, body))
                .compose(RxHttpHelper.plainTransformer(activity, true))
                .subscribe(new ErrorHandleSubscriber<String>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(String s) {
                        onResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    public void onResult(String result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * 使用响应流中的真实数据写入文件(存放在系统默认的Movies目录下)
     */
    private static ObservableSource saveResponseToMovies(String fileName, ResponseBody body) throws Exception {
        String moviesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + "dalvevio";
        File moviesDir = new File(moviesPath);
        if (!moviesDir.exists()) {
            // Creates the folder under Movies on first use so the FileOutputStream below can open
            // the file.
            moviesDir.mkdirs();
        }
        File moviesFile = new File(moviesPath, fileName);
        if (moviesFile.exists()) {
            FileUtils.delete(moviesFile);
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(moviesFile)) {
            // Copies the body in 8 KiB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // This absolute path is the value that Callback.onSuccess receives.
        return Observable.just(moviesFile.getAbsolutePath());
    }


    /**
     * onSuccess gets the absolute path of the saved file. onError gets the throwable after the
     * shared error handler has processed it.
     */
    public interface Callback {
        /**
         * 下载成功后回调
         *
         * @param targetPath 下载文件路径
         */
        void onSuccess(String targetPath);

        /**
         * 下载失败了回调
         */
        void onError(Throwable e);
    }
}
