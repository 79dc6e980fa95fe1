/*
 * Runs an Android form view that edits one person record in one of three modes, chosen by an int
 * type. Types 1 and 2 show name and phone, with type 1 adding a photo, while type 3 adds id card,
 * sex, age, serial number, effective date and photo. initViewData sets the mode's title and field
 * visibility, then fills the fields from a Person; the host reports new photo URLs through
 * setPictureImg. Clicks on the publish control read every field, validate them in judgeValues,
 * build a new Person holding only the current mode's fields and pass it to the delegate, which
 * also gets delete, back and take-picture requests. The fields type, sex, age and url carry state
 * between loading, clicking and publishing.
 */
package com.mobile.jingkaifoodsaefty.view.company.personManager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.util.CheckInput;
import com.mobile.jingkaifoodsaefty.util.CommonUtil;
import com.mobile.jingkaifoodsaefty.util.IdcardUtils;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.util.MaxLimitTextWatcher;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.util.TDEditText;
import com.mobile.jingkaifoodsaefty.view.company.companyAlarm.TimeSelector;
import com.mobile.jingkaifoodsaefty.vo.Person;

import java.text.ParseException;
import java.util.Calendar;

public class PersonInfoView extends BaseView {
    /**
     * Pattern for the date shown in the effective-date text and for the time selector's upper
     * bound.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    private ImageView deleteImg, backImg;
    private TDEditText nameEdit, ageEdit, telNumEdit, cardNumEdit, serialNumberEdit;
    private TextView titleText, effectiveDateText;
    private LinearLayout emdicalCertificateInfoLL, otherInfoLL;
    private LinearLayout sexMaleLL, sexFemaleLL;
    private ImageView maleImg, femaleImg;
    private ImageView takePictureImg;
    private ImageView deletePictureImg, reTakePictureImg;
    private TimeSelector timeSelector;
    private CircleProgressBarView circleProgressBarView;
    private RelativeLayout picRl;
    private LinearLayout publishLL;
    /**
     * Set by initViewData and read on publish; it picks which rows show, which checks judgeValues
     * runs and which fields go into the published Person. Only 1, 2 and 3 have title cases, and
     * any value other than 3 takes the short name-and-phone path.
     */
    private int type;
    /**
     * Changed only through selectSex; any nonzero value shows as female but is stored and
     * published unchanged.
     */
    private int sex = 0;//0代表男，1代表女
    /**
     * Holds the trimmed age text from the last publish click; judgeValues replaces an empty value
     * with "0" so the later parseInt succeeds.
     */
    private String age;
    /**
     * Current photo URL, set by setPictureImg with a non-empty value and cleared by the
     * delete-picture click; type 3 cannot publish while it is empty.
     */
    private String url;
    private View viewLine;//间隔线
    private LinearLayout cardIdLl;//身份证
    private View sexLine;
    private LinearLayout ageLl;
    private View ageLine;
    private LinearLayout serialNumberLl;
    private View serialNumberLine;
    private View phoneLine;
    private LinearLayout dateLl;
    private View dateLine;
    private LinearLayout sexLl;


    public PersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout's children directly to this view, so the
        // findViewById calls in initViews can find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_person_info_view, this);
    }

    @Override
    public void initData(Object... param) {

    }

    @Override
    protected void initViews() {
        deleteImg = (ImageView) findViewById(R.id.img_person_manager_info_delete);
        backImg = (ImageView) findViewById(R.id.img_person_info_back);
        titleText = (TextView) findViewById(R.id.txt_person_info_title);
        nameEdit = (TDEditText) findViewById(R.id.edt_person_manager_info_name);
        ageEdit = (TDEditText) findViewById(R.id.edt_person_manager_info_age);
        telNumEdit = (TDEditText) findViewById(R.id.edt_person_manager_info_tel);
        cardNumEdit = (TDEditText) findViewById(R.id.edt_person_manager_info_card_num);
        serialNumberEdit = (TDEditText) findViewById(R.id.edt_person_manager_info_serial_number);
        effectiveDateText = (TextView) findViewById(R.id.text_person_manager_info_effective_date);
        Calendar calendar = Calendar.getInstance();
        // A fresh form starts with today's date as the effective date; setEmdicalCertificateInfo
        // later overwrites or clears it.
        effectiveDateText.setText(CommonUtil.format(calendar.getTimeInMillis(), FORMAT_DATE));
        emdicalCertificateInfoLL = (LinearLayout) findViewById(R.id.ll_person_manager_emdical_certificate_info);
        otherInfoLL = (LinearLayout) findViewById(R.id.ll_person_manager_other_info);
        maleImg = (ImageView) findViewById(R.id.img_person_manager_male);
        femaleImg = (ImageView) findViewById(R.id.img_person_manager_female);
        sexMaleLL = (LinearLayout) findViewById(R.id.ll_person_manager_male);
        sexFemaleLL = (LinearLayout) findViewById(R.id.ll_person_manager_female);
        takePictureImg = (ImageView) findViewById(R.id.img_person_manager_take_picture);
        deletePictureImg = (ImageView) findViewById(R.id.img_person_manager_take_picture_delete);
        reTakePictureImg = (ImageView) findViewById(R.id.img_person_manager_take_picture_retake);
        cardIdLl = (LinearLayout) findViewById(R.id.ll_id_card);
        viewLine = findViewById(R.id.view_line);
        sexLl = (LinearLayout) findViewById(R.id.ll_sex);
        sexLine = findViewById(R.id.line_sex);
        ageLl = (LinearLayout) findViewById(R.id.ll_age);
        ageLine = findViewById(R.id.line_age);
        serialNumberLl = (LinearLayout) findViewById(R.id.ll_serial_number);
        serialNumberLine = findViewById(R.id.line_serial_number);
        phoneLine = findViewById(R.id.line_phone);
        dateLl = (LinearLayout) findViewById(R.id.ll_date);
        dateLine = findViewById(R.id.line_date);
        picRl = (RelativeLayout) findViewById(R.id.rl_pic);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.person_manager_info_circle);


        // The selectable range runs from 1980-01-01 up to today plus 315360000000 ms, which is
        // 3650 days (315360000000 / 86400000), formatted date-only.
        timeSelector = new TimeSelector(context, null, "1980-01-01 00:00", CommonUtil.format(calendar.getTimeInMillis() + 315360000000L, FORMAT_DATE));
        publishLL = (LinearLayout) findViewById(R.id.ll_person_manager_info_publish);

        nameEdit.setEmojiEnable(false, 30);
        ageEdit.setEmojiEnable(false, 3);
        telNumEdit.setEmojiEnable(false, 14);
        cardNumEdit.setEmojiEnable(false, 18);
        serialNumberEdit.setEmojiEnable(false, 18);


        nameEdit.addTextChangedListener(new MaxLimitTextWatcher(nameEdit, 30));



    }

    /**
     * Sets the title for types 1 to 3; any other type leaves the title as the layout set it.
     */
    private void initTitleText(int type) {
        switch (type) {
            case 1:
                titleText.setText(R.string.person_manager_food_safety_title);
                break;
            case 2:
                titleText.setText(R.string.person_manager_restaurant_head_title);
                break;
            case 3:
                titleText.setText(R.string.person_manager_emdical_certificate);
                break;
        }
    }

    /**
     * When true, makes the form read-only by disabling the edits, making the sex, photo and date
     * targets unclickable, and hiding delete, photo delete/retake and publish; false undoes all of
     * it. A later initViewData or setPictureImg call sets deleteImg and the photo buttons again,
     * so call this after them.
     */
    protected void initViewState(boolean isSOP) {
        nameEdit.setEnabled(!isSOP);
        ageEdit.setEnabled(!isSOP);
        cardNumEdit.setEnabled(!isSOP);
        serialNumberEdit.setEnabled(!isSOP);
        telNumEdit.setEnabled(!isSOP);
        maleImg.setClickable(!isSOP);
        femaleImg.setClickable(!isSOP);
        sexMaleLL.setClickable(!isSOP);
        sexFemaleLL.setClickable(!isSOP);
        takePictureImg.setClickable(!isSOP);
        effectiveDateText.setClickable(!isSOP);

        deleteImg.setVisibility(isSOP ? GONE : VISIBLE);
        deletePictureImg.setVisibility(isSOP ? GONE : VISIBLE);
        reTakePictureImg.setVisibility(isSOP ? GONE : VISIBLE);
        publishLL.setVisibility(isSOP ? GONE : VISIBLE);
    }

    /**
     * Call this before the user edits: it stores the type, sets title and row visibility, then
     * fills fields from people. fromState 1 hides the delete button for an existing record.
     */
    public void initViewData(Person people, int type, int fromState) {
        this.type = type;
        initTitleText(type);
        setType(type);
        // With no person, the fields keep their defaults, including today's date, and delete stays
        // hidden.
        if(people==null){
            deleteImg.setVisibility(GONE);
            L.e("people == null");
        }
        else{
            if (fromState == 1) {
                deleteImg.setVisibility(GONE);
            } else {
                deleteImg.setVisibility(VISIBLE);
            }
            nameEdit.setText(people.getStrName());
            switch (type) {
                case 1://食品安全员
                    telNumEdit.setText(people.getStrTelNum());
                    // setPictureImg with an empty URL leaves the photo area in capture mode.
                    setPictureImg(people.getImgUrl());
                    break;
                case 2://餐饮后厨负责人
                    telNumEdit.setText(people.getStrTelNum());
                    break;
                case 3://健康证信息

                    setEmdicalCertificateInfo(people);
                    break;
            }
        }

    }

    /**
     * Fills the type 3 fields. If timeToStringEx throws ParseException, the catch skips every
     * later step, so photo, card number, serial number, phone and sex stay unfilled.
     */
    private void setEmdicalCertificateInfo(Person people) {
        if(people==null){
            L.e("person == null");
        }
        else{
            try {
                // A stored age of 0 shows as "0", not as an empty field.
                ageEdit.setText(people.getAge()+"");
                String effectiveDate = people.getStrCertificateEffectiveDate();
                if(!TextUtils.isEmpty(people.getStrCertificateEffectiveDate())){
                    effectiveDate = CommonUtil.timeToStringEx(effectiveDate,FORMAT_DATE);
                    effectiveDateText.setText(effectiveDate);
                }
                else{
                    // An empty stored date clears today's default and shows a gray hint, so
                    // publishing then sends an empty date string.
                    effectiveDateText.setText("");
                    effectiveDateText.setHint(R.string.person_manager_info_effective_date);
                    effectiveDateText.setHintTextColor(getResources().getColor(R.color.gray));
                }

                String url = people.getImgUrl();
                // An empty URL leaves the photo state and this.url untouched.
                if(!TextUtils.isEmpty(url)){
                    setPictureImg(url);
                }
                cardNumEdit.setText(people.getCardNum());
                serialNumberEdit.setText(people.getSerialNumber());
                telNumEdit.setText(people.getStrTelNum());
                selectSex(people.getSex());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Type 3 shows every certificate row. Other types hide them and keep otherInfoLL visible, with
     * the photo area shown only for type 1.
     */
    private void setType(int type) {
        if(type == 3){
            cardIdLl.setVisibility(VISIBLE);
            viewLine.setVisibility(VISIBLE);
            sexLl.setVisibility(VISIBLE);
            sexLine.setVisibility(VISIBLE);
            ageLl.setVisibility(VISIBLE);
            ageLine.setVisibility(VISIBLE);
            serialNumberLl.setVisibility(VISIBLE);
            serialNumberLine.setVisibility(VISIBLE);
            phoneLine.setVisibility(VISIBLE);
            dateLl.setVisibility(VISIBLE);
            dateLine.setVisibility(VISIBLE);
            picRl.setVisibility(VISIBLE);
            otherInfoLL.setVisibility(VISIBLE);
        }
        else{
            cardIdLl.setVisibility(GONE);
            viewLine.setVisibility(GONE);
            sexLl.setVisibility(GONE);
            sexLine.setVisibility(GONE);
            ageLl.setVisibility(GONE);
            ageLine.setVisibility(GONE);
            serialNumberLl.setVisibility(GONE);
            serialNumberLine.setVisibility(GONE);
            phoneLine.setVisibility(GONE);
            dateLl.setVisibility(GONE);
            dateLine.setVisibility(GONE);
            picRl.setVisibility(GONE);
            otherInfoLL.setVisibility(VISIBLE);
            // Overrides the GONE set just above for picRl, so type 1 shows the photo and type 2
            // does not.
            if(type==1){
                picRl.setVisibility(VISIBLE);
            }
            else{
                picRl.setVisibility(GONE);
            }
        }
    }

    /**
     * 0 selects male; every other value selects female in the icons.
     */
    private void selectSex(int sex) {
        this.sex = sex;
        if (sex == 0) {
            maleImg.setImageResource(R.mipmap.img_sex_selected);
            femaleImg.setImageResource(R.mipmap.img_sex_unselect);
        } else {
            maleImg.setImageResource(R.mipmap.img_sex_unselect);
            femaleImg.setImageResource(R.mipmap.img_sex_selected);
        }
    }

    /**
     * An empty URL switches the photo area back to capture mode but keeps any earlier this.url. A
     * non-empty one is stored and loaded, and capture is disabled in favour of retake/delete.
     */
    public void setPictureImg(String url) {
        if(TextUtils.isEmpty(url)){
            setCatchPictureClickable(true);
        }
        else{
            this.url = url;
            // The signature built from the current time gives each load a new cache key, so Glide
            // does not reuse an earlier cached image for the same URL. Failures show the
            // load-failed image.
            Glide.with(context).load(url).placeholder(R.drawable.img_pic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).signature(new StringSignature("" + System.currentTimeMillis())).error(R.mipmap.img_load_failed).into(takePictureImg);
            setCatchPictureClickable(false);
        }
    }

    /**
     * Shows or hides the circular progress view on the host's request.
     */
    public void setShowCircle(boolean isShowCircleProgress) {
        if (isShowCircleProgress) {
            circleProgressBarView.setVisibility(VISIBLE);
        } else {
            circleProgressBarView.setVisibility(GONE);
        }
    }

    /**
     * Stops at the first failed check, showing a toast and returning false. For type 3, name,
     * card, age, serial number and phone are checked only when filled, but a photo is required.
     * Other types require a valid name and phone.
     */
    private boolean judgeValues(String name, String age, String url, String telNumber, int type, String cardNum, String serialNum) {
        if(type == 3){
            if(!TextUtils.isEmpty(name)){
                if (!CheckInput.isTrueCaption(name)){
                    T.showShort(context, R.string.people_name_is_error);
                    return false;
                }
            }
            if(!TextUtils.isEmpty(cardNum)){
                if(!IdcardUtils.validateCard(cardNum)){
                    T.showShort(context, R.string.person_manager_info_card_num_check_error);
                    return false;
                }
            }
            if(!TextUtils.isEmpty(age)){
                // Accepts 0 through 150 inclusive; for example "150" passes and "151" fails.
                if (Integer.parseInt(age)<0||Integer.parseInt(age)>150){
                    T.showShort(context, R.string.person_age_is_error);
                    return false;
                }
            }
            else{
                // The age argument is this same field's value at publish time, so writing "0" here
                // lets the later Integer.parseInt(age) succeed.
                this.age = "0";
            }
            if(!TextUtils.isEmpty(serialNum)){
                if (!CheckInput.isTrueSerialNumber(serialNum)){
                    T.showShort(context, R.string.people_serial_number);
                    return false;
                }
            }
            if(!TextUtils.isEmpty(telNumber)){
                if(!CheckInput.isTruePhone(telNumber)){
                    T.showShort(context, R.string.phone_number_wrong_message);
                    return false;
                }
            }
            if(TextUtils.isEmpty(url)){
                T.showShort(context, R.string.comparison_photo_null);
                return false;
            }
        }
        else{
            if(TextUtils.isEmpty(name)){
                T.showShort(context, R.string.person_manager_info_name);
                return false;
            }
            else{
                if (!CheckInput.isTrueCaption(name)){
                    T.showShort(context, R.string.people_name_is_error);
                    return false;
                }
            }
            if(TextUtils.isEmpty(telNumber)){
                T.showShort(context, R.string.person_manager_info_tel);
                return false;
            }
            else{
                if(!CheckInput.isTruePhone(telNumber)){
                    T.showShort(context, R.string.phone_number_wrong_message);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * true means no photo, so a tap captures one and retake/delete are hidden; false means a photo
     * is shown, so the image tap is disabled and retake/delete appear.
     */
    public void setCatchPictureClickable(boolean isCatch) {
        if (isCatch) {
            takePictureImg.setClickable(true);
            reTakePictureImg.setVisibility(GONE);
            deletePictureImg.setVisibility(GONE);
        } else {
            takePictureImg.setClickable(false);
            reTakePictureImg.setVisibility(VISIBLE);
            deletePictureImg.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        // Every interactive control shares this view as its click listener.
        deleteImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        maleImg.setOnClickListener(this);
        femaleImg.setOnClickListener(this);
        sexMaleLL.setOnClickListener(this);
        sexFemaleLL.setOnClickListener(this);
        takePictureImg.setOnClickListener(this);
        deletePictureImg.setOnClickListener(this);
        reTakePictureImg.setOnClickListener(this);
        effectiveDateText.setOnClickListener(this);
        publishLL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_person_manager_info_delete:
                // Deletion is delegated only from the dialog's confirm callback, so dismissing the
                // dialog does nothing.
                final CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
                commomDialog.show();
                commomDialog.setTitle(getResources().getString(R.string.delete_or_not));
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // If the delegate is unset or not a PersonInfoViewDelegate, this and the
                        // other delegate clicks are silently ignored.
                        if (delegate instanceof PersonInfoViewDelegate) {
                            ((PersonInfoViewDelegate) delegate).onClickDeleteInfo();
                        }
                    }
                });
                break;
            case R.id.img_person_info_back:
                if (delegate instanceof PersonInfoViewDelegate) {
                    ((PersonInfoViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_person_manager_male:
            case R.id.ll_person_manager_male:
                // Both the icon and its surrounding row select the same value.
                selectSex(0);
                break;
            case R.id.img_person_manager_female:
            case R.id.ll_person_manager_female:
                selectSex(1);
                break;
            case R.id.img_person_manager_take_picture:
            // Both first capture and retake ask the host for a picture; the host reports the
            // result through setPictureImg.
            case R.id.img_person_manager_take_picture_retake:
                if (delegate instanceof PersonInfoViewDelegate) {
                    ((PersonInfoViewDelegate) delegate).onClickTakePicture();
                }
                break;
            case R.id.img_person_manager_take_picture_delete:
                // After this, type 3 publishing fails on the photo check until a new URL arrives,
                // and the image shows the upload placeholder.
                url = null;
                takePictureImg.setImageResource(R.mipmap.img_upload_picture);
                setCatchPictureClickable(true);
                break;
            case R.id.text_person_manager_info_effective_date:
                timeSelector.show(effectiveDateText);
                break;
            case R.id.ll_person_manager_info_publish:
                // All values are trimmed first, so whitespace-only input counts as empty in
                // judgeValues.
                String name = nameEdit.getText().toString().trim();
                age = ageEdit.getText().toString().trim();
                String telNumder = telNumEdit.getText().toString().trim();
                // The date is never validated; it may be an empty string when only the hint is
                // shown.
                String data = effectiveDateText.getText().toString().trim();
                String cardNum = cardNumEdit.getText().toString().trim();
                String serialNum = serialNumberEdit.getText().toString().trim();
                boolean isSure = judgeValues(name, age, url, telNumder, type, cardNum, serialNum);
                if (isSure) {
                    Person person = new Person();
                    person.setPostType(type);
                    person.setStrName(name);
                    // Type 3 copies every field, type 1 copies phone and photo, and type 2 copies
                    // only name and phone.
                    if(type == 3){
                        person.setStrCertificateEffectiveDate(data);
                        person.setSex(sex);
                        // Safe to parse because validation either checked a number in range or set
                        // age to "0".
                        person.setAge(Integer.parseInt(age));
                        person.setImgUrl(url);
                        person.setCardNum(cardNum);
                        person.setSerialNumber(serialNum);
                        person.setStrTelNum(telNumder);
                    }
                    else{
                        person.setStrTelNum(telNumder);
                        if(type==1){
                            person.setImgUrl(url);
                        }
                    }
                    if (delegate instanceof PersonInfoViewDelegate) {
                        ((PersonInfoViewDelegate) delegate).onClickPublish(person);
                    }
                }
                else {
                    // A failed publish returns before closing the keyboard, so the user can keep
                    // editing.
                    return;
                }
            // A successful publish falls through into default and then closes the keyboard.
            default:
                break;
        }
        // Runs after every handled click except a failed publish.
        closeSoftKeyBoard();
    }

    /**
     * Implemented by the host to receive the built Person and the delete, back and capture
     * requests.
     */
    public interface PersonInfoViewDelegate {
        void onClickPublish(Person person);

        void onClickDeleteInfo();

        void onClickBack();

        void onClickTakePicture();
    }

    /**
     * Hides the soft keyboard through each edit's window token, skipping edits that are null
     * before initViews runs.
     */
    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (nameEdit != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
        if (ageEdit != null) {
            imm.hideSoftInputFromWindow(ageEdit.getWindowToken(), 0);
        }
        if (telNumEdit != null) {
            imm.hideSoftInputFromWindow(telNumEdit.getWindowToken(), 0);
        }
        if (cardNumEdit != null) {
            imm.hideSoftInputFromWindow(cardNumEdit.getWindowToken(), 0);
        }
        if (serialNumberEdit != null) {
            imm.hideSoftInputFromWindow(serialNumberEdit.getWindowToken(), 0);
        }
    }
}
