/*
 * Collects device and network identifiers into static fields of this class and of UrlUtil. It
 * reads the telephony ids, Android id, model and OS version, and rewrites the hex build serial in
 * decimal. It then sets UrlUtil.networkType, lac and cid from the current cell location, with
 * fillRandomCellInfo as the fallback. Last, it derives UrlUtil.deviceId from a DeviceUuidGenerator
 * uuid. Values are logged as they are gathered.
 */
package com.example.entertainment;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.math.BigInteger;
import java.util.Random;

public class DeviceInfo {
	public static String deviceId;
	public static String androidId;
	public static String serialId;
	public static String deviceModel;
	public static String osVersion;
    public static String osApiLevel;
    private static String logTag = "UE_Info";
	/**
	 * The telephony getters used here need the platform's phone-state permission; a
	 * SecurityException from them is not caught in this method.
	 */
	public static void collectDeviceInfo(android.content.Context context) {
		
    	Context appContext = context.getApplicationContext();
    	TelephonyManager  telephonyManager;
    	telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    	deviceId = telephonyManager.getDeviceId();
     	androidId = android.provider.Settings.Secure.getString(appContext.getContentResolver(),
     	android.provider.Settings.Secure.ANDROID_ID);
     	deviceModel = android.os.Build.MODEL;
     	osVersion = android.os.Build.VERSION.RELEASE;
     	osApiLevel = String.valueOf(android.os.Build.VERSION.SDK_INT);
		try{
			// The serial is parsed as hex and rewritten in decimal, e.g. "1a" becomes "26". A
			// serial with non-hex characters throws, and the catch stores a base number plus a
			// random offset below 30000.
			serialId = new BigInteger(android.os.Build.SERIAL,16).toString();
		}catch (Exception e) {
			
			serialId = ""+(292974706+new Random().nextInt(30000));
		}
        String tmSerial;
        String serial;
        String subscriberId;
        String number;  // phone number.
        serial = android.os.Build.SERIAL;
        
        subscriberId = telephonyManager.getSubscriberId();
        number = telephonyManager.getLine1Number();
        // The "" prefix turns a null SIM serial into the text "null".
        tmSerial    = "" + telephonyManager.getSimSerialNumber();

        Log.i(logTag,
        		"\n uuid=" + deviceId +
        		"\n imsi = " + subscriberId +
        		"\n mtype=" + deviceModel +
        		"\n iid=" + serialId + 
        		"\n numer =" + number +
        		"\n tmSerial=" + tmSerial +
        		"\n serial=" + serial +
        		"\n os_api=" + osApiLevel +
                "\n os_version=" + osVersion
                );
        int networkType = telephonyManager.getNetworkType();
        UrlUtil.networkType = String.valueOf(networkType);
        String operator = telephonyManager.getNetworkOperator();
        // With an unknown network type the whole cell lookup is skipped, so UrlUtil.lac and cid
        // keep their earlier values.
        if(TelephonyManager.NETWORK_TYPE_UNKNOWN != networkType){
        	try {
					// The parsed parts are not kept. An operator string shorter than three
					// characters or holding non-digits throws, and the empty catch ignores it.
					Integer.parseInt(operator.substring(0, 3));
					Integer.parseInt(operator.substring(3));
		
				} catch (Exception e) {
				}
        	CellLocation cellLocation = telephonyManager.getCellLocation();
	        switch(networkType){
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        	// A null location, or one of the other class, makes the cast or the getter throw;
	        	// the catch then supplies values from fillRandomCellInfo.
	        	try{
		        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocation;
		        UrlUtil.lac = cdmaCellLocation.getNetworkId();
		        UrlUtil.cid = cdmaCellLocation.getBaseStationId();
	        	}catch(Exception e){
	        		fillRandomCellInfo(context);
	        		break;
	        	}
		        break;
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	        	try{
		        GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
		        UrlUtil.cid = gsmCellLocation.getCid();
		        UrlUtil.lac = gsmCellLocation.getLac();
	        	}catch(Exception e){
	        		fillRandomCellInfo(context);
	        		break;
	        	}
		        break;
	       
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	             // Every type not listed above, e.g. NETWORK_TYPE_LTE, takes the stored or random
	             // values.
	             default:
	            	 fillRandomCellInfo(context);
	        }      
	        Log.i(logTag,"\n network type =" + networkType +
	        "\n operator =" + operator +
	        "\n cid=" + UrlUtil.cid +
	        "\n lac =" + UrlUtil.lac +
	        "\n aid =" + UrlUtil.networkType
	        );
        }
        String uuid= new DeviceUuidGenerator(context).generate().toString();
		try{
			// The first 8 hex digits of the uuid become a decimal id, e.g. "0000001f-…" gives
			// "31". On a parse failure a base number plus a random offset below 100000 is used.
			UrlUtil.deviceId = new BigInteger(uuid.substring(0,8),16).toString();
		}catch (Exception e) {
			Log.e(logTag, ""+e);
			UrlUtil.deviceId = ""+(2531112738L+new Random().nextInt(100000));
		}
		
		Log.i(logTag, "\n real uuid ,device_id="+ UrlUtil.deviceId);
	}

	/**
	 * Supplies lac and cid when the real ones cannot be read. A stored lac of 99, the default,
	 * means nothing has been saved yet. That first call picks lac in 1..65500 and cid in 0..65499
	 * and commits both. Later calls reuse the stored pair, so the values stay the same across
	 * runs.
	 */
	static void fillRandomCellInfo(Context context){
		int lac = CommonPrefs.getPrefs(context).getInt("lac", 99);
		Log.w(logTag, "random lac and ci!!");
		if(lac == 99){
		lac = (new Random().nextInt(65500)) + 1;
		CommonPrefs.getEditor(context).putInt("lac", lac).commit();
		UrlUtil.lac = lac;
		int cid = new Random().nextInt(65500);
		CommonPrefs.getEditor(context).putInt("cid", cid).commit();
		UrlUtil.cid = cid;
		}else{
			lac = CommonPrefs.getPrefs(context).getInt("lac", 99);
			UrlUtil.lac = lac;
			int cid = CommonPrefs.getPrefs(context).getInt("cid", 99);
			UrlUtil.cid = cid;
		}
		
	}
}
