/*
 * Reports the device's network state from the Android ConnectivityManager and compares a NAS
 * address with the device's own IP address. Direct query methods ask the system on every call and
 * return false for a null context. A second group caches connection flags in static fields:
 * updateNetworkInfo fills them, while getConnectiveType and isAvailable only read them, so they
 * show whatever the last update saw. networkIsAvailable updates and then reads in one call, and
 * checkNetworkAvailable wraps it with a per-server bypass from needCheckNetwork.
 */
package com.lanmetro.base.wrapper.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network Utility
 * <p>
 */
public class QBW_NetworkUtil {

    /**
     * Goes through the application context rather than the activity itself. It is true only when
     * the active network's state is CONNECTED; a null activity, context, manager or active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        boolean bIsNetworkAvailable = false;
        Context applicationContext = null;

        if (activity != null) applicationContext = activity.getApplicationContext();

        if (applicationContext == null) return bIsNetworkAvailable;

        ConnectivityManager connectivity = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) return bIsNetworkAvailable;

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
            bIsNetworkAvailable = true;

        return bIsNetworkAvailable;
    }

    /**
     * Same test as the Activity overload, but it uses the given context directly.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean bIsNetworkAvailable = false;

        if (context == null) return bIsNetworkAvailable;

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) return bIsNetworkAvailable;

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
            bIsNetworkAvailable = true;

        return bIsNetworkAvailable;
    }

    /**
     * Counts the mobile network as present when the system calls it available, which is a weaker
     * test than connected. Unlike isNetworkAvailable, it does not guard against a null
     * ConnectivityManager.
     */
    public static boolean has3G(Context context)
    {
        boolean bhas3G = false;

        if (context == null) return bhas3G;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mMobile != null) bhas3G = mMobile.isAvailable();

        return bhas3G;
    }

    /**
     * check if mobile network is available
     * @param activity
     * @return true if 3G
     */
    public static boolean is3G(Activity activity) {
        boolean bIs3G = false;

        Context applicationContext = null;
        if (activity != null) applicationContext = activity.getApplicationContext();
        if (applicationContext == null) return bIs3G;

        ConnectivityManager connMan = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobile != null) bIs3G = mobile.isAvailable();

        return bIs3G;
    }

    /**
     * check if mobile network is available
     * @param context
     * @return true if 3G
     */
    public static boolean is3G(Context context) {
        boolean bIs3G = false;

        if (context == null) return bIs3G;

        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobile != null) bIs3G = mobile.isAvailable();

        return bIs3G;
    }

    /**
     *
     * @param context
     * @return true if Wifi network is available
     */
    public static boolean isWifi(Context context)
    {
        boolean bIsWifi = false;

        if (context == null) return bIsWifi;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(mWifi != null)  bIsWifi = mWifi.isAvailable();

        return bIsWifi;
    }

    /**
     *
     * @param context
     * @return true if Wifi network is available
     */
    public static boolean hasWifi(Context context)
    {
        boolean bHasWifi = false;

        if (context == null) return bHasWifi;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if(mWifi != null) bHasWifi = mWifi.isAvailable();

        return bHasWifi;
    }
    /**
     * Result codes of getConnectiveType. The flags below are shared by every caller and are
     * written only by updateNetworkInfo and checkHotSpotIsOn.
     */
    public static final int CONNECTIVE_TYPE_NONE = 0;
    public static final int CONNECTIVE_TYPE_NO_NETWORK = 1;
    public static final int CONNECTIVE_TYPE_WIFI_ETHERENT = 2;
    public static final int CONNECTIVE_TYPE_3G = 3;
    private static boolean mHasActiveConnection = false;
    private static boolean mHas3G = false;
    private static boolean mHasWifi = false;
    private static boolean mHasHotspot = false;

    /**
     * Refreshes all four cached flags, with the hotspot flag refreshed last. With a null context
     * the connection flags are skipped, so they keep their previous values.
     */
    public static void updateNetworkInfo(Context context)
    {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A missing active network and one that is not connected both clear
            // mHasActiveConnection.
            if (activeNetwork != null)
            {
                if (activeNetwork.isConnected())
                {
                    mHasActiveConnection = true;
                }
                else
                {
                    mHasActiveConnection = false;
                }
            }
            else
            {
                mHasActiveConnection = false;
            }

            // Wi-Fi and mobile are judged by isConnected here, which is stricter than the
            // isAvailable test used by isWifi and is3G.
            if (mWifi != null) {
                mHasWifi = mWifi.isConnected();
            } else {
                mHasWifi = false;
            }

            if(mMobile != null)
            {
                mHas3G = mMobile.isConnected();
            }
            else
            {
                mHas3G = false;
            }
        }

        // Runs even for a null context; checkHotSpotIsOn returns early in that case.
        checkHotSpotIsOn(context);
    }

    /**
     * Reads the access-point state by reflection, because getWifiApState is looked up by name at
     * run time rather than called directly.
     */
    private static void checkHotSpotIsOn(Context context)
    {
        if (context == null) return;

        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        Method method;
        try {
            // setAccessible lets the call go through even if the looked-up method is not open to
            // this class.
            method = wifimanager.getClass().getMethod("getWifiApState");
            method.setAccessible(true);
            int actualState = ((Integer) method.invoke(wifimanager, (Object[]) null)).intValue();
            // Only this one state value sets the flag; every other value clears it.
            if (actualState == 13) {
                mHasHotspot = true;
            } else {
                mHasHotspot = false;
            }
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one type by priority from the cached flags, so call updateNetworkInfo first. Mobile
     * wins over everything. For example, with mHas3G=false, mHasWifi=false,
     * mHasActiveConnection=true and mHasHotspot=false, the result is
     * CONNECTIVE_TYPE_WIFI_ETHERENT.
     */
    public static int getConnectiveType()
    {
        int type = CONNECTIVE_TYPE_NONE;
        if (mHas3G)//3G then check otherwise;
        {
            type = CONNECTIVE_TYPE_3G;
        }
        else if (mHasWifi || mHasActiveConnection || mHasHotspot)
        {
            type = CONNECTIVE_TYPE_WIFI_ETHERENT;
        }
        else if (!(mHas3G || mHasWifi || mHasActiveConnection))
        {
            type = CONNECTIVE_TYPE_NO_NETWORK;
        }
        return type;
    }

    /**
     * Reads only the cached flags; a hotspot alone counts as available.
     */
    public static boolean isAvailable()
    {
        return mHas3G || mHasWifi || mHasActiveConnection || mHasHotspot;
    }

    /**
     * Refreshes the flags first, so the result reflects the current state rather than an older
     * snapshot.
     */
    public static boolean networkIsAvailable(final Context context)
    {
        updateNetworkInfo(context);
        return mHas3G || mHasWifi || mHasActiveConnection || mHasHotspot;
    }

    /**
     * Check if remote NAS is same domain as Device
     *
     * @param strNas
     */
    public static boolean sameDomain(String strNas) {
        // A null strNas throws here; the catch below turns that into false.
        try {
            if (!strNas.equals("")) {
                String strDeviceIP;
                // The IPv4 address is preferred. The IPv6 lookup is a fallback, and its
                // colon-separated text later fails the number parsing, which the catch turns into
                // false.
                strDeviceIP = getIPAddress(true);
                if (strDeviceIP.equals("")) {
                    strDeviceIP = getIPAddress(false);
                }

                DebugLog.log("strNas: " + strNas + " ,strDeviceIP: " + strDeviceIP);

                // Check if address contain port
                if (strNas != null && strNas.contains(":")) {
                    strNas = strNas.split(":")[0];
                    DebugLog.log("After split strNas: " + strNas + " ,strDeviceIP: " + strDeviceIP);
                }

                String TempIPlist = strNas;
                String TempIP;
                int nPosStart = 0;
                int nPosEnd = 0;
                ArrayList<Integer> intNAS = new ArrayList<Integer>();
                boolean bBreak = false;
                while (true) {
                    nPosStart = 0;
                    nPosEnd = TempIPlist.indexOf(".");
                    if (nPosEnd != -1) {
                        TempIP = TempIPlist.substring(nPosStart, nPosEnd);
                        TempIPlist = TempIPlist.substring(nPosEnd + 1);
                    } else {
                        TempIP = TempIPlist;
                        bBreak = true;
                    }

                    intNAS.add(Integer.valueOf(TempIP).intValue());

                    if (TempIPlist.indexOf(".") == -1) {
                        intNAS.add(Integer.valueOf(TempIPlist).intValue());
                        break;
                    }
                    if (bBreak == true)
                        break;
                }

                ArrayList<Integer> intDevice = new ArrayList<Integer>();
                TempIPlist = strDeviceIP;
                bBreak = false;
                // Same splitting as above, applied to the device address.
                while (true) {
                    nPosStart = 0;
                    nPosEnd = TempIPlist.indexOf(".");
                    if (nPosEnd != -1) {
                        TempIP = TempIPlist.substring(nPosStart, nPosEnd);
                        TempIPlist = TempIPlist.substring(nPosEnd + 1);
                    } else {
                        TempIP = TempIPlist;
                        bBreak = true;
                    }

                    intDevice.add(Integer.valueOf(TempIP).intValue());

                    if (TempIPlist.indexOf(".") == -1) {
                        intDevice.add(Integer.valueOf(TempIPlist).intValue());
                        break;
                    }
                    if (bBreak == true)
                        break;
                }

                if (intDevice.size() == 4 && intNAS.size() == 4) {
                    if (!intDevice.get(0).equals(intNAS.get(0)))
                        return false;
                    if (!intDevice.get(1).equals(intNAS.get(1)))
                        return false;
                    int nDevice = intDevice.get(2);
                    nDevice = nDevice & 0xFE; // Third octet, ignoring its lowest bit
                    int nNAS = intNAS.get(2);
                    nNAS = nNAS & 0xFE;
                    if (nDevice != nNAS)
                        return false;
                } else {
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
            return false;
        }

        return true;
    }

    //getIPAddress helper function
    public static String getIPAddress(boolean useIPv4) {
        // Scans every interface and address in the order the system gives them. It returns the
        // first non-loopback address of the requested family, or an empty string if none is found
        // or the scan throws.
        String ipaddress = "";
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs)
                {
                    if (!addr.isLoopbackAddress())
                    {
                        // The address text is upper-cased, which affects only the hex letters of
                        // IPv6 addresses.
                        ipaddress = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4)
                        {
                            if (isIPv4)
                                return ipaddress;
                        }
                        else
                        {
                            if (!isIPv4)
                            {
                                // Cuts off the zone suffix that starts at '%'. For example,
                                // "FE80::1%WLAN0" becomes "FE80::1".
                                int delim = ipaddress.indexOf('%'); // drop ip6 zone suffix
                                ipaddress = delim < 0 ? ipaddress : ipaddress.substring(0, delim);
                                return ipaddress;
                            }
                        }
                    }
                }
            }
            ipaddress = "";
        }
        catch (Exception ex) { ipaddress = ""; }
        return ipaddress;
    }
    /**
     * When needCheckNetwork says no check is needed, this returns true without touching the cached
     * flags. Otherwise it refreshes them through networkIsAvailable.
     */
    public static boolean checkNetworkAvailable(Context context,QCL_Server currentServer)
    {
        return needCheckNetwork(currentServer) == false ? true:networkIsAvailable(context);
    }

    public static boolean needCheckNetwork(QCL_Server currentServer)
    {
        boolean bCheckNetwork = true;
        // The check is skipped only when all three conditions hold: a non-null server,
        // isTVRemoteByAuto on that server, and QCL_BoxServerUtil.isTASDevice. A null server always
        // needs the check.
        if(currentServer != null && currentServer.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice() == true)
        {
            bCheckNetwork = false;
        }
        return bCheckNetwork;
    }
}
