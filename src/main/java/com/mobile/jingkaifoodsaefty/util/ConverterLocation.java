package com.mobile.jingkaifoodsaefty.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 坐标转换
 */
public class ConverterLocation {

    /**
     * GPS坐标转百度坐标(BD09)
     */
    public static LatLng translateGPS(double lat, double lng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lng));
        return converter.convert();
    }
}
