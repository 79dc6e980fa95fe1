package com.mobile.jingkaifoodsaefty.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 坐标转换
 */
public class ConverterLocation {

    /**
     * GPS坐标转百度坐标(BD09)；0,0 表示企业没有坐标，原样返回（调用处以 0,0 判断"获取企业位置失败"）
     */
    public static LatLng translateGPS(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return new LatLng(0, 0);
        }
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(lat, lng));
        return converter.convert();
    }
}
