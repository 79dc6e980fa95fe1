package com.mobile.jingkaifoodsaefty.view.opengl.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mobile.jingkaifoodsaefty.macro.AppMacro;

import java.io.File;

/**
 * 录制一段视频：交给系统相机录像，录好后返回 "path"（本地 mp4 路径）
 */
public class RecordingActivity extends Activity {
    private static final int REQUEST_VIDEO_CAPTURE = 1;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("path");
            return;
        }
        new File(AppMacro.PICTURE_PATH).mkdirs();
        videoPath = AppMacro.PICTURE_PATH + System.currentTimeMillis() + ".mp4";
        File file = new File(videoPath);
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            videoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("path", videoPath);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
