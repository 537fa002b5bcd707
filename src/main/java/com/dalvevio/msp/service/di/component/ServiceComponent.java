/*
 * Contract for the service screen's injector: a Builder takes the view and the AppComponent, build
 * returns the component, and inject fills a ServiceFragment's fields.
 */
package com.dalvevio.msp.service.di.component;

import com.dalvevio.msp.service.mvp.contract.ServiceContract;
import com.dalvevio.msp.service.mvp.ui.fragment.ServiceFragment;
import com.calvatra.arms.di.component.AppComponent;

public interface ServiceComponent {
  void inject(ServiceFragment fragment);

  interface Builder {

    Builder viewModule(ServiceContract.View view);

    Builder appComponent(AppComponent appComponent);

    ServiceComponent build();
  }
}
