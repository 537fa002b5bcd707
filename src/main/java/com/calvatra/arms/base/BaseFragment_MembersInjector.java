/*
 * Sets the presenter field of a BaseLazyLoadFragment from a provider, in the same way as
 * BaseActivity_MembersInjector: injectMembers takes one value from the provider and
 * injectMPresenter writes it.
 */
package com.calvatra.arms.base;

import com.calvatra.arms.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<P extends BasePresenter> implements MembersInjector<BaseLazyLoadFragment<P>> {
  private final Provider<P> mPresenterProvider;

  public BaseFragment_MembersInjector(Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseLazyLoadFragment<P>> create(Provider<P> mPresenterProvider) {
    return new BaseFragment_MembersInjector<P>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseLazyLoadFragment<P> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <P extends BasePresenter> void injectMPresenter(BaseLazyLoadFragment<P> instance, P mPresenter) {
    // Writes the protected field directly, which works because this class is in the fragment's
    // package.
    instance.mPresenter = mPresenter;
  }
}
