package com.mobile.jingkaifoodsaefty.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.view.publicclient.ExpandSelectConditionTabView;
import com.mobile.jingkaifoodsaefty.view.publicclient.MfrmPublicCompanyInfoController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantMapTest extends AppTestSupport {

    private static final String LIST = "/NetVideo/rest/enterprise/getEnterpriseListByCondition";

    /** AppMacro is static and outlives a test in this JVM; a fresh app process starts with no position and no server change. */
    @Before
    public void freshProcess() {
        AppMacro.LATITUDE = 0;
        AppMacro.LONGITUDE = 0;
        AppMacro.isModifyServerData = false;
    }

    @Test
    public void showsEveryCompanyAsAMarkerAndOpensTheChosenCardsDetails() {
        MainController main = startApp();
        View tab = openMapTab(main);
        BaiduMap map = baiduMap(tab);
        waitFor(() -> markers(map).size() == 12);
        assertEquals(params("industryType", "1", "needPage", "false", "unRegister", "1"), mapQuery());

        // the list is shown reversed: e-012 first, e-001 last; elder care (type 4) has its own marker, offline ones are grey
        assertMarker(markers(map).get(0), 39.7990, 116.5011, R.mipmap.map_old_offline);
        assertMarker(markers(map).get(8), 39.7981, 116.5103, R.mipmap.map_old_online);
        assertMarker(markers(map).get(9), 39.7862, 116.4985, R.mipmap.map_food_offline);
        assertMarker(markers(map).get(11), 39.7950, 116.5060, R.mipmap.map_food_online);

        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_select_condition).getVisibility()); // free filters show with the tab
        click(main, R.id.img_map_filter);
        assertEquals(View.GONE, tab.findViewById(R.id.ll_select_condition).getVisibility());
        click(main, R.id.img_map_filter);
        assertEquals("区域", text(tab, R.id.expand_left_text));
        assertEquals("企业类型", text(tab, R.id.expand_middle_text));
        assertEquals("商圈", text(tab, R.id.expand_right_text));
        assertEquals(Arrays.asList("不限", "荣华街道", "博兴街道", "亦庄镇", "瀛海镇"), filterRows(tab, R.id.expand_left));

        Marker marker = markers(map).get(3);
        tap(map, marker);
        waitFor(() -> icon(marker) == R.mipmap.map_food_choose && centredOn(map, marker)); // both done on a Timer thread
        ViewPager cards = tab.findViewById(R.id.map_tumble_view);
        assertEquals(View.VISIBLE, cards.getVisibility());
        View card = currentCard(cards);
        assertEquals("科创街川菜馆", text(card, R.id.map_tumble_item_name));
        assertEquals("科创十三街9号", text(card, R.id.map_tumble_item_address));
        assertEquals("B级", text(card, R.id.map_tumble_item_level_now));

        card.findViewById(R.id.map_tumble_item_more).performClick();
        Intent details = shadowOf(main).peekNextStartedActivity();
        assertEquals("e-009", details.getStringExtra("companyId"));
        assertEquals("科创街川菜馆", details.getStringExtra("caption"));
        assertEquals("e-009", ((CompanyInfo) details.getSerializableExtra("companyInfo")).getId());
        next(main, MfrmPublicCompanyInfoController.class);
        waitForRequest("enterpriseId=e-009");
    }

    @Test
    public void aFilterPickOrANameSearchReloadsTheMarkers() {
        MainController main = startApp();
        View tab = openMapTab(main);
        BaiduMap map = baiduMap(tab);
        waitFor(() -> markers(map).size() == 12);

        pick(tab, R.id.expand_left, "荣华街道");
        waitFor(() -> markers(map).size() == 3);
        assertEquals("a1-1", server.lastParams(LIST).get("areaId"));
        assertEquals("a1-1", main.getCurrentMapConditions().get("areaId"));

        type(main, R.id.edit_map_search, " 饺子 ");
        click(main, R.id.img_map_search);
        waitFor(() -> markers(map).size() == 1);
        assertEquals(params("areaId", "a1-1", "caption", "饺子", "needPage", "false", "industryType", "1", "unRegister", "1"),
                server.lastParams(LIST));
        waitForToast("共查询到1家企业");

        type(main, R.id.edit_map_search, "川菜");
        TextView edit = tab.findViewById(R.id.edit_map_search);
        edit.onEditorAction(edit.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        waitForToast(string(R.string.querry_company_list_is_null));
        assertEquals(0, markers(map).size());
        assertEquals(View.GONE, tab.findViewById(R.id.map_tumble_view).getVisibility());

        pick(tab, R.id.expand_left, "不限");
        waitFor(() -> markers(map).size() == 1);
        assertFalse(server.lastParams(LIST).containsKey("areaId"));
        assertEquals("川菜", server.lastParams(LIST).get("caption"));
    }

    @Test
    public void theFixedFilterConditionsAreUsedForLoadingAndSearching() {
        Map<String, String> saved = new HashMap<>();
        saved.put("areaId", "a2-2");
        saved.put("tradingAreaId", "-1");
        FliterSettingInfoUtil.saveHashMapData(app, saved, "map_conditions_data");
        FliterSettingInfoUtil.setFliterSettingInfo(app, false);
        MainController main = startApp();
        View tab = openMapTab(main);
        assertEquals(View.GONE, tab.findViewById(R.id.img_map_filter).getVisibility()); // already on the tab's first show
        assertEquals(View.GONE, tab.findViewById(R.id.ll_select_condition).getVisibility());
        BaiduMap map = baiduMap(tab);
        waitFor(() -> markers(map).size() == 3);
        assertEquals(params("areaId", "a2-2", "needPage", "false", "industryType", "1", "unRegister", "1"), mapQuery());

        type(main, R.id.edit_map_search, "康馨");
        click(main, R.id.img_map_search);
        waitFor(() -> markers(map).size() == 1);
        assertEquals("a2-2", server.lastParams(LIST).get("areaId"));
        assertEquals("康馨", server.lastParams(LIST).get("caption"));
        assertEquals(R.mipmap.map_old_online, icon(markers(map).get(0)));
    }

    @Test
    public void myLocationAndZoomButtonsMoveTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.7900);
        here.setLongitude(116.5000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainController main = startApp();
        View tab = openMapTab(main);
        BaiduMap map = baiduMap(tab);
        waitFor(() -> markers(map).size() == 12);
        LatLng me = bd09(39.7900, 116.5000);
        assertAt(me, map.getMapStatus().target);
        assertEquals(13f, map.getMapStatus().zoom, 0f);

        click(main, R.id.img_zoom_add);
        click(main, R.id.img_zoom_add);
        click(main, R.id.img_zoom_reduce);
        assertEquals(14f, map.getMapStatus().zoom, 0f);

        ViewPager cards = tab.findViewById(R.id.map_tumble_view);
        cards.setCurrentItem(5); // a swipe to another card selects its company
        waitFor(() -> icon(markers(map).get(5)) == R.mipmap.map_food_choose && centredOn(map, markers(map).get(5)));
        // the distance from here; which coordinate system "here" is in depends on which list request ends first (S8)
        assertTrue(text(currentCard(cards), R.id.map_tumble_item_position).matches("\\d+(\\.\\d{1,2})?km"));

        click(main, R.id.img_my_location);
        assertAt(me, map.getMapStatus().target);
        assertEquals(14f, map.getMapStatus().zoom, 0f);

        cards.setCurrentItem(7); // e-005 has no coordinates: the map stays where it is
        waitForToast(string(R.string.get_company_location_failed));
        assertAt(me, map.getMapStatus().target);
    }

    /** Opens the tab and waits for its filter groups, which load beside the companies. */
    private View openMapTab(MainController main) {
        click(main, R.id.tab_restaurant_map);
        View tab = main.findViewById(R.id.activity_restaurant_map_view);
        waitFor(() -> !text(tab, R.id.expand_left_text).isEmpty());
        return tab;
    }

    /** Opens a filter tab's drop-down and taps the row with that caption, as the user does. */
    private void pick(View tab, int filter, String caption) {
        tab.findViewById(filter).performClick();
        ListView rows = listOf(tab);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (caption.equals(rows.getAdapter().getItem(i))) {
                rows.getAdapter().getView(i, null, rows).performClick();
                return;
            }
        }
        throw new AssertionError("no filter row " + caption);
    }

    private List<Object> filterRows(View tab, int filter) {
        tab.findViewById(filter).performClick();
        ListView rows = listOf(tab);
        List<Object> captions = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            captions.add(rows.getAdapter().getItem(i));
        }
        tab.findViewById(filter).performClick();
        return captions;
    }

    private static ListView listOf(View tab) {
        ExpandSelectConditionTabView bar = tab.findViewById(R.id.expand_tab_restaurant_view);
        return bar.popupWindow.getContentView().findViewById(R.id.listView);
    }

    private static View currentCard(ViewPager cards) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            View child = cards.getChildAt(i);
            if (ReflectionHelpers.<Integer>getField(child.getLayoutParams(), "position") == cards.getCurrentItem()) {
                return child;
            }
        }
        throw new AssertionError("no card shown");
    }

    /** The parameters of the map tab's last company query (the list tab's have needPage=true). */
    private Map<String, String> mapQuery() {
        String last = null;
        for (String r : server.requests()) {
            if (r.contains(LIST) && r.contains("needPage=false")) {
                last = r;
            }
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : last.substring(last.indexOf('?') + 1).split("&")) {
            params.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2)[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static BaiduMap baiduMap(View tab) {
        return ((MapView) tab.findViewById(R.id.map_view)).getMap();
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        synchronized (map) {
            for (Overlay overlay : ReflectionHelpers.<List<Overlay>>getField(map, "overlays")) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static int icon(Marker marker) {
        return ReflectionHelpers.<Integer>getField(marker.getIcon(), "resourceId");
    }

    /** A tap on a marker, as the map reports it: the listener the app set on the BaiduMap gets the marker. */
    private static void tap(BaiduMap map, Marker marker) {
        ReflectionHelpers.<BaiduMap.OnMarkerClickListener>getField(map, "onMarkerClickListener").onMarkerClick(marker);
    }

    private static LatLng bd09(double latitude, double longitude) {
        return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(latitude, longitude)).convert();
    }

    private static void assertMarker(Marker marker, double gpsLatitude, double gpsLongitude, int icon) {
        assertAt(bd09(gpsLatitude, gpsLongitude), marker.getPosition());
        assertEquals(icon, icon(marker));
    }

    private static boolean centredOn(BaiduMap map, Marker marker) {
        LatLng target = map.getMapStatus().target;
        return target.latitude == marker.getPosition().latitude && target.longitude == marker.getPosition().longitude;
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }
}
