/*
 * Bottom-sheet dialog fragment that asks before sharing a mini program card. The view is inflated
 * from the share layout and bound to this fragment. Both button handlers dismiss first and then
 * call the optional OnShareClickListener. onStart restyles the dialog window each time the
 * fragment starts, and onDestroyView releases the binding.
 */
package com.calvatra.tencentkit.wechat.miniprogram;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvatra.tencentkit.R;

/**
 * 小程序分享确认框：只能分享到微信好友（小程序卡片不支持朋友圈，朋友圈入口隐藏），取消时回调 onCancelClick。
 */
public class MiniProgramShareDialog extends DialogFragment {

    TextView mTvShareFriend;
    TextView mTvShareFriendCircle;

    private Unbinder unbinder;
    private OnShareClickListener onShareClickListener;

    /**
     * Callbacks to the host: one for the share button, one for cancel.
     */
    public interface OnShareClickListener {
        void onShareClick();

        void onCancelClick();
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wechat_dialog_share, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        mTvShareFriendCircle.setVisibility(View.GONE);
        return view;
    }

    void onMTvShareFriendClicked() {
        // Dismisses before calling back, so the listener runs while the dialog is already closing.
        // With no listener, the tap only closes the dialog.
        dismiss();
        if (onShareClickListener != null) {
            onShareClickListener.onShareClick();
        }
    }

    void onMTvCancelClicked() {
        dismiss();
        if (onShareClickListener != null) {
            onShareClickListener.onCancelClick();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent background lets the layout's own shape show. BOTTOM gravity with
        // MATCH_PARENT width makes a full-width sheet at the foot of the screen, as tall as its
        // content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.WeChat_Bottom_Dialog_Anim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView without a new onCreateView do
        // nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
