/*
 * Builds HTTP requests to the logged-in user's server for the map's filter conditions, nearby
 * enterprises, enterprise searches and enterprise details. Each request goes on the shared
 * NetWorkServer queue with a numeric "what" code. This object is also the response listener, and
 * onSucceed uses that code to pick the JSON decoder. Results reach the delegate as onFailed when
 * decoding yields null, noData for an empty body or list, and onSuccess otherwise. Every request
 * carries the same cancel sign. Distances are measured from the coordinates held in AppMacro, and
 * the user is read once when the object is built.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.ConverterLocation;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:地图网络业务类
 */
public class TDBussiness implements OnResponseListener {

    /**
     * Used to read string resources, such as the "unlimited" caption, and to show the
     * network-error toasts in onFailed.
     */
    private Context mContext;
    private TDBussinessDelegate delegate;
    /**
     * One shared object set as the cancel sign on every request this instance sends, so that one
     * sign identifies all of them.
     */
    private Object cancelObject = new Object();
    /**
     * Written only by getMyLocation; getDistance builds its own local point from AppMacro rather
     * than reading this field.
     */
    private LatLng myLatLng;
    /**
     * Server address, port and user id for every URL and request; when null, each request method
     * logs and returns without sending anything.
     */
    private User user;


    /**
     * The user is looked up once here, so a later change of login is not seen by this instance.
     */
    public TDBussiness(Context context, TDBussinessDelegate delegate) {
        mContext = context;
        this.delegate = delegate;
        user = LoginUtils.getUserInfo(context);

    }

    /**
     * Asks for the filter groups shown in the map's drop-down lists; the reply arrives in
     * onSucceed under code 0.
     */
    public void getSelectConditionList() {
        if (user == null){L.e("user == null"); return;}
        String getConditionUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo"
                + "/rest/enterprise/getSelectCondition?";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getConditionUrl);
        request.setCancelSign(cancelObject);
        request.add("currentUserId", user.getUserID());
        // Code 0 must stay in step with case 0 in onSucceed, which routes the body to
        // decodeSelectConditionList.
        netWork.add(0, request, this);
    }


    /**
     * Returns null when "ret" is not 0, when the JSON cannot be parsed, or when
     * decodeCompanyInfoList fails, and onSucceed turns null into onFailed. An empty "content"
     * array gives an empty list, which becomes noData.
     */
    private List<DropListGroup> decodeSelectConditionList(String jsonResult) {
        try {
            JSONObject result = new JSONObject(jsonResult);
            int ret = result.getInt("ret");
            if (ret == 0) {
                JSONArray array = result.getJSONArray("content");
                List<DropListGroup> list = decodeCompanyInfoList(array);
                if (list == null) {
                    return null;
                }
                List<String> txtTitle = new ArrayList<String>();
                for(int i = 0;i<list.size();i++){
                    txtTitle.add(list.get(i).getName());
                }
                return list;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns each condition object into a DropListGroup whose list always starts with an
     * "unlimited" entry with id "-1". Objects whose id is businessScopeId or enterpriseScaleId are
     * dropped. Any JSONException anywhere discards the whole result and returns null, not a
     * partial list.
     */
    private List<DropListGroup> decodeCompanyInfoList(JSONArray array) {
        List<DropListGroup> groups = new ArrayList<DropListGroup>();
        try {
            for (int i = 0; i < array.length(); i++) {
                DropListGroup group = null;
                JSONObject object = array.getJSONObject(i);
                // Area conditions nest one level deeper: "list" holds captioned areas, each with
                // its own "items". The items from all areas are merged into one list, and only one
                // group is added. Its name is the caption of the last area, because group is
                // rebuilt on each pass. Example: area A with items a1 and a2, then area B with
                // item b1, gives one group named B with the list [unlimited, a1, a2, b1].
                if ("areaId".equals(object.getString("id"))) {
                    JSONArray areaArray = object.getJSONArray("list");
                    List<CompanyTypeInfo> areaInfos = new ArrayList<>();
                    // Id "-1" marks the no-filter choice; queryConpanyInfoByCondition leaves out
                    // any area, trading area or enterprise type whose value is "-1".
                    areaInfos.add(new CompanyTypeInfo(mContext.getResources().getString(R.string.unlimited), "-1"));
                    for (int j = 0; j < areaArray.length(); j++) {
                        JSONObject areaObject = areaArray.getJSONObject(j);
                        group = new DropListGroup();
                        group.setGroupId(object.getString("id"));
                        group.setName(areaObject.getString("caption"));
                        group.setNameCN(areaObject.getString("caption"));
                        JSONArray areaItems = areaObject.getJSONArray("items");
                        for (int k = 0; k < areaItems.length(); k++) {
                            JSONObject temp = areaItems.getJSONObject(k);
                            CompanyTypeInfo info = new CompanyTypeInfo();
                            info.setCaption(temp.getString("caption"));
                            info.setTypeId(temp.getString("id"));
                            areaInfos.add(info);
                        }
                    }
                    // Group stays null when the area list is empty, and then no area group is
                    // added at all.
                    if (group != null) {
                        group.setList(areaInfos);
                        groups.add(group);
                    }
                    continue;
                }
                if ("businessScopeId".equals(object.getString("id"))) {
                    continue;
                }

                if ("enterpriseScaleId".equals(object.getString("id"))) {
                    continue;
                }
                // Every other condition becomes one group, named by its own caption, with the
                // "unlimited" entry followed by its "list" items in server order.
                DropListGroup group1 = new DropListGroup();
                group1.setGroupId(object.getString("id"));
                group1.setName(object.getString("caption"));
                group1.setNameCN(object.getString("caption"));
                JSONArray item = object.getJSONArray("list");
                List<CompanyTypeInfo> infos = new ArrayList<>();
                infos.add(new CompanyTypeInfo(mContext.getResources().getString(R.string.unlimited), "-1"));
                for (int j = 0; j < item.length(); j++) {
                    JSONObject temo = item.getJSONObject(j);
                    CompanyTypeInfo info = new CompanyTypeInfo();
                    info.setCaption(temo.getString("caption"));
                    info.setTypeId(temo.getString("id"));
                    infos.add(info);
                }
                group1.setList(infos);
                groups.add(group1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            groups = null;
        }
        return groups;
    }


    /**
     * desc:获取周围商家信息
     * @param latitude
     *            当前纬度
     * @param longitude
     *            当前经度
     * @param radius
     *            搜索半径
     */
    public void getCompanyInfo(double latitude, double longitude, int radius) {
        // Any exception while building or queueing the request is printed and swallowed, so the
        // caller gets no delegate callback in that case.
        try {
            if (user == null){L.e("user == null");return;}
            String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
                    + "/NetVideo" + "/rest/enterprise/getNearbyEnterprises";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCompanysUrl);
            request.setCancelSign(cancelObject);
            request.add("latitude", latitude);
            request.add("longitude", longitude);
            request.add("radius", radius);
            // Code 1 is decoded in onSucceed by decodeGetCompanyByGpsList.
            netWork.add(1, request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * desc:解析周围商家列表
     *
     * @param result
     *            json结果
     * @return 商家列表
     */
    private List<CompanyInfo> decodeGetCompanyByGpsList(String result) {
        List<CompanyInfo> companyInfos = new ArrayList<CompanyInfo>();
        if (TextUtils.isEmpty(result)) {
            return companyInfos;
        } else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if (jsonResult.has("ret")) {
                    int ret = jsonResult.getInt("ret");
                    if (ret == 0) {
                        // 成功
                        JSONArray companyList = jsonResult.getJSONArray("content");
                        if (companyList != null && !"".equals(companyList)) {
                            for (int i = 0; i < companyList.length(); i++) {
                                CompanyInfo companyInfo = new CompanyInfo();
                                JSONObject jsonCompany = (JSONObject) companyList.get(i);

                                companyInfo.setAddress(jsonCompany.optString("adress"));//地址
                                companyInfo.setBussinessImgUrl(jsonCompany.optString("appraiseImg"));//信用等级
                                companyInfo.setLevelYearImageUrl(jsonCompany.optString("appraiseImgYear"));//信用等级
                                companyInfo.setCurrentLevelYear(jsonCompany.optString("appraiseLevelYear"));//当前信用
                                companyInfo.setCurrentLevelYearId(jsonCompany.optString("appraiseLevelIdYear"));//当前信用
                                companyInfo.setCaption(jsonCompany.optString("caption"));
                                companyInfo.setEnterpriseImgUrl(jsonCompany.optString("image"));
                                companyInfo.setId(jsonCompany.optString("id"));
                                companyInfo.setIndustryType(String
                                        .valueOf(jsonCompany.optInt("enterpriseTypeId")));
                                companyInfo.setCurrentLevel(jsonCompany.optString("appraiseLevel"));
                                //当前信用
                                companyInfo.setCurrentLevelId(jsonCompany.optString("appraiseLevelId"));
                                //当前信用
                                companyInfo.setScore(jsonCompany.optString("score"));
                                // optDouble returns NaN for a missing key, and that value is
                                // passed on to the coordinate translation unchanged.
                                double longitude = jsonCompany.optDouble("longitude");
                                double latitude = jsonCompany.optDouble("latitude");
                                // The coordinates are translated before they are stored and before
                                // the distance is measured, so the stored position and the
                                // distance use the same system.
                                LatLng companyLatLng = ConverterLocation.translateGPS(latitude, longitude);
                                companyInfo.setLongitude(companyLatLng.longitude);
                                companyInfo.setLatitude(companyLatLng.latitude);
                                companyInfo.setChannelStatus(jsonCompany.optInt("channelStatus"));
                                // Null when the current position or the translated company
                                // position is (0, 0); see getDistance.
                                companyInfo.setDistance(getDistance(companyLatLng));
                                companyInfos.add(companyInfo);
                            }
                        } else {
                            L.e("companyList == null");
                            companyInfos = null;
                        }
                    } else {
                        // 失败
                        companyInfos = null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                companyInfos = null;
            }
        }
        return companyInfos;
    }

    /**
     * Uses the Baidu SDK converter to turn a device GPS position into Baidu map coordinates, so it
     * lines up with points drawn on the Baidu map.
     */
    public LatLng convertBaiduCoorFromGPS(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * desc:获取商家相对当前位置的距离
     *
     * @param companyLatLng
     * @return 距离（公里），无法计算时为 null
     */
    private String getDistance(LatLng companyLatLng) {
        String s = null;
        if (companyLatLng == null) {
            ;
        } else {
            if ((AppMacro.LATITUDE == 0 &&  AppMacro.LONGITUDE == 0)
                    || (companyLatLng.latitude == 0.0 && companyLatLng.longitude == 0.0)) {
                return s;
            }
            LatLng myLatLng = new LatLng(AppMacro.LATITUDE,  AppMacro.LONGITUDE);
            DecimalFormat decimalFormat = new DecimalFormat("#.##");

            // DistanceUtil gives metres, so dividing by 1000 gives kilometres, and "#.##" keeps at
            // most two decimals and drops trailing zeros. Example: 1234.5 m gives 1.2345 and then
            // "1.23"; 2000 m gives "2".
            s = decimalFormat.format(DistanceUtil.getDistance(myLatLng,
                    companyLatLng) / 1000);
        }
        return s;
    }

    /**
     * 时时获取当前坐标
     */
    @SuppressWarnings("deprecation")
    private void getMyLocation() {
        double latitude =  AppMacro.LATITUDE;
        double longitude =  AppMacro.LONGITUDE;

        if (latitude != 0 && longitude != 0) {
            myLatLng = new LatLng(latitude, longitude);
        } else {
            double[] gpsPosition = GPSUtil.getGPSConfi(MyApplication.getInstance());
            if (gpsPosition != null) {
                latitude = gpsPosition[0];
                longitude = gpsPosition[1];
                myLatLng = convertBaiduCoorFromGPS(new LatLng(latitude, longitude));
            } else {
                myLatLng = new LatLng(latitude, longitude);
            }
        }
    }

    /**
     * desc:获取商家信息列表
     *
     * @param content
     *            商家名称
     * @param industryTypeId
     *            商家类型
     */
    public void queryCompanyInfo(String content,
                                 String industryTypeId) {
        // A null user returns before the empty-content check, so neither a request nor a delegate
        // callback happens.
        if (user == null){L.e("user == null");return;}

        // An empty search text reports onFailed(2) at once without queueing a request, so
        // showProgress and hiddenProgress are not called for it.
        if (TextUtils.isEmpty(content)) {
            delegate.onFailed(2);
            return;
        }
        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
                + "/NetVideo" + "/rest/enterprise/getEnterpriseListByCondition";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);

        request.setCancelSign(cancelObject);
        if (content != null) {
            request.add("caption", content);
        }
        if (!TextUtils.isEmpty(industryTypeId)) {
            request.add("industryType", industryTypeId);
        }
        request.add("unRegister",1);
        request.add("currentUserId", user.getUserID());
        // Code 2 is decoded like nearby results, by decodeGetCompanyByGpsList.
        netWork.add(2, request, this);

    }

    /**
     * Builds a filtered search from the drop-down selections. Area, trading area and enterprise
     * type values are copied, unless they are "-1". Any other key, whatever its value, adds only
     * needRange=false. Unlike initConpanyInfoByCondition, no currentUserId is sent.
     */
    public void queryConpanyInfoByCondition(Map<String, String> conditions,String companyName){
        if (user == null){L.e("user == null");return;}
        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
                + "/NetVideo"+ "/rest/enterprise/getEnterpriseListByCondition?";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);
        request.setCancelSign(cancelObject);
        double latitude =  AppMacro.LATITUDE;
        double longitude =  AppMacro.LONGITUDE;
        if(conditions != null){
        for(Map.Entry<String, String> vo:conditions.entrySet()){
            if(vo.getKey().equals("areaId")){
                String value = conditions.get("areaId");
                if(value != null && value.equals("-1")){

                }else{
                    request.add("areaId",value);
                }
                continue;
            }

            if(vo.getKey().equals("tradingAreaId")){
                String value = conditions.get("tradingAreaId");
                if(value != null && value.equals("-1")){

                }else{
                    request.add("tradingAreaId",value);
                }
                continue;
            }

            if(vo.getKey().equals("enterpriseTypeId")){
                String value = conditions.get("enterpriseTypeId");
                if(value != null && value.equals("-1")){

                }else{
                    request.add("enterpriseTypeId",value);
                }
                continue;
            }

            request.add("needRange",false);
            continue;
        }
        }
        // A null name sends no caption, but an empty string is still sent as caption.
        if(companyName != null) request.add("caption",companyName);
        request.add("needPage",false);
        request.add("industryType",1);
        request.add("unRegister",1);
        // Shares code 3 with initConpanyInfoByCondition, so onSucceed cannot tell these two
        // replies apart.
        netWork.add(3,request,this);
    }

    /**
     * Sends the same condition endpoint with no filters, and the name only when it is non-empty,
     * to load the first unfiltered list under code 3.
     */
    public void initConpanyInfoByCondition(String companyName){
        if (user == null){L.e("user == null");return;}
        String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
                + "/NetVideo"+ "/rest/enterprise/getEnterpriseListByCondition?";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getCompanysUrl);
        request.setCancelSign(cancelObject);
        if(companyName != null && !"".equals(companyName)) request.add("caption",companyName);
        double latitude =  AppMacro.LATITUDE;
        double longitude =  AppMacro.LONGITUDE;
        request.add("currentUserId",user.getUserID());
        request.add("industryType",1);
        request.add("needPage",false);
        request.add("unRegister",1);

        netWork.add(3,request,this);
    }


    /**
     * The caller picks the response code. onSucceed decodes a detail reply only under 14, and
     * codes 0 to 4 would be sent to list decoders instead. A null user or an empty id returns with
     * no log and no delegate call.
     */
    public void getCompanyInfo(int type, String companyId) {
        if (user != null){
            if(!TextUtils.isEmpty(companyId)){
                String url = "http://" + user.getServerIp() + ":" + user.getServerPort()
                        + "/NetVideo" + "/rest/enterprise/getEnterpriseInfo";
                NetWorkServer netWork = NetWorkServer.getInstance();
                Request<String> request = new StringRequest(url);
                request.add("currentUserId", user.getUserID());
                request.add("enterpriseId", companyId);
                request.setCancelSign(cancelObject);
                netWork.add(type, request, this);
            }
        }
    }

    /**
     * decode company information content to CompanyInfo
     *
     * @param result
     * @param what
     * @return
     */
    private CompanyInfo analysisCompanyInfo(String result, int what) {
        CompanyInfo companyInfo;
        if (result == null || "".equals(result)) {
            L.e("result == null");
            delegate.onFailed(what);
            companyInfo = null;
        } else {
            companyInfo = new CompanyInfo();
            JSONObject jsonResult;
            try {
                jsonResult = new JSONObject(result);
                // optInt gives 0 when "ret" is missing, so such a reply is treated as success; a
                // missing "content" then throws and is reported as a failure.
                int ret = jsonResult.optInt("ret");
                if (ret == 0) {
                    JSONObject jsonObject = jsonResult
                            .getJSONObject("content");

                    jsonObject.optJSONArray("dailyImgList");
                    jsonObject.optJSONArray("healthCertificateImgList");

                    String enterprisePicUrl = jsonObject.optString("enterprisePicUrl");
                    companyInfo.setEnterpriseImgUrl(enterprisePicUrl);
                    String restaurantIntroduction = jsonObject.optString("restaurantIntroduction");
                    companyInfo.setRestaurantIntroduction(restaurantIntroduction);
                    JSONArray channelJsonArray = jsonObject.optJSONArray("channelList");

                    List<VideoChannel> videoChannelList = new ArrayList<>();
                    // A channel whose fields fail to parse is still added, with whatever was set
                    // before the exception, so the list size always equals the array length.
                    for (int j = 0; channelJsonArray != null && j < channelJsonArray.length(); j++) {
                        VideoChannel videoChannel = new VideoChannel();
                        try {
                            JSONObject json = channelJsonArray.getJSONObject(j);
                            videoChannel.setChannelId(json.getString("id"));
                            videoChannel.setChannelCaption(json.getString("caption"));
                            if (json.getInt("online")==1){
                                videoChannel.setState(1);//在线
                            }else {
                                videoChannel.setState(0);//不在线
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        videoChannelList.add(videoChannel);
                    }
                    companyInfo.setVideoChannelList(videoChannelList);

                   // Always holds exactly two entries, first the qualification image and then the
                   // business licence, with "" in place of a missing one, so each image keeps its
                   // position.
                   List<String> zzzmList = new ArrayList<String>();
                    String qualificationImgUrl = jsonObject
                            .optString("qualificationImg");
                    if (!TextUtils.isEmpty(qualificationImgUrl)) {
                        zzzmList.add(qualificationImgUrl);
                    } else {
                        zzzmList.add("");
                    }
                    String restaurantBusinessLicense = jsonObject.optString("restaurantBusinessLicenseUrl");
                    if(!TextUtils.isEmpty(restaurantBusinessLicense)){
                        zzzmList.add(restaurantBusinessLicense);
                    }else {
                        zzzmList.add("");
                    }
                    companyInfo.setZzzmList(zzzmList);

                    JSONArray quantificationJsonArray = jsonObject
                            .optJSONArray("quantificationImgList");
                    List<String> lhdjList = new ArrayList<String>();
                    for (int j = 0; quantificationJsonArray != null && j < quantificationJsonArray.length(); j++) {
                        String imgUrl = quantificationJsonArray.optString(j);
                        lhdjList.add(imgUrl);
                    }
                    // Ensures at least one entry, "" when no images came back, so the list is
                    // never empty.
                    if (lhdjList.size() <= 0) {
                        lhdjList.add("");
                    }
                    companyInfo.setLhdjList(lhdjList);

                    companyInfo.setAddress(jsonObject.optString("address"));
                    companyInfo.setCurrentLevel(jsonObject.optString("appraiseLevel"));
                    companyInfo.setCurrentLevelId(jsonObject.optString("appraiseLevelId"));
                    companyInfo.setLevelImageUrl(jsonObject.optString("appraiseImg"));
                    companyInfo.setLevelYearImageUrl(jsonObject.optString("appraiseImgYear"));
                    companyInfo.setCurrentLevelYear(jsonObject.optString("appraiseLevelYear"));
                    companyInfo.setCurrentLevelYearId(jsonObject.optString("appraiseLevelIdYear"));
                    // The detail reply uses the keys "lnt" and "lat", not the "longitude" and
                    // "latitude" of the list replies.
                    double longitude = jsonObject.optDouble("lnt");
                    double latitude = jsonObject.optDouble("lat");
                    LatLng companyLatLng = ConverterLocation.translateGPS(latitude, longitude);
                    companyInfo.setLatitude(companyLatLng.latitude);
                    companyInfo.setLongitude(companyLatLng.longitude);
                    if (TextUtils.isEmpty(companyInfo.getDistance())) {
                        companyInfo.setDistance(getDistance(companyLatLng));
                    }
                    companyInfo.setPhoneNum(jsonObject.optString("telephone"));
                    companyInfo.setDescription(jsonObject.optString("restaurantIntroduction"));
                    companyInfo.setFoodSafetyLeader(jsonObject.optString("foodSafetyLeader"));
                    companyInfo.setRestaurantManager(jsonObject.optString("restaurantManager"));
                    companyInfo.setCheckData(jsonObject.optString("dailyNewestTime"));

                    companyInfo.setCaption(jsonObject.optString("restaurantCaption"));
                    companyInfo.setShopStar(jsonObject.optInt("shopStar"));
                } else {
                    delegate.onFailed(what);
                    companyInfo = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                delegate.onFailed(what);
                companyInfo = null;
            }
        }
        return companyInfo;
    }

    /**
     * NoHttp calls this before the request runs; the delegate sees the same code later in
     * onFinish.
     */
    @Override
    public void onStart(int what) {
        if (delegate == null) {
            L.e("delegate == null");
        } else {
            delegate.showProgress(what);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        if (delegate == null) {
            L.e("delegate == null");
        } else {
            // Any status other than 200 is reported as onFailed, and the body is not read.
            if (response.responseCode() == 200) {
                String result = (String) response.get();
                // An empty body gives noData whatever the code, before any decoder runs.
                if (TextUtils.isEmpty(result)) {
                    delegate.noData(what);
                } else {
                    List<CompanyInfo> companyInfos;
                    switch (what) {
                        case 0:{ // 筛选条件列表
                            List<DropListGroup> listGroups = decodeSelectConditionList(result);
                            if (listGroups == null) {
                                delegate.onFailed(what);
                            } else if (listGroups.size() <= 0) {
                                delegate.noData(what);
                            } else {
                                delegate.onSuccess(what, listGroups);
                            }
                            break;
                        }
                        case 1: // 周围商家
                            companyInfos = decodeGetCompanyByGpsList(result);
                            if (companyInfos == null) {
                                delegate.onFailed(what);
                            } else if (companyInfos.size() <= 0) {
                                delegate.noData(what);
                            } else {
                                delegate.onSuccess(what, companyInfos);
                            }
                            break;
                        case 2: // 按名称查询商家
                            companyInfos = decodeGetCompanyByGpsList(result);
                            if (companyInfos == null) {
                                delegate.onFailed(what);
                            } else if (companyInfos.size() <= 0) {
                                delegate.noData(what);
                            } else {
                                delegate.onSuccess(what, companyInfos);
                            }
                            break;
                        case 3: // 按条件查询商家
                        // Code 4 shares the list decoding of code 3.
                        case 4:
                            companyInfos = decodeGetCompanyByGpsList(result);
                            if (companyInfos == null) {
                                delegate.onFailed(what);
                            } else if (companyInfos.size() <= 0) {
                                delegate.noData(what);
                            } else {
                                delegate.onSuccess(what, companyInfos);
                            }
                            break;
                        case 14: // 商家详情
                            CompanyInfo companyInfo = analysisCompanyInfo(
                                    result, what);
                            // A null detail was already reported inside analysisCompanyInfo, so
                            // nothing more is sent here.
                            if (companyInfo != null) {
                                delegate.onSuccess(what, companyInfo);
                            }
                            break;
                        // Codes not listed here produce no result callback, only the progress
                        // calls from onStart and onFinish.
                        default:
                            break;
                    }

                }
            } else {
                delegate.onFailed(what);
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不可用
            T.showShort(mContext, R.string.network_error);
        } else if (exception instanceof UnKnownHostError) { // 未知主机
            T.showShort(mContext, R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) { // 连接超时.
            T.showShort(mContext, R.string.network_socket_timeout_error);
        } else if (exception instanceof ConnectException) { // 连接异常
            T.showShort(mContext, R.string.network_error);
        } else { // 这里可以拿到错误码：response.responseCode()
            delegate.onFailed(what);
        }
    }

    @Override
    public void onFinish(int what) {
        if (delegate == null) {
            L.e("delegate == null");
        } else {
            delegate.hiddenProgress(what);
        }
    }


    /**
     * Callbacks to the map screen, each keyed by the request code: 0 for conditions, 1 for nearby,
     * 2 for name search, 3 and 4 for condition search, and 14 for details.
     */
    public interface TDBussinessDelegate {

        /**
         * Called for an empty body or an empty decoded list.
         */
        public void noData(int returnWhat);

        public void hiddenProgress(int what);

        public void showProgress(int what);

        /**
         * Called for non-200 replies, decode failures, non-connectivity errors, and directly with
         * 2 for an empty search text.
         */
        public void onFailed(int returnWhat);

        /**
         * The object is a List of DropListGroup for code 0, a List of CompanyInfo for codes 1 to
         * 4, and one CompanyInfo for code 14.
         */
        public void onSuccess(int returnWhat, Object obj);

    }

}
