/*
 * Wires the dependencies of the WeChat entry screen. The builder takes the activity as the
 * contract View plus the app-wide AppComponent. initialize chains providers: the repository
 * manager and error handler come from AppComponent, the model is built from the repository
 * manager, and the presenter from the model, view and error handler. inject gives the presenter to
 * the activity through BaseActivity_MembersInjector.
 */
package com.dalvevio.msp.wxapi.di;

import com.dalvevio.msp.wxapi.WXEntryActivity;
import com.dalvevio.msp.wxapi.WXEntryContract;
import com.dalvevio.msp.wxapi.WXEntryModel;
import com.dalvevio.msp.wxapi.WXEntryModelFactory;
import com.dalvevio.msp.wxapi.WXEntryPresenter;
import com.dalvevio.msp.wxapi.WXEntryPresenterFactory;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWXEntryComponent implements WXEntryComponent {
  private Provider<RepositoryManager> repositoryManagerProvider;

  private Provider<WXEntryModel> modelProvider;

  private Provider<WXEntryContract.View> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<WXEntryPresenter> presenterProvider;

  private DaggerWXEntryComponent(AppComponent appComponentParam, WXEntryContract.View viewParam) {

    initialize(appComponentParam, viewParam);
  }

  public static WXEntryComponent.Builder builder() {
    return new Builder();
  }

  // Providers are created in dependency order, because each factory captures the providers it was
  // given at the moment it is made.
  private void initialize(final AppComponent appComponentParam, final WXEntryContract.View viewParam) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);

    // DoubleCheck caches the first model it builds, so this component never creates a second one.
    this.modelProvider = DoubleCheck.provider(WXEntryModelFactory.create(repositoryManagerProvider));

    // InstanceFactory returns the same activity object that was passed to the builder on every
    // get().
    this.viewProvider = InstanceFactory.create(viewParam);

    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);

    this.presenterProvider = DoubleCheck.provider(
        WXEntryPresenterFactory.create((Provider) modelProvider, viewProvider, errorHandlerProvider));
  }

  @Override
  public void inject(WXEntryActivity activity) {
    injectWXEntryActivity(activity);
  }

  private WXEntryActivity injectWXEntryActivity(WXEntryActivity instance) {
    // Since presenterProvider is wrapped in DoubleCheck, calling inject again on the same
    // component hands over the same presenter.
    BaseActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return provideErrorHandler();
    }

    public RxErrorHandler provideErrorHandler() {
      // Throws NullPointerException with this message if AppComponent returns a null error
      // handler.
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable "
          + "component method");
    }
  }

  private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      return provideRepositoryManager();
    }

    public RepositoryManager provideRepositoryManager() {
      // The same null check applies to the repository manager taken from AppComponent.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements WXEntryComponent.Builder {
    private WXEntryContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(WXEntryContract.View view) {
      // Both setters reject null at once, so a missing value fails at the setter and not later
      // inside a provider.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public WXEntryComponent build() {
      // build() throws IllegalStateException if view or appComponent was never set.
      Preconditions.checkBuilderRequirement(view, WXEntryContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWXEntryComponent(appComponent, view);
    }
  }
}
