/*
 * Connects ShareDialog to its inflated layout: each of the three views gets a debounced click
 * listener, and the friend and friend-circle views are also stored in the dialog's fields. The
 * binding keeps references to the target and to the clickable views so that unbind can detach
 * every listener and null the fields. Calling unbind a second time throws.
 */
package com.calvatra.tencentkit.wechat.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.tencentkit.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    private View shareFriendView;

    private View shareFriendCircleView;

    private View cancelView;

    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // Each required view must exist in source, or findRequiredView throws with this
        // description, and castView likewise fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_share_friend, "field 'mTvShareFriend' and method 'onMTvShareFriendClicked'");
        target.mTvShareFriend = Utils.castView(view, R.id.tv_share_friend, "field 'mTvShareFriend'", TextView.class);
        shareFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvShareFriendClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_friend_circle, "field 'mTvShareFriendCircle' and method 'onMTvShareFriendCircleClicked'");
        target.mTvShareFriendCircle = Utils.castView(view, R.id.tv_share_friend_circle, "field 'mTvShareFriendCircle'", TextView.class);
        shareFriendCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMTvShareFriendCircleClicked();
            }
        });
        // The cancel view is not stored on the dialog, so only this binding keeps it, to clear its
        // listener later.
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
        ShareDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the views are released, so any repeated unbind hits the
        // check above.
        this.target = null;

        target.mTvShareFriend = null;
        target.mTvShareFriendCircle = null;

        shareFriendView.setOnClickListener(null);
        shareFriendView = null;
        shareFriendCircleView.setOnClickListener(null);
        shareFriendCircleView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
