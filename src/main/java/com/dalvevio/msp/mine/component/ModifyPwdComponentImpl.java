/*
 * Wires the password-change screen's dependencies and injects its presenter into
 * ModifyPwdActivity. The builder takes the view and the app component. Initialize then chains a
 * provider for the repository manager into the model, and the model, view and error handler into
 * the presenter. Model and presenter are created once per component, while the repository manager
 * and error handler are fetched from the app component whenever requested.
 */
package com.dalvevio.msp.mine.component;

import com.dalvevio.msp.mine.mvp.contract.ModifyPwdContract;
import com.dalvevio.msp.mine.mvp.model.ModifyPwdModel;
import com.dalvevio.msp.mine.mvp.model.ModifyPwdModelFactory;
import com.dalvevio.msp.mine.mvp.presenter.ModifyPwdPresenter;
import com.dalvevio.msp.mine.mvp.presenter.ModifyPwdPresenterFactory;
import com.dalvevio.msp.mine.mvp.ui.activity.ModifyPwdActivity;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ModifyPwdComponentImpl implements ModifyPwdComponent {
  private Provider<ModifyPwdModel> modifyPwdModel;

  private Provider<ModifyPwdContract.ModifyPwdContractView> view;

  private Provider<RepositoryManager> repositoryManager;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<ModifyPwdPresenter> presenter;

  /**
   * Called only from Builder.build after both inputs were checked.
   */
  private ModifyPwdComponentImpl(AppComponent appComponent, ModifyPwdContract.ModifyPwdContractView modifyPwdContractViewBuilderModule) {

    initialize(appComponent, modifyPwdContractViewBuilderModule);
  }

  public static ModifyPwdComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent, final ModifyPwdContract.ModifyPwdContractView modifyPwdContractViewBuilderModule) {


    // Declared before the model factory that captures it; initialize must keep this order.
    this.repositoryManager = new RepositoryManagerProvider(appComponent);

    // Memoized, giving one model per component, created on its first get.
    this.modifyPwdModel = DoubleCheck.provider(ModifyPwdModelFactory.create(repositoryManager));

    // Every get returns the view given to the builder.
    this.view = InstanceFactory.create(modifyPwdContractViewBuilderModule);

    this.errorHandler = new ErrorHandlerProvider(appComponent);

    // Also memoized, so repeated inject calls on this component hand out the same presenter.
    this.presenter = DoubleCheck.provider(ModifyPwdPresenterFactory.create((Provider) modifyPwdModel, view, errorHandler));
  }

  @Override
  public void inject(ModifyPwdActivity modifyPwdActivity) {
    injectActivity(modifyPwdActivity);
  }

  private ModifyPwdActivity injectActivity(ModifyPwdActivity instance) {
    // Only the presenter is injected; the first call here is what creates it.
    BaseActivity_MembersInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  /**
   * Setters reject null immediately; build fails while either input is still unset.
   */
  private static final class Builder implements ModifyPwdComponent.Builder {
    private ModifyPwdContract.ModifyPwdContractView module;

    private AppComponent appComponent;

    @Override
    public ModifyPwdComponent.Builder module(ModifyPwdContract.ModifyPwdContractView module) {
      return setModule(module);
    }

    @Override
    public ModifyPwdComponent.Builder appComponent(AppComponent appComponent) {
      return setAppComponent(appComponent);
    }

    public Builder setModule(ModifyPwdContract.ModifyPwdContractView module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public ModifyPwdComponent build() {
      // Each check names the missing type in its failure.
      Preconditions.checkBuilderRequirement(module, ModifyPwdContract.ModifyPwdContractView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ModifyPwdComponentImpl(appComponent, module);
    }
  }

  /**
   * Asks the app component on each get and raises an exception rather than return null.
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
   * Same lookup for the repository manager, with the same null check.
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
