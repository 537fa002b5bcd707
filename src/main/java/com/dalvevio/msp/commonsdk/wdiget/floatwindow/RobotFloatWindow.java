/*
 * A floating view inflated from main_float_window, with a popup area, a decoration image and a
 * close button. Tapping close only hides the popup and decoration; the view itself stays in its
 * parent until FloatWindowManager.close removes it.
 */
package com.dalvevio.msp.commonsdk.wdiget.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevio.msp.commonsdk.R;

public class RobotFloatWindow extends FloatWindow {

  ImageView ivDecoration;
  ConstraintLayout clPopup;

  public RobotFloatWindow(Context context) {
    super(context);
    // Passing this as root adds the layout's children to this view, so the lookups below search
    // inside it.
    inflate(context, R.layout.main_float_window, this);
    clPopup = findViewById(R.id.cl_popup);
    ivDecoration = findViewById(R.id.iv_decoration);
    findViewById(R.id.iv_close)
        .setOnClickListener(
            new OnClickListener() {
              @Override
              public void onClick(View v) {
                closePopup();
              }
            });
  }

  /**
   * 关闭提示框
   */
  public void closePopup() {
    clPopup.setVisibility(View.GONE);
    ivDecoration.setVisibility(View.GONE);
  }
}
