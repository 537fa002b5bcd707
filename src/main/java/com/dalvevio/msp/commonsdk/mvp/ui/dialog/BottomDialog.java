/*
 * Bottom-anchored menu dialog. A caller passes a List of strings through setData, and initView
 * builds the list with dividers and a DialogBottomAdapter over them. Tapping a row dismisses the
 * dialog and reports the row's position and text to the registered MenuClickListener, while the
 * cancel button only dismisses. onStart restyles the window so the menu slides in at the bottom at
 * full screen width.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.mvp.ui.adapter.DialogBottomAdapter;
import com.calvatra.arms.base.BaseDialogFragment;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 功能描述：底部弹出的Dialog
 */

public class BottomDialog extends BaseDialogFragment {

    @BindView(3808)
    RecyclerView mRvMenu;
    @BindView(3999)
    TextView mTvCancel;
    /**
     * Set only by setData when it receives a List, and it must be set before initView, which wraps
     * it in the adapter.
     */
    private List<String> menuItems;

    private DialogBottomAdapter adapter;

    private MenuClickListener menuClickListener;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_bottom_recycler;
    }

    @Override
    public void initView() {
        super.initView();
        HorizontalDividerItemDecoration mDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.divide_line)
                .colorResId(R.color.divider)
                .build();
        mRvMenu.addItemDecoration(mDividerItemDecoration);
        ServiceProviderFactory.configRecyclerView(mRvMenu, new LinearLayoutManager(mContext));
        // The adapter keeps this list reference, so a later setData that swaps the field does not
        // change the rows shown.
        adapter = new DialogBottomAdapter(menuItems);
        mRvMenu.setAdapter(adapter);

    }

    @Override
    public void initListener() {
        // adapter is assigned only in initView, so this registration depends on initView having
        // run first.
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, int viewType, String data, int position) {
                // The dialog is dismissed before the callback fires, so the listener acts after
                // this dialog has begun closing.
                dismiss();
                if (menuClickListener != null)
                    menuClickListener.onMenuClick(position, data);
            }
        });
    }

    @Override
    public void setData(Object data) {
        // Anything that is not a List is ignored and leaves the previous items in place; the cast
        // does not check the element type.
        if (data instanceof List) {
            menuItems = (List<String>) data;
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Holders are released while mRvMenu is still bound, before super tears the view down.
        DefaultAdapter.releaseAllHolder(mRvMenu);
        super.onDestroyView();
    }

    @Override
    public void onFirstVisible() {

    }

    public void setOnMenuClickListenerr(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public interface MenuClickListener {
        void onMenuClick(int position, String menu);
    }

    /*
     * 设置动画样式
     */

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // With no dialog or no window there is nothing to style, so both are checked before use.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent background lets the layout's own shape show. Bottom gravity with
        // MATCH_PARENT width and WRAP_CONTENT height pins the menu to the screen's bottom edge,
        // only as tall as its rows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.Bottom_Dialog_Anim);
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
