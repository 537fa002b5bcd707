/*
 * Connects MiniProgramShareDialog to its inflated layout. The friend-share and cancel views get
 * debounced click listeners that call the dialog's handler methods, and the friend-circle view is
 * stored as a field only, with no click handler. unbind undoes this once by clearing the fields
 * and listeners, and the binding holds the target until then.
 */
package com.calvatra.tencentkit.wechat.miniprogram;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.tencentkit.R;

public class MiniProgramShareDialog_ViewBinding implements Unbinder {
    private MiniProgramShareDialog target;

    private View shareFriendView;

    private View cancelView;

    public MiniProgramShareDialog_ViewBinding(final MiniProgramShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent from source, so the
        // layout must contain tv_share_friend, tv_share_friend_circle and tv_cancel.
        view = Utils.findRequiredView(source, R.id.tv_share_friend, "field 'mTvShareFriend' and method 'onMTvShareFriendClicked'");
        target.mTvShareFriend = Utils.castView(view, R.id.tv_share_friend, "field 'mTvShareFriend'", TextView.class);
        shareFriendView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvShareFriendClicked();
            }
        });
        target.mTvShareFriendCircle = Utils.findRequiredViewAsType(source, R.id.tv_share_friend_circle, "field 'mTvShareFriendCircle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onMTvCancelClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MiniProgramShareDialog target = this.target;
        // A second unbind throws here instead of touching views that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvShareFriend = null;
        target.mTvShareFriendCircle = null;

        shareFriendView.setOnClickListener(null);
        shareFriendView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
