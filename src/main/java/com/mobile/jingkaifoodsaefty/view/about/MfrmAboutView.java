/*
 * Alternative about layout that shows a version label and a justified app description, with a back
 * button relayed to an AboutViewDelegate. The version string arrives through initData, and one
 * with fewer than three dotted parts gets .0 appended before display.
 */
package com.mobile.jingkaifoodsaefty.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.util.AlignTextView;

public class MfrmAboutView extends BaseView{

    private ImageView backL;
    private TextView versionTv;
    private AlignTextView appDescritionTv;

    private String versionName;

    public MfrmAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_about_view, this);
    }

    @Override
    public void initData(Object... arg) {
        if(arg != null){
            // The first argument is taken as the version string; a null or empty value leaves the
            // label untouched.
            versionName = (String) arg[0];
            if(versionName != null && !"".equals(versionName)){
                initVersionText();
            }
        }
    }

    private void initVersionText() {
        // For example, 2.1 has two parts and is shown as 2.1.0, 2 becomes 2.0, and 2.1.3 is shown
        // as it is.
        String[] temp = versionName.split("\\.");
        if(temp.length < 3){
            versionTv.setText(getResources().getText(R.string.app_version_mark)+versionName+".0");
        }else{
            versionTv.setText(getResources().getText(R.string.app_version_mark)+versionName);
        }

    }

    @Override
    protected void initViews() {
        backL = (ImageView) findViewById(R.id.img_about_back);
        versionTv = (TextView) findViewById(R.id.txt_app_version);
        appDescritionTv = (AlignTextView) findViewById(R.id.text_app_descrition);
        // Two full-width spaces in front of the text indent its first line.
        appDescritionTv.setText("　　"+getResources().getText(R.string.app_descrition));
    }

    @Override
    protected void addListener() {
        backL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_about_back:
                if (delegate instanceof MfrmAboutView.AboutViewDelegate) {
                    ((MfrmAboutView.AboutViewDelegate) delegate).onClickBack();
                }
                break;
        }
    }

    public interface AboutViewDelegate {
        void onClickBack();
    }
}
