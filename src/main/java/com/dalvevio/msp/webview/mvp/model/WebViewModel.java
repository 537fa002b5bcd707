/*
 * Adds no members of its own: it hands the RepositoryManager to CommonModel and meets the upload
 * contract through inherited code.
 */
package com.dalvevio.msp.webview.mvp.model;

import com.dalvevio.msp.commonsdk.http.CommonModel;
import com.dalvevio.msp.webview.mvp.contract.WebViewContract;
import com.calvatra.arms.integration.RepositoryManager;

public class WebViewModel extends CommonModel implements WebViewContract.WebViewContractModel {

    public WebViewModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
