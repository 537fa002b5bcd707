/*
 * Sets the presenter field of a BaseActivity from a provider. create wraps the provider,
 * injectMembers takes one value from it, and injectPresenter writes that value into the field.
 */
package com.calvatra.arms.base;

import com.calvatra.arms.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<P extends BasePresenter> implements MembersInjector<BaseActivity<P>> {
  private final Provider<P> mPresenterProvider;

  public BaseActivity_MembersInjector(Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseActivity<P>> create(Provider<P> mPresenterProvider) {
    return new BaseActivity_MembersInjector<P>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseActivity<P> instance) {
    // Asks the provider once for each injection; whether that yields a new presenter depends on
    // the provider's scope.
    injectPresenter(instance, mPresenterProvider.get());
  }

  public static <P extends BasePresenter> void injectPresenter(BaseActivity<P> instance, P mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
