// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves here: receives locations from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
