/*
 * Launches the system camera so that it writes its photo to a chosen file, and returns the request
 * code 0xC that the activity's onActivityResult receives. On Android N and later the file is
 * shared through a FileProvider whose authority is the package name plus .fileprovider, which must
 * match the provider declared in the manifest. Older versions pass a plain file URI.
 */
package com.mobile.jingkaifoodsaefty.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mobile.jingkaifoodsaefty.base.MyApplication;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;

import java.io.File;

public class CameraUtil {
    public static final int ACTIVITY_REQUEST_CODE_CAMERA = 0xC; // 拍照

    /**
     * 拍照设置保存路径
     *
     * @param activity
     * @return
     */
    public static int takePhoto(Activity activity) {

        // 选定照片拍照
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The value 1 is the high-quality setting of this extra.
        cameraintent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File file = new File(getPhotopath());
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApplication.getInstance().getApplicationContext(), activity.getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(cameraintent, ACTIVITY_REQUEST_CODE_CAMERA);
        return ACTIVITY_REQUEST_CODE_CAMERA;
    }

    /**
     * 获取路径
     *
     * @return 路径
     */
    public static String getPhotopath() {
        // 照片文件夹路径
        String pathUrl = AppMacro.PICTURE_PATH;
        // Every photo uses the same file name, so each capture overwrites the previous one.
        String fileName = "imageUpload.jpg";
        File file = new File(pathUrl);
        file.mkdirs();// 创建照片的储存目录
        // No separator is added, so AppMacro.PICTURE_PATH must end with one. The result of mkdirs
        // is ignored.
        return pathUrl + fileName;
    }

    /**
     * 拍照设置保存路径
     *
     * @param activity
     * @param fileName
     * @return
     */
    public static int takePhotoAndSave(Activity activity, String fileName) {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Unlike takePhoto, this creates no directories, so the parent of fileName must already
        // exist.
        File file = new File(fileName);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApplication.getInstance().getApplicationContext(), activity.getPackageName() + ".fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(cameraintent, ACTIVITY_REQUEST_CODE_CAMERA);
        return ACTIVITY_REQUEST_CODE_CAMERA;
    }
}
