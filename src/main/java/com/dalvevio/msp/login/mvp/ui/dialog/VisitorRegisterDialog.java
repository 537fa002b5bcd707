/*
 * A full-screen notice that cannot be cancelled and offers three choices: salesman login, cancel
 * and continue. initData bolds the title and continue text, builds the message text and tints
 * fixed character ranges of it. Each click dismisses the dialog and then calls the matching method
 * of an optional DialogActionListener, set through setOnViewClickedListener.
 */
package com.dalvevio.msp.login.mvp.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.base.BaseDialogFragment;

/**
 * 游客身份登录提示
 */
public class VisitorRegisterDialog extends BaseDialogFragment {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_message)
    TextView tvMessage;
    @BindView(R2.id.tv_continue)
    TextView tvContinue;

    /**
     * This stays null until setOnViewClickedListener is called; until then the handlers only
     * dismiss.
     */
    private DialogActionListener listener;

    @Override
    public void initWindow() {
        super.initWindow();
        // getDialog can be null when the fragment has no dialog, so the flags are set only when
        // one exists.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_dialog_visitor_register;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void initData() {
        // setFakeBoldText draws a synthetic bold through the paint, with no bold font needed.
        tvTitle.getPaint().setFakeBoldText(true);
        tvContinue.getPaint().setFakeBoldText(true);
        SpannableString spannableString = new SpannableString("您当前以游客身份登录。若您为业务人员（包括但不限于银保业务员、个险业务员及合作渠道业务人员），请核对您的登录手机号是否与注册或登记时提供的手机号一致。若不一致，请使用注册或登记时提供的手机号，或已维护的工号进行重新登录，以确保您能够顺利完成后续操作。");
        // Span offsets are fixed character indexes with an exclusive end. For example, 4 to 6
        // colors the characters at indexes 4 and 5, and 14 to 18 colors the four at 14 through 17,
        // so editing the text moves which words are highlighted.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f74747")), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f74747")), 47, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessage.setText(spannableString);
    }

    @OnClick(R2.id.tv_salesman_login)
    public void onSalesmanLoginClicked() {
        // The dialog is dismissed even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.onSalesmanLogin();
        }
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClicked() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(R2.id.tv_continue)
    public void onContinueClicked() {
        dismiss();
        if (listener != null) {
            listener.onContinue();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Nothing is sized when there is no dialog.
        if (getDialog() == null) return;
        //设置宽度满屏显示
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();

            // Layout changes are skipped when the host activity is missing, finishing or
            // destroyed, which leaves the default window size.
            if (getActivity()!=null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                WindowManager.LayoutParams wlp = window.getAttributes();
                // Both dimensions match the parent, so the window, with its transparent
                // background, covers the whole screen.
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

                window.setAttributes(wlp);
            }
        }
    }

    /**
     * Each method matches one button and is called only after the dialog has been dismissed.
     */
    public interface DialogActionListener {
        void onSalesmanLogin();

        void onCancel();

        void onContinue();
    }

    public void setOnViewClickedListener(DialogActionListener listener) {
        this.listener = listener;
    }
}
