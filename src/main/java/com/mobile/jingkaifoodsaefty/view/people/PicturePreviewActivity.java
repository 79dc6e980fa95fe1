package com.mobile.jingkaifoodsaefty.view.people;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mobile.photoview.ImagePagerAdapter;
import com.mobile.photoview.R;

import java.util.ArrayList;

/**
 * 图片全屏预览：extras "list"（图片地址或本地路径）、"position"（起始页）
 */
public class PicturePreviewActivity extends FragmentActivity {
    private ViewPager mPager;
    private TextView indicator;
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("list");
        int position = getIntent().getIntExtra("position", 0);

        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.text_number);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        adapter.setLoadingImage(R.drawable.img_default);
        adapter.setLoadingErrorImage(R.drawable.img_default);
        mPager.setAdapter(adapter);
        pageCount = adapter.getCount();
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndicator(page);
            }
        });
        mPager.setCurrentItem(position);
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int page) {
        indicator.setText(getString(R.string.viewpager_indicator, page + 1, pageCount));
    }
}
