/*
 * Supplies the main screen's fragment list. It reads the view from its provider and passes it to
 * MainActivityModule.provideFragments. Each get builds a new list, so any reuse depends on the
 * caller's caching.
 */
package com.dalvevio.msp.main.di.module;

import androidx.fragment.app.Fragment;

import com.dalvevio.msp.main.mvp.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class FragmentsFactory implements Factory<ArrayList<Fragment>> {
  private final Provider<MainContract.View> viewProvider;

  public FragmentsFactory(Provider<MainContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public ArrayList<Fragment> get() {
    return createFragments();
  }

  public ArrayList<Fragment> createFragments() {
    // The view is read on every call, not once at construction.
    return provideFragments(viewProvider.get());
  }

  public static FragmentsFactory create(Provider<MainContract.View> viewProvider) {
    return new FragmentsFactory(viewProvider);
  }

  /**
   * A null result from the module throws NullPointerException with this message.
   */
  public static ArrayList<Fragment> provideFragments(MainContract.View view) {
    return Preconditions.checkNotNull(
        MainActivityModule.provideFragments(view),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
