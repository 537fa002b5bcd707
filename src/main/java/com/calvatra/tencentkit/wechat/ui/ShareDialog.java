/*
 * Bottom-anchored dialog offering to share WechatShareParams to a friend (scene 0) or the friend
 * circle (scene 1), or to cancel. initViews may hide one of the two entries based on the params.
 * Either share button notifies the optional scene listener, then passes the same scene number to
 * WechatShareSender.share, then dismisses the dialog. onStart restyles the window each time the
 * dialog starts.
 */
package com.calvatra.tencentkit.wechat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.calvatra.arms.base.BaseDialogFragment;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.tencentkit.R;
import com.calvatra.tencentkit.R2;
import com.calvatra.tencentkit.wechat.WechatShareParams;
import com.calvatra.tencentkit.wechat.share.WechatShareSender;

public class ShareDialog extends BaseDialogFragment {
    /**
     * 微信分享参数
     */
    private WechatShareParams shareInfo;

    @BindView(R2.id.tv_share_friend)
    TextView mTvShareFriend;
    @BindView(R2.id.tv_share_friend_circle)
    TextView mTvShareFriendCircle;

    private ShareSceneListener sceneListener;

    public interface ShareSceneListener {
        void shareScene(int scene);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.wechat_dialog_share;
    }

    @Override
    public void initInjector(@NonNull AppComponent appComponent) {

    }

    /**
     * 按分享参数隐藏好友或朋友圈入口："0" 隐藏朋友圈，"1" 隐藏好友
     */
    @Override
    public void initViews() {
        super.initViews();
        // With no params stored, both entries stay visible; since shareInfo is read here,
        // setShareData has to run before initViews for hiding to take effect.
        if (shareInfo == null) {
            return;
        }

        final String extraText = shareInfo.getExtraText();
        if (!TextUtils.isEmpty(extraText)) {
            // An empty value, or any value other than "0" or "1", leaves both entries visible.
            if ("0".equals(extraText)) {
                mTvShareFriendCircle.setVisibility(View.GONE);
            } else if ("1".equals(extraText)) {
                mTvShareFriend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void logShareInfo() {
        // The whole params object is serialized with fastjson into one debug line prefixed with
        // the class name.
        logging.core.Logger.d("ShareDialog" + JSON.toJSONString(shareInfo), new Object[0]);
    }

    @OnClick(R2.id.tv_share_friend)
    public void onMTvShareFriendClicked() {
        if (sceneListener != null) {
            // The listener learns the scene before the share is sent, and a null listener just
            // skips the notification.
            sceneListener.shareScene(0);
        }
        // shareInfo is passed on as it is, and may still be null if setShareData never received a
        // WechatShareParams.
        WechatShareSender.share(getContext(), shareInfo, 0);
        this.dismiss();
    }

    @OnClick(R2.id.tv_share_friend_circle)
    public void onMTvShareFriendCircleClicked() {
        if (sceneListener != null) {
            sceneListener.shareScene(1);
        }
        WechatShareSender.share(getContext(), shareInfo, 1);
        this.dismiss();
    }

    @OnClick(R2.id.tv_cancel)
    public void onMTvCancelClicked() {
        this.dismiss();
    }


    @Override
    public void setShareData(Object shareData) {
        // Any other type, including null, is ignored and keeps the previously stored params.
        if (shareData instanceof WechatShareParams) {
            this.shareInfo = (WechatShareParams) shareData;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the transparent background, bottom animation and full-width
        // sizing are applied again whenever the dialog restarts.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.WeChat_Bottom_Dialog_Anim);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 宽度充满屏幕，高度自适应
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Despite its name, this sets the scene listener, which receives 0 or 1 before each share;
     * passing null turns notifications off.
     */
    public void setOnShareResultListener(ShareSceneListener sceneListener) {
        this.sceneListener = sceneListener;
    }
}
