// Stand-in for Baidu Location SDK (com.baidu.location, not served): the options LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
