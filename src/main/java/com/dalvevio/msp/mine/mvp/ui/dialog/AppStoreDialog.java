/*
 * Shows a dialog with a list of app stores that the user cannot cancel or close by tapping
 * outside. Tapping a store opens the market details page for this app, aimed at that store's
 * package when one is given, and then closes the dialog; the tv_single button just closes it.
 * setData has to be called before initView, because the adapter is built from appList at that
 * point. initListener uses the adapter, so it must run after initView.
 */
package com.dalvevio.msp.mine.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.mvp.model.entity.AppInfo;
import com.dalvevio.msp.mine.mvp.ui.adapter.AppStoreAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.arms.base.BaseDialogFragment;
import com.calvatra.arms.base.DefaultAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class AppStoreDialog extends BaseDialogFragment {

    @BindView(R2.id.rv_app_list)
    RecyclerView mRvAppList;

    /**
     * Supplied through setData; it stays null if no List was ever passed.
     */
    private List<AppInfo> appList;

    private AppStoreAdapter adapter;


    @Override
    public void initView() {
        super.initView();
        Dialog dialog = getDialog();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With cancelling and outside taps turned off, only the tv_single button or picking a
        // store closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        HorizontalDividerItemDecoration itemDecoration =
                new HorizontalDividerItemDecoration.Builder(mContext)
                        .sizeResId(R.dimen.divide_line)
                        .colorResId(R.color.divider)
                        .build();

        mRvAppList.addItemDecoration(itemDecoration);
        ServiceProviderFactory.configRecyclerView(mRvAppList, new LinearLayoutManager(mContext));
        // The adapter gets appList as it is at this moment, so a later setData call does not
        // change the list shown.
        adapter = new AppStoreAdapter(appList);
        mRvAppList.setAdapter(adapter);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public int getLayout(Bundle savedInstanceState) {
        return com.dalvevio.msp.mine.R.layout.mine_dialog_app_store;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<AppInfo>() {
            @Override
            public void onItemClick(View view, int viewType, AppInfo data, int position) {
                try {
                    // The id in the link is this app's own package, while the tapped entry
                    // supplies the package of the store app that should open it.
                    String appPackage = mContext.getPackageName();
                    String marketPackage = data.getPackageName();
                    // This return comes before dismiss, so an empty package name leaves the dialog
                    // open.
                    if (TextUtils.isEmpty(appPackage)) {
                        return;
                    }
                    Uri uri = Uri.parse("market://details?id=" + appPackage);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Without a store package the intent is not aimed at one app, so any app that
                    // handles market links can open it.
                    if (!TextUtils.isEmpty(marketPackage)) {
                        mIntent.setPackage(marketPackage);
                    }
                    // Allows the store to be started as its own task from this context.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    @OnClick({R2.id.tv_single})
    public void onViewClicked() {
        dismiss();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setData(Object data) {
        // Any other type is ignored. The cast does not check the elements, so a list of something
        // other than AppInfo fails later when it is used.
        if (data instanceof List) {
            this.appList = (List<AppInfo>) data;
        }
    }

    @Override
    public void onDestroyView() {
        // Holders are released while the RecyclerView still exists, before the parent class tears
        // down the view.
        DefaultAdapter.releaseAllHolder(mRvAppList);
        super.onDestroyView();
    }
}
