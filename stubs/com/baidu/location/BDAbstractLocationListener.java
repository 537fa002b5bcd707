// Stand-in for Baidu Location SDK (com.baidu.location, not served): location callback.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
