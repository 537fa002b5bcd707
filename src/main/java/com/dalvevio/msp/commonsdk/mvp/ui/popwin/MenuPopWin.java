/*
 * Drop-down menu of route entries. newInstance stores the items as JSON in a Bundle. When the base
 * window reports its view created, the items are parsed back and shown in a divided vertical list.
 * Tapping an entry dismisses the window and navigates to that entry's route. showAsDropDown shifts
 * the pointer image after showing, and dismiss releases the list holders before closing.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.popwin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.R2;
import com.dalvevio.msp.commonsdk.base.EbizBasePopupWindow;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.dalvevio.msp.commonsdk.mvp.ui.adapter.PopMenuAdapter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.arms.base.DefaultAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * ================================================
 * Description:  右上角菜单弹窗
 * ================================================
 */
public class MenuPopWin extends EbizBasePopupWindow {
    @BindView(R2.id.rv_menu) RecyclerView mRvMenu;
    @BindView(R2.id.view_triangle)
    ImageView mViewTriangle;

    private DefaultAdapter<RouteItemModel> adapter;
    private OnItemSelectedListener itemClickListener;
    private List<RouteItemModel> menuItems;

    public interface OnItemSelectedListener {
    }

    public static MenuPopWin newInstance(Context context, List<RouteItemModel> menuItems) {
        Bundle args = new Bundle();
        // The list travels as one JSON string under MENU_ITEMS, so each item must survive fastjson
        // serialization.
        args.putString("MENU_ITEMS", JSON.toJSONString(menuItems));

        return new MenuPopWin(context, args);
    }

    public MenuPopWin(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_window_menu;
    }

    @Override
    protected void onViewCreated(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Reads the key written by newInstance; without arguments no adapter is built and the
            // list stays empty.
            menuItems = JSON.parseArray(args.getString("MENU_ITEMS"), RouteItemModel.class);
            initRecyclerView();

            // init must follow initRecyclerView, which creates the adapter that init attaches the
            // listener to.
            init();
        }

    }

    private void init() {

        adapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<RouteItemModel>() {
            @Override
            public void onItemClick(View view, int viewType, RouteItemModel data, int position) {
                // The window closes before navigation starts, then routes with the window's
                // context and data.getRoute().
                dismiss();
                RouteManager.getInstance().navigation(context, data.getRoute());
            }
        });
    }

    private void initRecyclerView() {
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divide_line).colorResId(R.color.divider).build();
        mRvMenu.addItemDecoration(decoration);

        ServiceProviderFactory.configRecyclerView(mRvMenu, new LinearLayoutManager(context));
        adapter = new PopMenuAdapter(menuItems);
        mRvMenu.setAdapter(adapter);
    }


    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewTriangle.getLayoutParams();
        // The right margin is half the anchor's content width plus 7dp. For example, a 120px
        // anchor with 12px padding on each side gives (120 - 24) / 2 = 48px plus 7dp in pixels.
        // The cast requires the triangle's parent to be a ConstraintLayout.
        layoutParams.rightMargin = (anchor.getWidth() - anchor.getPaddingLeft() - anchor.getPaddingRight()) / 2 + ServiceProviderFactory.dp2px(context, 7.0F);
        mViewTriangle.setLayoutParams(layoutParams);
    }

    @Override
    public void dismiss() {
        // Holders are released before the base class closes the window; entry taps and background
        // taps both pass through here.
        DefaultAdapter.releaseAllHolder(mRvMenu);
        super.dismiss();
    }

    @OnClick(R2.id.view_content)
    public void onViewClicked() {
        dismiss();
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }
}
