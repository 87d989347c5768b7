/*
 * Probes a device's authLogin.cgi endpoint over HTTP or HTTPS and pulls a firmware version out of
 * the XML reply. checkUrlIsExist builds the URL and calls setUrlRequest to fetch the body as text.
 * If the body mentions "firmware", it passes the Document that QCL_CommonFunctions builds from it
 * to parseFirmwareVersion. The QBW_CommandResultController is shared state across these calls:
 * checkUrlIsExist seeds its error code, setUrlRequest overwrites it per outcome and registers the
 * live connection on it, and checkUrlIsExist reads the code back for logging.
 */
package com.lanmetro.base.wrapper.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.util.QCL_CommandHelper;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QBW_LoginHelper {
    
    /**
     * Returned when the server answered but the reply text lacks "firmware", so callers can tell a
     * reachable server without firmware info from a failed probe, which returns "".
     */
    public static String NO_FIRMWARE_RETURN = "no firmware info";
    /**
     * checkUrlIsExist: <br>
     * 
     * 파라미터로 넘어온 URL의 서버가 동작하고 있는지 체크하는 함수.
     * 
     * @param hostId ssl 인증서 사용시 필요한 ID
     * @param passCertificate ssl 인증서 체크 여부 
     */
    public static String checkUrlIsExist(Context context, String hostAddress, String hostPort, boolean usePassCertificate, String hostId, boolean passCertificate, int commandTimeout, QBW_CommandResultController reqCommCtrl)
    {
        int processTime = -1;
        String firmware ="";
        
        // reqCommCtrl must be non-null here; this line is outside the try, so a null controller
        // throws to the caller. The seeded 66 survives only if setUrlRequest sets nothing, which
        // happens when the request was cancelled.
        reqCommCtrl.setErrorCode(66);
        Date start = new Date(); 
        String destUrl = "";
        // The "cloudlink" match ignores case and redirects the probe to the loopback address, so
        // the request goes to the given port on the local device.
        if(hostAddress.equalsIgnoreCase("cloudlink")) {
            hostAddress = "127.0.0.1";
        }
        String xmlstring = "";
        try {
            DebugLog.log("0824 checkUrlIsExist => passCertificate"+passCertificate+",serverId : "+ hostId);
            if(usePassCertificate){
                destUrl = "https://"+hostAddress+":"+hostPort+"/cgi-bin/authLogin.cgi?";
                
                xmlstring = setUrlRequest(context, destUrl, usePassCertificate, reqCommCtrl, hostId, passCertificate, commandTimeout);
                
            }else{
                destUrl = "http://"+hostAddress+":"+hostPort+"/cgi-bin/authLogin.cgi?";
                xmlstring = setUrlRequest(context, destUrl, usePassCertificate, reqCommCtrl, hostId, passCertificate, commandTimeout);
            }
            
            DebugLog.log("0824 checkUrlIsExist => "+ destUrl+ " , xmlstring: " + xmlstring);
            
            // setUrlRequest returns "" rather than null on failure or cancellation, so the length
            // test is what separates a successful read.
            if(xmlstring!= null && xmlstring.length()>0){
                  
                  // A plain substring test on the raw text, made before any parsing. A reply can
                  // pass it and parseFirmwareVersion can still return "" when no firmware/version
                  // text exists.
                  if(xmlstring.contains("firmware")){
                      QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
                      firmware = parseFirmwareVersion(cf.getDoc());
                      DebugLog.log("0824 putValidAddressToQueue. ping success => "+ destUrl+ " , firmware: " + firmware + ",processTime : " + processTime);
                  }else{
                      firmware = NO_FIRMWARE_RETURN;
                  }
                  Date stop = new Date();
                  // Elapsed wall-clock milliseconds, narrowed to int; it is set only on the
                  // success path.
                  processTime = (int)(stop.getTime() - start.getTime());
              }else{
                  // Code 65 is what setUrlRequest sets for an SSL handshake failure or an
                  // IOException whose message contains "not verified"; here it only changes what
                  // is logged.
                  if(reqCommCtrl.getErrorCode() == 65){
                      DebugLog.log("0824 putValidAddressToQueue. ping fail ctx.getErrorCode() == ErrorCode.URL_STATUS_FAIL_INVALID_CERTIFICATE=> "+ destUrl);
                  }
                  DebugLog.log("0824 putValidAddressToQueue. ping fail => "+ destUrl);
              }

        } catch (IllegalArgumentException e) {
            DebugLog.log("0824 putValidAddressToQueue. ping fail => "+ destUrl);
            System.out.println("Problem, timeout was invalid:");
            e.printStackTrace();
            reqCommCtrl.setErrorCode(67);
        }catch (Exception e){
            DebugLog.log("putValidAddressToQueue. Exception"+ e.getMessage());
        }
        
        return firmware;
    }
    
    /**
     * Sends a GET and returns the body with each line ending in "\n", or "" on any failure or on
     * cancellation. The outcome is reported through reqCommCtrl, and only while it is not
     * cancelled: 64 for a complete read, 66 for a timeout, 65 for a handshake failure or a "not
     * verified" message, 70 for ConnectException, and 67 for EOF and every other error. The
     * specific IOException subclasses are caught before IOException so they get their own codes.
     */
    private static String setUrlRequest(Context context, String urlString, boolean enableSSL, QBW_CommandResultController reqCommCtrl, String hostId, boolean passCertificate, int commandTimeout) {
        StringBuilder responseData = null;
        BufferedReader httpResponseStreamReader;
        
        // The User-Agent is this name, a space and the app's versionName; if the package lookup
        // fails, appVersion stays "" and the header ends with the space.
        String appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
        String appVersion = "";
        
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        HttpURLConnection urlConnection = null;
        HttpsURLConnection sslconnection = null;

        try {
            
            // Both branches configure the connection the same way. The HTTPS branch first lets
            // HttpRequestSSLUtil set up the connection with hostId and passCertificate. If an http
            // URL reaches that branch, the cast fails and the generic catch sets 67.
            if (enableSSL == false) {
                urlConnection = (HttpURLConnection) (new URL(urlString)).openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(false);
                urlConnection.setDoInput(true);

                urlConnection.setRequestMethod("GET"); 
                urlConnection.setRequestProperty("User-Agent",appUserAgentName + " " + appVersion);
                // Seconds become milliseconds for both the connect and the read limit, so 10 gives
                // 10000 ms each. Zero means no limit. A negative value throws
                // IllegalArgumentException, which the generic catch turns into 67.
                urlConnection.setConnectTimeout(commandTimeout * 1000);
                urlConnection.setReadTimeout(commandTimeout * 1000);

                // Registering the connection lets whoever holds the controller reach it while this
                // thread is blocked on the request; the finally block clears it again.
                if (reqCommCtrl != null) {
                    reqCommCtrl.setHttpUrlConnection(urlConnection);
                }
                
                httpResponseStreamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            } else {
                sslconnection = (HttpsURLConnection) (new URL(urlString)).openConnection();
                HttpRequestSSLUtil ssl = new HttpRequestSSLUtil(context,hostId,passCertificate);
                ssl.setConnectionInfo(sslconnection);
                
                sslconnection.setUseCaches(false);
                sslconnection.setDoOutput(false);
                sslconnection.setDoInput(true);

                sslconnection.setRequestMethod("GET");
                sslconnection.setRequestProperty("User-Agent",appUserAgentName + " " + appVersion);
                sslconnection.setConnectTimeout(commandTimeout * 1000);
                sslconnection.setReadTimeout(commandTimeout * 1000);

                if (reqCommCtrl != null) {
                    reqCommCtrl.setHttpUrlConnection(sslconnection);
                }
                
                httpResponseStreamReader = new BufferedReader(new InputStreamReader(sslconnection.getInputStream()));
            }
            
            responseData = new StringBuilder();              
            String line;
            // Cancellation is checked only after a full line arrives. On cancel the connection is
            // dropped and responseData is nulled, so the method returns "" rather than a partial
            // body.
            while ((line = httpResponseStreamReader.readLine()) != null) {
                responseData.append(line + "\n");
                if ((reqCommCtrl != null) && (reqCommCtrl.isCancelled())) {
                    if (enableSSL == false) {
                        urlConnection.disconnect();
                    } else {
                        sslconnection.disconnect();
                    }
                    
                    responseData = null;
                    break;
                }
            }
            
            // 64 is set only when the read reaches end of stream without being cancelled.
            if ((reqCommCtrl != null) && (reqCommCtrl.isCancelled() == false))
                reqCommCtrl.setErrorCode(64);
            
            httpResponseStreamReader.close();
        } catch (SocketTimeoutException e) {
            if ((reqCommCtrl != null) && (reqCommCtrl.isCancelled() == false))
                reqCommCtrl.setErrorCode(66);
            DebugLog.log(e);
        } catch (EOFException e) {
            if ((reqCommCtrl != null) && (reqCommCtrl.isCancelled() == false))
                reqCommCtrl.setErrorCode(67);
            DebugLog.log(e);
        } catch (SSLHandshakeException e) {
            if ((reqCommCtrl != null) && (reqCommCtrl.isCancelled() == false))
                reqCommCtrl.setErrorCode(65);
            DebugLog.log(e);
        } catch(ConnectException e) {
            if ((reqCommCtrl != null) && (reqCommCtrl.isCancelled() == false)) 
                reqCommCtrl.setErrorCode(70);
            DebugLog.log(e);
        } catch (IOException e) {                
            if (reqCommCtrl != null) {                
                // A certificate verification failure can arrive as a plain IOException instead of
                // an SSLHandshakeException, so its message text is checked to map it to the same
                // code, 65.
                if (e.getMessage() != null && e.getMessage().contains("not verified")) {
                    if (reqCommCtrl.isCancelled() == false)
                        reqCommCtrl.setErrorCode(65);
                } else {
                    if (reqCommCtrl.isCancelled() == false)
                        reqCommCtrl.setErrorCode(67);
                }
            }
            DebugLog.log(e);
        } catch (Exception e) {
            DebugLog.log(e);
            if (reqCommCtrl.isCancelled() == false)
                reqCommCtrl.setErrorCode(67);         
        } finally {
            // Runs on every path so the controller never keeps a reference to a finished
            // connection.
            if (reqCommCtrl != null)
                reqCommCtrl.setHttpUrlConnection(null);
        }

        return responseData != null ? responseData.toString() : "";
    }
    
    /**
     * Takes the first <firmware> element, then the first <version> element anywhere beneath it,
     * and returns the trimmed value of version's first child; a reply containing
     * <firmware><version> abc </version></firmware> gives "abc". Any missing step leaves the
     * result "", and a null document is logged.
     */
    public static String parseFirmwareVersion(Document doc){
        
        String firmwareVersion = "";
        
        if(doc != null){
            
            // Merging adjacent text nodes makes the version text a single first child, so item(0)
            // below holds all of it.
            doc.getDocumentElement().normalize();

            NodeList firmwareNodeList = doc.getElementsByTagName("firmware");
            
            if (firmwareNodeList != null){
                // item(0) is null for an empty list, so the null test below also covers a reply
                // with no <firmware> element; an empty <firmware/> fails hasChildNodes and also
                // yields "".
                Element firmwareElement = (Element) firmwareNodeList.item(0);
                
                if (firmwareElement != null && firmwareElement.hasChildNodes()){
                    NodeList firmwareVersionNodeList = firmwareElement.getElementsByTagName("version");
                    
                    if (firmwareVersionNodeList != null){
                        Element versionElement = (Element) firmwareVersionNodeList.item(0);
                        
                        if (versionElement != null){
                            NodeList versionNodeList = versionElement.getChildNodes();
                            
                            if (versionNodeList != null && versionNodeList.item(0) != null){
                                // If the first child is an element rather than text, its node
                                // value is null, which is turned into "" below.
                                firmwareVersion = versionNodeList.item(0).getNodeValue();
                                DebugLog.log("Firmware Version: " + firmwareVersion);
                                if(firmwareVersion != null){
                                    firmwareVersion = firmwareVersion.trim();
                                }else{
                                    firmwareVersion = "";
                                }
                            }else{
                                DebugLog.log("versionNodeList or versionNodeList.item(0) is null! wth!?");
                            }
                            
                        }else{
                            DebugLog.log("versionNode is null! wth!?");
                        }
                    }else{
                        DebugLog.log("versionNodeList is null! wth!?");
                    }
                }
            }
        }else{
            DebugLog.log("doc is null! wth!?");
        }
        
        return firmwareVersion;
    }
}
