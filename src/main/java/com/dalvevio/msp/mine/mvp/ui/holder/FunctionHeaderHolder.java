/*
 * Renders the top header of the personal-centre list: name, ID line, grade, avatar, honour, auth
 * and member badges, and an income panel. Data comes from a HeaderData given at construction or
 * through update, plus the current user read from the route manager's user service on each render.
 * update stores the header and a flag, then render rebinds clicks, redraws the user block only
 * when the flag is true, and shows income only when both the auth config and the user's wealth
 * permission allow it. The eye icon toggles a shared income-visibility setting and redraws the
 * figures masked or plain.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.commonsdk.helper.ImageLoader;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.model.entity.HeaderData;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeInfo;
import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionAdapter;
import com.dalvevio.msp.mine.util.IncomeVisibility;
import com.calvatra.arms.base.BaseHolder;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 个人中心 头部
 */
public class FunctionHeaderHolder extends BaseHolder<FunctionModel> {

    /**
     * Decides whether render redraws the user block; update overwrites it before every render.
     */
    private boolean autoRefreshUser = true;

    @BindView(R2.id.iv_head_portrait)
    ImageView mIvHeadPortrait;
    @BindView(R2.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R2.id.iv_honor)
    ImageView mIvHonor;
    @BindView(R2.id.iv_auth)
    ImageView mIvAuth;
    @BindView(R2.id.tv_grade_name)
    TextView mTvGradeName;
    @BindView(R2.id.tv_jobNo)
    TextView mTvJobNo;
    @BindView(R2.id.ll_month_fyc)
    LinearLayout mLlMonthFyc;
    @BindView(R2.id.tv_income_detail)
    TextView mTvIncomeDetail;
    @BindView(R2.id.tv_premium_amount)
    TextView mTvPremiumAmount;
    @BindView(R2.id.tv_income_amount)
    TextView mTvIncomeAmount;
    @BindView(R2.id.tv_cases_amount)
    TextView mTvCasesAmount;
    @BindView(R2.id.iv_income_eye)
    ImageView mIvIncomeEye;
    @BindView(R2.id.cl_income)
    ConstraintLayout mClIncome;
    @BindView(R2.id.iv_df_member)
    ImageView mIvDfMember;

    /**
     * Replaced by update and read by the click handlers, which ignore taps while it is null.
     */
    private HeaderData headerData;
    /**
     * When this is null, avatar taps do nothing.
     */
    private FunctionAdapter.HeadPortraitClickListener headClickListener;

    public FunctionHeaderHolder(View itemView, HeaderData headerData, FunctionAdapter.HeadPortraitClickListener headClickListener) {
        super(itemView);
        this.headerData = headerData;
        this.headClickListener = headClickListener;
    }

    /**
     * Stores both fields before rendering, because renderUser and the click handlers read the
     * fields rather than the arguments.
     */
    public void update(HeaderData headerData, boolean autoRefreshUser) {
        this.headerData = headerData;
        this.autoRefreshUser = autoRefreshUser;
        render(headerData);
    }

    /**
     * Does nothing; the header is drawn through update instead.
     */
    @Override
    public void bindData(List<FunctionModel> functionModels, FunctionModel functionModel, int position) {

    }

    /**
     * Runs on every render. The eye uses a plain listener, and the other views use one-second
     * throttled click streams that send the first tap in each window to their handler.
     */
    public void bindClicks() {
        mIvIncomeEye.setOnClickListener(this::onIncomeEyeClick);
        RxView.clicks(mIvHeadPortrait)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onHeadPortraitClick);
        RxView.clicks(mLlMonthFyc)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onFycClick);
        RxView.clicks(mTvIncomeDetail)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onIncomeDetailClick);
        RxView.clicks(mIvHonor)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onHonorClick);
    }

    private void onIncomeEyeClick(View view) {
        // Flips the shared flag and redraws only the figures from the stored header, leaving the
        // rest of the header unchanged.
        IncomeVisibility.setIncomeVisible(!IncomeVisibility.isIncomeVisible());
        renderIncome(headerData.getIncomeInfo());
    }

    private void onHeadPortraitClick(Unit unit) throws Throwable {
        if (headClickListener != null) {
            headClickListener.onHeadPortraitClicked();
        }
    }

    private void onFycClick(Unit unit) throws Throwable {
        if (headerData == null) return;

        RouteManager.getInstance().navigation(itemView.getContext(), headerData.getFycDetailRoute());
    }

    private void onIncomeDetailClick(Unit unit) throws Throwable {
        if (headerData == null) return;

        RouteManager.getInstance().navigation(itemView.getContext(), headerData.getIncomeRoute());
    }

    private void onHonorClick(Unit unit) throws Throwable {
        if (headerData == null) return;

        RouteManager.getInstance().navigation(itemView.getContext(), headerData.getStarUrl());
    }

    private void render(HeaderData headerData) {
        mTvUserName.getPaint().setFakeBoldText(true);

        bindClicks();

        // The user is read fresh from the user service here, not taken from the fragment, and it
        // must be non-null for the permission check below.
        UserInfo userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();
        if (autoRefreshUser) {
            renderUser(userInfo);
        }

        // The panel needs both isShowIncome and the user's wealth permission for the header's
        // branch type; while it is hidden, the figures are not refreshed.
        if (AuthChecker.isAuthorized("isShowIncome", headerData.getAuthConfig())
                && userInfo.isHaveWealthPermission(headerData.getWealthBranchType())) {
            mClIncome.setVisibility(View.VISIBLE);
            renderIncome(headerData.getIncomeInfo());
        } else {
            mClIncome.setVisibility(View.GONE);
        }
    }

    private void renderIncome(IncomeInfo incomeInfo) {
        // 收益统计
        mTvPremiumAmount.getPaint().setFakeBoldText(true);
        mTvIncomeAmount.getPaint().setFakeBoldText(true);
        mTvCasesAmount.getPaint().setFakeBoldText(true);

        // Missing income shows as zeros: a null IncomeInfo becomes an empty one, and null totals
        // print 0.0.
        if (incomeInfo == null) incomeInfo = new IncomeInfo();

        // 眼睛的开关状态
        boolean visible = IncomeVisibility.isIncomeVisible();
        // The eye icon's selected state mirrors the shared visibility flag.
        mIvIncomeEye.setSelected(visible);
        mIvIncomeEye.requestLayout();

        if (visible) {
            if (incomeInfo.totalPrem != null) {
                // toPlainString avoids exponent notation, so a value of 1E+3 prints as 1000.
                mTvPremiumAmount.setText(incomeInfo.totalPrem.toPlainString());
            } else {
                mTvPremiumAmount.setText("0.0");
            }
            if (incomeInfo.totalFyc != null) {
                mTvIncomeAmount.setText(incomeInfo.totalFyc.toPlainString());
            } else {
                mTvIncomeAmount.setText("0.0");
            }
            mTvCasesAmount.setText(String.valueOf(incomeInfo.poltCount));
        } else {
            // When hidden, all three figures show *** whatever the data.
            mTvPremiumAmount.setText("***");
            mTvIncomeAmount.setText("***");
            mTvCasesAmount.setText("***");
        }
    }

    private void renderUser(UserInfo user) {
        // An empty name falls back to the phone number.
        if (!TextUtils.isEmpty(user.getName())) {
            mTvUserName.setText(user.getName());
        } else {
            mTvUserName.setText(user.getPhoneNo());
        }

        String jobNo;
        // The second line shows the phone number when isShowMobile is granted, and the job number
        // otherwise.
        if (AuthChecker.isAuthorized("isShowMobile", headerData.getAuthConfig())) {
            jobNo = user.getPhoneNo();
        } else {
            jobNo = user.getJobNo();
        }

        mTvJobNo.setText(jobNo);
        mTvGradeName.setText(user.getAgentGradeName());

        int defaultIconResId;
        // Sex code 1 picks the woman default icon; any other value, including null, picks the man
        // icon.
        if ("1".equals(user.getSex())) {
            defaultIconResId = R.mipmap.common_img_head_woman;
        } else {
            defaultIconResId = R.mipmap.common_img_head_man;
        }

        // With a head path such as a.png, the URL is the image stream API plus ?imgPath=a.png,
        // loaded circle-cropped with the default icon as placeholder and error image. Without a
        // path, the default icon is set directly.
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
            String url = RouteManager.getInstance().getAppConfigService().getAppConfig().getImageStreamApi()
                    + "?imgPath=" + user.getHeadUrl();
            Glide.with(itemView.getContext())
                    .load(url)
                    .centerCrop()
                    .circleCrop()
                    .error(defaultIconResId)
                    .placeholder(defaultIconResId)
                    .into(mIvHeadPortrait);
        } else {
            mIvHeadPortrait.setImageResource(defaultIconResId);
        }

        // The honour badge is shown only when the user has a star image.
        if (!TextUtils.isEmpty(user.getStarImg())) {
            mIvHonor.setVisibility(View.VISIBLE);
            ImageLoader.load(itemView.getContext(), mIvHonor, user.getStarImg());
        } else {
            mIvHonor.setVisibility(View.GONE);
        }

        // The auth badge appears only for user type 4. Authority code 0 shows the unauthorized
        // icon, which opens the auth route on tap; any other code shows the authenticated icon and
        // clears the listener.
        if ("4".equals(user.getUserType())) {
            if ("0".equals(user.getIsAuthory())) {
                mIvAuth.setImageResource(R.mipmap.mine_icon_unauthorized);
                mIvAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads headerData at tap time, so it follows the latest update.
                        RouteManager.getInstance().navigation(itemView.getContext(), headerData.getAuthRoute());
                    }
                });
            } else {
                mIvAuth.setImageResource(R.mipmap.mine_icon_authenticated);
                mIvAuth.setOnClickListener(null);
            }
            mIvAuth.setVisibility(View.VISIBLE);
        } else {
            mIvAuth.setVisibility(View.GONE);
        }

        // The member badge is hidden without an image URL; otherwise it loads the image, and a tap
        // opens the member URL from the header.
        if (TextUtils.isEmpty(user.getDfMemberImg())) {
            mIvDfMember.setVisibility(View.GONE);
        } else {
            Glide.with(itemView.getContext()).load(user.getDfMemberImg()).into(mIvDfMember);
            mIvDfMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().navigation(itemView.getContext(), headerData.getDfMemberUrl());
                }
            });
            mIvDfMember.setVisibility(View.VISIBLE);
        }
    }
}
