package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.os.Vibrator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    // 删除文件
    public static boolean deleteFiles(String sPath) {
        boolean flag = false;
        if(sPath != null && !sPath.equals("")) {

            File file = new File(sPath);
            // 若文件路径为文件且不为空则进行删除
            if (file.isFile() && file.exists()) {
                file.delete();
                flag = true;
            }
        }
        return flag;
    }

    public static int getFileSize(String path) {
        int fileSize = 0;
        if (path != null && !path.equals("")) {
            File f =new File(path);
            if (f.exists() && f.isFile()) {
                fileSize = (int) (f.length() / 1024);
            }
        }
        return fileSize;
    }

    public static boolean isFileExists(String path) {
        boolean flag = false;
        if (path != null && !path.equals("")) {
            File f =new File(path);
            if (f.exists() && f.isFile()) {
                flag = true;
            }
        }
        return flag;
    }

    public static void setVibrator(Context context) {
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }

    public static void saveFile(byte[] bfile, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(filePath);
            if(!dir.exists()){//判断文件目录是否存在
                dir.mkdirs();
            }
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    public static byte[] readFile(File file) {
        if (file.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(file);

                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while ((len=fis.read(buffer))!=-1) {
                    outputStream.write(buffer, 0, len);
                }
                return outputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            L.e("文件不存在");
        }
        return null;
    }

}
