/*
 * Builds the object graph for the splash screen. A SplashPresenter is assembled from a
 * SplashModel, the SplashContract.View given to the builder and an RxErrorHandler, and is then
 * injected into a SplashActivity. The repository manager and error handler are fetched from the
 * app-wide AppComponent on demand. The model and presenter are each created once per component
 * instance and reused. Callers must set both view and appComponent before build, then call inject.
 */
package com.dalvevio.msp.splash.di.component;

import com.dalvevio.msp.splash.mvp.contract.SplashContract;
import com.dalvevio.msp.splash.mvp.model.SplashModel;
import com.dalvevio.msp.splash.mvp.model.SplashModelFactory;
import com.dalvevio.msp.splash.mvp.presenter.SplashPresenter;
import com.dalvevio.msp.splash.mvp.presenter.SplashPresenter_Factory;
import com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerSplashComponent implements SplashComponent {
  private Provider<RepositoryManager> repositoryManagerProvider;

  private Provider<SplashModel> splashModelProvider;

  private Provider<SplashContract.View> viewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  private DaggerSplashComponent(AppComponent appComponentParam, SplashContract.View viewParam) {

    initialize(appComponentParam, viewParam);
  }

  public static SplashComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final SplashContract.View viewParam) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
    // DoubleCheck memoizes the factory: the first get creates the SplashModel and later gets
    // return that same instance. Nothing is built until the presenter is first requested.
    this.splashModelProvider =
        DoubleCheck.provider(SplashModelFactory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    // The presenter is memoized too, so repeated inject calls on one component hand out the same
    // presenter, while a new component yields a fresh presenter and model.
    this.splashPresenterProvider =
        DoubleCheck.provider(
            SplashPresenter_Factory.create(
                (Provider) splashModelProvider, viewProvider, rxErrorHandlerProvider));
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  /**
   * The first get on the presenter provider builds the model and presenter. The result is stored
   * in the activity's presenter field through the base-activity injector.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(
        instance, splashPresenterProvider.get());
    return instance;
  }

  private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      // Each get queries the AppComponent afresh. A null result is rejected with a
      // NullPointerException carrying this message instead of being passed into the model.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements SplashComponent.Builder {
    private SplashContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(SplashContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public SplashComponent build() {
      // build throws IllegalStateException if view or appComponent was never set; each setter
      // already rejects null arguments.
      Preconditions.checkBuilderRequirement(view, SplashContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSplashComponent(appComponent, view);
    }
  }
}
