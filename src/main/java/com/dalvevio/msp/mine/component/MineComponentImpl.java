/*
 * Wires the dependencies of the mine screen and injects them into MineFragment. The builder
 * collects the view and the app component, build constructs the component, and initialize chains
 * providers so the model reads the repository manager and the presenter takes the model, view and
 * error handler. Shared services come from the app component on each request. The model,
 * presenter, function list and adapter are each created once per component and reused by every
 * inject call.
 */
package com.dalvevio.msp.mine.component;

import com.dalvevio.msp.mine.di.module.FunctionAdapterFactory;
import com.dalvevio.msp.mine.di.module.FunctionListFactory;
import com.dalvevio.msp.mine.mvp.contract.MineContract;
import com.dalvevio.msp.mine.mvp.model.MineModel;
import com.dalvevio.msp.mine.mvp.model.MineModelFactory;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionModel;
import com.dalvevio.msp.mine.mvp.presenter.MinePresenter;
import com.dalvevio.msp.mine.mvp.presenter.MinePresenter_Factory;
import com.dalvevio.msp.mine.mvp.ui.adapter.FunctionAdapter;
import com.dalvevio.msp.mine.mvp.ui.fragment.MineFragment;
import com.dalvevio.msp.mine.mvp.ui.fragment.MineFragmentInjector;
import com.calvatra.arms.base.BaseFragment_MembersInjector;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MineComponentImpl implements MineComponent {
  private Provider<MineModel> mineModel;

  private Provider<MineContract.MineContractView> view;

  private Provider<RepositoryManager> repositoryManager;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<MinePresenter> presenter;

  private Provider<List<FunctionModel>> functionModels;

  private Provider<FunctionAdapter> functionAdapter;

  /**
   * Only reachable through Builder.build, which has already checked both arguments.
   */
  private MineComponentImpl(AppComponent appComponent, MineContract.MineContractView mineContractViewBuilderModule) {

    initialize(appComponent, mineContractViewBuilderModule);
  }

  public static MineComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent, final MineContract.MineContractView mineContractViewBuilderModule) {


    // Providers are created before the factories that capture them; reversing this order would
    // hand those factories a null provider.
    this.repositoryManager = new RepositoryManagerProvider(appComponent);

    // DoubleCheck memoizes, so the first get builds the model and later calls return that same
    // instance.
    this.mineModel = DoubleCheck.provider(MineModelFactory.create(repositoryManager));

    // Wraps the view passed to the builder; every get returns that same object.
    this.view = InstanceFactory.create(mineContractViewBuilderModule);

    this.errorHandler = new ErrorHandlerProvider(appComponent);

    this.presenter = DoubleCheck.provider(MinePresenter_Factory.create((Provider) mineModel, view, errorHandler));
    this.functionModels = DoubleCheck.provider(FunctionListFactory.create());
    // The adapter is built on the same memoized function list, so both share one list for the
    // component's life.
    this.functionAdapter = DoubleCheck.provider(FunctionAdapterFactory.create(functionModels));
  }

  @Override
  public void inject(MineFragment mineFragment) {
    injectFragment(mineFragment);
  }

  private MineFragment injectFragment(MineFragment instance) {
    // The first inject triggers creation of the presenter and adapter chains; a second inject on
    // the same component receives the same objects.
    BaseFragment_MembersInjector.injectMPresenter(instance, presenter.get());
    MineFragmentInjector.injectFunctionAdapter(instance, functionAdapter.get());
    return instance;
  }

  /**
   * Both setters reject null at once, and build refuses to run until both have been set.
   */
  private static final class Builder implements MineComponent.Builder {
    private MineContract.MineContractView module;

    private AppComponent appComponent;

    @Override
    public MineComponent.Builder module(MineContract.MineContractView module) {
      return setModule(module);
    }

    @Override
    public MineComponent.Builder appComponent(AppComponent appComponent) {
      return setAppComponent(appComponent);
    }

    public Builder setModule(MineContract.MineContractView module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MineComponent build() {
      // Fails, naming the missing type, when a setter was never called.
      Preconditions.checkBuilderRequirement(module, MineContract.MineContractView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MineComponentImpl(appComponent, module);
    }
  }

  /**
   * Defers to the app component on every get and turns a null result into an exception with the
   * given message.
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
