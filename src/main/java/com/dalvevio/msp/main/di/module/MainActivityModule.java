/*
 * Provides the main screen's tab and fragment lists. Each call returns a new, empty ArrayList for
 * callers to fill or keep.
 */
package com.dalvevio.msp.main.di.module;

import androidx.fragment.app.Fragment;

import com.dalvevio.msp.main.mvp.contract.MainContract;
import com.calvatra.tablayout.entity.TabEntity;

import java.util.ArrayList;

public abstract class MainActivityModule {

    static ArrayList<TabEntity> provideTabs(){
        return new ArrayList<>();
    }

    static ArrayList<Fragment> provideFragments(MainContract.View view){
        return new ArrayList<>();
    }
}
