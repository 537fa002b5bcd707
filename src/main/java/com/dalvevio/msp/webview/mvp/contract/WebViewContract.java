/*
 * Pairs the web view screen's view role, a loading view that also exposes its activity, with a
 * model role that only inherits the image upload contract.
 */
package com.dalvevio.msp.webview.mvp.contract;

import androidx.fragment.app.FragmentActivity;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.base.EbizUploadImageApi;

public interface WebViewContract {

    interface WebViewContractView extends EbizLoadingView {
        FragmentActivity getActivity();
    }

    interface WebViewContractModel extends EbizUploadImageApi {

    }
}
