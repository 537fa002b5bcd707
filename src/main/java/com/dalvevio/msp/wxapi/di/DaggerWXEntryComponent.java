package com.dalvevio.msp.wxapi.di;

import com.dalvevio.msp.wxapi.WXEntryActivity;
import com.dalvevio.msp.wxapi.WXEntryContract;
import com.dalvevio.msp.wxapi.WXEntryModel;
import com.dalvevio.msp.wxapi.WXEntryModelFactory;
import com.dalvevio.msp.wxapi.WXEntryPresenter;
import com.dalvevio.msp.wxapi.WXEntryPresenterFactory;
import com.calvatra.arms.base.b_2;
import com.calvatra.arms.integration.h_2;

import f.a.a_2;
import f.a.c_2;
import f.a.e_2;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWXEntryComponent implements WXEntryComponent {
  private javax.a.a_2<h_2> repositoryManagerProvider;

  private javax.a.a_2<WXEntryModel> modelProvider;

  private javax.a.a_2<WXEntryContract.View2> viewProvider;

  private javax.a.a_2<RxErrorHandler> errorHandlerProvider;

  private javax.a.a_2<WXEntryPresenter> presenterProvider;

  private DaggerWXEntryComponent(com.calvatra.arms.a.a.a_2 appComponentParam, WXEntryContract.View2 viewParam) {

    initialize(appComponentParam, viewParam);
  }

  public static WXEntryComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final com.calvatra.arms.a.a.a_2 appComponentParam, final WXEntryContract.View2 viewParam) {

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
    b_2.a(instance, presenterProvider.get());
    return instance;
  }

  private static class ErrorHandlerProvider implements javax.a.a_2<RxErrorHandler> {
    private final com.calvatra.arms.a.a.a_2 appComponent;

    ErrorHandlerProvider(com.calvatra.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return provideErrorHandler();
    }

    public RxErrorHandler provideErrorHandler() {
      return e_2.a(appComponent.b(), "Cannot return null from a non-@Nullable "
          + "component method");
    }
  }

  private static class RepositoryManagerProvider implements javax.a.a_2<h_2> {
    private final com.calvatra.arms.a.a.a_2 appComponent;

    RepositoryManagerProvider(com.calvatra.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public h_2 get() {
      return provideRepositoryManager();
    }

    public h_2 provideRepositoryManager() {
      return e_2.a(appComponent.a(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements WXEntryComponent.Builder {
    private WXEntryContract.View2 view;

    private com.calvatra.arms.a.a.a_2 appComponent;

    @Override
    public Builder view(WXEntryContract.View2 view) {
      this.view = e_2.a(view);
      return this;
    }

    @Override
    public Builder appComponent(com.calvatra.arms.a.a.a_2 appComponent) {
      this.appComponent = e_2.a(appComponent);
      return this;
    }

    @Override
    public WXEntryComponent build() {
      e_2.a(view, WXEntryContract.View2.class);
      e_2.a(appComponent, com.calvatra.arms.a.a.a_2.class);
      return new DaggerWXEntryComponent(appComponent, view);
    }
  }
}
