/*
 * Reports the device's connection type and a 0 to 4 signal level back to MainActivity each time
 * the phone's signal strength changes. Callers get the shared instance from Instance(), call
 * Init() so mActivity is taken from MainActivity.mMainActivity, then call StartListenMobNetwork(),
 * which picks a listener by API level. Both listeners fetch the active NetworkInfo, classify it
 * with GetNetworkType and send a JSON string through DoCallBack under the "onNetWork" key. The
 * telephoneManager field is set by the start methods and read by both helper methods, so the
 * helpers only work once a listener has been registered.
 */
package com.norsatia.zushi;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

public class NetTool {
    /**
     * Lazily created shared instance; every caller of Instance() gets this same object after the
     * first call.
     */
    static NetTool mInstance;
    public static NetTool Instance()
    {
        if(mInstance == null) mInstance = new NetTool();
        return  mInstance;
    }
    /**
     * Activity used for system services and for callbacks; it stays null until Init() runs, and
     * the start methods fail on a null value.
     */
    MainActivity mActivity;
    public void Init(){
        if(mActivity == null) mActivity = MainActivity.mMainActivity;
    }
    /**
     * Below API 23 the level is computed from raw readings by GetNetworkLevelByLowApi; from 23 on,
     * SignalStrength.getLevel() is used instead.
     */
    public void StartListenMobNetwork()
    {
        if(ToolActivity.GetAPILevel() < Build.VERSION_CODES.M)
        {
            StartListenMobNetworkBefore();
        }
        else
        {
            StartListenMobNetworkAfter();
        }
    }
    /**
     * Written by whichever start method runs and read by both helper methods when they classify
     * mobile networks.
     */
    TelephonyManager telephoneManager;
    String GetNetworkType(NetworkInfo mNetWork, SignalStrength signalStrength){
        // "5g" is the fallback: it stays when the connection is neither wifi nor mobile, and when
        // an exception is thrown before another value is set.
        String strNetworkType = "5g";
        try
        {
            // A null mNetWork (no active network) throws here; the catch logs it and "5g" is
            // returned.
            int netWorkType = mNetWork.getType();
            switch (netWorkType) {
                case ConnectivityManager.TYPE_WIFI:
                    strNetworkType =  "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                // Both mobile connection types are classified by the radio type TelephonyManager
                // reports, not by NetworkInfo.
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    int networkType = telephoneManager.getNetworkType();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            strNetworkType =  "2g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            strNetworkType =  "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = "4g";
                            break;
                        // Any radio type not listed above, including unknown ones, is reported as
                        // "5g".
                        default:
                            strNetworkType = "5g";
                            break;
                    }

                    break;

            }

        }catch (Exception x)
        {
            ToolActivity.LoggerErr("getNetWork err: "+x.toString());
        }
        return  strNetworkType;
    }
    /**
     * Returns 0 to 4 on the same scale as the getLevel() call used from API 23 on, and 0 for other
     * connection types or when any step throws.
     */
    int GetNetworkLevelByLowApi(NetworkInfo mNetWork,WifiManager wifiManager,SignalStrength signalStrength)
    {
        int networkLevel = 0;
        try
        {
            switch (mNetWork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    // Wifi level is bucketed from RSSI in dBm; for example -65 is not above -50
                    // but is above -80, so the level is 2.
                    int nLevelWifi = wifiManager.getConnectionInfo().getRssi();
                    if (nLevelWifi > -30) {
                        networkLevel =  4;
                    } else if (nLevelWifi > -50) {
                        networkLevel =  3;
                    } else if (nLevelWifi > -80) {
                        networkLevel =  2;
                    } else if (nLevelWifi > -100) {
                        networkLevel =  1;
                    }
                    else
                        networkLevel = 0;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    // asu stays 99 unless the 3G fallback below parses a value.
                    int asu = 99;
                    int networkType = telephoneManager.getNetworkType();

                    // -999 falls below every threshold, so radio types with no reading end at
                    // level 0.
                    int dm = -999;

                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:

                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            // For 3G types the stronger of the EVDO and CDMA dBm readings is used.
                            dm = signalStrength.getEvdoDbm() > signalStrength.getCdmaDbm() ?
                                    signalStrength.getEvdoDbm() : signalStrength.getCdmaDbm();
                            // When that reading is exactly -120, an ASU value is parsed from the
                            // second space-separated token of SignalStrength.toString() instead.
                            if(dm == -120)
                            {
                                //3g网络

                                String ssignal = signalStrength.toString();
                                String[] parts = ssignal.split(" ");
                                asu = Integer.parseInt(parts[1]);
                                // Standard ASU to dBm conversion; for example ASU 15 gives 15 * 2
                                // - 113 = -83 dBm, which maps to level 4.
                                dm = asu * 2 -113;
                            }
                            break;

                        // For 2G types the GSM ASU reading is converted the same way; for example
                        // 10 gives -93 dBm, level 3.
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            //给出的值是gsm cdma的就直接这样转换。
                            dm = (signalStrength.getGsmSignalStrength() * 2 -113);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            // LTE dBm is read from the token at index 9 of
                            // SignalStrength.toString(); a string with fewer tokens throws and the
                            // level stays 0.
                            String ssignal = signalStrength.toString();
                            String[] parts = ssignal.split(" ");
                            dm = (int)Long.parseLong(parts[9]);
                            break;
                        default:
                            dm = -999;
                            break;
                    }
                    // Mobile dBm buckets: above -90 is 4, above -110 is 3, above -130 is 2, above
                    // -150 is 1, and anything lower is 0.
                    if (dm > -90) {
                        networkLevel =  4;
                    } else if (dm > -110) {
                        networkLevel =  3;
                    } else if (dm > -130) {
                        networkLevel =  2;
                    } else if (dm > -150) {
                        networkLevel =  1;
                    }
                    else
                    {
                        networkLevel = 0;
                    }
            }
        }catch (Exception x)
        {
            ToolActivity.LoggerErr("getNetWork err: "+x.toString());
        }
        return  networkLevel;
    }
    //23之前的版本
    void StartListenMobNetworkBefore()
    {
        // All three services come from mActivity, so Init() must have been called first.
        telephoneManager =  (TelephonyManager)mActivity.getSystemService(mActivity.TELEPHONY_SERVICE);
        ConnectivityManager connectManager = (ConnectivityManager)mActivity.getSystemService(mActivity.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager)mActivity.getSystemService(mActivity.WIFI_SERVICE);
        //信号监听者
        PhoneStateListener phoneStateListener =new PhoneStateListener()
        {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Each signal change rebuilds the type and level from the current active network
                // rather than from cached values.
                super.onSignalStrengthsChanged(signalStrength);
                try {
                    NetworkInfo mNetWork= connectManager.getActiveNetworkInfo();
                    String strNetworkType = GetNetworkType(mNetWork,signalStrength);
                    int networkLevel = GetNetworkLevelByLowApi(mNetWork, wifiManager,signalStrength);
                    JSONObject object = new JSONObject();
                    object.put("xType",strNetworkType);
                    object.put("level",networkLevel);
                    // Success sends a JSON string with the keys "xType" and "level"; any exception
                    // sends false and the exception text instead.
                    mActivity.DoCallBack("onNetWork",true,object.toString());
                } catch (Exception e) {
                    mActivity.DoCallBack("onNetWork",false,e.toString());
                }
            }
        };
        /**
         * LISTEN_SIGNAL_STRENGTHS 信号强度
         */
        telephoneManager.listen(phoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
    //23之后的
    void StartListenMobNetworkAfter()
    {
        // Same setup as the pre-23 path; only the way the level is computed differs.
        telephoneManager =  (TelephonyManager)mActivity.getSystemService(mActivity.TELEPHONY_SERVICE);
        ConnectivityManager connectManager = (ConnectivityManager)mActivity.getSystemService(mActivity.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager)mActivity.getSystemService(mActivity.WIFI_SERVICE);
        //信号监听者
        PhoneStateListener phoneStateListener =new PhoneStateListener()
        {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                try {
                    NetworkInfo mNetWork= connectManager.getActiveNetworkInfo();
                    String strNetworkType = GetNetworkType(mNetWork,signalStrength);
                    // getLevel() needs API 23, which is why StartListenMobNetwork only routes
                    // newer devices here.
                    int networkLevel = signalStrength.getLevel();
                    JSONObject object = new JSONObject();
                    object.put("xType",strNetworkType);
                    object.put("level",networkLevel);
                    mActivity.DoCallBack("onNetWork",true,object.toString());
                } catch (Exception e) {
                    // Failures reach the same "onNetWork" callback with false, so the receiver
                    // must handle both a JSON string and error text.
                    mActivity.DoCallBack("onNetWork",false,e.toString());
                }
            }
        };
        /**
         * LISTEN_SIGNAL_STRENGTHS 信号强度
         */
        telephoneManager.listen(phoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
}
