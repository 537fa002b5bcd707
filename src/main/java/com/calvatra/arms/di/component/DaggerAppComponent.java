/*
 * Builds the app-wide objects from one GlobalConfigModule: Gson, OkHttp, Retrofit, the repository
 * manager, the error handler and the image loader. initialize wires each one as a provider whose
 * lambda reads the module's settings and the other providers. Nothing is built until its first
 * get, which chains through the providers it needs; for example, the first repository call builds
 * Retrofit, which builds OkHttp and Gson. Builder checks that the application and the module are
 * both set before it constructs the component.
 */
package com.calvatra.arms.di.component;

import android.app.Application;

import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.http.imageloader.ImageLoader;
import com.calvatra.arms.http.log.RequestInterceptor;
import com.calvatra.arms.integration.RepositoryManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app-wide component, built once from the merged options: OkHttp (options' hook plus the
 * framework interceptor), Retrofit (RxJava 2 adapter, Gson converter), the repository manager,
 * the error handler and the image loader. Each is created on first use and then kept.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Gson> gsonProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<RepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  /**
   * Private, so the only way in is through Builder, which has already checked both arguments.
   */
  private DaggerAppComponent(Application applicationParam, GlobalConfigModule globalConfigModuleParam) {

    initialize(applicationParam, globalConfigModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * DoubleCheck.provider makes each lambda run at most once, even across threads, and hands back
   * the same object afterwards.
   */
  private void initialize(final Application application, final GlobalConfigModule module) {
    this.gsonProvider = DoubleCheck.provider(() -> {
      GsonBuilder builder = new GsonBuilder();
      // Without a Gson configuration, Gson uses its default settings.
      if (module.provideGsonConfiguration() != null) {
        module.provideGsonConfiguration().configGson(application, builder);
      }
      return builder.create();
    });
    this.okHttpClientProvider = DoubleCheck.provider(() -> {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // The framework interceptor is added before the options' hook runs, so it comes first among
      // the application interceptors, and the hook can only add more after it.
      builder.addInterceptor(new RequestInterceptor(module.provideHttpHandler(), module.providePrintHttpLogLevel()));
      if (module.provideOkHttpConfiguration() != null) {
        module.provideOkHttpConfiguration().configOkHttp(application, builder);
      }
      return builder.build();
    });
    // The base URL is the constant DEFAULT_BASE_URL, not a value from the module; the client and
    // the converter come from the shared providers, so Retrofit uses the same OkHttp and Gson as
    // the rest of the component.
    this.retrofitProvider = DoubleCheck.provider(() -> new Retrofit.Builder()
        .baseUrl(GlobalConfigModule.DEFAULT_BASE_URL)
        .client(okHttpClientProvider.get())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gsonProvider.get()))
        .build());
    // The manager gets a Lazy, so Retrofit, OkHttp and Gson are built only when the manager first
    // needs Retrofit.
    this.repositoryManagerProvider = DoubleCheck.provider(
        () -> new RepositoryManager(DoubleCheck.lazy(retrofitProvider)));
    // The error handler depends only on the application and the module's listener, so it does not
    // trigger any network set-up.
    this.rxErrorHandlerProvider = DoubleCheck.provider(() -> RxErrorHandler.builder()
        .with(application)
        .responseErrorListener(module.provideResponseErrorListener())
        .build());
    this.imageLoaderProvider = DoubleCheck.provider(
        () -> new ImageLoader(module.provideImageLoaderStrategy()));
  }

  @Override
  public RepositoryManager repositoryManager() {
    return repositoryManagerProvider.get();
  }

  @Override
  public RxErrorHandler rxErrorHandler() {
    return rxErrorHandlerProvider.get();
  }

  @Override
  public ImageLoader imageLoader() {
    return imageLoaderProvider.get();
  }

  public static final class Builder {
    private Application application;

    private GlobalConfigModule globalConfigModule;

    private Builder() {
    }

    public Builder application(Application application) {
      // checkNotNull throws at once for null, so a missing value is caught at the call that passes
      // it.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    public Builder globalConfigModule(GlobalConfigModule globalConfigModule) {
      this.globalConfigModule = Preconditions.checkNotNull(globalConfigModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if either setter was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(globalConfigModule, GlobalConfigModule.class);
      return new DaggerAppComponent(application, globalConfigModule);
    }
  }
}
