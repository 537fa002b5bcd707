package com.dalvevio.msp.fass.mvp.ui.fragment;

import com.dalvevio.msp.fass.mvp.ui.adapter.FassAppAdapter;

/**
 * Sets the injected adapter on the fragment.
 */
public final class FassAdapterInjector {
  /**
   * Writes the package-visible field directly, so this must run before initView reads the adapter.
   */
  public static void injectAdapter(FassFragment target, FassAppAdapter adapter) {
    target.adapter = adapter;
  }
}
