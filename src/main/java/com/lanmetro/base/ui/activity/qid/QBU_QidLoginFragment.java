/*
 * Runs a cloud sign-in inside a WebView and pulls the access and refresh tokens out of the
 * redirect URL. init checks the app id and redirect URL, builds the sign-in URL for the site type,
 * and clears the browser's cache, history and cookies. It then loads the page when the network is
 * available; otherwise it shows an alert whose button closes the activity. CustomWebClient shows
 * the waiting dialog as each page starts and dismisses it when the page finishes. When a
 * navigation URL contains the access token key, it stores both tokens and calls onWebViewFinished,
 * which subclasses implement to use mAccessToken and mRefreshToken.
 */
package com.lanmetro.base.ui.activity.qid;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public abstract class QBU_QidLoginFragment extends QBU_BaseFragment {

    public static final String DEBUG_TAG = "[QBU]---";

    /** The sign-in page's path on the cloud service (the setting VlinkController1_1.CLOUD_URL_SETTING). */
    public static final String QID_LOGIN_PATH = "/mobilesignin?state=%2Foauth%2Fauth%3Fresponse_type%3Dtoken";
    /**
     * Filled by String.format with the client id first and the redirect URI second. The whole
     * result is URL-encoded before it is appended, so its '&' and '=' become %26 and %3D.
     */
    public static final String QID_LOGIN_PARAMS = "&client_id=%s&redirect_uri=%s";
    /**
     * Appended without encoding, after the encoded parameter block.
     */
    public static final String QID_LOGIN_PARAMS_EMAIL = "&email=%s";
    public static final String QID_LOGIN_PARAMS_HK_TAG = "&lang=zh_TW";
    /**
     * Also serves as the marker: any navigated URL that contains this text is treated as the token
     * redirect.
     */
    public static final String QID_ACCESS_TOKEN = "access_token";
    public static final String QID_REFRESH_TOKEN = "refresh_token";

    /**
     * Created in init from the application context only if nothing has set it yet.
     */
    protected VlinkController1_1 mVlinkController = null;
    protected String mQid;
    /**
     * Waiting-dialog handler built in init; the web client sends it show and dismiss messages as
     * pages start and finish.
     */
    protected Handler mProgressHandler = null;

    private WebView myBrowser;

    /**
     * Set from the token redirect just before onWebViewFinished runs; empty when the key is not in
     * the URL.
     */
    protected String mAccessToken;
    protected String mRefreshToken;

    protected abstract String getAppId();
    protected abstract String getRedirectUrl();
    protected abstract String getQidEmail();
    protected abstract void onWebViewFinished();
    protected abstract int getCloudServerSiteType();

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.qbu_qid_login;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean init(ViewGroup vgRoot) {
        DebugLog.setEnable(true);
        try {
            String strCirclePrompt = "";
            mProgressHandler = QBU_DialogManager.getWaitingDialogHandler(getActivity(), strCirclePrompt, false, null);
            // equals is called on the returned values, so a null app id or redirect URL throws
            // here; the exception is caught below and init still returns true.
            if (getAppId().equals("") || getRedirectUrl().equals("")) {
                Toast.makeText(getActivity(),"AppId, Redirect url cannot be empty !", Toast.LENGTH_LONG).show();
                return false;
            }

            // An empty URL means the site type is not 2 or 3, or the cloud URL setting is missing;
            // either way init returns false.
            String strUrl = composeCloudServerUrl(getCloudServerSiteType());
            if ( strUrl.equals("")) {
                Toast.makeText(getActivity(),"The site you selected have not support yet !", Toast.LENGTH_LONG).show();
                return false;
            }

            if(mVlinkController == null){
                mVlinkController = new VlinkController1_1(getActivity().getApplicationContext());
            }

            myBrowser = (WebView) vgRoot.findViewById(R.id.mybrowser);
            WebSettings websettings = myBrowser.getSettings();

            //禁用缓存
            websettings.setAppCacheEnabled(false);
            //启用支持javascript
            websettings.setJavaScriptEnabled(true);
            // Clearing cache, history and cookies before the first load means the sign-in page
            // does not see cookies from an earlier session.
            myBrowser.clearCache(true);
            myBrowser.clearHistory();
            clearCookiesAndCache();

            myBrowser.setVerticalScrollBarEnabled(true);
            myBrowser.setHorizontalScrollBarEnabled(true);
            // The client is set before loadUrl so that the first page's start, errors and
            // redirects reach it.
            myBrowser.setWebViewClient(new CustomWebClient());

            // Without a network the page is never loaded, and the alert's button finishes the
            // activity.
            if(QCL_NetworkCheck.isNetworkAvailable(getActivity())) {
                myBrowser.loadUrl(strUrl);
            }else{
                showNoNetworkAlarm(getResources().getString(R.string.qid_signin_failed_no_network),
                        getResources().getString(R.string.qid_signin_failed_no_network_message));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also reached after a caught exception, for example when the layout has no view with the
        // mybrowser id, so true does not prove the page was loaded.
        return true;
    }

    /**
     * Clears the same state as init and reloads the current URL; does nothing until init has found
     * the WebView.
     */
    public void reloadWebView(){
        Log.d("reloadWebView","");
        if(myBrowser != null){
            myBrowser.clearCache(true);
            myBrowser.clearHistory();
            clearCookiesAndCache();
            myBrowser.reload();
        }
    }

    @Override
    public boolean processBackPressed() {
        // A back press first steps through the WebView's history and returns true. It returns
        // false when there is no earlier page or no WebView.
        if (myBrowser != null){
            if(myBrowser.canGoBack()){
                myBrowser.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void deinit() {

    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    /** The sign-in page on the cloud service that the wrapper calls (zendavel.cloud.url); "" without the setting. */
    private String getLoginLink(){
        // The property is read on every call, so a change to it affects the next URL that is
        // built.
        String base = System.getProperty(VlinkController1_1.CLOUD_URL_SETTING, "");
        return base.isEmpty() ? "" : base + QID_LOGIN_PATH;
    }

    /**
     * Types 2 (alpha) and 3 (production) build the sign-in page's URL on the cloud service of the
     * setting. Other types, including 0, and no setting return "". The Hong Kong language tag is
     * added only for type 3.
     */
    private String composeCloudServerUrl(int nServerMode) {
        StringBuilder url = new StringBuilder();
        // Checked first, so no parameters are formatted when there is no base link.
        if (getLoginLink().isEmpty()) {
            return "";
        }
        try {
            String strClientId = getAppId();
            String strRedirectUri = getRedirectUrl();
            String strEmail = "";

            switch (nServerMode) {
                // alpha site
                case 2: {
                    // With app id "a" and redirect "r/cb", strParams is
                    // "&client_id=a&redirect_uri=r/cb", which is appended as
                    // "%26client_id%3Da%26redirect_uri%3Dr%2Fcb".
                    String strParams = String.format(QID_LOGIN_PARAMS, strClientId, strRedirectUri);
                    // When an email is given, it follows as a plain query parameter after the
                    // encoded block.
                    if (getQidEmail() != null && !getQidEmail().equals("")) {
                        strEmail = String.format(QID_LOGIN_PARAMS_EMAIL, getQidEmail());
                    }
                    url.append(getLoginLink());
                    url.append(URLEncoder.encode(strParams, "UTF-8"));
                    url.append(strEmail);
                    Log.d("123990","composeCloudServerUrl: " + url.toString());
                }
                break;
                // testing site has no login page
                case 0: {
                }
                break;
                // production site
                case 3: {
                    String strParams = String.format(QID_LOGIN_PARAMS, strClientId, strRedirectUri);
                    if (getQidEmail() != null && !getQidEmail().equals("")) {
                        strEmail = String.format(QID_LOGIN_PARAMS_EMAIL, getQidEmail());
                    }
                    url.append(getLoginLink());
                    url.append(URLEncoder.encode(strParams, "UTF-8"));
                    url.append(strEmail);
                    // Only the production branch checks the device locale.
                    if(isHKCountry()) {
                        url.append(QID_LOGIN_PARAMS_HK_TAG);
                    }
                    Log.d("123990","composeCloudServerUrl: " + url.toString());
                }
                break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException ue) {
            // Every Java platform must support UTF-8, so this branch only handles the checked
            // exception.
            return "";
        }
        Log.d("composeCloudServerUrl","url: " + url.toString());
        return url.toString();
    }

    /**
     * True only for language "zh" with country "HK", compared without regard to case. If reading
     * the default locale throws, the fallbacks "ENG" and "" give false.
     */
    private boolean isHKCountry(){
        String mLanguageCode = "ENG";
        String strCountryCode = "";
        try {
            Locale locale = Locale.getDefault();
            mLanguageCode = locale.getLanguage();
            strCountryCode = locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if( mLanguageCode.equalsIgnoreCase("zh") &&  strCountryCode.equalsIgnoreCase("hk")){
            return true;
        }else
            return false;
    }

    public void clearCookiesAndCache(){
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null){
            // removeAllCookies with a null callback is available from API 21; older versions use
            // removeAllCookie instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
        }
    }

    private class CustomWebClient extends WebViewClient {
        /**
         * Set when the token redirect is intercepted, so the next onPageFinished skips dismissing
         * the waiting dialog once and then clears the flag.
         */
        private boolean isParsingToken = false;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("onPageStarted","(QID)url: " + url);
            super.onPageStarted(view, url, favicon);

            if (mProgressHandler != null)
                mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_SHOW);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("onReceivedError","(QID)result: " + errorCode );
            // The WebView is paused before the alert is shown. The alert is built only while the
            // fragment is attached, because getResources needs a host.
            view.onPause();
            try {
                if(isAdded()) {
                    showNoNetworkAlarm(getResources().getString(R.string.qid_signin_failed_no_network),
                            getResources().getString(R.string.qid_signin_failed_no_network_message));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
            //forward main-frame errors to deprecated method
            if (req.isForMainFrame()) {
                // From API 23 this overload is called instead. Only main-frame failures are
                // forwarded, so a failed image or script does not bring up the alert.
                onReceivedError(view, err.getErrorCode(), err.getDescription().toString(), req.getUrl().toString());
            }
        }



        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP error statuses are only logged; they neither show the alert nor dismiss the
            // dialog.
            Log.d("onReceivedHttpError","(QID)result: " + errorResponse.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // keep tokens out of the log
            Log.d("shouldOverrideUrlLoad","(QID)result: "
                    + (url != null && url.contains(QID_ACCESS_TOKEN) ? "<token redirect>" : url));
            try {
                // Any URL containing the key counts. Returning true keeps the WebView from loading
                // it, and a null URL throws here, is caught, and returns false.
                if(url.contains(QID_ACCESS_TOKEN)){
                    isParsingToken = true;
                    mAccessToken = parseToken(url,QID_ACCESS_TOKEN);
                    mRefreshToken = parseToken(url,QID_REFRESH_TOKEN);
                    onWebViewFinished();
                    return true;
                }else {
                    Log.d("shouldOverrideUrlLoad", "(QID)redirect");
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("onPageFinished","(QID)result: " + url);
            try {
                // After a token redirect, the dialog is left as it is for this one call and the
                // flag is reset.
                if(!isParsingToken) {
                    if (mProgressHandler != null)
                        mProgressHandler.sendEmptyMessage(QBU_DialogManager.WAITING_DIALOG_DISMISS);
                }else{
                    isParsingToken = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private void showNoNetworkAlarm(String title, String message){
        // The alert cannot be dismissed by a touch outside it, and its only button finishes the
        // host activity.
        AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create();

        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Returns the value after "key=" up to the next '&'. For "access_token=abc&x", the start index
     * is at '=', +1 skips it, and the result is "abc". If the value is the last parameter, there
     * is no '&' and the value runs to the end of the URL. If the key is absent, "" is returned.
     */
    private String parseToken(String result,String startWith){
        String strTokenResult = "";
        try {
            // skips the key and the following '=' up to the next '&' or the end
            int nStartLink = result.indexOf(startWith);
            if (nStartLink < 0) {
                return strTokenResult;
            }
            nStartLink += startWith.length();
            int nEndLink = result.indexOf("&",nStartLink);
            if (nEndLink < 0) {
                nEndLink = result.length();
            }
            // For "x&access_token=abc", the key starts at 2, and adding 12 gives 14, the '='. No
            // '&' follows, so the end is the length 18, and substring(15, 18) is "abc".
            strTokenResult = result.substring(nStartLink + 1,nEndLink);
            // Only the length is logged, which keeps the token value out of the log.
            Log.d("parseToken", "result length: " + strTokenResult.length());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return strTokenResult;
    }

}
