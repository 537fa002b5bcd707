/*
 * Builds the settings screen's dependencies and hands its presenter to SettingActivity. The
 * builder gathers the view and the app component. Initialize connects a repository-manager
 * provider to the model factory, and then the model, view and error handler to the presenter
 * factory. The model and presenter live once per component, whereas the repository manager and
 * error handler are re-read from the app component on each request.
 */
package com.dalvevio.msp.mine.component;

import com.dalvevio.msp.mine.mvp.contract.SettingContract;
import com.dalvevio.msp.mine.mvp.model.SettingModel;
import com.dalvevio.msp.mine.mvp.model.SettingModelFactory;
import com.dalvevio.msp.mine.mvp.presenter.SettingPresenter;
import com.dalvevio.msp.mine.mvp.presenter.SettingPresenterFactory;
import com.dalvevio.msp.mine.mvp.ui.activity.SettingActivity;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SettingComponentImpl implements SettingComponent {
  private Provider<SettingModel> settingModel;

  private Provider<SettingContract.SettingContractView> view;

  private Provider<RepositoryManager> repositoryManager;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<SettingPresenter> presenter;

  /**
   * Private, so instances come only from Builder.build with both inputs present.
   */
  private SettingComponentImpl(AppComponent appComponent, SettingContract.SettingContractView settingContractViewBuilderModule) {

    initialize(appComponent, settingContractViewBuilderModule);
  }

  public static SettingComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent, final SettingContract.SettingContractView settingContractViewBuilderModule) {


    // Must exist before the model factory is created, because that factory keeps this provider.
    this.repositoryManager = new RepositoryManagerProvider(appComponent);

    // DoubleCheck caches the first result, giving one model per component.
    this.settingModel = DoubleCheck.provider(SettingModelFactory.create(repositoryManager));

    // Always yields the view given to the builder.
    this.view = InstanceFactory.create(settingContractViewBuilderModule);

    this.errorHandler = new ErrorHandlerProvider(appComponent);

    // Cached the same way, so the presenter is shared by every inject call on this component.
    this.presenter = DoubleCheck.provider(SettingPresenterFactory.create((Provider) settingModel, view, errorHandler));
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    injectActivity(settingActivity);
  }

  private SettingActivity injectActivity(SettingActivity instance) {
    // The first injection creates the presenter; later ones reuse it.
    BaseActivity_MembersInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  /**
   * Setters throw on null right away; build checks that neither was skipped.
   */
  private static final class Builder implements SettingComponent.Builder {
    private SettingContract.SettingContractView module;

    private AppComponent appComponent;

    @Override
    public SettingComponent.Builder module(SettingContract.SettingContractView module) {
      return setModule(module);
    }

    @Override
    public SettingComponent.Builder appComponent(AppComponent appComponent) {
      return setAppComponent(appComponent);
    }

    public Builder setModule(SettingContract.SettingContractView module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public SettingComponent build() {
      // The failure message names whichever type was not supplied.
      Preconditions.checkBuilderRequirement(module, SettingContract.SettingContractView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SettingComponentImpl(appComponent, module);
    }
  }

  /**
   * Looks up the handler on the app component at every get and rejects a null result with the
   * message below.
   */
  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Repository-manager counterpart with the same null rejection.
   */
  private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
