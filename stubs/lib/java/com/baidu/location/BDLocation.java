// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves here: one location fix, in bd09ll coordinates.
// The device gives no street address, so getAddress().address is null.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final Address address = new Address(null);

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
