/*
 * Activity that lets the user take a photo or pick one from the gallery, driven by
 * MfrmPhotoSelectionView's delegate callbacks. The "from" and "index" extras choose the mode. With
 * from 1, the camera writes straight to report<index>.png and the image is stamped with the
 * current address before being saved back there; otherwise it ends up in temp.png. The camera path
 * first probes the camera and checks the runtime CAMERA permission, and a later grant re-enters
 * onClickTakePicture. onActivityResult saves the bitmap, passes the request code as the result
 * code and finishes.
 */
package com.mobile.jingkaifoodsaefty.view.company.SecurityRating;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseController;
import com.mobile.jingkaifoodsaefty.macro.AppMacro;
import com.mobile.jingkaifoodsaefty.util.BaidDuLocation;
import com.mobile.jingkaifoodsaefty.util.BitmapUtil;
import com.mobile.jingkaifoodsaefty.util.CameraUtil;
import com.mobile.jingkaifoodsaefty.util.GPSUtil;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.wiget.util.L;

import java.io.File;

/**
 * Desc:  照片选择Controller
 */
public class MfrmPhotoSelectionController extends BaseController implements MfrmPhotoSelectionView.MfrmPhotoSelectionViewDalegate {

    /**
     * These values double as the result codes given to setResult, so the caller tells camera from
     * gallery by resultCode 1 or 2.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * This permission request code is separate from the activity request codes. Permission code 1
     * is read as a location request in onRequestPermissionsResult.
     */
    private final int CAMERA_PERMISSION_REQUEST = 11;


    private Camera mCamera;
    /**
     * Latitude is at index 0 and longitude at index 1. disposeGPSRequest may replace the array
     * with whatever GPSUtil.getGPSConfi returns, which can be null.
     */
    private double[] gpsPosition = new double[2];

    private int from;
    private int index;
    private LocationManager lm;
    String currentAddress;

    @Override
    protected void getBundleData() {
        // Both extras default to 0 when missing, so an absent "from" selects the temp.png mode.
        from = getIntent().getIntExtra("from", 0);
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_selection_controller);
        MfrmPhotoSelectionView mfrmPhotoSelectionView = (MfrmPhotoSelectionView) findViewById(R.id.mfrm_photo_selection_view);
        mfrmPhotoSelectionView.setDelegate(this);
        setViewStyle();
        // Asks for the camera permission at start so the prompt comes before any tap. A grant here
        // also reaches onRequestPermissionsResult, which starts the capture flow.
        requestCameraPermission();
        // Location and address are read once from the location singleton. The address becomes the
        // text stamped on photos in mode 1, and the app name is used when it is empty.
        gpsPosition[0] = BaidDuLocation.getInstance().getLatitude();
        gpsPosition[1] = BaidDuLocation.getInstance().getLongitude();
        currentAddress = BaidDuLocation.getInstance().getAddress();
        if (TextUtils.isEmpty(currentAddress)) {
            currentAddress = getResources().getString(R.string.app_name);
        }
    }

    // 设置view样式
    private void setViewStyle() {

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The window width is set to the display width times 1.0, so a 1080-pixel-wide display
        // gives a width of 1080.
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    public void onClickCancel() {
        this.finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClickTakePicture() {
        // Any camera this activity holds is released first, because cameraIsCanUse opens the
        // camera itself and Camera.open fails while another handle is open.
        releaseCamera();
        // If the probe fails, the system settings page for this package opens so the user can
        // grant access, and this activity closes.
        if (!cameraIsCanUse()) {
            T.showShort(this, R.string.can_not_take_photo);
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri localUri = Uri.fromParts("package", this.getPackageName(), null);
            localIntent.setData(localUri);
            startActivity(localIntent);
            this.finish();
        } else {
            // Without permission the request is sent and nothing more happens now;
            // onRequestPermissionsResult calls this method again on a grant.
            if (requestCameraPermission()) {
                if (from == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    File file = new File(getPhotopath(index));
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 设置输出图像定位于URI.

                    // The camera app writes the full image to the EXTRA_OUTPUT file, and
                    // onActivityResult reads it back from getPhotopath(index).
                    startActivityForResult(intent, CameraUtil.ACTIVITY_REQUEST_CODE_CAMERA);
                } else {
                    // Other modes hand off to CameraUtil, whose output is read from
                    // CameraUtil.getPhotopath() once the result arrives.
                    CameraUtil.takePhoto(this);
                }
            }
        }
    }

    /**
     * Creates the picture directory if needed and returns it joined directly with the file name.
     * For example, index 3 gives PICTURE_PATH + "report3.png", so PICTURE_PATH must end with a
     * separator.
     */
    public static String getPhotopath(int index) {
        String picturePath = AppMacro.PICTURE_PATH;
        String fileName = "report" + index + ".png";

        File file = new File(picturePath);
        file.mkdirs();// 创建文件夹
        return picturePath + fileName;

    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean requestCameraPermission() {  //返回是否有权限
        boolean result;
        // Above API 22 the Android 6.0 runtime permission model applies; older versions grant at
        // install time, so true is returned.
        if (Build.VERSION.SDK_INT > 22) {
            int check = checkSelfPermission(Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // A grant re-runs onClickTakePicture so capture continues where the permission check
            // stopped. A denial only shows a toast.
            if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                onClickTakePicture();
            } else {
                T.showShort(this, R.string.inspection_permission_camera_request);
            }
        } else {
            // 请求码1为定位权限
            if (requestCode == 1 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                disposeGPSRequest();
            } else {
                T.showShort(this, R.string.get_permission_failed);
            }
            super.onRequestPermissionsResult(requestCode, permission, grantResult);
        }
    }

    // 是否安装了定位模块
    private void disposeGPSRequest() {
        // Without a GPS device only a toast is shown. With GPS off and an API below 23,
        // GPSUtil.openGPS is tried before coordinates are read; with GPS on they are read
        // directly.
        if (!GPSUtil.hasGPSDevice(this)) {
            T.showShort(this, R.string.no_support);
        } else {
            if (!GPSUtil.isGPSOPen(this)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    }
                } else {
                    boolean loadGPS = GPSUtil.openGPS(this);
                    if (loadGPS) {
                        gpsPosition = GPSUtil.getGPSConfi(this);  // 获取经纬度
                        // A null result from GPSUtil leaves gpsPosition null and is reported with
                        // a toast.
                        if (gpsPosition == null) {
                            T.showShort(this, R.string.get_longitude_latitude_failed);// 无法获取定位
                        }
                    } else {
                        T.showShort(this, R.string.open_GPS_failed);
                    }
                }
            } else {
                gpsPosition = GPSUtil.getGPSConfi(this);   // 获取经纬度
            }
        }
    }

    // 释放相机
    private void releaseCamera() {
        // Clearing the field after release makes a second call do nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /* 判断相机是否可用 */
    @SuppressWarnings("deprecation")
    public boolean cameraIsCanUse() {
        // Probes by opening the default camera and writing its own parameters back. Any exception,
        // such as the camera being held elsewhere, makes the result false. The local mCamera hides
        // the field, so the probe never touches the activity's own handle.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The probe camera is released whenever it was opened, even if the parameter calls threw,
        // so the device is free for the capture intent.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickSelectPicture() {
        // ACTION_PICK with an image MIME type lets the user choose from any gallery app, and the
        // result returns under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes reaches this method and closes the activity.
        this.finish();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case CameraUtil.ACTIVITY_REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap;
                    // The source file depends on the mode: the file the camera wrote when from is
                    // 1, otherwise CameraUtil's path. Either way BitmapUtil turns it into a
                    // thumbnail.
                    if (from == 1) {
                        bitmap = BitmapUtil.createImageThumbnail(getPhotopath(index));
                    } else {
                        bitmap = BitmapUtil.createImageThumbnail(CameraUtil.getPhotopath());
                    }
                    if (from == 1) {
                        // The address is drawn at x 25, y 80 in white at size 30, and the result
                        // overwrites report<index>.png, so the full capture there is replaced by
                        // the stamped thumbnail.
                        bitmap = BitmapUtil.coverText(bitmap, 25, 80, currentAddress, 30, Color.WHITE);
                        BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH + "report" + index + ".png", true, bitmap);
                        setResult(PHOTO_REQUEST_CAMERA);
                        this.finish();
                        break;
                    }
                    // Other modes store the image as temp.png. A cancelled capture skips saving
                    // and only finishes.
                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH + "temp.png", true, bitmap);
                    setResult(PHOTO_REQUEST_CAMERA);
                }
                this.finish();
                break;

            case PHOTO_REQUEST_GALLERY:
                // A cancel or a missing Intent skips loading and only finishes.
                if (resultCode != RESULT_CANCELED && data != null) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The picked URI is resolved to a file path through the MediaStore DATA
                    // column. managedQuery ties the cursor to this activity's lifecycle.
                    Cursor actualImagecursor = managedQuery(data.getData(), proj, null, null, null);
                    String photoPath = null;
                    if (actualImagecursor != null && actualImagecursor.moveToFirst()) {
                        int photocloumn = actualImagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (photocloumn >= 0) {
                            photoPath = actualImagecursor.getString(photocloumn);
                        }
                    }
                    Bitmap bitmap = null;
                    // If no path comes back, for example from a provider without a DATA column,
                    // the bitmap is decoded straight from the URI instead.
                    if (!TextUtils.isEmpty(photoPath)) {
                        bitmap = BitmapUtil.createImageThumbnail(photoPath);
                    } else {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        } catch (Exception e) {
                            L.e("load picked image failed");
                        }
                    }
                    // If neither way yields a bitmap, the activity closes without setting a
                    // result.
                    if (bitmap == null) {
                        this.finish();
                        break;
                    }
                    // Stamps and saves exactly as the camera branch does, but reports
                    // PHOTO_REQUEST_GALLERY as the result code.
                    if (from == 1) {
                        bitmap = BitmapUtil.coverText(bitmap, 25, 80, currentAddress, 30, Color.WHITE);
                        BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH + "report" + index + ".png", true, bitmap);
                        setResult(PHOTO_REQUEST_GALLERY);
                        this.finish();
                        break;
                    }
                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH + "temp.png", true, bitmap);
                    setResult(PHOTO_REQUEST_GALLERY);
                } else {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                }
                this.finish();
                break;
        }
    }


}
