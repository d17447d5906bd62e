/*
 * Shared HTTP helpers: method and header names, a connectivity check, timeout defaults and request
 * wrappers around CrmRequest. The request overloads fill in defaults and all end in the
 * six-argument request, which returns the response body as a string or null when there is no
 * response.
 */
package de.d360.android.sdk.v2.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

/**
 * Utils for net request processes.
 */
public class RequestUtils {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PATCH = "PATCH";
    public static final String PUT = "PUT";

    /**
     * Both permissions must be granted before hasInternetConnection reports a connection.
     */
    public static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    public static final String INTERNET = "android.permission.INTERNET";

    public static final String HTTP_HEADER_DATE = "Date";
    public static final String HTTP_HEADER_RETRY_AFTER = "Retry-After";
    public static final String HTTP_HEADER_WAITING_NOTIFICATIONS = "D360-Notifications-Waiting";

    public static final int MAX_DELAY = 60 * 60 * 24;
    public static final int MIN_DELAY = 30;
    /**
     * Timeouts in milliseconds; the first-start request uses the shorter 10000.
     */
    public static final int DEFAULT_HTTP_FIRST_START_TIMEOUT = 10000;
    public static final int DEFAULT_HTTP_TIMEOUT = 30000;

    /**
     * True only when both permissions are granted and the mobile or Wi-Fi network reports
     * CONNECTED. Missing permissions log a hint and give false; an exception from
     * ConnectivityManager is caught and leaves both networks null, which also gives false.
     */
    public static boolean hasInternetConnection(){
        Context mContext = D360SdkInternalCore.getApplicationContext();
        boolean result = false;
        boolean permissionChecks = false;

        if(D360SdkInternalCore.checkPermission(ACCESS_NETWORK_STATE) && D360SdkInternalCore.checkPermission(INTERNET)){
            permissionChecks = true;
        }else{
            D360Log.d("Please add \"" + INTERNET + "\" AND \"" + ACCESS_NETWORK_STATE + "\" to your AndroidManifest.xml");
        }
        if(permissionChecks){
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetwork = null;
            NetworkInfo wifiNetwork = null;
            boolean mobile = false;
            boolean wifi = false;

            if(cm != null){
                try {
                    mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                }catch(Exception e){
                    D360Log.d("(RequestUtil#hasInternetConnection()) Probably there is no internet connection available");
                }
            }

            if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
                mobile = true;
            }
            // Wi-Fi is checked only when mobile is not connected, since either one is enough.
            if (!mobile && wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
                wifi = true;
            }
            if(mobile || wifi){
                result = true;
            }
        }

        return result;
    }

    /**
     * Uses the timeout stored in the SDK preferences; a stored 0 or missing preferences fall back
     * to DEFAULT_HTTP_TIMEOUT (30000 ms).
     */
    public static int getDefaultTimeout(){
        int timeoutToUse = 0;
        if(D360SdkInternalCore.getD360SharedPreferences() != null){
            timeoutToUse = D360SdkInternalCore.getD360SharedPreferences().getDefaultHttpTimeoutMillis();
        }
        timeoutToUse = (timeoutToUse == 0) ? DEFAULT_HTTP_TIMEOUT : timeoutToUse;

        return timeoutToUse;
    }

    /**
     * 0 means use the default; any other value, negative included, is returned as given.
     */
    public static int getDefaultTimeout(int timeout){
        return (timeout == 0) ? getDefaultTimeout() : timeout;
    }

    public static String request(String url, String method, String payload){
        return request(url, method, payload, 0);
    }

    public static String request(String url, String method, String payload, int timeout){
        return request(url, method, payload, timeout, null, null);
    }

    /**
     * Executes the request on the calling thread and returns the body as a string, or null when
     * execute gives no response. Null header name and value are passed on as given.
     */
    public static String request(String url, String method, String payload, int timeout, String headerName, String headerValue){

        D360Log.i("(RequestUtils#request()) Timeout: " + timeout);
        CrmRequest request = new CrmRequest(url, method, payload, timeout, headerName, headerValue);
        String responseStr = null;

        CrmResponse response = request.execute();
        if (response != null){
            responseStr = response.getContentAsString();
        }

        return responseStr;
    }

    /**
     * POST with the 10000 ms first-start timeout instead of the default.
     */
    public static String makeFirstStartRequest(String url, String payload){
        return request(url, POST, payload, DEFAULT_HTTP_FIRST_START_TIMEOUT);
    }

    /**
     * GET with one extra header and a timeout of 0.
     */
    public static String requestMiyuki(String url, String headerName, String headerValue) {
        return request(url, GET, null, 0, headerName, headerValue);
    }
}
