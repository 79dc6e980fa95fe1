package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {
	
	public static String getIMEINormale(Context context){
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm==null) {
			return "";
		}else {
			String imei = tm.getDeviceId();
			if (imei==null||"".equals(imei)) {
				return "";
			}else {
				if(imei.contains("IMEI:")){
					imei = imei.replace("IMEI:", "");
				}
			}

			return imei;
		}
		
	}
		

}
