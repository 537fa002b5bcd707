/*
 * Assigns the adapter field on a MineFragment directly, so the injector can set it from outside
 * the class.
 */
package com.dalvevio.msp.mine.mvp.ui.fragment;

import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionAdapter;

public final class MineFragmentInjector {
    public static void injectFunctionAdapter(MineFragment target, FunctionAdapter functionAdapter) {
        target.functionAdapter = functionAdapter;
    }
}
