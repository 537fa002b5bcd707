/*
 * Lets a web page drive the native toolbar and back navigation through bridge calls. init finds
 * the host activity and the toolbar. For MainActivity, the toolbar comes from the fragment of the
 * current tab; otherwise it is a view whose id is named "toolbar". The toolbar handlers change the
 * title, the colours and the left and right buttons, and clicks on those buttons are reported back
 * to the page through the web view's "appCallWebInJs" handler. goBack, closeMicroApp and
 * tabRefresh act on the activity stack or post events through EventBus2. Handlers that use the
 * toolbar do nothing when init found none.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.base.EbizBaseFragment;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.model.AppJsModel;
import com.dalvevio.msp.commonsdk.model.ToolBarBtn;
import com.dalvevio.msp.commonsdk.model.ToolBarModel;
import com.dalvevio.msp.commonsdk.mvp.ui.popwin.MenuPopWin;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.calvatra.arms.integration.EventBus2;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

import logging.core.Logger;

public class ToolBarHandler implements IBridgeHandlerProvider {

    private String TAG = this.getClass().getSimpleName();
    /**
     * Host activity; its route extra holds the back flags, and mFragment's route extra is used
     * when the activity has none.
     */
    private EbizBaseActivity mActivity;
    /**
     * Set only when the host is MainActivity and the current tab's fragment is an
     * EbizBaseFragment; otherwise it stays null.
     */
    private EbizBaseFragment mFragment;
    /**
     * Stays null when no toolbar was found, and the toolbar handlers check for that before doing
     * anything.
     */
    private Toolbar mToolbar;
    private EbizWebView mWebView;

    @Override
    public void init(Context context, EbizWebView webView) {
        this.mWebView = webView;
        if (context instanceof EbizBaseActivity) {
            this.mActivity = (EbizBaseActivity) context;
        } else {
            // When the context is not an EbizBaseActivity, the top activity is cast instead.
            this.mActivity = (EbizBaseActivity) ActivityUtils.getTopActivity();
        }
        if (mActivity.getClass().getSimpleName().equals("MainActivity")) {
            int tabIndex = RouteManager.getInstance().getNavigationService().getCurrentTabIndex();
            // Tab fragments are found by the tab index as a string tag; for example, tab 2 is
            // looked up by tag "2".
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabIndex));
            if (fragment instanceof EbizBaseFragment) {
                Logger.tag(TAG).debug("当前fragment=%s", fragment.getClass());
                this.mFragment = (EbizBaseFragment) fragment;
                this.mToolbar = ((EbizBaseFragment) fragment).getToolbar();
            }
        } else {
            String packageName = context.getPackageName();
            // The id is resolved by name in the context's package, and the null check leaves
            // mToolbar null when no such view exists.
            int id_toolbar = context.getResources().getIdentifier("toolbar", "id", packageName);
            if (mActivity.findViewById(id_toolbar) != null) {
                this.mToolbar = mActivity.findViewById(id_toolbar);
            }
        }
    }

    @RegisterHandler(handlerName = "navigation_color")
    public void registerToolbarColorHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---NAVIGATION_COLOR--->data=%s", data);
        if (mToolbar != null && !TextUtils.isEmpty(data)) {
            //{"bar_color":"ffffff","title_color":""}
            ToolBarModel model = JSON.parseObject(data, ToolBarModel.class);
            if (!TextUtils.isEmpty(model.getBar_color())) {
                // Colours come without "#"; for example, "ffffff" is parsed as "#ffffff", and
                // Color.parseColor throws IllegalArgumentException on text it can't read.
                int bar_color = Color.parseColor("#" + model.getBar_color());
                StatusBarUtil.setColor(mActivity, bar_color);//改变状态栏颜色
                mToolbar.setBackgroundColor(bar_color);//改变toolbar背景
                // A custom bar colour hides the toolbar's bottom line, and an empty one shows it
                // again.
                mToolbar.setBottomLineVisibility(false);
            } else {
                mToolbar.setBottomLineVisibility(true);
            }
            if (!TextUtils.isEmpty(model.getTitle_color())) {
                //改变标题颜色
                int title_color = Color.parseColor("#" + model.getTitle_color());
                mToolbar.getTitleTv().setTextColor(title_color);
            }
        }
    }

    @RegisterHandler(handlerName = "navigation")
    public void registerToolbarHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---NAVIGATION--->data=%s", data);
        if (mToolbar != null && !TextUtils.isEmpty(data)) {
            //{"hiddenLeft":"0","hiddenRight":"0","title":"测试原生导航标题"}
            JSONObject params = JSON.parseObject(data);
            String hiddenLeft = params.getString("hiddenLeft");
            String hiddenRight = params.getString("hiddenRight");
            String title = params.getString("title");

            if (!TextUtils.isEmpty(title)) {
                mToolbar.setTitleText(title);
            }
            //是否隐藏返回
            mToolbar.setBackIvVisibility(!"1".equals(hiddenLeft));
            //是否隐藏右按钮
            if (!TextUtils.isEmpty(hiddenRight)) {
                mToolbar.setRightBtnVisibility(!"1".equals(hiddenRight));
            }
        }
    }

    @RegisterHandler(handlerName = "webview_right_button")
    public void registerToolbarRightBtnHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---WEBVIEW_RIGHT_BUTTON--->data=%s", data);
        if (mToolbar != null && !TextUtils.isEmpty(data)) {
            ToolBarModel model = JSON.parseObject(data, ToolBarModel.class);
            handleRightBtns(model);
        }
    }

    @RegisterHandler(handlerName = "webview_left_button")
    public void registerToolbarLeftBtnHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---WEBVIEW_LEFT_BUTTON--->data=%s", data);
        if (mToolbar != null && !TextUtils.isEmpty(data)) {
            JSONObject params = JSON.parseObject(data);
            String reset = params.getString("reset");
            String backToFirst = params.getString("backToFirst");
            String intercept = params.getString("intercept");

            // The route extra is taken from the activity, falling back to the fragment's route
            // extra.
            RouteExtraModel routeExtra = mActivity.getRouteExtra();
            if (routeExtra == null && mFragment != null) {
                routeExtra = mFragment.getRouteExtra();
            }
            //重置
            if ("1".equals(reset)) {
                // A reset sets both flags to "0", restores the default back arrow and hides the
                // left text.
                if (routeExtra != null) {
                    routeExtra.setBackToFirst("0");
                    routeExtra.setBackIntercept("0");
                }
                mToolbar.getBackIv().setVisibility(View.VISIBLE);
                mToolbar.setBackIvResource(R.mipmap.common_tool_bar_icon_back);
                mToolbar.getLeftTv().setVisibility(View.GONE);
            } else {
                if (routeExtra != null) {
                    // Without a reset, the flags are stored as given, so keys missing from the
                    // data store null.
                    routeExtra.setBackToFirst(backToFirst);
                    routeExtra.setBackIntercept(intercept);
                }

                String img = params.getString("img"); //左边icon
                String title = params.getString("title"); //左边文字

                //若icon不为空，则显示icon,文字隐藏
                handleLeftBtns(mToolbar, img, title);

            }
        }
    }

    @RegisterHandler(handlerName = "goBack")
    public void registerGoBackHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---GO_BACK--->data=%s", data);
        RouteExtraModel routeExtra = mActivity.getRouteExtra();
        if (routeExtra == null && mFragment != null) {
            routeExtra = mFragment.getRouteExtra();
        }
        // Walks the activity list from the end, and at the first entry that is not the
        // WebViewActivity class, finishes activities down to the entry just before it, keeping
        // that entry (false). When that first match is at index 0, nothing is finished and the
        // loop simply runs out.
        if (routeExtra != null && routeExtra.shouldBackToFirst()) {
            List<Activity> activities = ActivityUtils.getActivityList();
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!"com.dalvevio.msp.webview.mvp.ui.activity.WebViewActivity".equals(activities.get(i).getClass().getName())) {
                    if (i > 0) {
                        ActivityUtils.finishToActivity(activities.get(i - 1), false);
                        break;
                    }
                }
            }
        } else { //普通返回
            handleNormalBack(data);
        }
    }

    /**
     * 普通返回
     */
    private void handleNormalBack(String data) {
        // 1.has data
        if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
            // fastjson can return null here, so the null check below leaves refresh and index
            // null.
            JSONObject params = JSON.parseObject(data);
            String refresh = null;
            String index = null;
            if (params != null) {
                refresh = params.getString("refresh");
                index = params.getString("index");
            }
            int back_level = -1;
            // Without an index, back_level stays -1 and abs makes it 1; an index of "-3" or "3"
            // both give 3. A non-numeric index makes parseInt throw NumberFormatException.
            back_level = !TextUtils.isEmpty(index) ? Integer.parseInt(index) : back_level;
            back_level = Math.abs(back_level);

            //当前activity 任务栈中的Activity
            List<Activity> activities = ActivityUtils.getActivityList();
            //把当前任务栈的activity做个备份,用于解决当前acitivity finish，前一个目标activity刷新问题
            List<Activity> backupActivities = ActivityUtils.getActivityList();
            int actSize = activities.size();
            // Finishes the entries at indices 1 to back_level-1 and removes them from
            // backupActivities. For example, index 3 with five activities finishes the entries at
            // indices 1 and 2. Nothing is finished when back_level is 1 or the list has two or
            // fewer entries.
            if (back_level >= 1 && activities.size() > 2) {
                for (int i = 1; i <= back_level - 1; i++) {
                    if (i < actSize) {
                        Activity activity = activities.get(i);
                        backupActivities.remove(activity);
                        activity.finish();
                    }
                }
            }

            // After the removals, index 1 of backupActivities is the entry just past those
            // finished; in the example above, that is the original index 3. It is reloaded only if
            // it is an EbizBaseActivity.
            if ("1".equals(refresh) && backupActivities.size() > 1) {
                Activity activity = backupActivities.get(1); //前一个目标activity
                if (activity instanceof EbizBaseActivity) {
                    ((EbizBaseActivity) activity).reloadDataSafe();
                }
            }
            activities.clear();
            backupActivities.clear();
        }
        // The host activity is finished in every case, even when data is empty or the string
        // "null".
        mActivity.finish(); //销毁自身
    }

    /**
     * 关闭页面
     */
    @RegisterHandler(handlerName = "closeMicroApp")
    public void registerCloseWebHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---CLOSE_MICRO_APP--->data=%s", data);
        String appName = null;
        if (!TextUtils.isEmpty(data)) {
            JSONObject params = JSON.parseObject(data);
            appName = params.getString("appName"); //子应用名称
        }
        // With no appName in the data, the one from the activity's route extra is used; the event
        // may still carry null.
        if (TextUtils.isEmpty(appName) && mActivity.getRouteExtra() != null) {
            appName = mActivity.getRouteExtra().getAppName();
        }
        EventBus2.getInstance().post(new EventMessage(10022, appName));
    }

    /**
     * tab 刷新下拉页面
     */
    @RegisterHandler(handlerName = "tabRefresh")
    public void registerTabRefreshHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).debug("WebView----registerHandler---TAB_REFRESH--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject params = JSON.parseObject(data);
            String index = params.getString("index");
            if (!TextUtils.isEmpty(index)) {
                // Integer.valueOf throws NumberFormatException if the index is not numeric.
                EventBus2.getInstance().post(new EventMessage(10027, Integer.valueOf(index)));
            }
        }
    }

    /**
     * 处理右边按钮
     */
    public void handleRightBtns(final ToolBarModel model) {
        if (model == null) {
            return;
        }
        // The buttons are laid out first, and then the click listener is bound to the same model.
        showRightBtn(model);

        handleRightBtnClick(model);
    }

    private void showRightBtn(final ToolBarModel model) {
        List<ToolBarBtn> btns = model.getBtns();
        int btnSize = btns.size();
        ToolBarBtn btn;
        // A single button goes into slot 1 (RightIv1/RightTv1), and slot 0 is hidden. With two
        // buttons, btns[0] goes into slot 1 and btns[1] into slot 0. Any other count leaves the
        // views unchanged.
        if (btnSize == 1) {
            btn = btns.get(0);
            mToolbar.getRightIv0().setVisibility(View.GONE);
            mToolbar.getRightTv0().setVisibility(View.GONE);

            setRightBtn(btn, mToolbar.getRightIv1(), mToolbar.getRightTv1());
        } else if (btns.size() == 2) {
            for (int i = 0; i < btns.size(); i++) {
                btn = btns.get(i);
                if (i == 1) {
                    setRightBtn(btn, mToolbar.getRightIv0(), mToolbar.getRightTv0());
                } else if (i == 0) {
                    setRightBtn(btn, mToolbar.getRightIv1(), mToolbar.getRightTv1());
                }
            }
        }
    }

    private void handleRightBtnClick(final ToolBarModel model) {
        // Each call replaces the toolbar's right-click listener, and the listener keeps the model
        // from this call.
        mToolbar.setOnRightViewClickListener((view, index) -> {
            if (model.getSubBtns() != null && model.getSubBtns().size() > 0) {
                final MenuPopWin menuPopWin = MenuPopWin.newInstance(mActivity, model.getSubBtns());
                // The popup for sub-buttons drops down under slot 1's text view or slot 1's icon,
                // depending on the type of view that was clicked.
                if (view instanceof TextView) { //右边只有一个TextView
                    menuPopWin.showAsDropDown(mToolbar.getRightTv1());
                } else {
                    menuPopWin.showAsDropDown(mToolbar.getRightIv1());
                }
            }

            // The page is told about every click, with the clicked index, before any route is
            // followed.
            AppJsModel appJsModel = new AppJsModel("right_button_click");
            appJsModel.setIndex(String.valueOf(index));
            mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);

            // Index 0 opens the route of btns[0], and index 1 opens the route of btns[1]; a button
            // without a route only notifies the page.
            if (index == 0 && model.getBtns().get(0) != null && model.getBtns().get(0).getRoute() != null) {
                RouteManager.getInstance().navigation(mActivity, model.getBtns().get(0).getRoute());
            } else if (index == 1 && model.getBtns().get(1) != null && model.getBtns().get(1).getRoute() != null) {
                RouteManager.getInstance().navigation(mActivity, model.getBtns().get(1).getRoute());
            }
        });
    }

    private void setRightBtn(ToolBarBtn btn, final ImageView iconRight, final TextView tvRight) {
        String img = btn.getImg();
        String title = btn.getTitle();
        String title_color = btn.getTitle_color();
        int assemble = btn.getAssemble();

        // The text colour is applied before the layout choice, so it also holds when the text is
        // hidden.
        if (!TextUtils.isEmpty(title_color)) {
            int title_color_value = Color.parseColor("#" + title_color);//改变标题颜色
            tvRight.setTextColor(title_color_value);
        }

        //若icon不为空，则显示icon,文字隐藏
        if (assemble == 0) {
            if (!TextUtils.isEmpty(img)) {
                tvRight.setVisibility(View.GONE);
                iconRight.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, iconRight, img);
            } else {
                if (!TextUtils.isEmpty(title)) {
                    tvRight.setVisibility(View.VISIBLE);
                    iconRight.setVisibility(View.GONE);
                    tvRight.setText(title);
                } else {
                    iconRight.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                }
            }
        } else {
            //文字旁显示icon
            setTextDrawable(assemble, img, title, tvRight);
        }
    }

    /**
     * 文字旁显示icon，左右位置由assemble决定
     *
     * @param assemble 1表示icon在文字左边，其他表示icon在文字右边
     */
    private void setTextDrawable(final int assemble, String img, String title, final TextView tvRight) {
        // Both the image and the title are needed; if either is empty, the text view is left as it
        // was.
        if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(title)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(title);
            Glide.with(mActivity)
                    .asDrawable()
                    .load(img)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // setCompoundDrawables uses the drawable's existing bounds, so the
                            // bounds are set to a 20dp square first. assemble 1 puts the icon left
                            // of the text, and any other value puts it on the right.
                            int p = SizeUtils.dp2px(20.0F);
                            resource.setBounds(0, 0, p, p);
                            if (assemble == 1) {
                                tvRight.setCompoundDrawables(resource, null, null, null);
                            } else {
                                tvRight.setCompoundDrawables(null, null, resource, null);
                            }
                        }
                    });
        }
    }

    private void handleLeftBtns(Toolbar mToolbar, String img, String title) {
        // An image replaces the back icon with the loaded picture and hides the left text.
        if (!TextUtils.isEmpty(img)) {
            mToolbar.getBackIv().setVisibility(View.VISIBLE);
            mToolbar.getLeftTv().setVisibility(View.GONE);

            ImageLoader.loadImage(mActivity, mToolbar.getBackIv(), img);
        } else {
            if (!TextUtils.isEmpty(title)) {
                // INVISIBLE keeps the icon's space in the layout while the text is shown in its
                // place.
                mToolbar.getBackIv().setVisibility(View.INVISIBLE);

                TextView tvLeft = mToolbar.getLeftTv();
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(title);
                //点击事件
                tvLeft.setOnClickListener(v -> {
                    AppJsModel appJsModel = new AppJsModel("left_button_click");
                    //设置routeExtra参数
                    RouteExtraModel routeExtraModel = mActivity.getRouteExtra();
                    if (routeExtraModel != null) {
                        appJsModel.backIntercept = routeExtraModel.getBackIntercept();
                    }
                    mWebView.callHandler("appCallWebInJs", JSON.toJSONString(appJsModel), null);
                });

            } else {
                // With neither an image nor a title, the default back arrow is restored.
                mToolbar.getBackIv().setVisibility(View.VISIBLE);
                mToolbar.getLeftTv().setVisibility(View.GONE);

                mToolbar.setBackIvResource(R.mipmap.common_tool_bar_icon_back);
            }
        }
    }

}
