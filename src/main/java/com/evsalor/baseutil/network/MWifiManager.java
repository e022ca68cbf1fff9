/*
 * Static helpers over Android's WifiManager and ConnectivityManager that read the connected
 * network's SSID and IPv4 address, list and filter scan results, request a scan, and classify a
 * network's security. The security check works either from saved network configurations (integer
 * codes) or from scan capabilities (SecurityMode). getSsid and getWifiList first call
 * isWifiConnected and return null when Wi-Fi is not connected, and getSecurityBySsid builds on the
 * substring-filtered getWifiListStr. No mutable state is kept. The list methods return the
 * system's most recent scan results, and scanWifi only requests a new scan without waiting for it.
 */
package com.evsalor.baseutil.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.evsalor.baseutil.entity.SecurityMode;
import com.evsalor.baseutil.log.AppLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MWifiManager {
    private static final String TAG = MWifiManager.class.getSimpleName();
    /**
     * Integer codes returned by getSecurity(Context, String), separate from the SecurityMode
     * values returned by the ScanResult-based methods.
     */
    public static final int SECURITY_NONE  = 0;
    public static final int SECURITY_WEP   = 1;
    public static final int SECURITY_PSK   = 2;
    public static final int SECURITY_EAP   = 3;

    /**
     * Starting SSID in getSsid. It is returned unchanged when the API 29+ or API 26-and-below
     * branch finds no WifiInfo, because the later retry only fires for null or empty values.
     */
    private static String WIFI_SSID_UNKNOWN = "unknown";

    /**
     * Returns null when Wi-Fi is not connected. Otherwise it tries a version-specific source, then
     * a second lookup if that gave null or empty.
     */
    public static String getSsid(Context context) {
        if(!isWifiConnected(context))
        {
            AppLog.e(TAG, "----------ssid is null=");
            return null;
        }

        String ssid = WIFI_SSID_UNKNOWN;
        AppLog.d(TAG, "getSsid Build.VERSION.SDK_INT = "+Build.VERSION.SDK_INT);
        // Both API 29+ and the final else branch use getConnectionInfo; only API 27 and 28 read
        // the active network's extra info. The test is strictly greater than O, so API 26 falls
        // into the last branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLog.d(TAG, "getSsid Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q");
            WifiManager mWifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifi.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                // getSSID wraps the name in double quotes. Every quote is removed, including any
                // inside the name, so "\"Home\"" becomes Home.
                if (ssid.contains("\"")) {
                    ssid = ssid.replace("\"", "");
                }
            } else{
                AppLog.d(TAG, "getSsid wifiInfo is null");
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            AppLog.d(TAG, "getSsid Build.VERSION.SDK_INT > Build.VERSION_CODES.O");
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            AppLog.d(TAG, "getSsid wifiInfo2:"+networkInfo);
            if(networkInfo!=null){
                AppLog.d(TAG, "getSsid wifiInfo2.getExtraInfo()"+networkInfo.getExtraInfo());
            }
            if (networkInfo == null || networkInfo.getExtraInfo() == null) {
                // No extra info available: fall back to the configured network list
                ssid = getSsidByNetworkId(context);
            } else {
                String wifiName = networkInfo.getExtraInfo();
                ssid = wifiName.replaceAll("\"", "");
            }
        }else {
            WifiManager mWifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifi.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                if (ssid.contains("\"")) {
                    ssid = ssid.replace("\"", "");
                }
            } else{
                AppLog.d(TAG, "getSsid wifiInfo is null");
            }
        }

        // The retry repeats the extra-info lookup and then the saved-configuration lookup. On API
        // 27 and 28 this is the same path that just ran. The value "unknown" is not retried
        // because it is neither null nor empty.
        if (ssid == null || ssid.isEmpty()) {
            AppLog.d(TAG, "getSsid ssid = "+ssid+", try again");
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            AppLog.d(TAG, "getSsid wifiInfo2:"+networkInfo);
            if(networkInfo!=null){
                AppLog.d(TAG, "getSsid wifiInfo2.getExtraInfo()"+networkInfo.getExtraInfo());
            }
            if (networkInfo == null || networkInfo.getExtraInfo() == null) {
                // No extra info available: fall back to the configured network list
                ssid = getSsidByNetworkId(context);
            } else {
                String wifiName = networkInfo.getExtraInfo();
                ssid = wifiName.replaceAll("\"", "");
            }
        }
        AppLog.d(TAG, "getSsid ssid:"+ssid);
        return ssid;
    }

    /**
     * Matches the current connection's network id against the saved configurations and takes the
     * first match. It returns null when none match or WifiManager is unavailable.
     */
    private static String getSsidByNetworkId(Context context){
        AppLog.d(TAG, "getSsidByNetworkId ");
        String ssid = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(null != wifiManager)
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int networkId = wifiInfo.getNetworkId();
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for(WifiConfiguration wifiConfiguration:configuredNetworks)
            {
                if(wifiConfiguration.networkId == networkId )
                {
                    ssid = wifiConfiguration.SSID;
                    break;
                }
            }
        }

        // Saved configurations store the SSID quoted, so the quotes are stripped the same way as
        // in getSsid.
        if (ssid != null && ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        AppLog.d(TAG, "getSsidByNetworkId ssid:"+ssid);
        return ssid;
    }

    /**
     * Returns null only when Wi-Fi is disabled. If Wi-Fi is enabled but not associated, it still
     * formats whatever integer getIpAddress returns. It uses the given context rather than the
     * application context.
     */
    public static String getWifiAddress(Context context) {
        WifiManager wifiManager;
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled()) {
            Log.i("__wifi_address_", "The wifi is not enabled, no IP address found.");
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return toDottedDecimal(wifiInfo.getIpAddress());
    }

    /**
     * The int holds the address lowest byte first, so the low byte becomes the first octet.
     * Example: 0x0101A8C0 gives C0=192, A8=168, 01=1, 01=1, which is 192.168.1.1. Masking with
     * 0xff after the arithmetic shift keeps octets in 0-255 even when the int is negative.
     */
    public static String toDottedDecimal(int ipInt) {
        return String.format(
                Locale.getDefault(),
                "%d.%d.%d.%d",
                ipInt & 0xff,
                (ipInt >> 8) & 0xff,
                (ipInt >> 16) & 0xff,
                (ipInt >> 24) & 0xff);
    }

    /**
     * Checks the Wi-Fi network specifically rather than the active network, so this can be true
     * while another network carries the default traffic.
     */
    public  static boolean isWifiConnected(Context context)
    {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null && networkInfo.isConnected())
        {
            return true;
        }

        return false;
    }

    /**
     * Null when not connected. Otherwise it returns the raw scan list, with duplicates and empty
     * SSIDs left in.
     */
    public static List<ScanResult> getWifiList(Context context) {
        if(!isWifiConnected(context))
        {
            AppLog.e(TAG, "----------ssid is null=");
            return null;
        }
        List<ScanResult> wifiList;
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiList = mWifi.getScanResults();
        AppLog.d(TAG, "getWifiList wifiList=" + wifiList);

        return wifiList;
    }

    /**
     * Keeps the first result for each SSID in scan order and drops null or empty SSIDs. It returns
     * an empty list, never null. Because containsSsid scans the kept list each time, the cost
     * grows quadratically with the number of results.
     */
    public static List<ScanResult> getWifiListStr(Context context) {
        List<ScanResult> wifiList;
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiList = mWifi.getScanResults();
        AppLog.d(TAG, "getWifiList wifiList=" + wifiList);
        List<ScanResult> wifilistStr = new LinkedList<ScanResult>();
        if (wifiList == null || wifiList.size() == 0) {
            return wifilistStr;
        }

        for (ScanResult temp : wifiList) {
            if(null != temp && null != temp.SSID && !temp.SSID.equals("") && !containsSsid(wifilistStr, temp.SSID) )
            {
                wifilistStr.add(temp);
            }
        }
        return wifilistStr;
    }

    /**
     * Keeps results whose SSID contains the given text, deduplicated by SSID. Example: "CAM" keeps
     * CAM_01 and MYCAM. An empty string matches every non-null SSID, including empty ones, because
     * "".contains("") is true.
     */
    public static List<ScanResult> getWifiListStr(Context context,String contain) {
        List<ScanResult> wifiList;
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiList = mWifi.getScanResults();
        List<ScanResult> wifilistStr = new LinkedList<ScanResult>();
        if (wifiList == null || wifiList.size() == 0) {
            return wifilistStr;
        }

        for (ScanResult temp : wifiList) {
            AppLog.d(TAG, "camera SSID="+temp.SSID+" capabilities="+temp.capabilities);
            if(null != temp && null != temp.SSID && temp.SSID.contains(contain) && !containsSsid(wifilistStr, temp.SSID) )
            {
                wifilistStr.add(temp);
                AppLog.d(TAG, "camera ssid=" + temp.SSID);
            }
        }
        return wifilistStr;
    }

    // Whether the list already holds a scan result with the given SSID
    private static boolean containsSsid(List<ScanResult> scanResults, String ssid) {
        for (ScanResult item : scanResults) {
            if (ssid.equals(item.SSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only requests a scan. Results appear later in getScanResults, and the boolean returned by
     * startScan is ignored.
     */
    public static void scanWifi(Context context)
    {
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifi.startScan();
    }

    /**
     * Quotes are stripped on both sides before comparing. An SSID with no saved configuration, or
     * no list of saved networks at all, also yields SECURITY_NONE, so it cannot be told apart from
     * an open network.
     */
    public static int getSecurity(Context context, String currentSsid) {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> wifiConfigList = mWifiManager.getConfiguredNetworks();
        if (wifiConfigList == null) {
            return SECURITY_NONE;
        }
        // The first saved configuration whose unquoted SSID equals currentSsid decides the result.
        // PSK is tested first, then EAP or 802.1X, then the presence of WEP key 0.
        for(WifiConfiguration wifiConfiguration:wifiConfigList){
            String ssid = wifiConfiguration.SSID;
            ssid = ssid.replace("\"", "");
            AppLog.d(TAG, "currentSsid="+currentSsid+"ssid="+ssid);
            // Stripping quotes again on later iterations changes nothing, so both quoted and
            // unquoted input compare equal.
            currentSsid = currentSsid.replace("\"", "");
            if(currentSsid.equals(ssid)){
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    AppLog.d(TAG, "SECURITY_PSK");
                    return SECURITY_PSK;
                }
                if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                        || wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                    AppLog.d(TAG, "SECURITY_EAP");
                    return SECURITY_EAP;
                }
                // A matched network without PSK or EAP key management counts as WEP only when key
                // slot 0 is set; otherwise it counts as open.
                int security = (wifiConfiguration.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
                AppLog.d(TAG, "security = "+security);
                return security;
            }
        }
        AppLog.d(TAG, "SECURITY_NONE ");
        return SECURITY_NONE;
    }

    /**
     * Classifies by substring, checking "WPA" before "WEP". For example, "[WPA2-PSK-CCMP][ESS]"
     * gives WPA, and a string such as "[ESS]" with neither substring gives OPEN.
     */
    public static SecurityMode getSecurity(ScanResult scanResult) {
        String capabilities = scanResult.capabilities;
        if (capabilities.contains("WPA")) {
            return SecurityMode.WPA;
        }else if (capabilities.contains("WEP")){
            return SecurityMode.WEP;
        }else {
            return SecurityMode.OPEN;
        }
    }

    /**
     * The substring filter narrows the scan list, then an exact SSID match picks one result. A
     * network absent from the latest scan defaults to WPA, not OPEN.
     */
    public static SecurityMode getSecurityBySsid(Context context, String ssid) {
        List<ScanResult> scanResultList= getWifiListStr(context,ssid);
        ScanResult tempScanResult=null;
        for (ScanResult scanResult:scanResultList) {
            if(scanResult.SSID.equals(ssid)){
                tempScanResult = scanResult;
                AppLog.d(TAG, "getSecurityBySsid, camera SSID="+scanResult.SSID+" capabilities="+scanResult.capabilities);
                break;
            }

        }
        if(tempScanResult==null){
            AppLog.d(TAG, "getSecurityBySsid, scanResultList has no SSID="+ssid);
            return SecurityMode.WPA;
        }else{
            return getSecurity(tempScanResult);
        }


    }
}
