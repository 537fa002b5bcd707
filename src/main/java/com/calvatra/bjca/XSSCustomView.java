/*
 * Supplies a custom signing screen for the SDK's single-input signature. The constructor takes the
 * drawing view from the base class. showSignatureDialog inflates a layout, shows the signer name,
 * places that drawing view inside it, and wires three buttons to the base class's confirm, dismiss
 * and cancel. getMySingleView returns the inflated layout, which is null until showSignatureDialog
 * has run.
 */
package com.calvatra.bjca;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

public class XSSCustomView extends BJCAAnySignAbsSingleInputApi {

    private Context app;
    private String signerName;
    private View myView;
    private View view;

    public XSSCustomView(Activity activity, Object obj, String name) throws Throwable {
        super(activity, obj);
        app = activity;
        this.signerName = name;
        // The same drawing view is reused each time the dialog is built.
        myView = getDoodleView();
    }

    @Override
    public View getMySingleView() {
        return view;
    }

    @Override
    public void showSignatureDialog() {
        view = LayoutInflater.from(this.app).inflate(R.layout.ca_custom_sign_layout, null);
        TextView signerNameTv = view.findViewById(R.id.tv_signer_name);
        // An empty or null name hides the label instead of showing blank text.
        if (TextUtils.isEmpty(signerName)) {
            signerNameTv.setVisibility(View.GONE);
        } else {
            signerNameTv.setVisibility(View.VISIBLE);
            signerNameTv.setText(signerName);
        }
        final LinearLayout customSignView = view.findViewById(R.id.custom_sign_view);
        // An Android view can have only one parent. The drawing view must therefore be detached
        // before the next showSignatureDialog adds it to a new layout, which the ok and cancel
        // paths do.
        customSignView.addView(myView);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with no strokes only shows a toast and leaves the dialog open.
                if (!isDrawn()) {
                    Toast.makeText(app, "请签字", Toast.LENGTH_LONG).show();
                } else {
                    // Detaching the drawing view before confirm lets it be re-added next time.
                    customSignView.removeAllViewsInLayout();
                    confirm();
                }
            }
        });
        view.findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base dismiss without detaching the drawing view.
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detached for the same reuse reason before the base cancel runs.
                customSignView.removeAllViewsInLayout();
                cancel();
            }
        });

    }
}
