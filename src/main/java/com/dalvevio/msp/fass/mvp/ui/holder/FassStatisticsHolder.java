/*
 * Drives the statistics header row of three date tabs and four counter cards. The holder keeps its
 * own dateType and the latest statistics list. A tab tap restyles the tabs and reports the new
 * dimension to the listener, and new data comes back through updateStatistics. bindStatistics
 * routes each model to a card by its label, and a card tap fetches app parameters and opens the
 * customer route with that card's label appended to its URL.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.R2;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppItemModel;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsModel;
import com.dalvevio.msp.fass.mvp.ui.listener.DateTypeChangeListener;
import com.dalvevio.msp.fass.mvp.ui.widget.FassDigitalizationView;
import com.calvatra.arms.base.BaseHolder;
import logging.core.Logger;

import java.util.List;

public class FassStatisticsHolder extends BaseHolder<FassAppItemModel> {

    @BindView(R2.id.tv_today)
    TextView mTvToday;
    @BindView(R2.id.tv_week)
    TextView mTvWeek;
    @BindView(R2.id.tv_month)
    TextView mTvMonth;
    @BindView(R2.id.fdv_find)
    FassDigitalizationView mFdvFind;
    @BindView(R2.id.fdv_action)
    FassDigitalizationView mFdvAction;
    @BindView(R2.id.fdv_success)
    FassDigitalizationView mFdvSuccess;
    @BindView(R2.id.fdv_service)
    FassDigitalizationView mFdvService;

    /**
     * Latest list received, kept so a rebind through bindItem can redraw the cards without a new
     * request.
     */
    private List<FassStatisticsModel> statistics;
    /**
     * Selected tab, held separately from any caller's copy; a tap on the already selected tab
     * changes nothing and sends no event.
     */
    String dateType = "day";
    private DateTypeChangeListener typeChangeListener;
    /**
     * Customer count of the "Find" entry, used as the progress maximum for every card; it stays 0
     * until a Find entry has been seen.
     */
    private int maxProgress;

    public FassStatisticsHolder(View itemView, List<FassStatisticsModel> statistics) {
        super(itemView);
        this.statistics = statistics;

    }

    /**
     * 更新数据
     */
    public void updateStatistics(List<FassStatisticsModel> list) {
        this.statistics = list;
        bindStatistics(list);
    }

    @Override
    public void bindItem(List<FassAppItemModel> list, FassAppItemModel item, int position) {
        // A rebind reattaches every listener and restyles the tabs from this holder's dateType
        // before redrawing the stored data.
        bindClickListeners();
        updateDateTypeStyle();
        Logger.tag(TAG).log(" notify  setData");
        bindStatistics(statistics);
    }

    private void bindClickListeners() {
        mTvToday.setOnClickListener(this::onTodayClick);
        mTvWeek.setOnClickListener(this::onWeekClick);
        mTvMonth.setOnClickListener(this::onMonthClick);

        bindCardClick(mFdvFind);
        bindCardClick(mFdvAction);
        bindCardClick(mFdvSuccess);
        bindCardClick(mFdvService);
    }

    private void onTodayClick(View view) {
        // Ignoring a repeat tap keeps the unchanged dimension from being reported again.
        if (!dateType.equals("day")) {
            dateType = "day";
            updateDateTypeStyle();
            notifyDateTypeChanged();
        }
    }

    private void onWeekClick(View view) {
        if (!dateType.equals("week")) {
            dateType = "week";
            updateDateTypeStyle();
            notifyDateTypeChanged();
        }
    }

    private void onMonthClick(View view) {
        if (!dateType.equals("month")) {
            dateType = "month";
            updateDateTypeStyle();
            notifyDateTypeChanged();
        }
    }

    private void bindCardClick(FassDigitalizationView card) {
        // The card is captured so that its tag, set in bindCard, is read at click time rather than
        // when the listener is attached.
        card.setOnClickListener(v -> navigateToCustomer(card,v));
    }

    private void navigateToCustomer(FassDigitalizationView card,View view) {

        RouteManager.getInstance().getAppParameterService().fetchAppParameter(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), false, true, new AppParameterListener() {
            @Override
            public void getAppParameterSuccess(AppParameter appParameter) {
                // The tag holds the card's fassLabel; e.g. with a route URL X and a card bound to
                // "Action", the opened URL is XAction. A card that was never bound has a null tag.
                String splitParam = (String) card.getTag();
                EbizRoute ebizRoute = RouteUtil.parseRoute(appParameter.getFassCustomer());
                // If the configured route cannot be parsed or the card has no label yet, the click does nothing.
                if (ebizRoute != null && splitParam != null) {
                    String url = ebizRoute.getExtra().getUrl();
                    url += splitParam;
                    ebizRoute.getExtra().setUrl(url);
                    RouteManager.getInstance().navigation(itemView.getContext(), ebizRoute);
                }
            }

            @Override
            public void getAppParameterFailure(Throwable throwable) {
                RxHttpHelper.handleError(throwable);
            }
        });

    }

    /**
     * Tab changes are dropped silently until a listener is set.
     */
    private void notifyDateTypeChanged() {
        if (typeChangeListener != null) {
            typeChangeListener.onDateTypeChanged(dateType);
        }
    }

    /**
     * 绑定各个卡片的各个模块的数据
     */
    private void bindStatistics(List<FassStatisticsModel> statistics) {
        if (statistics == null) {
            return;
        }
        // Entry order matters: maxProgress is assigned only when the Find entry is reached, so
        // cards bound before it in the same list use the previous value. For example, with
        // [Action, Find] on the first bind the Action card gets 0. A later entry with the same
        // label overwrites the earlier one on that card.
        for (FassStatisticsModel model : statistics) {
            // Labels are compared with the literal first, so a null label never throws. It falls
            // through to the service card, as does any label other than Find, Action or Success.
            if ("Find".equals(model.getFassLabel())) {
                //找客户
                //进度条的最大值 得到找客户的客户数
                maxProgress = model.getCustomerNum();
                bindCard(mFdvFind, model);
            } else if ("Action".equals(model.getFassLabel())) {
                //行为客户
                bindCard(mFdvAction, model);
            } else if ("Success".equals(model.getFassLabel())) {
                //成交
                bindCard(mFdvSuccess, model);
            } else {
                //服务
                bindCard(mFdvService, model);
            }
        }
    }

    /**
     * 绑定各个卡片的数据
     */
    private void bindCard(FassDigitalizationView card, FassStatisticsModel model) {
        // Stores the label for navigateToCustomer and applies the current maxProgress before the
        // counts; e.g. a Find entry with 40 customers makes 40 the maximum for itself and every
        // card bound after it.
        card.setTag(model.getFassLabel());
        card.setMaxProgress(maxProgress);
        card.setFassData(model.getCustomerNum(), model.getNewAmount());
    }

    /**
     * 更新今日、本周、本月的集体ui样式、加粗字体
     */
    private void updateDateTypeStyle() {
        final Context context = itemView.getContext();
        // Each case applies the selected style and bold to one tab only; a dateType outside the
        // three values leaves the tabs as they were.
        switch (dateType) {
            case "day":
                mTvToday.setTextAppearance(context, R.style.fass_date_type_text_selected);
                mTvWeek.setTextAppearance(context, R.style.fass_date_type_text_unselected);
                mTvMonth.setTextAppearance(context, R.style.fass_date_type_text_unselected);

                mTvToday.getPaint().setFakeBoldText(true);
                mTvWeek.getPaint().setFakeBoldText(false);
                mTvMonth.getPaint().setFakeBoldText(false);
                break;
            case "week":
                mTvToday.setTextAppearance(context, R.style.fass_date_type_text_unselected);
                mTvWeek.setTextAppearance(context, R.style.fass_date_type_text_selected);
                mTvMonth.setTextAppearance(context, R.style.fass_date_type_text_unselected);

                mTvToday.getPaint().setFakeBoldText(false);
                mTvWeek.getPaint().setFakeBoldText(true);
                mTvMonth.getPaint().setFakeBoldText(false);
                break;
            case "month":
                mTvToday.setTextAppearance(context, R.style.fass_date_type_text_unselected);
                mTvWeek.setTextAppearance(context, R.style.fass_date_type_text_unselected);
                mTvMonth.setTextAppearance(context, R.style.fass_date_type_text_selected);

                mTvToday.getPaint().setFakeBoldText(false);
                mTvWeek.getPaint().setFakeBoldText(false);
                mTvMonth.getPaint().setFakeBoldText(true);
                break;
        }
    }

    public void setOnStatisticsTypeChangeListener(DateTypeChangeListener typeChangeListener) {
        this.typeChangeListener = typeChangeListener;
    }

    @Override
    protected void releaseViews() {
        mTvToday = null;
        mTvWeek = null;
        mTvMonth = null;
        mFdvFind = null;
        mFdvAction = null;
        mFdvSuccess = null;
        mFdvService = null;
    }
}
