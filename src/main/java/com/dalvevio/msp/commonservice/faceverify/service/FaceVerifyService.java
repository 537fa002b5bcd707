/*
 * Empty ARouter provider interface that declares no methods of its own.
 */
package com.dalvevio.msp.commonservice.faceverify.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FaceVerifyService extends IProvider {
}
