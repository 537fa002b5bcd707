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

import f.a.a_2;
import f.a.c_2;
import f.a.e_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWXEntryComponent implements WXEntryComponent {
  private javax.a.a_2<RepositoryManager> repositoryManagerProvider;

  private javax.a.a_2<WXEntryModel> modelProvider;

  private javax.a.a_2<WXEntryContract.View2> viewProvider;

  private javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private javax.a.a_2<WXEntryPresenter> presenterProvider;

  private DaggerWXEntryComponent(AppComponent appComponentParam, WXEntryContract.View2 viewParam) {

    initialize(appComponentParam, viewParam);
  }

  public static WXEntryComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponentParam, final WXEntryContract.View2 viewParam) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);

    this.modelProvider = a_2.a(WXEntryModelFactory.create(repositoryManagerProvider));

    this.viewProvider = c_2.a(viewParam);

    this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);

    this.presenterProvider = a_2.a(
        WXEntryPresenterFactory.create((javax.a.a_2) modelProvider, viewProvider, errorHandlerProvider));
  }

  @Override
  public void inject(WXEntryActivity activity) {
    injectWXEntryActivity(activity);
  }

  private WXEntryActivity injectWXEntryActivity(WXEntryActivity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static class ErrorHandlerProvider implements javax.a.a_2<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return provideErrorHandler();
    }

    public RxErrorHandler provideErrorHandler() {
      return e_2.a(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable "
          + "component method");
    }
  }

  private static class RepositoryManagerProvider implements javax.a.a_2<RepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      return provideRepositoryManager();
    }

    public RepositoryManager provideRepositoryManager() {
      return e_2.a(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements WXEntryComponent.Builder {
    private WXEntryContract.View2 view;

    private AppComponent appComponent;

    @Override
    public Builder view(WXEntryContract.View2 view) {
      this.view = e_2.a(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = e_2.a(appComponent);
      return this;
    }

    @Override
    public WXEntryComponent build() {
      e_2.a(view, WXEntryContract.View2.class);
      e_2.a(appComponent, AppComponent.class);
      return new DaggerWXEntryComponent(appComponent, view);
    }
  }
}
