package com.lanmetro.common.library.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lanmetro.debugtools.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Description:
 *
 * QCL_NetworkCheck checks whether there has connectivity.
 */

public class QCL_NetworkCheck {

    public static final int CONNECTIVE_TYPE_NONE = 0;
    public static final int CONNECTIVE_TYPE_NO_NETWORK = 1;
    public static final int CONNECTIVE_TYPE_WIFI_ETHERENT = 2;
    public static final int CONNECTIVE_TYPE_3G = 3;

    private static boolean mHasActiveConnection = false;
    private static boolean mHas3G = false;
    private static boolean mHasWifi = false;
    private static boolean mHasHotspot = false;

    /**
     * Checks whether there has network connectivity.
     *
     * @param activity The Activity.
     * @return {@code true} if there has network connectivity; {@code false} otherwise.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        // Uses the application context so no reference to the Activity is held. A null activity
        // yields false.
        Context targetContext = null;

        if (activity != null) {
            targetContext = activity.getApplicationContext();
        }

        return isNetworkAvailable(targetContext);
    }

    /**
     * Checks whether there has network connectivity.
     *
     * @param context The context.
     * @return {@code true} if there has network connectivity; {@code false} otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only when the active network reports State.CONNECTED. A null context, manager or
        // active network gives false.
        boolean isConnected = false;

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNeworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNeworkInfo != null) {
                    if (activeNeworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Checks whether there has 3G connectivity.
     *
     * @param context The context.
     * @return {@code true} if there has 3G connectivity; {@code false} otherwise.
     */
    public static boolean has3G(Context context) {
        // Uses isAvailable(), so this can return true for a mobile network that is not connected.
        // Unlike isNetworkAvailable, a null ConnectivityManager is not guarded here.
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobile != null) {
                isConnected = mMobile.isAvailable();
            }
        }
        return isConnected;
    }

    /**
     * Checks whether there is data service.
     *
     * @param activity The Activity.
     * @return {@code true} if there has 3G data service; {@code false} otherwise.
     */
    public static boolean is3G(Activity activity) {
        boolean isConnected = false;
        Context targetContext = null;

        if (activity != null) {
            targetContext = activity.getApplicationContext();
        }

        if (targetContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) targetContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobile != null) {
                isConnected = mMobile.isAvailable();
            }
        }
        return isConnected;
    }

    /**
     * Checks whether there is data service.
     *
     * @param context The context.
     * @return {@code true} if there is data service; {@code false} otherwise.
     */
    public static boolean is3G(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobile != null) {
                isConnected = mMobile.isAvailable();
            }
        }
        return isConnected;
    }

    /**
     * Checks whether there has WiFi connectivity.
     *
     * @param context The context.
     * @return {@code true} if there has WiFi connectivity; {@code false} otherwise.
     */
    public static boolean isWifi(Context context) {
        // Same check as hasWifi: availability of the WiFi network, not an established connection.
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi != null) {
                isConnected = mWifi.isAvailable();
            }
        }
        return isConnected;
    }

    /**
     * Checks whether there has WiFi connectivity.
     *
     * @param context The context.
     * @return {@code true} if there has WiFi connectivity; {@code false} otherwise.
     */
    public static boolean hasWifi(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifi != null) {
                isConnected = mWifi.isAvailable();
            }
        }
        return isConnected;
    }

    /**
     * Updates the network info.
     *
     * @param context The context.
     */
    public static void updateNetworkInfo(Context context) {
        // Refreshes the static flags that getConnectiveType(), isAvailable(), isWifiConnected()
        // and is3GConnected() read. Those getters return stale values until this runs again. The
        // flags are plain statics with no locking, so concurrent callers can see a mix of old and
        // new values.
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The per-type lookups use isConnected(), which is stricter than the isAvailable()
                // used by has3G/isWifi/hasWifi. A radio can be available while not connected.
                NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo mActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (mActiveNetworkInfo != null) {
                    if (mActiveNetworkInfo.isConnected()) {
                        mHasActiveConnection = true;
                    } else {
                        mHasActiveConnection = false;
                    }
                } else {
                    mHasActiveConnection = false;
                }

                if (mWifi != null) {
                    mHasWifi = mWifi.isConnected();
                } else {
                    mHasWifi = false;
                }

                if (mMobile != null) {
                    mHas3G = mMobile.isConnected();
                } else {
                    mHas3G = false;
                }
            }

            // Runs even when context is null. The NullPointerException it then throws is caught
            // below, so a null context leaves every flag unchanged.
            checkHotSpotIsOn(context);

        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Checks whether the WiFi is connected.
     *
     * @return {@code true} if the WiFi is connected; {@code false} otherwise.
     */
    public static boolean isWifiConnected() {
        return mHasWifi;
    }

    /**
     * Checks whether the data service is connected.
     *
     * @return {@code true} if the data service is connected; {@code false} otherwise.
     */
    public static boolean is3GConnected() {
        return mHas3G;
    }

    /**
     * Looks up the access-point state by reflection, because WifiManager exposes no public method
     * for it. If any step fails, mHasHotspot keeps its previous value. A null context throws here,
     * and updateNetworkInfo catches it.
     */
    private static void checkHotSpotIsOn(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        try {

            // The access point state is only reachable through the hidden API
            Method method = wifi.getClass().getMethod("getWifiApState");

            method.setAccessible(true);

            int actualState = (Integer) method.invoke(wifi);

            // Only a state value of exactly 13 sets the hotspot flag; every other value clears it.
            if (actualState == 13) {
                mHasHotspot = true;
            } else {
                mHasHotspot = false;
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get connectivity type from previously updated network information.
     *
     * @return The type of the connectivity.
     */
    public static int getConnectiveType() {
        int conn_type = CONNECTIVE_TYPE_NO_NETWORK;

        if (mHas3G) {
            conn_type = CONNECTIVE_TYPE_3G;
        } else if (mHasWifi || mHasActiveConnection || mHasHotspot) {
            conn_type = CONNECTIVE_TYPE_WIFI_ETHERENT;
        } else {
            // This branch is reached only when all four flags are false, so the inner test always
            // holds and the result is CONNECTIVE_TYPE_NO_NETWORK.
            if (!mHas3G && !mHasWifi && !mHasActiveConnection) {
                conn_type = CONNECTIVE_TYPE_NO_NETWORK;
            } else {
                conn_type = CONNECTIVE_TYPE_NONE;
            }
        }
        return conn_type;
    }

    /**
     * Updates network information and gets the connectivity type.
     *
     * @param context The context.
     * @return The type of the connectivity.
     */
    public static int getConnectiveType(Context context) {
        updateNetworkInfo(context);
        return getConnectiveType();
    }

    /**
     * Get network availability from previously updated network information.
     *
     * @return {@code true} if the network is available; {@code false} otherwise.
     */
    public static boolean isAvailable() {

        if (mHas3G || mHasWifi || mHasActiveConnection || mHasHotspot) {
            return true;
        }
        return false;
    }

    /**
     * Updates network information and check whether the network is available.
     *
     * @param context The context.
     * @return {@code true} if we could connect to the network; {@code false} otherwise.
     */
    public static boolean networkIsAvailable(Context context) {
        updateNetworkInfo(context);

        if (mHas3G || mHasWifi || mHasActiveConnection || mHasHotspot) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the NAS address is in the same network as the device.
     *
     * @param strNas The NAS IP address, optionally followed by a port.
     * @return {@code true} if both are in the same network or the address is empty; {@code false} otherwise.
     */
    public static boolean sameDomain(String strNas) {
        // An empty address counts as same network and returns true. A null strNas throws on
        // equals() and is caught, giving false.
        try {

            if (!strNas.equals("")) {
                String strDeviceIP;
                // Prefers the device's IPv4 address and falls back to IPv6 only when no IPv4
                // address exists. An IPv6 address contains no dots and is not decimal, so parsing
                // it throws and the result is false.
                strDeviceIP = getIPAddress(true);
                if (strDeviceIP.equals("")) {
                    strDeviceIP = getIPAddress(false);
                }

                String TempIPlist = strNas;
                String TempIP = "";
                ArrayList<Integer> intNAS = new ArrayList<Integer>();
                int nPosStart = 0, nPosEnd = 0;
                boolean bBreak = false;

                //remove port in "IPaddress:PortNumber"
                if (TempIPlist != null) {
                    if (TempIPlist.contains(":")) {
                        String[] IPlist = TempIPlist.split(":");
                        TempIPlist = IPlist[0];
                    }
                }

                do {
                    nPosStart = 0;
                    nPosEnd = TempIPlist.indexOf(".");

                    if (nPosEnd != -1) {
                        TempIP = TempIPlist.substring(nPosStart, nPosEnd);
                        TempIPlist = TempIPlist.substring(nPosEnd + 1);
                    } else {
                        TempIP = TempIPlist;
                        bBreak = true;
                    }

                    intNAS.add(Integer.valueOf(TempIP));

                    if (TempIPlist.indexOf(".") == -1) {
                        TempIP = TempIPlist;
                        intNAS.add(Integer.valueOf(TempIP));
                        break;
                    }

                    if (bBreak)
                        break;
                } while (true);

                ArrayList<Integer> intDevice = new ArrayList<Integer>();
                TempIPlist = strDeviceIP;
                TempIP = "";
                nPosStart = 0;
                nPosEnd = 0;
                bBreak = false;
                do {
                    nPosStart = 0;
                    nPosEnd = TempIPlist.indexOf(".");

                    if (nPosEnd != -1) {
                        TempIP = TempIPlist.substring(nPosStart, nPosEnd);
                        TempIPlist = TempIPlist.substring(nPosEnd + 1);
                    } else {
                        TempIP = TempIPlist;
                        bBreak = true;
                    }

                    intDevice.add(Integer.valueOf(TempIP));

                    if (TempIPlist.indexOf(".") == -1) {
                        TempIP = TempIPlist;
                        intDevice.add(Integer.valueOf(TempIP));
                        break;
                    }

                    if (bBreak)
                        break;
                } while (true);

                // Only inputs that produced exactly four numbers on both sides are compared; any
                // other count returns false.
                if (intDevice.size() == 4 && intNAS.size() == 4) {

                    if (intDevice.get(0).equals(intNAS.get(0))) {
                        if (intDevice.get(1).equals(intNAS.get(1))) {
                            // Masking with 0xFE ignores the lowest bit of the third octet, so the
                            // match behaves like a /23 prefix. For example, 192.168.2.x and
                            // 192.168.3.x match (both give 2), while 192.168.4.x does not.
                            int nDevice = (intDevice.get(2) & 0xFE);
                            int nNAS = (intNAS.get(2) & 0xFE);
                            if (nDevice == nNAS)
                                return true;
                            else
                                return false;
                        } else
                            return false;
                    } else
                        return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return false;
    }

    /**
     * Gets the IP address.
     *
     * @param useIPv4 Whether to use IPv4.
     * @return The IP address.
     */
    public static String getIPAddress(boolean useIPv4) {
        // Returns the first non-loopback address of the requested family, in interface enumeration
        // order, uppercased. Returns "" when none is found or enumeration throws.
        String sAddr = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // Strips an IPv6 zone suffix, e.g. "FE80::1%WLAN0" becomes
                                // "FE80::1".
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Checks whether the network is OK.
     *
     * @return {@code true} if the network is OK; {@code false} otherwise.
     */
    public static boolean checkNetwork() {
        // Looks only at interfaces whose display name starts with "eth" or "wlan", and at their
        // IPv4 addresses (those without ':'). The first non-empty one ends the search.
        boolean bFindNetwork = false;

        try {
            Enumeration<NetworkInterface> nwis = NetworkInterface.getNetworkInterfaces();

            // The break below exits only the address loop; this condition then stops the interface
            // loop once bFindNetwork is set.
            while (nwis.hasMoreElements() && !bFindNetwork == true) {
                NetworkInterface ni = nwis.nextElement();
                Iterator<InterfaceAddress> sufa = ni.getInterfaceAddresses().iterator();
                while (sufa.hasNext()) {
                    InterfaceAddress sia = sufa.next();
                    if (ni.getDisplayName().startsWith("eth") || ni.getDisplayName().startsWith("wlan")) {
                        if (!sia.getAddress().getHostAddress().contains(":")) {
                            DebugLog.log("Network " + ni.getDisplayName() + "(" + sia.getAddress().getHostAddress() + ")");
                            if (sia.getAddress() != null && sia.getAddress().getHostAddress() != null) {
                                if (sia.getAddress().getHostAddress().length() > 0) {
                                    bFindNetwork = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bFindNetwork;
    }
}
