/*
 * Builds an object graph that gives WXEntryActivity its presenter. The builder collects a View and
 * an AppComponent, and the constructor turns them into providers. The repository manager and error
 * handler are read from the AppComponent, the model is built from the repository manager, and the
 * presenter is built from the model, view and error handler. Injection hands the presenter to the
 * activity through the base activity's member injector.
 */
package com.dalvevio.msp.uat.wxapi.di;

import com.dalvevio.msp.uat.wxapi.WXEntryActivity;
import com.dalvevio.msp.uat.wxapi.WXEntryContract;
import com.dalvevio.msp.uat.wxapi.WXEntryModel;
import com.dalvevio.msp.uat.wxapi.WXEntryModelFactory;
import com.dalvevio.msp.uat.wxapi.WXEntryPresenter;
import com.dalvevio.msp.uat.wxapi.WXEntryPresenterFactory;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires WXEntryActivity's presenter from a caller-supplied AppComponent and View. Each built
 * component keeps its own cached model and presenter.
 */
public final class WXEntryComponentImpl implements WXEntryComponent {

  private Provider<WXEntryContract.View> moduleProvider;
  private Provider<RxErrorHandler> errorHandlerProvider;
  private Provider<RepositoryManager> serviceProvider;
  private Provider<WXEntryModel> modelProvider;
  private Provider<WXEntryPresenter> presenterProvider;

  private WXEntryComponentImpl(
      AppComponent appComponent, WXEntryContract.View view2) {
    initialize(appComponent, view2);
  }

  public static WXEntryComponent.Builder builder() {
    return new BuilderImpl();
  }

  /**
   * Order matters here. serviceProvider must exist before the model factory captures it, and the
   * model, view and error-handler providers must exist before the presenter factory captures them.
   */
  private void initialize(
      final AppComponent appComponent, final WXEntryContract.View view2) {
    this.serviceProvider =
        new ServiceProvider(appComponent);
    // DoubleCheck keeps the first model it creates, so every later get on this component returns
    // that same instance.
    this.modelProvider =
        DoubleCheck.provider(WXEntryModelFactory.create(serviceProvider));
    this.moduleProvider =
        InstanceFactory.create(view2);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);

    // Also kept after the first creation, so injecting several activities through one component
    // gives them all the same presenter.
    this.presenterProvider =
        DoubleCheck.provider(
            WXEntryPresenterFactory.create(
                modelProvider, moduleProvider, errorHandlerProvider));

  }

  @Override
  public void inject(WXEntryActivity activity) {
    injectActivity(activity);
  }

  private WXEntryActivity injectActivity(WXEntryActivity instance) {
    // The first get here creates the presenter lazily through DoubleCheck; nothing in initialize
    // builds one.
    BaseActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class BuilderImpl implements WXEntryComponent.Builder {
    private WXEntryContract.View viewModule;
    private AppComponent appComponent;

    @Override
    public BuilderImpl view2(WXEntryContract.View module) {
      // A null argument is rejected at once by the setter rather than later in build.
      this.viewModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public BuilderImpl appComponent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public WXEntryComponent build() {
      // Throws if either setter was never called. Since the setters reject null, a null field here
      // can only mean a skipped setter.
      Preconditions.checkBuilderRequirement(viewModule, WXEntryContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new WXEntryComponentImpl(appComponent, viewModule);
    }
  }

  /**
   * Raw Provider adapter that asks the AppComponent for its RxErrorHandler on every get and keeps
   * no copy.
   */
  private static class ErrorHandlerProvider implements Provider {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      return errorHandler();
    }

    public RxErrorHandler errorHandler() {
      // A null from the AppComponent throws here with this message instead of reaching the
      // presenter factory.
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern as ErrorHandlerProvider, for the RepositoryManager handed to the model factory.
   */
  private static class ServiceProvider implements Provider {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      return service();
    }

    public RepositoryManager service() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
