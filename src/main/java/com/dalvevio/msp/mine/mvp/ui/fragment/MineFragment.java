/*
 * Shows the personal-centre screen as a RecyclerView whose header row and function rows come from
 * FunctionAdapter, filled by a presenter through the MineContract view callbacks. On first
 * visibility, and again whenever loadDataSafe runs, it asks the presenter for the auth config, the
 * screen config and the function list; a granting auth config then triggers an income load. Each
 * callback writes into one shared HeaderData and pushes it to the adapter. The fragment also runs
 * the avatar flow: a bottom menu to preview, pick from the gallery or take a photo, then a
 * permission request and an upload through the presenter. A user-info change event refreshes the
 * header.
 */
package com.dalvevio.msp.mine.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.analytics.AnalyticsUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.BottomDialog;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.component.MineComponentImpl;
import com.dalvevio.msp.mine.mvp.contract.MineContract;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.model.entity.HeaderData;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeInfo;
import com.dalvevio.msp.mine.mvp.model.entity.MineConfig;
import com.dalvevio.msp.mine.mvp.presenter.MinePresenter;
import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionAdapter;
import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionItemDecoration;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.imagepicker.callback.PickerCallback;
import com.calvatra.imagepicker.model.ImageItem;
import com.calvatra.imagepicker.picker.PictureLauncher;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MineFragment extends EbizBaseFragment<MinePresenter> implements MineContract.MineContractView {

    @BindView(R2.id.rv_functions)
    RecyclerView mRvFunctions;
    @BindView(R2.id.iv_question_mark)
    ImageView mIvQuestionMark;

    /**
     * Set by the component built in setupFragmentComponent; initFunctionList dereferences it, so
     * that injection must happen before initView.
     */
    @Inject
    FunctionAdapter functionAdapter;

    /**
     * Filled by the route lookup in MineFragment$$ARouter$$Autowired and read in onFirstVisible
     * for the cached user.
     */
    @Autowired
    UserInfoService userInfoService;

    /**
     * Also filled by route lookup; used only to build the avatar preview URL.
     */
    @Autowired
    AppConfigService appConfigService;

    /**
     * Shared header state, created in onFirstVisible and changed in place by each show callback
     * before being pushed to the adapter, so those callbacks assume onFirstVisible has already
     * run.
     */
    private HeaderData headerData;
    /**
     * Last non-null config from the presenter; while it is null, question-mark clicks do nothing.
     */
    private MineConfig mineConfig;
    /**
     * Current user, read in onFirstVisible and replaced by the user-info event;
     * showHeadPortraitDialog dereferences it.
     */
    private UserInfo userInfo;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the module's dagger component with this fragment as the module argument and
        // injects this fragment's @Inject fields, including functionAdapter.
        MineComponentImpl.builder()
                .appComponent(appComponent)
                .module(this)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.mine_fragment;
    }

    @Override
    public void initView() {
        super.initView();
        initFunctionList();
    }

    @Override
    public void initListener() {
        // throttleFirst passes only the first click in each one-second window, so fast repeat taps
        // open the question page once.
        RxView.clicks(mIvQuestionMark)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onQuestionMarkClick);
    }

    /**
     * Navigates to the common-question route from the loaded config.
     */
    private void onQuestionMarkClick(Unit unit) throws Throwable {
        if (mineConfig != null) {
            RouteManager.getInstance().navigation(getActivity(), mineConfig.getCommonQuestionRoute());
        }
    }

    private void initFunctionList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ServiceProviderFactory.configRecyclerView(mRvFunctions, layoutManager);

        // Avatar taps in the header row call back here to open the avatar menu.
        functionAdapter.setOnHeadPortraitClickedListener(new FunctionAdapter.HeadPortraitClickListener() {
            @Override
            public void onHeadPortraitClicked() {
                showHeadPortraitDialog();
            }
        });
        mRvFunctions.addItemDecoration(new FunctionItemDecoration());
        mRvFunctions.setAdapter(functionAdapter);
    }

    @Override
    protected void onFirstVisible() {
        // Caches the user once; after this it changes only through the EventMessage with code
        // 10004.
        userInfo = userInfoService.getUserInfo();
        // A new HeaderData is created each time this runs, and the show callbacks fill it.
        headerData = new HeaderData();
        // Results come back through showAuthConfig, showMineConfig and showFunctions.
        if (mPresenter != null) {
            mPresenter.loadAuthConfig();
            mPresenter.loadMineConfig();
            mPresenter.loadFunctionList();
        }
    }

    @Override
    public void loadDataSafe() {
        // Reloads the same three sources as onFirstVisible but keeps the existing userInfo and
        // headerData, so values from earlier callbacks stay in the header until they are
        // overwritten.
        if (mPresenter != null) {
            mPresenter.loadAuthConfig();
            mPresenter.loadMineConfig();
            mPresenter.loadFunctionList();
        }
    }

    @Override
    public void showMineConfig(MineConfig mineConfig) {
        // A null config keeps the previous one and leaves the header untouched.
        if (mineConfig == null) return;

        this.mineConfig = mineConfig;
        // Copies each tip, route and URL from the config into the header, so the header row can
        // navigate without holding the config itself.
        headerData.setFycTip(mineConfig.getFycTip());
        headerData.setUserInfoRoute(mineConfig.getUserInfoRoute());
        headerData.setAuthRoute(mineConfig.getAuthRoute());
        headerData.setCollectRoute(mineConfig.getCollectRoute());
        headerData.setIncomeRoute(mineConfig.getIncomeRoute());
        headerData.setFycDetailRoute(mineConfig.getFycDetailList());
        headerData.setStarUrl(mineConfig.getStarUrl());
        headerData.setDfMemberUrl(mineConfig.getDfMemberUrl());
        headerData.setWealthBranchType(mineConfig.getWealthBranchType());
        // The second argument is false here and in showIncome.
        functionAdapter.updateHeader(headerData, false);
    }

    @Override
    public void showIncome(IncomeInfo incomeInfo) {
        // The income may be null; the header holder substitutes an empty IncomeInfo when it
        // renders.
        headerData.setIncomeInfo(incomeInfo);
        functionAdapter.updateHeader(headerData, false);
    }

    @Override
    public void showFunctions(List<FunctionModel> functionModels) {
        functionAdapter.setData(functionModels);
    }

    @Override
    public void showAuthConfig(AuthConfig authConfig) {
        // The header keeps the auth config so the holder can check isShowIncome and isShowMobile
        // itself.
        headerData.setAuthConfig(authConfig);

        // Income is requested only when isShowIncome is granted, and again on every reload whose
        // auth config grants it.
        if (AuthChecker.isAuthorized("isShowIncome", authConfig)) {
            if (mPresenter != null) mPresenter.loadIncome();
        }

        // The question-mark icon follows isShowMyUpRight and is removed from layout with GONE when
        // that is not granted.
        if (AuthChecker.isAuthorized("isShowMyUpRight", authConfig)) {
            mIvQuestionMark.setVisibility(View.VISIBLE);
        } else {
            mIvQuestionMark.setVisibility(View.GONE);
        }
    }

    /**
     * The view entry is added only when a head URL exists, which shifts the positions of the other
     * entries; onHeadPortraitMenuClick decodes them.
     */
    private void showHeadPortraitDialog() {
        BottomDialog dialog = new BottomDialog();
        List<String> data = new ArrayList<>();
        String headUrl = userInfo.getHeadUrl();
        // The preview URL is built even when the head path is empty, but it is used only when the
        // view entry exists.
        String previewUrl = appConfigService.getAppConfig().getImageStreamApi() + "?imgPath=" + headUrl;
        if (!TextUtils.isEmpty(headUrl)) {
            data.add("查看头像");
        }
        data.add("从相册选择照片");
        data.add("拍照");
        dialog.setData(data);
        // Captures headUrl and previewUrl when the menu opens, so the handler decodes positions
        // against the same menu that was shown.
        dialog.setOnMenuClickListenerr(
                (position, item) -> onHeadPortraitMenuClick(headUrl, previewUrl, position, item));
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * Without a head URL the menu is [gallery, camera], so 0 opens the gallery and 1 the camera.
     * With one it is [view, gallery, camera], so 0 previews, 1 opens the gallery and 2 the camera.
     */
    private void onHeadPortraitMenuClick(String headUrl, String previewUrl, int position, String item) {
        if (TextUtils.isEmpty(headUrl)) {
            openImagePicker(position != 0);
        } else {
            if (position == 0) {
                previewImage(previewUrl);
            } else {
                openImagePicker(position != 1);
            }
        }
    }

    /**
     * Asks for camera and storage permission first and launches the camera or gallery only after
     * success; one callback handles either source.
     */
    private void openImagePicker(boolean toCamera) {
        PickerCallback callback = new PickerCallback() {
            @Override
            public void onResult(List<ImageItem> selectedItems) {
                onImagesPicked(selectedItems);
            }

            @Override
            public void onCancel() {
                // Cancelling the picker shows the choose-failed toast.
                ToastUtils.showShort(getString(R.string.image_picker_choose_fail));
            }
        };

        ARouteServiceCenter.getPermissionService().requestCameraStoragePermission(getActivity(),
                "唤起系统摄像头，用于拍摄头像照片",
                "读取设备存储空间，用于从相册种选取头像照片",
                new PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (toCamera) {
                            PictureLauncher.INSTANCE.openCamera(requireActivity(), callback);
                        } else {
                            PictureLauncher.INSTANCE.openGallery(requireActivity(), false, callback);
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure(List<Permission> deniedPermissions) {
                        // If any permission is denied, nothing is launched and a toast is shown.
                        ToastUtils.showShort(requireActivity().getString(R.string.request_camera_storage_permission_fail));
                    }
                });
    }

    /**
     * MAIN delivery keeps the adapter update on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        // 10004: user info changed
        if (msg.getCode() == 10004) {
            // The payload is cast to UserInfo, so a code-10004 event must carry one.
            userInfo = (UserInfo) msg.getData();
            // Unlike every other header update here, this one passes true as the second argument.
            functionAdapter.updateHeader(headerData, true);
        }
    }

    /**
     * Uses only the first picked image; a null or empty result shows the choose-failed toast from
     * the common SDK resources instead of uploading.
     */
    private void onImagesPicked(List<ImageItem> items) {
        if (items == null || items.isEmpty()) {
            ToastUtils.showShort(getString(com.dalvevio.msp.commonsdk.R.string.image_picker_choose_fail));
        } else {
            ImageItem selectedItem = items.get(0);
            String path = selectedItem.getPath();
            if (mPresenter != null) mPresenter.uploadHeadImage(path);
        }
    }

    /**
     * Wraps the URL in a single ImageItem with a fixed JPEG MIME type, whatever the image is, and
     * opens the preview at index 0.
     */
    private void previewImage(String url) {
        ArrayList<ImageItem> activityLabelItems = new ArrayList<>();
        ImageItem activityLabelItem = new ImageItem();
        activityLabelItem.setPath(url);
        activityLabelItem.setMimeType("image/jpg");
        activityLabelItems.add(activityLabelItem);
        PictureLauncher.INSTANCE.openPreview(this, 0, activityLabelItems);
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter's holders before the fragment's view is torn down.
        DefaultAdapter.releaseAllHolder(mRvFunctions);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts on resume and ends on pause under the same page name, so each visible
        // period is counted once.
        AnalyticsUtils.getInstance().onPageStart("我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.getInstance().onPageEnd("我的");
    }
}
