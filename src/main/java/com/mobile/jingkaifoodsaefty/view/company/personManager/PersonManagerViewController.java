/*
 * Activity screen that loads and edits three lists of people for one enterprise:
 * health-certificate holders (type 3), food-safety staff (type 1) and restaurant heads (type 2).
 * On create it reads showInfo and companyId from the intent, loads the stored user to build server
 * URLs, and sends two NoHttp requests. Their replies come back through the OnResponseListener
 * callbacks, keyed by the what constants, and are parsed into Person lists that are pushed to
 * PersonManagerView. The view's delegate callbacks either send delete requests or open
 * PersonInfoController, whose returned Person is merged into the matching list in
 * onActivityResult. Every request carries cancelObject, so onDestroy can cancel whatever is still
 * pending.
 */
package com.mobile.jingkaifoodsaefty.view.company.personManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.base.NetWorkServer;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.LoginUtils;
import com.mobile.jingkaifoodsaefty.util.StatusBarUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.Person;
import com.mobile.jingkaifoodsaefty.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonManagerViewController extends BaseController implements PersonManagerView.PersonManagerViewDelegate, OnResponseListener {

    /**
     * Read from the extras, false when absent; when true the add image is hidden and the flag is
     * passed on to the edit screen.
     */
    private boolean showInfo;
    private String companyId;
    private User user;
    private PersonManagerView personManagerView;

    /**
     * Cancel sign shared by every request sent here, so that one cancelBySign call in onDestroy
     * drops all of them together.
     */
    private Object cancelObject = new Object();
    /**
     * Request codes passed as what to NetWorkServer and handed back in onStart, onSucceed,
     * onFailed and onFinish to choose the handling; they are separate from the 1/2/3 list type
     * numbers.
     */
    private final int GET_EMDICAL_CERTIFICATE = 1;
    private final int GET_FOOD_SAFETY_RESTAURANT_HEAD = 2;
    private final int DELETE_EMDICAL_CERTIFICATE = 3;
    private final int DELETE_FOOD_SAFETY_RESTAURANT_HEAD = 4;

    /**
     * Result codes expected back from PersonInfoController and switched on in
     * handleActivityResult.
     */
    private final int ADD_DATA = 0;
    private final int DELETE_DATA = 1;
    private final int MODIFY_DATA = 2;

    /**
     * Set by onClickDelete and read only when the delete reply arrives, so they describe the most
     * recent delete; -1 means no delete has been requested yet.
     */
    private int deletePosition = -1;
    private int deleteType = -1;

    /**
     * Type 3 entries; personFoodSafetyList holds type 1 and personRestaurantHeadList type 2, the
     * same numbers used as activity request codes and in updateValues.
     */
    List<Person> personEmdicalCertificateList = new ArrayList<>();
    List<Person> personFoodSafetyList = new ArrayList<>();
    List<Person> personRestaurantHeadList = new ArrayList<>();

    @Override
    protected void getBundleData() {
        // Without an intent or extras, companyId stays null and showInfo stays false.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                showInfo = bundle.getBoolean("showInfo");
                companyId = bundle.getString("companyId");
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // From KitKat on, the layout is drawn under a transparent status bar with light-mode
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarColor(this, 0x0);
            StatusBarUtil.StatusBarLightMode(this);
        }

        setContentView(R.layout.activity_person_manager_controller);
        personManagerView = (PersonManagerView) findViewById(R.id.activity_person_manager_view);
        personManagerView.setDelegate(this);

        // Must run before the two loads, because both build their URL from the user's server IP
        // and port.
        getUserInfo();
        getEmdicalCertificateData();
        getFoodSafetyRestaurantHeadData();
        // The add image appears only when the screen is not in info-only mode.
        personManagerView.showAddImage(!showInfo);
    }

    private void getUserInfo() {
        // Falls back to an empty User, so the user null checks in the request builders do not
        // return early after this point.
        user = LoginUtils.getUserInfo(this);
        if (user == null) {
            user = new User();
        }
    }

    private void getEmdicalCertificateData() {
        if (user == null) {
            L.e("user == null");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/getPersonById";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("enterpriseId", companyId);

        // The reply arrives in onSucceed or onFailed with what equal to GET_EMDICAL_CERTIFICATE.
        netWork.add(GET_EMDICAL_CERTIFICATE, request, this);
    }

    private void deleteEmdicalCertificateData(String personId) {
        if (user == null) {
            L.e("user == null");
            return;
        }

        if (TextUtils.isEmpty(personId)) {
            L.e("TextUtils.isEmpty(personId)");
            return;
        }

        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/deletePerson";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        // The person id is sent under the parameter name "ids".
        request.add("ids", personId);

        netWork.add(DELETE_EMDICAL_CERTIFICATE, request, this);
    }

    private void getFoodSafetyRestaurantHeadData() {
        if (user == null) {
            L.e("user == null");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/queryPostPerson";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("enterpriseId", companyId);

        netWork.add(GET_FOOD_SAFETY_RESTAURANT_HEAD, request, this);
    }

    /**
     * Serves both food-safety and restaurant-head deletions through deletePostPerson; which list
     * is trimmed afterwards is decided by deleteType.
     */
    private void deleteFoodSafetyRestaurantHeadData(String personId) {
        if (TextUtils.isEmpty(personId)) {
            L.e("TextUtils.isEmpty(personId)");
            return;
        }
        String loginURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/NetVideo/rest/enterprise/deletePostPerson";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(loginURL);
        request.setCancelSign(cancelObject);
        request.add("id", personId);

        netWork.add(DELETE_FOOD_SAFETY_RESTAURANT_HEAD, request, this);
    }

    @Override
    public void onStart(int what) {
        // The two loads share one spinner, and count tracks how many load starts have been seen.
        switch (what) {
            case GET_EMDICAL_CERTIFICATE:
            case GET_FOOD_SAFETY_RESTAURANT_HEAD:
                // With count 0 the first load shows the spinner and count becomes 1; the second
                // load only raises count to 2.
                if (count == 0) {
                    personManagerView.setShowCircle(true);
                }
                count++;
                break;
            case DELETE_EMDICAL_CERTIFICATE:
            case DELETE_FOOD_SAFETY_RESTAURANT_HEAD:
                // Delete requests show the spinner every time, without touching count.
                personManagerView.setShowCircle(true);
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Any status other than 200 only shows a generic failure toast.
        if (response.responseCode() == 200) {
            String result = (String) response.get();
            if (TextUtils.isEmpty(result)) {
                L.e("TextUtils.isEmpty(result)");
                return;
            }

            // The request code picks which parser reads the body.
            if (what == GET_EMDICAL_CERTIFICATE) {
                analyticGetEmdicalCertificateList(result);
            } else if (what == GET_FOOD_SAFETY_RESTAURANT_HEAD) {
                analyticGetFoodSafetyRestaurantHeadList(result);
            } else if (what == DELETE_FOOD_SAFETY_RESTAURANT_HEAD) {
                analyticDeleteFoodSafetyRestaurantHead(result);

            } else if (what == DELETE_EMDICAL_CERTIFICATE) {
                analyticDeleteEmdicalCertificate(result);
            }
        } else {//网络请求错误
            T.showShort(this, R.string.get_data_fail);
        }
    }

    /**
     * 解析医学证书返回的人员信息
     *
     * @param result 服务器返回的结果
     */
    @SuppressWarnings("Duplicates")
    private void analyticGetEmdicalCertificateList(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            // A missing ret reads as -1 and is treated as failure; any other value goes on to read
            // the content array.
            int ret = jsonResult.optInt("ret", -1);
            if (ret == -1) {
                T.showShort(this, R.string.add_user_have);
                L.e("ret == -1");
            } else {
                JSONArray content = jsonResult.optJSONArray("content");
                if (content == null) {
                    L.e("content == null");
                } else {
                    // Parsed entries are appended to the list as it stands, and the list is not
                    // cleared first; non-object array items are skipped.
                    for (int i = 0; i < content.length(); ++i) {
                        Person person = new Person();
                        JSONObject personJson = content.optJSONObject(i);
                        if (personJson == null) {
                            L.e("personJson == null");
                            continue;
                        }
                        String name = personJson.optString("caption");
                        String id = personJson.optString("id");
                        int age = personJson.optInt("age");
                        int sex = personJson.optInt("sex");
                        String cardNum = personJson.optString("cardNum");
                        String serialNumber = personJson.optString("serialNumber");
                        String imageUrl = personJson.optString("imgUrl");
                        String time;
                        // Android's org.json returns the text "null" from optString for a JSON
                        // null, so that case is mapped to an empty date.
                        if ("null".equals(personJson.optString("effectiveTimeEnd"))) {
                            time = "";
                        } else {
                            time = personJson.optString("effectiveTimeEnd");
                        }

                        String phoneNum = personJson.optString("phoneNum");
                        person.setStrTelNum(phoneNum);
                        person.setStrName(name);
                        person.setAge(age);
                        person.setPersonId(id);
                        person.setSex(sex);
                        person.setStrCertificateEffectiveDate(time);
                        person.setImgUrl(imageUrl);
                        person.setSerialNumber(serialNumber);
                        person.setCardNum(cardNum);
                        // Type 3 tags these entries as health-certificate people, matching the
                        // type checked in onClickDelete and handleActivityResult.
                        person.setPostType(3);
                        personEmdicalCertificateList.add(person);
                    }
                    personManagerView.setEmdicalCertificateData(personEmdicalCertificateList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, R.string.person_manager_emdical_certificate_get_list_error);
        }
    }

    private void analyticGetFoodSafetyRestaurantHeadList(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            int ret = jsonResult.optInt("ret", -1);
            if (ret == -1) {
                T.showShort(this, R.string.person_manager_person_get_list_error);
                L.e("ret == -1");
            } else {
                JSONArray content = jsonResult.optJSONArray("content");
                if (content == null) {
                    L.e("content == null");
                } else {
                    // One reply fills two lists, split by each entry's postType.
                    for (int i = 0; i < content.length(); ++i) {
                        Person person = new Person();
                        JSONObject personJson = content.optJSONObject(i);
                        if (personJson == null) {
                            L.e("personJson == null");
                            continue;
                        }
                        String name = personJson.optString("name");
                        String id = personJson.optString("id");
                        String phoneNum = personJson.optString("phoneNum");
                        int postType = personJson.optInt("postType");
                        String url = personJson.optString("userPicUrl");
                        person.setStrName(name);
                        person.setStrTelNum(phoneNum);
                        person.setPersonId(id);
                        person.setPostType(postType);
                        person.setImgUrl(url);

                        // postType 1 goes to food safety and 2 to restaurant head; a missing
                        // postType reads as 0 and, like any other value, the entry is dropped.
                        if (postType == 1) {
                            personFoodSafetyList.add(person);
                        } else if (postType == 2) {
                            personRestaurantHeadList.add(person);
                        }
                    }
                    // Both lists are pushed to the view even if one of them stayed empty.
                    personManagerView.setFoodSafetyData(personFoodSafetyList);
                    personManagerView.setRestaurantHeadData(personRestaurantHeadList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, R.string.person_manager_person_get_list_error);
        }
    }

    /**
     * 解析删除员工关系返回的结果
     *
     * @param result 返回的数据
     */
    private void analyticDeleteFoodSafetyRestaurantHead(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.optInt("ret", -1);
            // ret 0 means success; deleteType, saved when the delete was requested, chooses the
            // list, and deletePosition is the index removed from it.
            if (ret == 0) {
                if (deleteType == 2) {
                    personRestaurantHeadList.remove(deletePosition);
                    personManagerView.updateValues(2, personRestaurantHeadList);
                } else if (deleteType == 1) {
                    personFoodSafetyList.remove(deletePosition);
                    personManagerView.updateValues(1, personFoodSafetyList);
                }
                T.showShort(this, R.string.delete_success);
            } else if (ret == -400021) {
                T.showShort(this, R.string.delete_error_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void analyticDeleteEmdicalCertificate(String result) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.optInt("ret", -1);
            // Only success changes the list; any other ret shows no message.
            if (ret == 0) {
                personEmdicalCertificateList.remove(deletePosition);
                personManagerView.updateValues(3, personEmdicalCertificateList);
                T.showShort(this, R.string.delete_success);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Network causes are checked first and get their own messages. Otherwise only the two
        // loads show a list-specific error, and a failed delete shows nothing.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(this, R.string.network_unknown_host_error);

        } else if (exception instanceof SocketTimeoutException) {// 请求服务器超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (what == GET_EMDICAL_CERTIFICATE) {
            T.showShort(this, R.string.person_manager_emdical_certificate_get_list_error);
        } else if (what == GET_FOOD_SAFETY_RESTAURANT_HEAD) {
            T.showShort(this, R.string.person_manager_person_get_list_error);
        }
    }

    /**
     * Number of load requests started since the last load finished; used by onStart and onFinish.
     */
    private int count = 0;

    @Override
    public void onFinish(int what) {
        switch (what) {
            case GET_EMDICAL_CERTIFICATE:
            case GET_FOOD_SAFETY_RESTAURANT_HEAD:
                // After both loads start, count is 2. The first load to finish hides the spinner
                // and resets count to 0, so the second finish finds 0 and does not hide it again.
                if (count > 0) {
                    personManagerView.setShowCircle(false);
                }
                count = 0;
                break;
            case DELETE_EMDICAL_CERTIFICATE:
            case DELETE_FOOD_SAFETY_RESTAURANT_HEAD:
                // Delete requests hide the spinner unconditionally on finish.
                personManagerView.setShowCircle(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with cancelObject, so pending replies do not reach
        // callbacks after the screen is gone.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * The list type doubles as the request code, so onActivityResult can route the returned Person
     * to the right list; adding passes companyId.
     */
    @Override
    public void onClickAddPerson(int type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("companyId", companyId);
        intent.putExtras(bundle);
        intent.setClass(this, PersonInfoController.class);
        startActivityForResult(intent, type);
    }

    @Override
    public void onClickEdit(int position, int type, Person person) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("showInfo", showInfo);
        bundle.putSerializable("person", person);
        intent.putExtras(bundle);
        intent.setClass(this, PersonInfoController.class);
        startActivityForResult(intent, type);
    }

    @Override
    public void onClickDelete(int position, int type) {
        // Saved before the request is sent, because the delete reply handlers use them to remove
        // the right row; position indexes the list for that type.
        deletePosition = position;
        deleteType = type;
        if (type == 3) {
            deleteEmdicalCertificateData(personEmdicalCertificateList.get(position).getPersonId());
        } else if (type == 2) {
            deleteFoodSafetyRestaurantHeadData(personRestaurantHeadList.get(position).getPersonId());
        } else if (type == 1) {
            deleteFoodSafetyRestaurantHeadData(personFoodSafetyList.get(position).getPersonId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data or no extras is ignored, so the lists and the view stay unchanged.
        if (data == null) {
            L.e("data == null");
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }

        // The request code is the type passed to startActivityForResult in onClickAddPerson or
        // onClickEdit; other codes are ignored.
        switch (requestCode) {
            case 1:
                handleActivityResult(resultCode, bundle, requestCode, personFoodSafetyList);
                break;
            case 2:
                handleActivityResult(resultCode, bundle, requestCode, personRestaurantHeadList);
                break;
            case 3:
                handleActivityResult(resultCode, bundle, requestCode, personEmdicalCertificateList);
                break;
        }
    }

    private void handleActivityResult(int resultCode, Bundle bundle, int type, List<Person> personList) {
        // Every result code needs the Person returned under "person"; without it nothing is
        // changed.
        Person person = (Person) bundle.getSerializable("person");
        if (person == null) {
            L.e("person == null");
            return;
        }

        switch (resultCode) {
            case ADD_DATA:
                // A new person is appended to the end of the list.
                personList.add(person);
                break;
            case DELETE_DATA:
                // Removes the first entry whose personId equals the returned one; entries that are
                // null or have an empty id are skipped rather than compared.
                Iterator<Person> iterator = personList.iterator();

                while (iterator.hasNext()) {
                    Person person1 = iterator.next();
                    if (person1 == null) {
                        L.e("person1 == null");
                        continue;
                    }
                    if (TextUtils.isEmpty(person1.getPersonId())) {
                        L.e("TextUtils.isEmpty(person1.getPersonId())");
                        continue;
                    }
                    if (person1.getPersonId().equals(person.getPersonId())) {
                        iterator.remove();
                        break;
                    }
                }
                personList.remove(person);
                break;
            case MODIFY_DATA:
                // The matching entry is updated in place, so its position in the list is kept.
                int length = personList.size();
                for (int i = 0; i < length; ++i) {
                    Person person1 = personList.get(i);
                    if (person1 == null) {
                        L.e("person1 == null");
                        continue;
                    }
                    if (person1.getPersonId().equals(person.getPersonId())) {
                        // Type 3 entries get all of their certificate fields copied; the other
                        // types copy only phone number and name.
                        if (type == 3) {//医健证
                            person1.setImgUrl(person.getImgUrl());
                            person1.setStrName(person.getStrName());
                            person1.setSerialNumber(person.getSerialNumber());
                            person1.setCardNum(person.getCardNum());
                            person1.setStrTelNum(person.getStrTelNum());
                            person1.setSex(person.getSex());
                            person1.setAge(person.getAge());
                            person1.setStrCertificateEffectiveDate(person.getStrCertificateEffectiveDate());
                            person1.setStrCertificateEffectiveDate(person.getStrCertificateEffectiveDate());
                        } else {//食安员、餐厅主管
                            person1.setStrTelNum(person.getStrTelNum());
                            person1.setStrName(person.getStrName());
                        }
                        break;
                    }
                }
                break;
        }
        // The view is refreshed for every result code, including ones that left the list
        // unchanged.
        personManagerView.updateValues(type, personList);
    }
}
