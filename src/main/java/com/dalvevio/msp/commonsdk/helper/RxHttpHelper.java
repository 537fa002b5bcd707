/*
 * Provides RxJava transformers that subscribe network streams on the io scheduler and deliver
 * results on the main thread. They can show and hide the view's loading dialog, and they finish by
 * passing the stream through RxLifecycleUtils.bindToLifecycle(view). httpTransformer also unwraps
 * an HttpResult into its content and turns a failed result into a ServerException. The error
 * helpers map a Throwable to a user-facing message. handleError then either starts login for state
 * "10002" or shows that message in a toast.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.net.ParseException;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.RxLifecycleUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableOperator;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;

import retrofit2.HttpException;

import logging.core.Logger;

public class RxHttpHelper {

    /**
     * 网络请求转换，转换HttpResult为其内容
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> httpTransformer(final BaseView view) {
        return httpTransformer(view, false);
    }

    /**
     * 网络请求转换，转换HttpResult为其内容
     *
     * @param withDialog 是否显示加载弹窗
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> httpTransformer(final BaseView view, boolean withDialog) {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                // With two subscribeOn calls, the one nearest the source decides where the
                // upstream is subscribed, so the request runs on io. doOnSubscribe sits between
                // the two calls and so runs on the main thread, which lets showLoading touch the
                // view. observeOn then moves every item and terminal event to the main thread
                // before the lifted operator sees it.
                return upstream
                        //指定发射数据的线程为io线程
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (withDialog) {
                                    view.showLoading();
                                }
                            }
                        })
                        //指定发射数据的线程为主线程
                        .subscribeOn(AndroidSchedulers.mainThread())
                        //指定接收数据的线程为主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        //通过操作符转换响应数据
                        .lift(new ObservableOperator<T, HttpResult<T>>() {
                            @Override
                            public Observer<? super HttpResult<T>> apply(final Observer<? super T> observer) throws Exception {
                                return new Observer<HttpResult<T>>() {
                                    // The upstream Disposable is kept so that dispatch can cancel
                                    // the request when a business error arrives.
                                    private Disposable upstreamDisposable;
                                    // Once set, further onNext, onError and onComplete calls from
                                    // upstream are ignored, so the downstream observer gets
                                    // exactly one terminal event.
                                    private boolean done;

                                    @Override
                                    public void onNext(HttpResult<T> value) {
                                        if (done) {
                                            return;
                                        }
                                        dispatch(value);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (done) {
                                            return;
                                        }
                                        done = true;
                                        observer.onError(e);
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (done) {
                                            return;
                                        }
                                        done = true;
                                        observer.onComplete();
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // The upstream Disposable is handed straight to
                                        // downstream, so disposing the downstream subscription
                                        // cancels the request itself.
                                        upstreamDisposable = d;
                                        observer.onSubscribe(d);
                                    }

                                    /**
                                     * 成功时发出内容，否则发出ServerException
                                     *
                                     * @param value
                                     */
                                    public void dispatch(HttpResult<T> value) {
                                        // A successful result sends only its content downstream. A
                                        // failed one disposes upstream first, so no more items
                                        // arrive, and then ends the stream with a ServerException
                                        // built from the whole result.
                                        if (value.isSuccess()) {
                                            //业务逻辑正确时执行
                                            observer.onNext(value.getContent());
                                        } else {
                                            //业务逻辑错误时执行
                                            done = true;
                                            upstreamDisposable.dispose();
                                            observer.onError(new ServerException(value));
                                        }
                                    }
                                };
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally runs once after error, completion or disposal, so the
                                // dialog shown on subscribe is hidden on every path. It is touched
                                // only when withDialog is true.
                                if (withDialog) {
                                    view.hideLoading();
                                }
                            }
                        })
                        .compose(RxLifecycleUtils.bindToLifecycle(view));
            }
        };
    }

    /**
     * 线程切换，并按需显示加载弹窗
     */
    public static <T> ObservableTransformer<T, T> plainTransformer(final BaseView view) {
        return plainTransformer(view, false);
    }

    /**
     * 线程切换，并按需显示加载弹窗
     *
     * @param withDialog 是否显示加载弹窗
     */
    public static <T> ObservableTransformer<T, T> plainTransformer(final BaseView view, boolean withDialog) {
        // Uses the same threading, dialog and lifecycle steps as httpTransformer, but items pass
        // through unchanged and no HttpResult is unwrapped.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        //指定发射数据的线程为io线程
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (withDialog) {
                                    view.showLoading();
                                }
                            }
                        })
                        //指定发射数据的线程为主线程
                        .subscribeOn(AndroidSchedulers.mainThread())
                        //指定接收数据的线程为主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (withDialog) {
                                    view.hideLoading();
                                }
                            }
                        })
                        .compose(RxLifecycleUtils.bindToLifecycle(view));
            }
        };
    }

    /**
     * 处理错误
     *
     * @return true 处理正确
     * false 处理错误
     */
    public static boolean handleResult(RxErrorHandler rxErrorHandler, HttpResult value) {
        // A failed result is passed to the error handler's factory as a ServerException instead of
        // being thrown. The false return tells the caller to stop using the value.
        if (!value.isSuccess()) {
            rxErrorHandler.getHandlerFactory().handleError(new ServerException(value));
            return false;
        }
        return true;
    }

    public static String getErrorMessage(Throwable e) {
        // The default message is kept only when e is null. In that case every instanceof check
        // below is false, so the network-off text is returned.
        String error = "可能是您的网络没有打开哦";
        if (e != null) {
            Logger.tag("Catch-Error").log(e.getMessage());
            // A non-null e starts with its own message, which may be null. The branches below
            // replace it only for the known types, and any other exception type keeps
            // getMessage().
            error = e.getMessage();
        }
        if (e instanceof ServerException) {
            error = ((ServerException) e).getMessage();
        } else if (e instanceof UnknownHostException) {
            error = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            error = "请求网络超时";
        } else if (e instanceof HttpException) {
            // HTTP errors are mapped by status code in getHttpErrorMessage.
            error = getHttpErrorMessage((HttpException) e);
        } else if (e instanceof JsonParseException
                || e instanceof ParseException
                || e instanceof JSONException
                || e instanceof JsonIOException) {
            error = "数据解析错误";
        }
        return error;
    }

    private static String getHttpErrorMessage(HttpException e) {
        // Only 500, 404, 403 and 307 have fixed texts. Any other code, for example 401, falls back
        // to e.message(), which is Retrofit's HTTP reason phrase for the response.
        if (e.code() == 500) {
            return "服务器发生错误";
        } else if (e.code() == 404) {
            return "请求地址不存在";
        } else if (e.code() == 403) {
            return "请求被服务器拒绝";
        } else if (e.code() == 307) {
            return "请求被重定向到其他页面";
        } else {
            return e.message();
        }
    }

    public static void handleError(Throwable e) {
        // Only a ServerException with state "10002" goes to login. Other states and all other
        // errors go through getErrorMessage to ToastUtils.showShort.
        if (e instanceof ServerException) {
            // 登录失效时跳转登录
            if (((ServerException) e).getState().equals("10002")) {
                // Login is started with the application context, so this works even when no
                // activity is passed in.
                RouteManager.getInstance().getUserInfoService().startLogin(BaseApplication.getContext(), true);
            } else {
                ToastUtils.showShort(getErrorMessage(e));
            }
        } else {
            ToastUtils.showShort(getErrorMessage(e));
        }
    }

    /** The name most callers use for {@link #handleError(Throwable)}. */
    public static void handleError2(Throwable e) {
        handleError(e);
    }
}
