/*
 * Empty ARouter provider interface with no methods beyond those of IProvider.
 */
package com.dalvevio.msp.commonservice.fass;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FassService extends IProvider {
}
