/*
 * Checks MWifiManager against Robolectric's Wi-Fi and connectivity shadows: the connected
 * network's SSID and address, the null results when Wi-Fi is off or disconnected, how scan lists
 * are filtered, and how security is read from saved configurations and from scan capability
 * strings. setWifi, scan and saveNetwork build the shadow state that each test needs.
 */
package com.evsalor.baseutil.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evsalor.baseutil.entity.SecurityMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MWifiManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    /**
     * Registers a Wi-Fi NetworkInfo with the shadow connectivity manager, connected or
     * disconnected as asked.
     */
    private void setWifi(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /**
     * Only the SSID and capabilities vary; the BSSID, a -50 dBm level and the 2412 MHz frequency
     * are fixed.
     */
    private static ScanResult scan(String ssid, String capabilities) {
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", capabilities, -50, 2412);
    }

    private static List<String> ssids(List<ScanResult> results) {
        List<String> ssids = new ArrayList<>();
        results.forEach(result -> ssids.add(result.SSID));
        return ssids;
    }

    /**
     * SSIDs are passed in quotes, the way Android stores saved networks. A null key leaves WEP
     * slot 0 empty.
     */
    private void saveNetwork(String ssid, int keyManagement, String wepKey) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.allowedKeyManagement.set(keyManagement);
        config.wepKeys[0] = wepKey;
        wifi.addNetwork(config);
    }

    @Test
    public void connectedWifiGivesItsUnquotedSsidAndDottedAddress() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports SSIDs in quotes, and getSsid is expected to strip them.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.7"));
        shadowOf(wifi).setConnectionInfo(info);
        setWifi(true);
        assertTrue(MWifiManager.isWifiConnected(context));
        assertEquals("Home", MWifiManager.getSsid(context));
        // Wi-Fi must be enabled for an address. With it disabled, as in noWifiGivesNull,
        // getWifiAddress gives null.
        wifi.setWifiEnabled(true);
        assertEquals("192.0.2.7", MWifiManager.getWifiAddress(context));
    }

    @Test
    public void noWifiGivesNull() {
        setWifi(false);
        // Scan results are present, yet getWifiList is expected to give null while Wi-Fi is
        // disconnected.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Cam-1", "[ESS]")));
        assertFalse(MWifiManager.isWifiConnected(context));
        assertNull(MWifiManager.getSsid(context));
        assertNull(MWifiManager.getWifiList(context));
        wifi.setWifiEnabled(false);
        assertNull(MWifiManager.getWifiAddress(context));
    }

    @Test
    public void scanListsDropEmptySsidsAndKeepOneResultPerSsid() {
        setWifi(true);
        List<ScanResult> results = Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]"), scan("", "[ESS]"),
                scan("Cam-10", "[WEP][ESS]"), scan("Home", "[ESS]"), scan("Cam-1", "[ESS]"));
        shadowOf(wifi).setScanResults(results);
        // getWifiList hands back all five results unchanged.
        assertEquals(5, MWifiManager.getWifiList(context).size());
        // getWifiListStr drops the empty SSID and keeps only the first "Home", in order of first
        // appearance, as its WPA2 capabilities show.
        assertEquals(Arrays.asList("Home", "Cam-10", "Cam-1"), ssids(MWifiManager.getWifiListStr(context)));
        // The "Cam" argument keeps only matching SSIDs, in their scan order.
        assertEquals(Arrays.asList("Cam-10", "Cam-1"), ssids(MWifiManager.getWifiListStr(context, "Cam")));
        assertEquals("[WPA2-PSK-CCMP][ESS]", MWifiManager.getWifiListStr(context).get(0).capabilities);

        // scanWifi is expected to lead to a scan-results broadcast, which is checked after the
        // main looper runs.
        MWifiManager.scanWifi(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void securityFromSavedConfigurationsAndScanCapabilities() {
        saveNetwork("\"Psk\"", WifiConfiguration.KeyMgmt.WPA_PSK, null);
        saveNetwork("\"Eap\"", WifiConfiguration.KeyMgmt.IEEE8021X, null);
        saveNetwork("\"Wep\"", WifiConfiguration.KeyMgmt.NONE, "\"abcde\"");
        saveNetwork("\"Open\"", WifiConfiguration.KeyMgmt.NONE, null);
        // Saved SSIDs match with or without their quotes.
        assertEquals(MWifiManager.SECURITY_PSK, MWifiManager.getSecurity(context, "Psk"));
        assertEquals(MWifiManager.SECURITY_EAP, MWifiManager.getSecurity(context, "\"Eap\""));
        // NONE key management with a WEP key counts as WEP, and without one as none. An SSID with
        // no saved network is also none.
        assertEquals(MWifiManager.SECURITY_WEP, MWifiManager.getSecurity(context, "Wep"));
        assertEquals(MWifiManager.SECURITY_NONE, MWifiManager.getSecurity(context, "Open"));
        assertEquals(MWifiManager.SECURITY_NONE, MWifiManager.getSecurity(context, "Unknown"));

        // In capability strings, WPA takes precedence over WEP, and neither gives OPEN.
        assertEquals(SecurityMode.WPA, MWifiManager.getSecurity(scan("a", "[WPA2-PSK-CCMP][WEP][ESS]")));
        assertEquals(SecurityMode.WEP, MWifiManager.getSecurity(scan("b", "[WEP][ESS]")));
        assertEquals(SecurityMode.OPEN, MWifiManager.getSecurity(scan("c", "[ESS]")));

        shadowOf(wifi).setScanResults(Arrays.asList(scan("Cam-10", "[WEP][ESS]"), scan("Cam-1", "[ESS]")));
        assertEquals(SecurityMode.OPEN, MWifiManager.getSecurityBySsid(context, "Cam-1"));
        assertEquals(SecurityMode.WEP, MWifiManager.getSecurityBySsid(context, "Cam-10"));
        // An SSID missing from the scan results gives WPA.
        assertEquals(SecurityMode.WPA, MWifiManager.getSecurityBySsid(context, "Cam-2"));
    }

    /** Wi-Fi off on older Android: the manager has no list of saved networks at all. */
    @Implements(WifiManager.class)
    public static class ShadowNoSavedNetworks extends ShadowWifiManager {
        @Implementation
        protected List<WifiConfiguration> getConfiguredNetworks() { return null; }
    }

    @Test
    @Config(shadows = ShadowNoSavedNetworks.class)
    public void noListOfSavedNetworksGivesNoSecurity() {
        // A null list of saved networks gives SECURITY_NONE instead of an exception.
        assertEquals(MWifiManager.SECURITY_NONE, MWifiManager.getSecurity(context, "Psk"));
    }
}
