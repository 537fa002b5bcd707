/*
 * Assigns the tab entries and the fragment list directly onto a MainActivity's fields so other
 * code in the package can set them.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.calvatra.tablayout.entity.TabEntity;

import java.util.ArrayList;

public final class MainActivityFieldSetters {
  public static void setTabItems(MainActivity target, ArrayList<TabEntity> object) {
    target.tabItems = object;
  }

  public static void setFragments(MainActivity target, ArrayList<Fragment> object) {
    target.fragments = object;
  }
}
