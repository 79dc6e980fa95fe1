package com.mobile.jingkaifoodsaefty.view.publicclient;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.view.main.MainController;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MfrmCompanyInfoMapControllerTest extends AppTestSupport {

    @Test
    public void showsTheCompanyAsOneMarkerAndOneCard() {
        MfrmCompanyInfoMapController screen = openLocationMap(startApp(), 0);
        BaiduMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        List<Overlay> markers = ReflectionHelpers.getField(map, "overlays");
        assertEquals(1, markers.size());
        Marker marker = (Marker) markers.get(0);
        LatLng gps = new LatLng(39.7950, 116.5060);
        assertAt(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(gps).convert(), marker.getPosition());
        assertEquals(R.mipmap.map_food_choose, (int) ReflectionHelpers.getField(marker.getIcon(), "resourceId"));
        assertAt(marker.getPosition(), map.getMapStatus().target);

        assertEquals("京开小厨（荣华中路店）", text(screen, R.id.map_tumble_item_name));
        assertEquals("北京经济技术开发区荣华中路10号", text(screen, R.id.map_tumble_item_address));
        assertEquals("A级", text(screen, R.id.map_tumble_item_level_now));
        assertEquals(View.GONE, screen.findViewById(R.id.map_tumble_item_more).getVisibility());

        click(screen, R.id.img_zoom_add);
        assertEquals(13f, map.getMapStatus().zoom, 0f);
        // a tap on the marker: it was added without a title, so the view leaves the map as it is (and must not crash)
        ReflectionHelpers.<BaiduMap.OnMarkerClickListener>getField(map, "onMarkerClickListener").onMarkerClick(marker);
        assertAt(marker.getPosition(), map.getMapStatus().target);
        assertEquals(R.mipmap.map_food_choose, (int) ReflectionHelpers.getField(marker.getIcon(), "resourceId"));
    }

    @Test
    public void anElderCareCompanyFromTheListGetsTheElderCareMarker() {
        MfrmCompanyInfoMapController screen = openLocationMap(startApp(), 3);
        assertEquals("康馨养老院食堂", text(screen, R.id.map_tumble_item_name));
        BaiduMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        Marker marker = (Marker) ReflectionHelpers.<List<Overlay>>getField(map, "overlays").get(0);
        assertEquals(R.mipmap.map_old_choose, (int) ReflectionHelpers.getField(marker.getIcon(), "resourceId"));
    }

    @Test
    public void aCompanyWithoutCoordinatesSaysItsPlaceIsUnknown() {
        openLocationMap(startApp(), 4);
        waitForToast(string(R.string.get_company_location_failed));
    }

    /** Company list row -> details -> restaurant info -> its location row, as the user goes. */
    private MfrmCompanyInfoMapController openLocationMap(MainController main, int row) {
        ListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > row);
        list.performItemClick(null, row, row);
        MfrmPublicCompanyInfoController details = next(main, MfrmPublicCompanyInfoController.class);
        waitFor(() -> ((AdapterView<?>) details.findViewById(R.id.horizon_listview)).getAdapter() != null);
        click(details, R.id.ll_restaurant_info);
        CompanyInfoActivity info = next(details, CompanyInfoActivity.class);
        click(info, R.id.ll_map_location);
        return next(info, MfrmCompanyInfoMapController.class);
    }

    private static String text(MfrmCompanyInfoMapController screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }
}
