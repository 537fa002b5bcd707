/*
 * Builds and wires the main screen's objects from an AppComponent and a view. The Builder checks
 * both inputs and calls the private constructor, and the constructor runs initialize to chain the
 * providers: the repository manager feeds the model, the model, view and error handler feed the
 * presenter, and the view feeds the fragment list. inject then takes the presenter, tab list and
 * fragment list from those providers and stores them on the activity. Providers wrapped in
 * DoubleCheck create their object on the first get and reuse it after that, so one component hands
 * the same presenter, model, tabs and fragments to every activity it injects.
 */
package com.dalvevio.msp.main.di.component;

import androidx.fragment.app.Fragment;

import com.dalvevio.msp.main.di.module.FragmentsFactory;
import com.dalvevio.msp.main.di.module.TabsFactory;
import com.dalvevio.msp.main.mvp.contract.MainContract;
import com.dalvevio.msp.main.mvp.model.MainModel;
import com.dalvevio.msp.main.mvp.model.MainModelFactory;
import com.dalvevio.msp.main.mvp.presenter.MainPresenter;
import com.dalvevio.msp.main.mvp.presenter.MainPresenterFactory;
import com.dalvevio.msp.main.mvp.ui.activity.MainActivity;
import com.dalvevio.msp.main.mvp.ui.activity.MainActivityFieldSetters;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.base.BaseActivity_MembersInjector;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.tablayout.entity.TabEntity;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MainComponentImpl implements MainComponent {
  /**
   * This provider and errorHandlerProvider are not cached, so each get asks appComponent again.
   */
  private Provider<RepositoryManager> repositoryManagerProvider;

  private Provider<MainModel> mainModelProvider;

  private Provider<MainContract.View> mainViewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<ArrayList<TabEntity>> tabsProvider;

  private Provider<ArrayList<Fragment>> fragmentsProvider;

  private MainComponentImpl(AppComponent appComponent, MainContract.View viewParam) {

    initialize(appComponent, viewParam);
  }

  public static MainComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each provider must exist before a factory that takes it is
   * built. Passing a field that is not yet assigned would hand a null provider to that factory.
   */
  private void initialize(final AppComponent appComponent, MainContract.View viewParam) {
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(appComponent);
    this.mainModelProvider =
        DoubleCheck.provider(MainModelFactory.create(repositoryManagerProvider));
    this.mainViewProvider = InstanceFactory.create(viewParam);
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    // The first presenter get first creates the model through mainModelProvider, and that step
    // obtains the MainApi service.
    this.mainPresenterProvider = DoubleCheck.provider(MainPresenterFactory.create((Provider) mainModelProvider, mainViewProvider, errorHandlerProvider));
    // TabsFactory.create returns one shared factory, but DoubleCheck still caches the list
    // separately for each component.
    this.tabsProvider = DoubleCheck.provider(TabsFactory.create());
    this.fragmentsProvider = DoubleCheck.provider(FragmentsFactory.create(mainViewProvider));
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * The three gets run in this order. The first inject creates the objects, and later injects
   * through the same component reuse the cached ones.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, mainPresenterProvider.get());
    MainActivityFieldSetters.setTabItems(instance, tabsProvider.get());
    MainActivityFieldSetters.setFragments(instance, fragmentsProvider.get());
    return instance;
  }

  /**
   * Each setter rejects null at once with a NullPointerException. build throws
   * IllegalStateException if either setter was never called.
   */
  private static final class Builder implements MainComponent.Builder {
    private MainContract.View view;

    private AppComponent appComponent;

    @Override
    public MainComponent.Builder view(MainContract.View view) {
      return setView(view);
    }

    @Override
    public MainComponent.Builder appComponent(AppComponent appComponent) {
      return setAppComponent(appComponent);
    }

    public Builder setView(MainContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(view, MainContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MainComponentImpl(appComponent, view);
    }
  }

  private static class RepositoryManagerProvider implements Provider<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      return createRepositoryManager();
    }

    /**
     * Throws NullPointerException with the given message if appComponent returns null.
     * createErrorHandler below follows the same rule.
     */
    public RepositoryManager createRepositoryManager() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(),"Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return createErrorHandler();
    }

    public RxErrorHandler createErrorHandler() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
