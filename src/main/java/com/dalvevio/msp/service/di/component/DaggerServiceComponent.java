/*
 * Wires the object graph for the service screen. The Builder collects a view and an AppComponent,
 * and the constructor builds a chain of providers once in initialize. inject then hands the
 * fragment its presenter, divider decoration and adapter. The repository manager and error handler
 * are read from the AppComponent whenever asked. The model, presenter, decoration, item list and
 * adapter are wrapped in DoubleCheck, so each is created on its first get and reused for the life
 * of this component. The view given to the builder is the one instance shared by the presenter and
 * the decoration.
 */
package com.dalvevio.msp.service.di.component;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.service.di.module.ItemDecorationFactory;
import com.dalvevio.msp.service.di.module.ServiceAdapterFactory;
import com.dalvevio.msp.service.di.module.ServiceItemListFactory;
import com.dalvevio.msp.service.mvp.contract.ServiceContract;
import com.dalvevio.msp.service.mvp.model.ServiceModel;
import com.dalvevio.msp.service.mvp.model.ServiceModel_Factory;
import com.dalvevio.msp.service.mvp.model.entity.ServiceItem;
import com.dalvevio.msp.service.mvp.presenter.ServicePresenter;
import com.dalvevio.msp.service.mvp.presenter.ServicePresenter_Factory;
import com.dalvevio.msp.service.mvp.ui.fragment.ServiceFragment;
import com.dalvevio.msp.service.mvp.ui.fragment.ServiceFragment_MembersInjector;
import com.calvatra.arms.base.BaseFragment_MembersInjector;
import com.calvatra.arms.base.DefaultAdapter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.RepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerServiceComponent implements ServiceComponent {
  private Provider<RepositoryManager> repositoryManagerProvider;

  private Provider<ServiceModel> serviceModelProvider;

  private Provider<ServiceContract.View> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ServicePresenter> presenterProvider;

  private Provider<RecyclerView.ItemDecoration> itemDecorationProvider;

  private Provider<List<ServiceItem>> itemListProvider;

  private Provider<DefaultAdapter<ServiceItem>> adapterProvider;

  /**
   * Private, so components are made only through builder(), whose build checks that both inputs
   * were set.
   */
  private DaggerServiceComponent(AppComponent appComponentParam, ServiceContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static ServiceComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory captures the providers it is given when it is created. For
   * example, itemListProvider must be assigned before adapterProvider is built from it. Nothing is
   * constructed here; objects are made lazily when inject calls get.
   */
  private void initialize(final AppComponent appComponentParam, final ServiceContract.View viewParam) {
    this.repositoryManagerProvider = new RepositoryManagerFactory(appComponentParam);
    this.serviceModelProvider =
        DoubleCheck.provider(ServiceModel_Factory.create(repositoryManagerProvider));
    this.viewProvider = InstanceFactory.create(viewParam);
    this.errorHandlerProvider = new RxErrorHandlerFactory(appComponentParam);
    this.presenterProvider =
        DoubleCheck.provider(
            ServicePresenter_Factory.create(
                (Provider) serviceModelProvider, viewProvider, errorHandlerProvider));
    this.itemDecorationProvider =
        DoubleCheck.provider(ItemDecorationFactory.create(viewProvider));
    this.itemListProvider = DoubleCheck.provider(ServiceItemListFactory.create());
    // Because the list provider is scoped, the adapter is built around the single list instance
    // that this component holds.
    this.adapterProvider = DoubleCheck.provider(ServiceAdapterFactory.create(itemListProvider));
  }

  @Override
  public void inject(ServiceFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Sets the presenter through the base fragment's injector, and the decoration and adapter
   * through the fragment's own. Repeated inject calls on the same component hand out the same
   * scoped instances.
   */
  private ServiceFragment injectFragment(ServiceFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    ServiceFragment_MembersInjector.injectItemDecoration(instance, itemDecorationProvider.get());
    ServiceFragment_MembersInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  private static final class Builder implements ServiceComponent.Builder {
    private ServiceContract.View viewModule;

    private AppComponent appComponent;

    @Override
    public Builder viewModule(ServiceContract.View view) {
      this.viewModule = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Throws if viewModule or appComponent was never called; the setters themselves already
      // reject null arguments.
      Preconditions.checkBuilderRequirement(viewModule, ServiceContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerServiceComponent(appComponent, viewModule);
    }
  }

  /**
   * Bridges the parent AppComponent into this graph. get rejects a null repository manager with
   * the message below instead of letting it reach the model factory.
   */
  private static class RepositoryManagerFactory implements Provider<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerFactory(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same bridge for the RxErrorHandler, with the same null check.
   */
  private static class RxErrorHandlerFactory implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerFactory(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
