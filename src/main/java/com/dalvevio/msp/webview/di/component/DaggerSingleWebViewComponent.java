/*
 * Builds the dependency graph that gives SingleWebViewActivity its WebViewPresenter. The builder
 * takes the activity's view and the app-wide AppComponent, build() checks that both were set, and
 * initialize() chains the providers. The model is made from the RepositoryManager, and the
 * presenter is made from the model, the view and the RxErrorHandler, with the repository and error
 * handler read from AppComponent only when first requested. Model and presenter are cached per
 * component instance, so repeated inject() calls hand out the same presenter.
 */
package com.dalvevio.msp.webview.di.component;

import com.dalvevio.msp.webview.mvp.contract.WebViewContract;
import com.dalvevio.msp.webview.mvp.model.WebViewModelFactory;
import com.dalvevio.msp.webview.mvp.presenter.WebViewPresenter;
import com.dalvevio.msp.webview.mvp.presenter.WebViewPresenterFactory;
import com.dalvevio.msp.webview.mvp.ui.activity.SingleWebViewActivity;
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
public final class DaggerSingleWebViewComponent implements SingleWebViewComponent {
  // Reads AppComponent.repositoryManager() on every get(); the model provider is cached, so it
  // asks at most once.
  private Provider<RepositoryManager> repositoryManagerProvider;

  private Provider<WebViewContract.WebViewContractModel> webViewModelProvider;

  // Returns the view passed to the builder on each get().
  private Provider<WebViewContract.WebViewContractView> webViewModuleProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<WebViewPresenter> presenterProvider;

  private DaggerSingleWebViewComponent(AppComponent appComponentParam,
      WebViewContract.WebViewContractView webViewModuleParam) {

    initialize(appComponentParam, webViewModuleParam);

  }

  public static SingleWebViewComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final WebViewContract.WebViewContractView webViewModuleParam) {
    this.repositoryManagerProvider = new RepositoryFactory(appComponentParam);
    // DoubleCheck wraps the factory, so the first get() creates the model and later calls return
    // that same instance.
    this.webViewModelProvider =  DoubleCheck.provider(WebViewModelFactory.create(repositoryManagerProvider));
    this.webViewModuleProvider = InstanceFactory.create(webViewModuleParam);
    this.errorHandlerProvider = new ErrorHandlerFactory(appComponentParam);
    // Must run after the three providers above are assigned, because their current values are
    // handed to the factory now; moving this line earlier would pass it nulls.
    this.presenterProvider =  DoubleCheck.provider(
        WebViewPresenterFactory.create(
            webViewModelProvider, webViewModuleProvider, errorHandlerProvider));
  }

  @Override
  public void inject(SingleWebViewActivity activity) {
    injectActivity(activity);
  }

  private SingleWebViewActivity injectActivity(SingleWebViewActivity instance) {
    // The first call creates the presenter, which in turn creates the model and fetches the
    // repository and error handler; later calls reuse it.
    Object presenter = presenterProvider.get();
    BaseActivity_MembersInjector.injectPresenter(instance, (WebViewPresenter) presenter);
    return instance;
  }

  // Collects the two inputs; each setter rejects null at once with a NullPointerException.
  private static final class Builder implements SingleWebViewComponent.Builder {
    private WebViewContract.WebViewContractView webViewModule;

    private AppComponent appComponent;

    @Override
    public SingleWebViewComponent.Builder webViewModule(WebViewContract.WebViewContractView webViewModule) {
      return setWebViewModule(webViewModule);
    }

    @Override
    public SingleWebViewComponent.Builder appComponent(AppComponent appComponent) {
      return setAppComponent(appComponent);
    }

    public Builder setWebViewModule(WebViewContract.WebViewContractView webViewModule) {
      this.webViewModule = Preconditions.checkNotNull(webViewModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public SingleWebViewComponent build() {
      // Throws IllegalStateException naming the missing type if either setter was never called.
      Preconditions.checkBuilderRequirement(webViewModule, WebViewContract.WebViewContractView.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSingleWebViewComponent(appComponent, webViewModule);
    }
  }

  private static class ErrorHandlerFactory implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerFactory(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return errorHandler();
    }

    public RxErrorHandler errorHandler() {
      // A null from AppComponent fails here with a NullPointerException instead of reaching the
      // presenter.
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryFactory implements Provider<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryFactory(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      return repositoryManager();
    }

    public RepositoryManager repositoryManager() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
