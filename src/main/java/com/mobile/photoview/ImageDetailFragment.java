package com.mobile.photoview;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 单张图片页：网络地址或本地路径
 */
public class ImageDetailFragment extends Fragment {
    private static final String KEY_URL = "url";
    private static final String KEY_LOADING = "loadingImage";
    private static final String KEY_ERROR = "loadingErrorImage";

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLoadingImage(@DrawableRes int imageId) {
        getArguments().putInt(KEY_LOADING, imageId);
    }

    public void setLoadingErrorImage(@DrawableRes int imageId) {
        getArguments().putInt(KEY_ERROR, imageId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_show);
        // 点击图片关闭预览
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        Bundle args = getArguments();
        String url = args.getString(KEY_URL);
        if (url != null && !url.startsWith("http")) {
            Glide.with(this).load(new File(url)).placeholder(args.getInt(KEY_LOADING))
                    .error(args.getInt(KEY_ERROR)).into(imageView);
        } else {
            Glide.with(this).load(url).placeholder(args.getInt(KEY_LOADING))
                    .error(args.getInt(KEY_ERROR)).into(imageView);
        }
        return view;
    }
}
