/*
 * Loads filter conditions from the server, then pages through the matching company list and shows
 * it in MfrmPublicCompanyListView, which calls back through its delegate for taps, filter choices
 * and pull gestures. Control starts with a condition request; its success handler stores the
 * filter groups and issues the first list request, and pull-up requests append later pages. Every
 * response returns through the OnResponseListener callbacks, keyed by the what codes, and each
 * parse step updates shared fields such as currentPage, companyInfos and lastCount. Each request
 * carries one cancel sign, so onDestroy can drop whatever is still pending.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseFragment;
import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.ConverterLocation;
import com.mobile.jingkaifoodsaefty.util.FliterSettingInfoUtil;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.NetUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.main.MainController;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.CompanyTypeInfo;
import com.mobile.jingkaifoodsaefty.vo.DropListGroup;
import com.mobile.jingkaifoodsaefty.vo.User;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐饮列表Controller
 */
public class MfrmPublicCompanyListController extends BaseFragment implements MfrmPublicCompanyListView.MfrmPublicCompanyListViewDelegate,
		OnResponseListener {

	/**
	 * Cancel sign set on every request built in this class, so the single cancelBySign call in
	 * onDestroy drops all of them together.
	 */
	private Object cancelObject = new Object();

	private MfrmPublicCompanyListView mfrmPublicCompanyListView;

	/**
	 * Request codes passed as what to NetWorkServer.add; onSucceed and onFailed switch on them to
	 * tell a replacing load, a condition load and an appending pull-up load apart.
	 */
	private static final int COMPANY_RESULT = 0;
	private static final int CONDITION_LIST = 1;
	private static final int COMPANY_RESULT_DROPUP = 2;
	/**
	 * Sent as pageSize, but the full-page checks in analyzeCompanyListData compare against the
	 * literal 10, so the two only agree while this stays 10.
	 */
	private static final int pageSize = 10;
	/**
	 * Page sent with the next list request. Refresh, type selection and server change reset it to
	 * 1, and it only advances when a response holds at least 10 rows.
	 */
	private int currentPage = 1;
	private ArrayList<CompanyInfo> companyInfos;

	/**
	 * Taken from the response count field with optInt, so it is 0 when the field is absent; shown
	 * in the result toast.
	 */
	private int totalCount;// 一共多少家
	/**
	 * Set true by both pull gestures and false only by onClickTypeListItem, so after any gesture
	 * onStart skips the progress bar until a type item is chosen.
	 */
	private boolean refreshFlag = false;

	/**
	 * True once conditions have parsed; while false, onNetChange retries the condition request
	 * when a network comes back.
	 */
	private boolean boxViewTrue = false;// 选择框是否成功
	/**
	 * Set in onDestroy so a later network change no longer starts requests.
	 */
	private boolean firstAct = false;
	/**
	 * Row count of the last parsed batch; the next short-page parse uses it to remove the rows it
	 * added before they are fetched again.
	 */
	private int lastCount = 0;// 此次下拉加载多少条
	/**
	 * True only during a pull-up until onFinish clears it; an empty page then makes the parse
	 * return null, which the pull-up branch reports as no more data.
	 */
	private boolean loadMore = false;// 列表加载更多
	private String companysTypeId = "1";
	/**
	 * List size after the last pull-up. getCompanyList resets it to 0, and an unchanged size after
	 * a pull-up triggers the no-more toast.
	 */
	private int lastCountAll = 0;
	/**
	 * Filter groups from the last condition response; null or empty makes onHiddenChanged ask
	 * again.
	 */
	private List<DropListGroup> groups;
	/**
	 * Read only by getCompanyList. onCreateViewFunc sets 1, and every other entry point sets 0
	 * before requesting, so only the first list load after view creation sends ifLogin=true.
	 */
	private int ifLogin = 0;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_public_companylist_controller, null);
		mfrmPublicCompanyListView = (MfrmPublicCompanyListView) v.findViewById(R.id.activity_public_companylist_view);
		mfrmPublicCompanyListView.setDelegate(this);
		// Created before any request so response handlers start with a list instead of null.
		companyInfos = new ArrayList<CompanyInfo>();
		// 获取筛选条件
		ifLogin = 1;
		// The company list is requested only from the condition request's success branch, so
		// ifLogin is still 1 when that first list request is built.
		getSelectConditionList(getUser());
		return v;
	}

	@Override
	protected void getBundleData() {
	}

	/**
	 * 获取用户信息
	 */
	private User getUser() {
		// May return null; every request method checks for null and sends nothing in that case.
		User user = LoginUtils.getUserInfo(getActivity());
		return user;
	}

	/**
	 * Replacing load: the COMPANY_RESULT handler clears companyInfos and replaces it with the
	 * parsed page. Without a user it ends the refresh animation and shows the empty view, since no
	 * callback will arrive to do it.
	 */
	private void getCompanyList(User user, Map<String, String> searchConditions) {
		if (null == user) {
			L.e("user == null");
			mfrmPublicCompanyListView.endRefreshLayout();
			mfrmPublicCompanyListView.setNoDataView(true);
			return;
		}
		// Restarts the pull-up comparison so the first load-more after a replace is measured from
		// zero.
		lastCountAll = 0;
		mfrmPublicCompanyListView.setNoDataView(false);
		String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
				+ "/NetVideo/rest/enterprise/getEnterpriseListByCondition";
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(getCompanysUrl);
		request.setCancelSign(cancelObject);
		// Caller conditions are added before the fixed parameters below; raw entries are cast to
		// String, so every key and value must be a String.
		if (null != searchConditions) {
			Set c = searchConditions.entrySet();
			// 遍历
			for (Iterator it = c.iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				request.add((String) entry.getKey(), (String) entry.getValue());
			}
		}
		request.add("unRegister", 1);
		request.add("industryType", companysTypeId);
		request.add("needRange", false);
		request.add("needPage", true);
		request.add("currentPage", currentPage);
		request.add("pageSize", pageSize);
		// Only this request type sends ifLogin; the pull-up request never does.
		if (ifLogin == 1) {
			request.add("ifLogin", "true");
		}
		netWork.add(COMPANY_RESULT, request, MfrmPublicCompanyListController.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment may be detached when resumed, and the settings utility needs an activity.
		if (null != getActivity()) {
			mfrmPublicCompanyListView.setViewVisibility(FliterSettingInfoUtil.getFliterSettingInfo(getActivity()));
		}
		// The flag is not cleared here, so every resume while it stays set reloads conditions and
		// the first page again.
		if (AppMacro.isModifyServerData) {
			currentPage = 1;
			ifLogin = 0;
			getSelectConditionList(getUser());
		}
	}

	/**
	 * Appending load for the next page: unlike getCompanyList it keeps lastCountAll and sends no
	 * ifLogin, and with no user it only logs, leaving the refresh layout to onFinish of earlier
	 * requests. The response arrives as COMPANY_RESULT_DROPUP.
	 */
	private void getCompanyListByPullUp(User user, Map<String, String> searchConditions) {
		if (null == user) {
			L.e("user == null");
			return;
		}
		mfrmPublicCompanyListView.setNoDataView(false);
		String getCompanysUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
				+ "/NetVideo/rest/enterprise/getEnterpriseListByCondition";
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(getCompanysUrl);
		request.setCancelSign(cancelObject);
		if (null != searchConditions) {
			Set c = searchConditions.entrySet();
			// 遍历
			for (Iterator it = c.iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				request.add((String) entry.getKey(), (String) entry.getValue());
			}
		}
		request.add("unRegister", 1);
		request.add("needRange", false);
		request.add("industryType", companysTypeId);
		request.add("needPage", true);
		request.add("currentPage", currentPage);
		request.add("pageSize", pageSize);
		netWork.add(COMPANY_RESULT_DROPUP, request, MfrmPublicCompanyListController.this);
	}

	/**
	 * 获取筛选条件
	 */
	private void getSelectConditionList(User user) {
		if (null == user) {
			L.e("user == null");
			return;
		}
		String getConditionUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
				+ "/NetVideo/rest/enterprise/getSelectCondition?";
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(getConditionUrl);
		request.setCancelSign(cancelObject);
		// The condition request is identified by user id only; its result drives the first list
		// request from onSucceed.
		request.add("currentUserId", user.getUserID());
		netWork.add(CONDITION_LIST, request, MfrmPublicCompanyListController.this);
	}

	/**
	 * 解析企业列表数据
	 */
	private ArrayList<CompanyInfo> analyzeCompanyListData(String result) {
		// Empty body: the empty view shows only if no rows are displayed, a failure toast appears
		// and null is returned.
		if (null == result || "".equals(result)) {
			L.e("result == null");
			reloadNoDataList();
			T.showShort(getActivity(), R.string.compnaylist_request_fail);
			return null;
		}
		ArrayList<CompanyInfo> dataCompanyInfos = new ArrayList<CompanyInfo>();
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result);
			// A body without ret falls through and returns an empty list without any toast.
			if (jsonResult.has("ret")) {
				int ret = jsonResult.getInt("ret");
				if (0 == ret) {
					totalCount = jsonResult.optInt("count");
					JSONArray companyList = jsonResult.getJSONArray("content");
					if (null == companyList || "".equals(companyList)) {
						L.e("companyList == null");
						return null;
					}
					// The empty view shows only for an empty first page; an empty later page keeps
					// the rows already shown.
					if (0 == companyList.length() && 1 == currentPage) {
						mfrmPublicCompanyListView.setNoDataView(true);
					} else {
						mfrmPublicCompanyListView.setNoDataView(false);
					}
					// Returns before lastCount is updated, so the previous batch size survives for
					// the next short-page trim.
					if (0 == companyList.length() && loadMore) {
						return null;
					}
					if (null == companyInfos) {
						companyInfos = new ArrayList<CompanyInfo>();
					}
					int arrCount = companyInfos.size();
					// A full page moves currentPage on; a short page leaves it, so the next
					// pull-up asks for the same page again. The short page's earlier rows are then
					// removed from (currentPage-1)*pageSize before the new batch is appended.
					// Example: 20 rows from two full pages plus a 4-row page gives 24 rows,
					// lastCount 4, currentPage 3; the next pull-up returns 6, the loop removes
					// index 20 four times, leaving 20, and 6 are appended for 26. A replacing load
					// cleared the list first, so arrCount is 0 and nothing is removed.
					if (companyList.length() >= 10) {
						// 加1
						currentPage++;
					} else {
						// 每页不足十条记录时
						if (lastCount < 10 && arrCount > 0) {
							int index = (currentPage - 1) * pageSize;
							for (int i = index; i < arrCount; i++) {
								if (i >= index && i < lastCount + index) {
									if (index < companyInfos.size()) {
										companyInfos.remove(index);
									}
								}
							}
						}
					}
					for (int i = 0; i < companyList.length(); i++) {
						CompanyInfo companyInfo = new CompanyInfo();
						JSONObject jsonCompany = (JSONObject) companyList.get(i);
						companyInfo.setAddress(jsonCompany.optString("adress"));
						companyInfo.setCaption(jsonCompany.optString("caption"));
						companyInfo.setEnterpriseImgUrl(jsonCompany.optString("image"));
						companyInfo.setId(jsonCompany.optString("id"));
						companyInfo.setEnterpriseType(jsonCompany.optInt("enterpriseTypeId"));
						companyInfo.setIndustryType(String.valueOf(companyInfo.getEnterpriseType()));// 地图按行业类型选图标
						companyInfo.setLevel(jsonCompany.optString("appraiseLevel"));
						companyInfo.setCurrentLevel(jsonCompany.optString("appraiseLevel"));
						companyInfo.setCurrentLevelId(jsonCompany.optString("appraiseLevelId"));
						companyInfo.setLevelImageUrl(jsonCompany.optString("appraiseImg"));
						companyInfo.setLevelYearImageUrl(jsonCompany.optString("appraiseImgYear"));
						companyInfo.setCurrentLevelYear(jsonCompany.optString("appraiseLevelYear"));
						companyInfo.setCurrentLevelYearId(jsonCompany.optString("appraiseLevelIdYear"));
						// getInt throws when channelStatus is missing; the catch below then
						// returns only the rows parsed before that company.
						companyInfo.setChannelStatus(jsonCompany.getInt("channelStatus"));
						companyInfo.setScore(jsonCompany.optString("score"));
						double longitude = jsonCompany.optDouble("longitude");
						double latitude = jsonCompany.optDouble("latitude");
						// Coordinates are converted before both storage and distance, so map
						// markers and distances use the same converted position.
						LatLng companyLatLng = ConverterLocation.translateGPS(latitude, longitude);
						companyInfo.setLongitude(companyLatLng.longitude);
						companyInfo.setLatitude(companyLatLng.latitude);
						companyInfo.setDistance(getDistance(companyLatLng));
						companyInfo.setShopStar(jsonCompany.optInt("shopStar"));
						dataCompanyInfos.add(companyInfo);
					}
				} else {
					reloadNoDataList();
					T.showShort(getActivity(), R.string.compnaylist_request_fail);
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after a JSONException, recording the partial batch size.
		lastCount = dataCompanyInfos.size();
		return dataCompanyInfos;
	}

	/**
	 * Returns null for a missing or (0,0) position or when no own position can be found. An unset
	 * AppMacro position is filled from GPSUtil first. Meters from DistanceUtil are divided by 1000
	 * and formatted with up to two decimals, e.g. 1234.5 m gives "1.23".
	 */
	private String getDistance(LatLng companyLatLng) {
		String distance = null;
		if (null == companyLatLng || (0 == companyLatLng.longitude && 0 == companyLatLng.latitude)) {
			return null;
		}
		if (AppMacro.LATITUDE == 0 && AppMacro.LONGITUDE == 0) {
			double[] gpsInfo = GPSUtil.getGPSConfi(MyApplication.getInstance());
			if (gpsInfo == null) {
				return null;
			}
			AppMacro.LATITUDE = gpsInfo[0];
			AppMacro.LONGITUDE = gpsInfo[1];
		}
		LatLng myLatLng = new LatLng(AppMacro.LATITUDE, AppMacro.LONGITUDE);
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		distance = decimalFormat.format(DistanceUtil.getDistance(myLatLng, companyLatLng) / (1000));
		return distance;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets the view's toggle button each time the fragment pauses.
		mfrmPublicCompanyListView.setmToggleButtonState();
	}

	@Override
	public void onSucceed(int what, Response response) {
		switch (what) {
		case COMPANY_RESULT:
			// Clearing before parsing means the short-page trim sees an empty list, and on a
			// failed parse reloadNoDataList finds no rows and shows the empty view.
			if (null != companyInfos) {
				companyInfos.clear();
			}
			if (response.responseCode() == 200) {
				String result = (String) response.get();
				// May set companyInfos to null; the pull-up branch and reloadNoDataList both
				// handle null.
				companyInfos = analyzeCompanyListData(result);
				mfrmPublicCompanyListView.setCompanyTypeDataList(companyInfos);
				if (null != companyInfos && companyInfos.size() > 0) {
					T.showShort(getActivity(), getResources().getString(R.string.company_check_total) + totalCount
							+ getResources().getString(R.string.company_check_record));
				} else {
					T.showShort(getActivity(), R.string.company_result_search_no);
				}
			} else {
				reloadNoDataList();
				T.showShort(getActivity(), R.string.compnaylist_request_fail);
			}
			break;
		case CONDITION_LIST:
			if (response.responseCode() == 200) {
				JSONObject result = null;
				try {
					result = new JSONObject((String) response.get());
					int ret = result.getInt("ret");
					if (0 == ret) {
						JSONArray array = result.getJSONArray("content");
						// A null result means a JSON error while decoding; throwing sends it to
						// the same failure handling as a malformed response.
						groups = decodeCompanyInfoList(array);
						if (null == groups) {
							throw new JSONException("content");
						}
						List<String> txtTitle = new ArrayList<String>();
						for (int i = 0; i < groups.size(); i++) {
							txtTitle.add(groups.get(i).getName());
						}
						// Marks conditions as loaded so network changes stop retrying the request.
						boxViewTrue = true;
						mfrmPublicCompanyListView.setCompanyTypeDataInfo(groups, true);
						// 获取存储的筛选条件信息
						Map<String, String> searchConditions = null;
						boolean isShow = false;
						if (null != getActivity()) {
							searchConditions = FliterSettingInfoUtil.getHashMapData(getActivity(),
									"company_conditions_data");
							isShow = FliterSettingInfoUtil.getFliterSettingInfo(getActivity());
						}
						// Stored conditions apply only when the filter setting is off and the
						// saved map is non-empty; otherwise the first page loads unfiltered.
						// checkConditions rereads the same stored map and drops "-1" values.
						if (isShow || searchConditions == null || searchConditions.size() <= 0) {
							getCompanyList(getUser(), null);
						} else {
							getCompanyList(getUser(), checkConditions(searchConditions));
						}

					} else {
						boxViewTrue = false;
						mfrmPublicCompanyListView.setNoDataView(true);
						T.showShort(getActivity(), R.string.compnaycondition_request_fail);
					}
				} catch (JSONException e) {
					boxViewTrue = false;
					mfrmPublicCompanyListView.setNoDataView(true);
					T.showShort(getActivity(), R.string.compnaycondition_request_fail);
					e.printStackTrace();
				}
			} else {
				boxViewTrue = false;
				mfrmPublicCompanyListView.setNoDataView(true);
				T.showShort(getActivity(), R.string.compnaycondition_request_fail);
			}
			break;
		case COMPANY_RESULT_DROPUP:
			if (response.responseCode() == 200) {
				String result = (String) response.get();
				// Null means an empty page during load more or a failed parse; existing rows stay
				// and a no-more toast shows.
				List<CompanyInfo> companyInfosTemp = analyzeCompanyListData(result);
				if (null == companyInfos) {
					companyInfos = new ArrayList<CompanyInfo>();
				}
				if (null != companyInfosTemp) {
					companyInfos.addAll(companyInfosTemp);
					mfrmPublicCompanyListView.setCompanyTypeDataList(companyInfos);
				} else {
					reloadNoDataList();
					T.showShort(getActivity(), R.string.check_inspection_no_more);
				}
				// An unchanged size means the pull-up added nothing, for example a repeated short
				// page that returned the same rows.
				if (lastCountAll == companyInfos.size()) {
					T.showShort(getActivity(), R.string.check_inspection_no_more);
				}
				lastCountAll = companyInfos.size();
			} else {
				reloadNoDataList();
				T.showShort(getActivity(), R.string.compnaylist_request_fail);
			}
			break;
		default:
			break;
		}
	}

	// 把条件数据解析
	private List<DropListGroup> decodeCompanyInfoList(JSONArray array) {
		List<DropListGroup> groups = new ArrayList<DropListGroup>();
		try {
			for (int i = 0; i < array.length(); i++) {
				DropListGroup group = null;
				JSONObject object = array.getJSONObject(i);
				if ("areaId".equals(object.getString("id"))) {
					JSONArray jsonArray = object.getJSONArray("list");
					List<CompanyTypeInfo> infos = new ArrayList<CompanyTypeInfo>();
					infos.add(new CompanyTypeInfo(getResources().getString(R.string.unlimited), "-1"));
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.getJSONObject(j);
						group = new DropListGroup();
						group.setGroupId(object.getString("id"));
						group.setName(object.getString("caption"));
						group.setNameCN(object.getString("caption"));
						JSONArray objectJSONArray = jsonObject.getJSONArray("items");
						CompanyTypeInfo info;
						for (int k = 0; k < objectJSONArray.length(); k++) {
							JSONObject temp = objectJSONArray.getJSONObject(k);
							info = new CompanyTypeInfo();
							info.setCaption(temp.getString("caption"));
							info.setTypeId(temp.getString("id"));
							infos.add(info);
						}
					}
					// group is only created inside the nested loop, so an area entry with an empty
					// list adds no group.
					if (group != null) {
						group.setList(infos);
						groups.add(group);
					}
				} else if (!"businessScopeId".equals(object.getString("id"))
						&& !"enterpriseScaleId".equals(object.getString("id"))) {
					group = new DropListGroup();
					group.setGroupId(object.getString("id"));
					group.setName(object.getString("caption"));
					group.setNameCN(object.getString("caption"));
					JSONArray item = object.getJSONArray("list");
					List<CompanyTypeInfo> infos = new ArrayList<CompanyTypeInfo>();
					infos.add(new CompanyTypeInfo(getResources().getString(R.string.unlimited), "-1"));
					CompanyTypeInfo info;
					for (int j = 0; j < item.length(); j++) {
						JSONObject temo = item.getJSONObject(j);
						info = new CompanyTypeInfo();
						info.setCaption(temo.getString("caption"));
						info.setTypeId(temo.getString("id"));
						infos.add(info);
					}
					group.setList(infos);
					groups.add(group);
				}
			}

			return groups;
		} catch (JSONException e) {
			e.printStackTrace();
			groups = null;
			return groups;
		}
	}

	/**
	 * Acts only when nothing is displayed, so a failure after earlier pages keeps those rows on
	 * screen.
	 */
	private void reloadNoDataList() {
		if (null == companyInfos || companyInfos.size() <= 0) {
			mfrmPublicCompanyListView.setNoDataView(true);
			mfrmPublicCompanyListView.setCompanyTypeDataList(companyInfos);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Retries the condition request when the fragment becomes visible without filter
			// groups, for example after an earlier failure.
			if (null == groups || groups.size() < 1) {
				ifLogin = 0;
				getSelectConditionList(getUser());
			}
		}
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		if (!firstAct) {
			// Retries only while conditions have not loaded and the fragment is not destroyed, and
			// only for Wi-Fi or mobile connections.
			if ((netMobile == NetUtils.NETWORK_WIFI || netMobile == NetUtils.NETWORK_MOBILE) && !boxViewTrue) {
				ifLogin = 0;
				getSelectConditionList(getUser());
			}
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		// Only a replacing load clears the rows, so a failed pull-up keeps the list already shown.
		if (COMPANY_RESULT == what && null != companyInfos) {
			companyInfos.clear();
		}
		reloadNoDataList();
		if (CONDITION_LIST == what) {
			boxViewTrue = false;
			// A failed condition request clears the filter tab titles.
			mfrmPublicCompanyListView.expandTabView.setTitleInfo(null, false);
		}
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {
			T.showShort(getActivity(), R.string.network_error);
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(getActivity(), R.string.network_socket_timeout_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(getActivity(), R.string.network_unknown_host_error);
		} else if (exception instanceof ConnectException) {
			T.showShort(getActivity(), R.string.network_error);
		} else {
			// Exceptions not matched above get a message chosen by request code.
			switch (what) {
			case COMPANY_RESULT:
				T.showShort(getActivity(), R.string.compnaylist_request_fail);
				break;
			case CONDITION_LIST:
				T.showShort(getActivity(), R.string.compnaycondition_request_fail);
				break;
			case COMPANY_RESULT_DROPUP:
				T.showShort(getActivity(), R.string.compnaylist_request_fail);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStart(int what) {
		// Shows the progress bar only for loads not started by a pull gesture, since those have
		// their own animation.
		if (!refreshFlag && !loadMore) {
			mfrmPublicCompanyListView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void onFinish(int what) {
		// Runs after the condition request ends, whether it succeeded or failed, so the own
		// position is looked up before distances are needed.
		if (CONDITION_LIST == what) {
			getMyLocation();
		}
		// Cleared for every finished request, so a replacing response finishing during a pull-up
		// also ends load-more mode.
		loadMore = false;
		mfrmPublicCompanyListView.endRefreshLayout();
		mfrmPublicCompanyListView.circleProgressBarView.hideProgressBar();
	}

	/**
	 * 获取当前位置
	 */
	private void getMyLocation() {
		LatLng myLatLng;
		double myLatitude = AppMacro.LATITUDE;
		double myLongitude = AppMacro.LONGITUDE;
		// If either cached coordinate is 0, it reads GPSUtil, converts to Baidu coordinates and
		// caches them in AppMacro. The check below uses the raw values, so it warns only when no
		// position was found at all.
		if ((myLatitude == 0 || myLongitude == 0)) {
			double[] gpsInfo = GPSUtil.getGPSConfi(MyApplication.getInstance());
			if (gpsInfo != null) {
				myLatitude = gpsInfo[0];
				myLongitude = gpsInfo[1];

				myLatLng = convertBaiduCoorFromGPS(new LatLng(myLatitude, myLongitude));
				AppMacro.LATITUDE = myLatLng.latitude;
				AppMacro.LONGITUDE = myLatLng.longitude;
			} else {
				myLatLng = new LatLng(myLatitude, myLongitude);
			}
		} else {
			myLatLng = new LatLng(myLatitude, myLongitude);
		}
		if (myLatitude == 0 || myLongitude == 0) {
			T.showShort(context, "位置信息获取失败");
			return;
		}
	}

	/**
	 * 将GPS坐标转化为百度坐标
	 */
	public LatLng convertBaiduCoorFromGPS(LatLng sourceLatLng) {
		// 将GPS设备采集的原始GPS坐标转换成百度坐标
		CoordinateConverter converter = new CoordinateConverter();
		// Source type GPS; convert returns the Baidu-map coordinate for the given point.
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	@Override
	public void onClickItem(int position) {
		Bundle bundle = new Bundle();
		// position indexes companyInfos, so it relies on the view showing the same list last
		// passed to setCompanyTypeDataList.
		bundle.putString("companyId", companyInfos.get(position).getId());
		bundle.putString("caption", companyInfos.get(position).getCaption());
		bundle.putSerializable("companyInfo", companyInfos.get(position));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(getActivity(), MfrmPublicCompanyInfoController.class);
		startActivity(intent);
	}

	@Override
	public void onClickSearch() {
		Intent intent = new Intent(getActivity(), SearchCompanyController.class);
		startActivity(intent);
	}

	/**
	 * Keeps currentPage, so the request asks for the page computed by the last parse.
	 */
	@Override
	public void onBGARefreshLayoutBeginLoadingMore(Map<String, String> conditions) {
		refreshFlag = true;
		loadMore = true;
		ifLogin = 0;
		getCompanyListByPullUp(getUser(), checkConditions(conditions));
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(Map<String, String> conditions) {
		// Gesture refresh: page 1 and a full replacement; refreshFlag keeps the progress bar
		// hidden.
		refreshFlag = true;
		currentPage = 1;
		ifLogin = 0;
		getCompanyList(getUser(), checkConditions(conditions));
	}

	@Override
	public void onClickTypeListItem(Map<String, String> conditions) {
		// Clears refreshFlag so this load, and later ones, show the progress bar again.
		refreshFlag = false;
		currentPage = 1;
		ifLogin = 0;
		getCompanyList(getUser(), checkConditions(conditions));
	}

	/**
	 * 判断数据是否有-1参数，若有则要删除
	 */
	private Map<String, String> checkConditions(Map<String, String> conditions) {
		Map<String, String> searchConditions = null;
		boolean isShow = false;
		if (null != getActivity()) {
			searchConditions = FliterSettingInfoUtil.getHashMapData(getActivity(), "company_conditions_data");
			isShow = FliterSettingInfoUtil.getFliterSettingInfo(getActivity());
		}
		Map<String, String> realParam = new HashMap<String, String>();
		if (isShow || searchConditions == null || searchConditions.size() <= 0) {
			for (String key : conditions.keySet()) {
				if (!conditions.get(key).equals("-1")) {
					realParam.put(key, conditions.get(key));
				}
			}
		} else {
			for (String key : searchConditions.keySet()) {
				if (!searchConditions.get(key).equals("-1")) {
					realParam.put(key, searchConditions.get(key));
				}
			}
		}
		if (null != MainController.getInstanceActivity()) {
			MainController.getInstanceActivity().setCurrentCompanyConditions(realParam);
		}
		return realParam;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set before cancelling so network changes arriving after destruction start no request.
		firstAct = true;
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}
}
