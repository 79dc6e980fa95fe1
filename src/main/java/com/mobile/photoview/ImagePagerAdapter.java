/*
 * Supplies a ViewPager with one ImageDetailFragment per image path. Paths come from the String
 * array when it holds at least one entry, and otherwise from the List. getCount and getItem make
 * the same source choice, so the page count and the looked-up URL always come from one collection.
 * Loading and error drawable ids set through the setters are copied onto each fragment as it is
 * created, so they only affect pages built after the call.
 */
package com.mobile.photoview;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 父类：FragmentStatePagerAdapter
 * 作用：为ViewPager提供子Item界面
 * 实现：每一个Page，使用一个ImageDetailFragment对象
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    
    public String[] files;
    private List<String> fileList;

    @DrawableRes
    private int imageId = 0;
    @DrawableRes
    private int errorImgId = 0;
    
    private ImageDetailFragment fragment;
    
	public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
		super(fm);
		this.fileList = fileList;
	}
    
    public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
        super(fm);
        this.files = fileList;
    }

    @Override
    public int getCount() {
    	int count = 0;
    	// Example: an empty array together with a three-item list gives a count of 3.
    	if (files != null && files.length > 0) { //files有值时使用files
    		count = files == null ? 0 : files.length;
    	} else { //否则判断fileList
    		count = (fileList != null && fileList.size() > 0) ? (fileList == null ? 0 : fileList.size()) : 0;
    	}
        return count;
    }

    @Override
    public Fragment getItem(int position) {
    	String url = "";
		if (files != null && files.length > 0) {
			url = files[position];;
		} else if(fileList != null && fileList.size() > 0){
			url = fileList.get(position);
		}
        fragment = ImageDetailFragment.newInstance(url);
        fragment.setLoadingImage(imageId);
        fragment.setLoadingErrorImage(errorImgId);
        return fragment;
    }
    
    public void setLoadingImage(@DrawableRes int imageId){
        this.imageId = imageId;
    }
    
    public void setLoadingErrorImage(@DrawableRes int imageId){
        this.errorImgId = imageId;
    }
}
