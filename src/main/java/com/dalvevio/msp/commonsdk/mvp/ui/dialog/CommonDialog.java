/*
 * Builds a modal alert dialog from one inflated layout holding a title, a message, and either a
 * negative/positive button pair or a single button. The Builder creates the dialog and finds its
 * views up front. Each setter edits those views directly and returns the builder. create()
 * attaches the click handlers and returns that same dialog instance. Listeners sit in fields and
 * are read only when a button is tapped, so a listener set after create() still takes effect.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.helper.TextHelper;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private CommonDialog dialog;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private DialogInterface.OnClickListener singleListener;

        private View contentView;
        private TextView titleView;
        private TextView messageView;

        private Group buttonGroup;
        private TextView negativeButton;
        private TextView positiveButton;
        private TextView singleButton;

        public Builder(Context context) {
            // The dialog and its window exist from construction; the transparent window background
            // means only the inflated layout draws, not the theme's frame.
            dialog = new CommonDialog(context, R.style.Theme_AppCompat_Dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent and added full width with wrapped height; the lookups
            // below expect every id in the layout, since a missing view makes the setFakeBoldText
            // calls throw on null.
            contentView = inflater.inflate(R.layout.alert_dialog_common, null, false);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            titleView = contentView.findViewById(R.id.tv_title);
            titleView.getPaint().setFakeBoldText(true);

            messageView = contentView.findViewById(R.id.tv_message);

            negativeButton = contentView.findViewById(R.id.tv_negative);
            positiveButton = contentView.findViewById(R.id.tv_positive);
            positiveButton.getPaint().setFakeBoldText(true);

            // buttonGroup is always shown or hidden opposite singleButton; which views it toggles
            // is set in the layout.
            buttonGroup = contentView.findViewById(R.id.group_btn);

            singleButton = contentView.findViewById(R.id.tv_single);
            singleButton.getPaint().setFakeBoldText(true);
        }

        public Builder setTitle(String title) {
            // A null or empty title hides the title row with GONE, so it takes no space; any other
            // text shows it.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        /**
         * The text that stays is the HTML rendering from TextHelper.fromHtmlWithLinks,
         * left-aligned, and LinkMovementMethod makes its link spans react to taps.
         */
        public Builder setLinkifiedMessage(String message) {
            messageView.setText(message);
            messageView.setGravity(Gravity.LEFT);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());

            messageView.setText(TextHelper.fromHtmlWithLinks(message));
            return this;
        }


        public Builder setMessageWithGravity(CharSequence message, int gravity) {
            messageView.setText(message);
            messageView.setGravity(gravity);
            return this;
        }

        /**
         * The pair mode and the single mode exclude each other, and the last setter called decides
         * which shows. For example, setSingleButton followed by setPositiveButton leaves the pair
         * visible; singleListener stays stored, but its button is hidden. If only the positive
         * side is set, the negative button keeps its layout text and dismisses on tap.
         */
        public Builder setNegativeButton(String btnText, DialogInterface.OnClickListener listener) {
            singleButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
            negativeButton.setText(btnText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String btnText, DialogInterface.OnClickListener listener) {
            singleButton.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
            positiveButton.setText(btnText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setSingleButton(String btnText, DialogInterface.OnClickListener listener) {
            singleButton.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
            singleButton.setText(btnText);
            this.singleListener = listener;
            return this;
        }

        /**
         * Handlers are attached here rather than in the setters. The dialog ignores back press and
         * outside touches, so closing it is left to the button handlers or code calling dismiss.
         */
        public CommonDialog create() {
            positiveButton.setOnClickListener(this::onPositiveClicked);
            negativeButton.setOnClickListener(this::onNegativeClicked);
            singleButton.setOnClickListener(this::onSingleClicked);

            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void onPositiveClicked(View v) {
            // Reports which = 0. With no listener the tap does nothing and the dialog stays open,
            // so the listener must dismiss it.
            if (null != positiveListener) {
                positiveListener.onClick(dialog, 0);
            }
        }

        private void onNegativeClicked(View v) {
            // Reports which = 1; with no listener the tap just dismisses.
            if (null != negativeListener) {
                negativeListener.onClick(dialog, 1);
            } else {
                dialog.dismiss();
            }
        }

        private void onSingleClicked(View v) {
            // Reports 1, the same value as the negative button; with no listener the tap
            // dismisses.
            if (null != singleListener) {
                singleListener.onClick(dialog, 1);
            } else {
                dialog.dismiss();
            }
        }

    }

}
