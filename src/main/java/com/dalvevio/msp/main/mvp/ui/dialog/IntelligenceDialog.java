package com.dalvevio.msp.main.mvp.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.f_2;
import com.dalvevio.msp.commonsdk.helper.RandomUtils;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.speech.AsrHelper;
import com.dalvevio.msp.commonsdk.speech.SpeechPlayer;
import com.dalvevio.msp.commonsdk.wdiget.FlowLayout;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.main.R;
import com.dalvevio.msp.main.R2;
import com.dalvevio.msp.main.assistant.VoiceAssistant;
import com.dalvevio.msp.main.assistant.VoiceAssistantListener;
import com.dalvevio.msp.main.mvp.model.api.IntelligenceApi;
import com.dalvevio.msp.main.mvp.model.entity.FastMenu;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceConfig;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceConfigResp;
import com.dalvevio.msp.main.mvp.ui.view.AudioVisualizerView;
import com.dalvevio.msp.main.mvp.ui.view.LoadingView;
import com.calvatra.arms.base.BaseDialogFragment;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;

import io.noties.markwon.Markwon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.util.Logger;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * AI语音助手对话框
 **/
public class IntelligenceDialog extends BaseDialogFragment {
    /**
     * 顶部标题
     */
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    /**
     * 问早内容
     */
    @BindView(R2.id.tv_greeting)
    TextView tvGreeting;
    /**
     * 快捷菜单
     */
    @BindView(R2.id.flowLayout)
    FlowLayout flowLayout;

    /**
     * 消息容器
     */
    @BindView(R2.id.sv_messages)
    ScrollView svMessages;
    /**
     * 消息容器
     */
    @BindView(R2.id.ll_messages)
    LinearLayout llMessages;

    /**
     * 语音识别录入状态提示
     */
    @BindView(R2.id.tv_prompt)
    TextView tvPrompt;

    /**
     * 音量变化特效
     */
    @BindView(R2.id.audioVisualizerView)
    AudioVisualizerView audioVisualizerView;

    /**
     * 全屏入口按钮
     */
    @BindView(R2.id.tv_full_screen)
    TextView tvFullScreen;

    /**
     * 语音识别按钮
     */
    @BindView(R2.id.iv_voice)
    ImageView ivVoice;

    /**
     * appConfig and userInfo are fetched in initData; the config request, the recognizer
     * credentials, the voice switch and the generated conversation id all read them from these
     * fields.
     */
    private AppConfig appConfig;
    private UserInfo userInfo;
    /**
     * 配置项
     */
    private IntelligenceConfig config;
    /**
     * 语音识别器
     */
    private AsrHelper audioRecognizer;
    /**
     * Created once in initView and reused for every AI reply, so all replies are rendered as
     * markdown the same way.
     */
    private Markwon markwon;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.main_intelligence_dialog;
    }

    /**
     * Window settings are applied in onStart because the dialog exists by then, so getDialog() and
     * its window are available.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置背景和尺寸
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0.38f);
        window.setWindowAnimations(R.style.WeChat_Bottom_Dialog_Anim);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and content height make the dialog sit as a bottom sheet. The
        // params only take effect once passed back through setAttributes.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void setupDialogComponent(AppComponent appComponent) {

    }

    @Override
    public void initView() {
        super.initView();
        //按钮下划线
        SpannableString span = new SpannableString("探索更多");
        // The span runs from 0 to 4, which covers all four characters of the label. If the text
        // changes, the end index must change with it, because setSpan throws when the end is past
        // the text length.
        span.setSpan(new UnderlineSpan(), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFullScreen.setText(span);
        markwon = Markwon.create(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        super.initListener();
        // onDown must return true, or the detector drops the rest of the gesture and onLongPress
        // never fires. It also resets isLongPressing at the start of every press.
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                isLongPressing = false;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                isLongPressing = true;
                startVoiceRecognition();
            }
        });
        // Recording starts on a long press and ends when the finger lifts or the gesture is
        // cancelled.
        ivVoice.setOnTouchListener((v, event) -> {
            boolean result = gestureDetector.onTouchEvent(event);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // A short tap never started recording, so a release without a long press does
                // nothing.
                if (isLongPressing && audioRecognizer != null) {
                    //上滑取消，否则结束录音
                    if (event.getY() < -100) {
                        audioRecognizer.cancel();
                    } else {
                        audioRecognizer.stop();
                    }
                }
            }
            // Returning the detector's result, which is true from onDown, keeps this view
            // receiving the later move and up events.
            return result;
        });
    }

    @OnClick({R2.id.tv_full_screen, R2.id.iv_close})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_full_screen) {
            // config is set only after loadConfig succeeds. An empty full-screen URL makes the
            // click do nothing.
            if (!TextUtils.isEmpty(config.getFullScreenUrl())) {
                //单例H5
                RouteManager.getInstance().navigationSingleH5(v, config.getFullScreenUrl());
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void initData() {
        // Both values must be read before loadConfig, because the request uses the menu API URL
        // and the conversation id uses the job number.
        appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
        userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();
        loadConfig();
    }

    @SuppressWarnings("all")
    private void loadConfig() {
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(context);
        appComponent.repositoryManager().obtainRetrofitService(IntelligenceApi.class)
                .getIntelligenceConfig(appConfig.getMenuListApi(), "mapVoiceAssistant")
                .compose(RxHttpHelper.<IntelligenceConfigResp>httpTransformer((BaseView) getActivity(), false))
                .subscribe(new ErrorHandleSubscriber<IntelligenceConfigResp>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(IntelligenceConfigResp resp) {
                        // An unsuccessful response leaves config unchanged, null on the first
                        // load, so the next long press retries.
                        if (resp.isSuccess()) {
                            config = resp.getContent();
                            tvFullScreen.setVisibility(config.isFullScreenFlag() ? View.VISIBLE : View.GONE);
                            // An empty title or greeting keeps the text from the layout.
                            if (!TextUtils.isEmpty(config.getTitle())) {
                                tvTitle.setText(config.getTitle());
                            }
                            if (!TextUtils.isEmpty(config.getGreetingContent())) {
                                tvGreeting.setText(config.getGreetingContent());
                            }
                            if (TextUtils.isEmpty(config.getConversationId())) {
                                //生成conversationId
                                String conversationId = RandomUtils.randomString(12) + "-" + userInfo.getJobNo();
                                Logger.info("生成对话ID：%s", conversationId);
                                config.setConversationId(conversationId);
                            }
                            List<FastMenu> menus = config.getAiFastMenu();
                            List<String> labels = new ArrayList<>();
                            for (int i = 0; i < menus.size(); i++) {
                                labels.add(menus.get(i).getLabel());
                            }
                            // Labels were built in the same order as menus, so index points at the
                            // tapped entry. Type "0" opens the value as an H5 page, type "1" sends
                            // it as a chat message, and any other type is ignored.
                            flowLayout.setViews(labels, index -> {
                                //快捷菜单点击事件
                                if ("0".equals(menus.get(index).getType())) {
                                    RouteManager.getInstance().navigationH5(menus.get(index).getValue());
                                } else if ("1".equals(menus.get(index).getType())) {
                                    sendMessage(menus.get(index).getValue());
                                }
                            });
                        } else {
                            ToastUtils.a("AI小星初始化失败");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.a("AI小星初始化失败：" + RxHttpHelper.getErrorMessage(t));
                    }
                });
    }

    /**
     * 是否处于长按状态
     */
    private boolean isLongPressing;

    /**
     * 开始录音识别
     */
    @SuppressWarnings("all")
    public void startVoiceRecognition() {
        // Without config this only retries loading and returns, so the user has to long-press
        // again.
        if (config == null) {
            ToastUtils.a("AI小星初始化失败，正在重试");
            loadConfig();
            return;
        }
        //停止音频播放
        SpeechPlayer.getInstance().stop();
        //取消正在进行的AI请求
        if (voiceAssistant != null) {
            voiceAssistant.cancel();
        }
        //音频识别权限
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        // If permission is denied, it is requested and the method returns. The success callback
        // does nothing, so recording starts only on the next long press.
        if (checkPermission == PackageManager.PERMISSION_DENIED) {
            ARouteServiceCenter.getPermissionService().requestPermissionWithDialog(getActivity(), "用于语音识别", new PermissionCallback() {
                @Override
                public void onRequestPermissionSuccess() {
                    // 已开启权限
                }

                @Override
                public void onRequestPermissionFailure(List<Permission> list) {
                    ToastUtils.a(getResources().getText(R.string.request_record_audio_permission_fail));
                }
            });
            return;
        }
        // The recognizer is built once with the credentials present at that time and reused for
        // later presses. It is released in onDestroyView.
        if (audioRecognizer == null) {
            audioRecognizer = new AsrHelper(getActivity(), appConfig.tencentAppId, appConfig.tencentSecretId, appConfig.tencentSecretKey,
                    appConfig.getAudioRecognizeHotWordId(), new AsrHelper.AsrListener() {

                @Override
                public void onStart() {
                    //录音开始，播放暂停
                    SpeechPlayer.getInstance().stop();
                    //隐藏提示文字
                    tvPrompt.setVisibility(View.GONE);
                    // The full-screen entry is hidden and restored only when the config enables
                    // it, so it stays GONE when the flag is off.
                    if (config.isFullScreenFlag()) tvFullScreen.setVisibility(View.GONE);
                    //显示声波图
                    audioVisualizerView.setVisibility(View.VISIBLE);
                    //震动
                    SystemActionHelper.vibrate((Context) context);
                }

                @Override
                public void onStop() {
                    //录音停止，恢复提示文字
                    tvPrompt.setVisibility(View.VISIBLE);
                    if (config.isFullScreenFlag()) tvFullScreen.setVisibility(View.VISIBLE);
                    //隐藏声波图
                    audioVisualizerView.setVisibility(View.GONE);
                }

                @Override
                public void onVolumeChanged(float volume) {
                    //声波
                    audioVisualizerView.setLevel(volume);
                }

                @Override
                public void onResult(String text) {
                    //识别结果回调
                    if (!TextUtils.isEmpty(text)) {
                        sendMessage(text);
                    }
                }

                @Override
                public void onPartialResult(String text) {
                    //部分识别回调
                }

                @Override
                public void onError(String error) {
                    //识别错误
                }
            });
        }
        audioRecognizer.start();
    }

    /**
     * 播放AI语音
     */
    private void playAiVoice(String text) {
        // The voice plays only when the flag equals "1". Null or any other value keeps it silent.
        if ("1".equals(appConfig.getEnableAIVoice())) {
            SpeechPlayer.getInstance().play(text, null);
        } else {
            Logger.info("AI语音播报已关闭");
        }
    }

    private VoiceAssistant voiceAssistant;
    private int loadingViewId;
    /**
     * Set on every send and used as the key into messageViews, so each question's reply is looked
     * up by the time it was asked.
     */
    private long lastMessageTime;
    private Map<Long, TextView> messageViews = new HashMap<>();

    /**
     * 发送聊天消息
     */
    private void sendMessage(String message) {
        //隐藏问早和快捷菜单
        tvGreeting.setVisibility(View.GONE);
        flowLayout.setVisibility(View.GONE);
        //展示提问内容
        lastMessageTime = System.currentTimeMillis();
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#1D7EFD"));
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only messages after the first get a top margin, so the first one sits flush with the
        // top.
        if (llMessages.getChildCount() > 0) {
            layoutParams.setMargins(0, f_2.a(16), 0, 0);
        }
        llMessages.addView(tv, layoutParams);
        //显示加载中
        showLoading();
        //定位到底部
        scheduleScrollToBottom();
        // The assistant is built on the first send with the config at that moment, then reused for
        // every later message.
        if (voiceAssistant == null) {
            voiceAssistant = new VoiceAssistant(config, new VoiceAssistantListener() {
                @Override
                public void onReply(String answer) {
                    //AI回复内容（流式过程中持续回复）
                    TextView tv = messageViews.get(lastMessageTime);
                    if (tv == null) {
                        //隐藏Loading
                        hideLoading();
                        tv = new TextView(context);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        tv.setTextColor(Color.parseColor("#333333"));
                        tv.setGravity(Gravity.START);
                        //markdown渲染
                        markwon.setMarkdown(tv, answer);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, f_2.a(16), 0, 0);
                        llMessages.addView(tv, lp);
                        //定位到底部
                        scheduleScrollToBottom();
                        //缓存回复内容
                        messageViews.put(lastMessageTime, tv);
                    } else {
                        //markdown渲染
                        markwon.setMarkdown(tv, answer);
                        scheduleScrollToBottom();
                    }
                }

                @Override
                public void onComplete(String answer) {
                    //AI回复结束
                    //AI语音播报
                    if (!answer.isEmpty()) {
                        playAiVoice(answer);

                    }

                    //调用远程API保存会话ID
                    saveConversationId(config.getConversationId());
                }

                @Override
                public void onLink(String link) {
                    //对话中包含H5链接
                    //隐藏Loading
                    hideLoading();

                    SpannableString spannableString = new SpannableString("点击链接跳转");
                    // The span runs from 0 to 6, covering all six characters of the link text.
                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            //处理链接点击事件
                            RouteManager.getInstance().navigationH5(link);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            //蓝色带下划线的链接样式
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(true);
                        }
                    }, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    TextView tv = new TextView(context);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setGravity(Gravity.START);
                    // LinkMovementMethod is what lets the ClickableSpan receive clicks.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(spannableString);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, f_2.a(16), 0, 0);
                    // This view is cached under the current question, so any later onReply for the
                    // same question renders into it.
                    llMessages.addView(tv, lp);
                    //定位到底部
                    scheduleScrollToBottom();
                    //缓存回复内容
                    messageViews.put(lastMessageTime, tv);
                    //自动跳转链接
                    RouteManager.getInstance().navigationH5(link);
                }

                @Override
                public void onNetworkError(String error) {
                    //网络异常
                    hideLoading();
                    ToastUtils.a("当前网络不稳定，请稍后再试！");
                }
            });
        }
        voiceAssistant.send(message);
    }

    /**
     * 计划滚动到底部
     */
    private void scheduleScrollToBottom() {
        // Posting defers the scroll until after layout, so the height of the newly added view is
        // counted.
        svMessages.post(() -> {
            scrollToBottom();
        });
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        View view = svMessages.getChildAt(0);
        int scrollY = svMessages.getScrollY();
        int contentHeight = view.getHeight();
        // 判断是否处于最底部
        boolean isBottom = scrollY + svMessages.getHeight() >= contentHeight;
        Logger.info("ScrollView是否处于最底部：%s", isBottom);
        if (!isBottom) {
            // 移动至最底部
            svMessages.smoothScrollTo(0, contentHeight);
        }
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        // There is at most one loading view. Sending again while it is shown reuses it instead of
        // adding a second.
        LoadingView lv = llMessages.findViewById(loadingViewId);
        if (lv == null) {
            lv = new LoadingView(context);
            loadingViewId = View.generateViewId();
            lv.setId(loadingViewId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, f_2.a(16), 0, 0);
            lp.gravity = Gravity.START;
            llMessages.addView(lv, lp);
        }
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        // Removed by the first reply chunk, by a link, or by a network error.
        LoadingView lv = llMessages.findViewById(loadingViewId);
        if (lv != null) {
            llMessages.removeView(lv);
        }
    }

    /**
     * 保存对话ID
     */
    @SuppressWarnings("all")
    private void saveConversationId(String conversationId) {
        // Closes the conversation on the server. Failures are only logged and never shown to the
        // user.
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(context);
        appComponent.repositoryManager().obtainRetrofitService(IntelligenceApi.class)
                .closeConversation(appConfig.getSaveConversationIdApi(), conversationId, "mapVoiceAssistant")
                .compose(RxHttpHelper.<BaseResp>httpTransformer((BaseView) getActivity(), false))
                .subscribe(new ErrorHandleSubscriber<BaseResp>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(BaseResp resp) {
                        if (resp.isSuccess()) {
                            Logger.info("对话ID保存成功");
                        } else {
                            Logger.error("对话ID保存失败：%s", resp.getResultMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Logger.error("对话ID保存失败：%s", t.getMessage());
                    }
                });
    }

    @Override
    public void onPause() {
        // The AI request and playback stop whenever the dialog leaves the foreground. The
        // recognizer is kept until onDestroyView.
        super.onPause();
        //取消AI请求
        if (voiceAssistant != null) {
            voiceAssistant.cancel();
        }
        //停止语音播报
        SpeechPlayer.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //语音识别销毁
        if (audioRecognizer != null) {
            audioRecognizer.release();
        }
    }

}
