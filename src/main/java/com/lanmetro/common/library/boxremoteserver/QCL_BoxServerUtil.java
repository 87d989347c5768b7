package com.lanmetro.common.library.boxremoteserver;

import android.net.Uri;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.HashMap;

public class QCL_BoxServerUtil {
	public static final String TAS_MDEIAPLAYER_PACKAGE_NAME="com.android.gallery3d";
	public static final String TAS_MDEIAPLAYER_PACKAGE_ACTIVITY="com.android.gallery3d.app.MovieActivity";

    public static int BOX_SERVER_TYPE_NAS = 0;
    public static int BOX_SERVER_TYPE_TAS = 1;
    /**
     * Public and mutable; the shown code changes it only in initTASInfo, to BOX_SERVER_TYPE_TAS.
     */
    public static int boxServerType = BOX_SERVER_TYPE_NAS;
    
    public static int TAS_THUMBNAIL_SIZE_800 = 0;
    public static int TAS_THUMBNAIL_SIZE_400 = 1;
    public static int TAS_THUMBNAIL_SIZE_100 = 2;
    
    public static String TAS_SYSTEMKEY_PORT					= "rtk.tas.web.http.port";
    public static String TAS_SYSTEMKEY_SSL_PORT     		= "rtk.tas.web.https.port";
    public static String TAS_SYSTEMKEY_USERNAME 			= "rtk.tas.api.username";
    public static String TAS_SYSTEMKEY_PASSWORD 			= "rtk.tas.api.password";
    public static String TAS_SYSTEMKEY_CIPHER 				= "rtk.tas.api.cipher";
    public static String TAS_SYSTEMKEY_MODELNAME 			= "rtk.tas.api.modelname";
    public static String TAS_SYSTEMKEY_PRODUCT_MODELNAME 	= "ro.product.model";
    public static String TAS_SYSTEMKEY_QTSFOLDER            = "persist.android.qtsfolder";
    public static String TAS_SYSTEMKEY_ANDROIDFOLDER        = "persist.android.androidfolder";
    private static String TAS_LOCAL_PATH                     = "/storage/QTS/";
    private static String TAS_ANDROID_LOCAL_PATH             = "/mnt/sdcard/";
    /**
     * Format string whose %s is the user name; getQsyncLocalPath fills it and adds
     * strTASpreLocalPath in front.
     */
    private static String TAS_QSYNC_LOCAL_PATH               = "/homes/%s/.Qsync";

    public static String TAS_DEFAULT_PRE_LOCAL_PATH                     = "/share/CACHEDEV1_DATA";

    public static String TAS_SHARE_PATH                     = "/share";
    
    public static String    QTS_HOSTIP = "127.0.0.1";
    
    public static String 	TAS_DEFAULT_PORT 						= "8080";
    public static String TAS_DEFAULT_SSL_PORT                       = "443";
    public static String 	TAS_DEFAULT_USER 						= "admin";
    public static String 	TAS_DEFAULT_PASSWORD 					= "admin";
    public static String 	TAS_DEFAULT_MODULENAME					= "TAS-X68";
    public static String 	TAS_DEVICE								= "TAS-";
    private static boolean isTASDevice 								= false;
    
    private static QCL_BoxServerInfo qTASServer = null;
    
    private static boolean inited 									= false;
    private static boolean alreadyGetTASServer							= false;

    private static String strTASLocalPath = "";
    private static String strTASAndroidLocalPath = "";

    public static String TAS_DOWNLOAD_FOLDER_PATH                     = "/mnt/media_rw/QTS/Download/";

    /**
     * Replaced only through setTASpreLocalPath, which accepts only values starting with
     * TAS_SHARE_PATH.
     */
    private static String strTASpreLocalPath = TAS_DEFAULT_PRE_LOCAL_PATH;

    private static long[] golden_Prime_Key = {1, 41, 2377, 147299,
            9132313, 566201239, 35104476161L, 2176477521929L, 134941606358731L,
            8366379594239857L, 518715534842869223L};

    /**
     * unHash reads element 6 of this array as its multiplier.
     */
    private static long[] golden_Prime_Value = {1, 59, 1677, 187507,
            5952585, 643566407, 22071637057L, 294289236153L, 88879354792675L,
            7275288500431249L, 280042546585394647L};

    /**
     * Base62 digit alphabet: the index is the digit value, so '0'-'9' are 0-9, 'A'-'Z' are 10-35
     * and 'a'-'z' are 36-61.
     */
    private static int[] char62Tranform = {'0','1','2','3','4','5','6','7','8','9',
                                            'A','B','C','D','E','F','G','H','I','J',
                                            'K','L','M','N','O','P','Q','R','S','T',
                                            'U','V','W','X','Y','Z','a','b','c','d',
                                            'e','f','g','h','i','j','k','l','m','n',
                                            'o','p','q','r','s','t','u','v','w','x',
                                            'y','z'};

    /**
     * Reverse lookup from character to digit value. The keys are boxed Integer code points, so a
     * lookup must pass an int, as unbase62 does with its cast; a boxed Character key would never
     * match.
     */
    private static HashMap<Integer, Integer> char62HashMap = null;
    
    static{
        char62HashMap = new HashMap<Integer, Integer>();
        for(int x = 0 ; x < char62Tranform.length ; x++)
        {
            char62HashMap.put(char62Tranform[x], x);
        }
    }
    
    /**
     * initTASInfo runs until it completes once. If it throws before setting inited, the check is
     * retried on every call.
     */
    public static boolean isTASDevice(){


    	if(!inited)
    		initTASInfo();

    	return isTASDevice;
    }

    /**
     * Each call rereads the system properties and replaces the cached server that isSameBoxServer
     * compares against.
     */
    public static QCL_BoxServerInfo getTASServer(){
    	return getRemoteDataFromSystem();
    }

    public static boolean isSameBoxServer(QCL_BoxServerInfo serverNew){
        return isSameBoxServer(serverNew, false);
    }

    /**
     * True only when a server has been cached and both password and username match; after that,
     * only the SSL port or the plain port is compared, as useSSL selects.
     */
    public static boolean isSameBoxServer(QCL_BoxServerInfo serverNew, boolean useSSL){
    	if(qTASServer != null && serverNew != null &&
    	   qTASServer.getPassword().equals(serverNew.getPassword()) &&
    	   qTASServer.getUsername().equals(serverNew.getUsername())){
            if(useSSL){
                return (qTASServer.getSslPort().equals(serverNew.getSslPort()));
            }

            return (qTASServer.getPort().equals(serverNew.getPort()));
        }

    	return false;
    }

    /**
     * Only an exact match of QCL_Server.QTS_HOST is mapped to the loopback IP; null, empty or
     * other hosts come back unchanged.
     */
    public static String transferHostNameToIP(String inputHost){
    	String outputHost = inputHost;
    	
    	
    	if(inputHost != null && !inputHost.isEmpty() && inputHost.equals(QCL_Server.QTS_HOST))
    		outputHost = QTS_HOSTIP;
    	
    	return outputHost;
    }
    
    /**
     * Inverse of transferHostNameToIP. inputHost must not be null, because equals is called on it.
     */
    public static String transferIPToHost(String inputHost){
    	String outputHost = inputHost;
    	if(inputHost.equals(QTS_HOSTIP)){
    		outputHost = QCL_Server.QTS_HOST;
    	}

    	return outputHost;
    }

    public static int getBoxServerType(){

    	return boxServerType;
    }

    private static void setTASServer(QCL_BoxServerInfo server){
    	qTASServer = server;

    }
    
    /**
     * A device counts as TAS when the model starts with "tas-" and the brand matches the expected
     * brand, both case-insensitively. inited is set even when the device is not TAS, so the check
     * runs only once.
     */
    private static void initTASInfo(){
    	
    	try{
    		
    		String brand = android.os.Build.BRAND;
    		String modelName = android.os.Build.MODEL;
    		
    		if(modelName != null && !modelName.isEmpty() && modelName.toLowerCase().startsWith("tas-") &&
    		   brand != null && !brand.isEmpty() && brand.toLowerCase().equalsIgnoreCase("qnap")){
    			isTASDevice = true;
                boxServerType = BOX_SERVER_TYPE_TAS;
    		}
    		
    		inited = true;
    	}catch(Exception ex){
    		DebugLog.log("Exception: " + ex.toString());
    	}
    }
    
    /**
     * Calls the static SystemProperties.get through reflection. The receiver passed to invoke is
     * ignored for a static method. Without a default, the one-argument overload is used. On any
     * reflection failure the result is "", not defaultValue, so callers must handle an empty
     * result themselves.
     */
    private static String getSystemProp(String key, String defaultValue){
		String strVal = "";
		try{
			@SuppressWarnings("rawtypes")
			Class classType = Class.forName("android.os.SystemProperties");
			Method method = null;
            if(defaultValue == null || defaultValue.length() == 0){
                method = classType.getDeclaredMethod("get", new Class[]{String.class});
                strVal = (String) method.invoke(classType, new Object[] { key });
            }
            else {
                method = classType.getDeclaredMethod("get", new Class[]{String.class, String.class});
                strVal = (String) method.invoke(classType, new Object[] { key, defaultValue });
            }
		}catch(Exception e){
			e.printStackTrace();
		}

		return strVal;
	}

    public static String getQsyncLocalPath(){
        // Example: with the default pre path and user "admin", the result is
        // "/share/CACHEDEV1_DATA/homes/admin/.Qsync". The user name property is reread on every
        // call.
        String qsyncLocalPath = strTASpreLocalPath + String.format(TAS_QSYNC_LOCAL_PATH, getSystemProp(TAS_SYSTEMKEY_USERNAME, TAS_DEFAULT_USER));
        return qsyncLocalPath;
    }

    public static String getTASpreLocalPath(){
        return strTASpreLocalPath;
    }

    /**
     * Null values, and values not under "/share", are ignored silently and the previous path is
     * kept.
     */
    public static void setTASpreLocalPath(String taspreLocalPath){
        if(taspreLocalPath != null && taspreLocalPath.startsWith(TAS_SHARE_PATH))
            strTASpreLocalPath = taspreLocalPath;
    }

    /**
     * Clears the cached server first, so a new one is cached for every call. The model name falls
     * back from the TAS property to ro.product.model and then to Build.MODEL.
     */
    private static QCL_BoxServerInfo getRemoteDataFromSystem(){
    	
    	setTASServer(null);
    
    	String modelName = getSystemProp(TAS_SYSTEMKEY_MODELNAME, "");
    	
    	if(modelName == null || modelName.isEmpty())
    		modelName = getSystemProp(TAS_SYSTEMKEY_PRODUCT_MODELNAME, "");
    	
    	if(modelName == null || modelName.isEmpty())
    		modelName = android.os.Build.MODEL;
    	
    	
    	String port = getSystemProp(TAS_SYSTEMKEY_PORT, TAS_DEFAULT_PORT);
        String portSSL = getSystemProp(TAS_SYSTEMKEY_SSL_PORT, TAS_DEFAULT_SSL_PORT);

        QCL_BoxServerInfo newServer = null;
        newServer = new QCL_BoxServerInfo(getSystemProp(TAS_SYSTEMKEY_USERNAME, TAS_DEFAULT_USER), getPasswordFromSystem());
        // The address is always the symbolic QTS_HOST, never the loopback IP; transferHostNameToIP
        // converts it when needed.
        newServer.setAddress(QCL_Server.QTS_HOST);
        newServer.setPort(port);
        newServer.setModelName(modelName);
        newServer.setSslPort(portSSL);

    	setTASServer(newServer);
        alreadyGetTASServer = true;

        return newServer;

    }
    
    /**
     * The cipher property wins when it is non-empty. It goes through decrypt, which returns its
     * input unchanged on failure. Otherwise the plain password property is read, with the default
     * password as fallback.
     */
    private static String getPasswordFromSystem(){
    	String pwd = "";

        pwd = getSystemProp(TAS_SYSTEMKEY_CIPHER, "");

        if(pwd != null && !pwd.isEmpty())
        {
            pwd = QCL_TasEncryptionUtil.decrypt(pwd);
        }
        else
            pwd = getSystemProp(TAS_SYSTEMKEY_PASSWORD, TAS_DEFAULT_PASSWORD);
    	
    	return pwd;
    }

    /**
     * Cached after the first non-empty read. A single trailing slash is removed so that callers
     * can add "/..." directly, e.g. "/storage/QTS/" becomes "/storage/QTS".
     */
    public static String getTASLocalPath(){
        if(strTASLocalPath == null || strTASLocalPath.isEmpty())
            strTASLocalPath = getSystemProp(TAS_SYSTEMKEY_QTSFOLDER, TAS_LOCAL_PATH);

        if(strTASLocalPath != null && strTASLocalPath.endsWith("/"))
        {
            strTASLocalPath = strTASLocalPath.substring(0, strTASLocalPath.length() -1);
        }
        return strTASLocalPath;
    }

    /**
     * Same caching and slash trimming as getTASLocalPath, e.g. "/mnt/sdcard/" becomes
     * "/mnt/sdcard".
     */
    public static String getTASAndroidLocalPath(){
        if(strTASAndroidLocalPath == null || strTASAndroidLocalPath.isEmpty())
            strTASAndroidLocalPath = getSystemProp(TAS_SYSTEMKEY_ANDROIDFOLDER, TAS_ANDROID_LOCAL_PATH);

        if(strTASAndroidLocalPath != null && strTASAndroidLocalPath.endsWith("/"))
        {
            strTASAndroidLocalPath = strTASAndroidLocalPath.substring(0, strTASAndroidLocalPath.length() -1);
        }
        return strTASAndroidLocalPath;
    }

    public static Uri getTasLocalTransferUri(QCL_Server server, String localPath){
        Uri myUri =  null;
        if(isTASDevice() && server != null && server.isTVRemoteByAuto() && localPath != null && !localPath.isEmpty()){
            String filePath =  getTasLocalTransferPath(server, localPath);
            myUri = Uri.parse(filePath);
        }
        else
            myUri = Uri.parse(localPath);

        return myUri;
    }

    /**
     * realpath takes precedence and goes through the /share mapping. prefix is used only when
     * realpath is empty. When both are empty the result is "".
     */
    public static String getTasLocalTransferPath(QCL_Server server, String prefix, String realpath, boolean appendFile){
        String transferPath = "";
        if(realpath != null && !realpath.isEmpty()){

            transferPath = getTasLocalRealTransferPath(server, realpath, appendFile);
        }
        else if(prefix != null && !prefix.isEmpty()){
            transferPath = getTasLocalTransferPath(server, prefix, appendFile);
        }
        return transferPath;
    }

    public static String getTasLocalTransferPath(QCL_Server server, String localPath){
        return getTasLocalTransferPath(server, localPath, true);
    }

    public static String getTasLocalTransferPath(QCL_Server server, String localPath, boolean appendFile){
        String localTransferPath = (appendFile) ? "file://" : "" ;
        if(isTASDevice() && server != null && server.isTVRemoteByAuto() && localPath != null && !localPath.isEmpty()){
            if(localPath != null && !localPath.startsWith("/"))
                localPath = "/" + localPath;

            localTransferPath += getTASLocalPath() + localPath;
        }
        else{
            localTransferPath = localPath;
        }
        return localTransferPath;
    }

    // Maps a /share/<volume>/... NAS path onto the matching local TAS storage path.
    private static String getRealTransferLocalPath(String path){
        String newPath = path;
        if(newPath != null && newPath.isEmpty() == false){
            String tempPath = newPath;

            if(tempPath.startsWith("/") == false)
                tempPath = "/" + tempPath;

            if(tempPath.startsWith(TAS_SHARE_PATH)){
                int pos = 0;
                // Removes the first two path segments. Example:
                // "/share/CACHEDEV1_DATA/Public/x.jpg" becomes "/CACHEDEV1_DATA/Public/x.jpg"
                // after one pass and "/Public/x.jpg" after two. A path with no further "/" is left
                // unchanged.
                for (int i = 0; i < 2; i++){
                    pos = tempPath.indexOf("/", 1);
                    if (pos > 0 && pos < tempPath.length())
                        tempPath = tempPath.substring(pos, tempPath.length());
                }


                // Android media storage is mapped to the Android root instead. The first '0' here
                // is the one after "media/", so "/androiddata/media/0/DCIM/a.jpg" becomes
                // getTASAndroidLocalPath() + "/DCIM/a.jpg".
                if(tempPath.startsWith("/androiddata/media/0")){
                    pos = tempPath.indexOf("0");

                    if (pos > 0 && pos < tempPath.length()) {
                        tempPath = tempPath.substring(pos + 1, tempPath.length());
                        newPath = getTASAndroidLocalPath() + tempPath;
                    }
                }
                else {
                    newPath = getTASLocalPath() + tempPath;
                }
            }
        }
        // Paths not under "/share" come back exactly as given, without the added leading slash.
        return newPath;
    }

    /**
     * Like getTasLocalTransferPath, but the path goes through the /share-to-local mapping instead
     * of simply being prefixed with the TAS local root.
     */
    public static String getTasLocalRealTransferPath(QCL_Server server, String localPath, boolean appendFile){
        String localTransferPath = (appendFile) ? "file://" : "" ;
        if(isTASDevice() && server != null && server.isTVRemoteByAuto() && localPath != null && !localPath.isEmpty()){
            if(localPath != null && !localPath.startsWith("/"))
                localPath = "/" + localPath;

            localPath = getRealTransferLocalPath(localPath);

            localTransferPath += localPath;
        }
        else{
            localTransferPath = localPath;
        }
        return localTransferPath;
    }

    public static String getTasThumbnailLocalTransferPath(QCL_Server server, String localPath){
        return getTasThumbnailLocalTransferPath(server, localPath, false);
    }

    /**
     * Looks in the ".@__thumb" folder next to the file and tries "s800", then "default", then
     * "s100" name prefixes, checking each for existence on local disk. If none exists, the result
     * is the original file URL when getOriginal is true and "" otherwise.
     */
    public static String getTasThumbnailLocalTransferPath(QCL_Server server, String localPath, boolean getOriginal){
        String localTransferPath = "file://" ;
        if(isTASDevice() && server != null && server.isTVRemoteByAuto() && localPath != null && !localPath.isEmpty()){
            if(localPath != null && !localPath.startsWith("/"))
                localPath = "/" + localPath;

            localPath = getRealTransferLocalPath(localPath);

            // folder keeps its trailing slash, so the thumbnail folder name can be added directly.
            String folder = localPath.substring(0, localPath.lastIndexOf("/") + 1);
            String name = localPath.substring(localPath.lastIndexOf("/") + 1);
            String orgName = name;
            name = "s800" + name;

            localTransferPath += folder + ".@__thumb/" + name;
            File newThumbnail = new File(folder + ".@__thumb/" + name);
            if(!newThumbnail.exists()){
                name = "default" + orgName;
                localTransferPath = "file://" + folder + ".@__thumb/" + name;

                File newThumbnail1 = new File(folder + ".@__thumb/" + name);
                if(!newThumbnail1.exists()){
                    name = "s100" + orgName;
                    localTransferPath = "file://" + folder + ".@__thumb/" + name;

                    File newThumbnail2 = new File(folder + ".@__thumb/" + name);
                    if(!newThumbnail2.exists()){
                        if(getOriginal){
                            localTransferPath = "file://" + folder + orgName;
                        }
                        else
                            localTransferPath = "";
                    }
                }
            }
        }
        else{
            localTransferPath = localPath;
        }
        return localTransferPath;
    }

    /**
     * Builds the path without checking that the file exists. Size 0 maps to "s800", 1 to
     * "default", and any other value to "s100". This overload checks isTVRemoteServer and returns
     * "" when the conditions fail.
     */
    public static String getTasThumbnailLocalTransferPath(QCL_Server server, String localPath, int size){
        String localTransferPath = "" ;
        if(isTASDevice() && server != null && server.isTVRemoteServer() && localPath != null && !localPath.isEmpty()){
            if(localPath != null && !localPath.startsWith("/"))
                localPath = "/" + localPath;

            String folder = localPath.substring(0, localPath.lastIndexOf("/")+1);
            String name = localPath.substring(localPath.lastIndexOf("/") + 1);
            String tFilename;
            if(size == TAS_THUMBNAIL_SIZE_800)
            {
                tFilename = "s800" + name;
            }
            else if(size == TAS_THUMBNAIL_SIZE_400)
            {
                tFilename = "default" + name;
            }
            else
            {
                tFilename = "s100" + name;
            }

            localTransferPath = "file://" + folder + ".@__thumb/" + tFilename;
        }

        return localTransferPath;
    }

    public static String getTasThumbnailLocalTransferPath(QCL_Server server, String prefix, String realPath, String fileName, int size){
        String transferPath = "";
        if(realPath != null && !realPath.isEmpty()){

            // fileName is appended directly, so realPath and prefix must end with "/".
            transferPath = getRealTransferLocalPath(realPath) + fileName;
        }
        else if(prefix != null && !prefix.isEmpty()){

            transferPath = getTasLocalTransferPath(server, prefix, false) + fileName;
        }

        String localThumbPath = "";
        if(transferPath != null && !transferPath.isEmpty())
            localThumbPath = getTasThumbnailLocalTransferPath(server, transferPath, size);

        return localThumbPath;
    }

    /**
     * The path is prefix + fileType + the last two hex digits of the numeric ID + "/" + the ID
     * with a quality suffix. Example: an ID of 300 is hex "12c", so the folder is "2c"; with
     * fileType 1 and quality 0 the path ends in "thumbnail/12c/300.jpg". A single hex digit is
     * zero-padded, so 5 gives "05".
     */
    public static String getTasThumbnailLocalTransferPathByFileID(QCL_Server server, String fileID, int fileType, int quality) {
        String localThumbPath = "";
        String systemPathPrefix = "file:///share/CACHEDEV1_DATA/.system/thumbnail/";
        if(isTASDevice() && server != null && server.isTVRemoteServer() && fileID != null && !fileID.isEmpty()) {


            long unHashId = unHash(fileID);
            String hex = Long.toHexString(unHashId);

            DebugLog.log("hex String : " + hex);

            String folderName ;
            if(hex.length() < 2) {
                folderName = '0'+hex;
            } else {
                folderName = hex.substring(hex.length() - 2, hex.length());
            }
            String tFilename;
            if(quality == 0) {
                tFilename = unHashId+".jpg";
            } else if(quality == 1) {
                tFilename = unHashId+"-1.jpg";
            } else {
                tFilename = unHashId+"-2.jpg";
            }

            localThumbPath = systemPathPrefix+fileType+folderName+"/"+tFilename;
        }
        DebugLog.log("Thumbpath by ID :" + fileID + " | Path:" + localThumbPath);

        return localThumbPath;
    }

    // Decodes the base62 media ID and multiplies it by the modular inverse modulo 62^length.
    public static long unHash(String mediaID) {
        long base = 62;
        // 62^length as a double cast to long. For 11 or more characters the value exceeds the long
        // range and saturates at Long.MAX_VALUE.
        long ceil = (long) Math.pow(base, mediaID.length());
        long mmi = golden_Prime_Value[6];

        long num = unbase62(mediaID);

        // BigInteger keeps num * mmi exact before the modulo; the same product in long arithmetic
        // could overflow.
        BigInteger Bmmi1 = BigInteger.valueOf(mmi);
        BigInteger Bceil1 = BigInteger.valueOf(ceil);
        BigInteger Bnum1 = BigInteger.valueOf(num);

        long dec = Bnum1.multiply(Bmmi1).mod(Bceil1).longValue();

        return dec;
    }

    /**
     * Reverses the string so that loop index x is the power of 62 for that character. Example:
     * "1A" reversed is "A1", giving 10*1 + 1*62 = 72. A character outside the alphabet makes the
     * map return null, and unboxing it throws NullPointerException.
     */
    public static long unbase62(String mediaID) {
        long result = 0;
        String revID = new StringBuilder(mediaID).reverse().toString();

        for(int x=0 ; x< revID.length() ; x++) {

            long dec = char62HashMap.get((int) revID.charAt(x));
            result += (long) Math.pow(62, x) * dec;
        }

        return result;
    }

    /**
     * Replaces everything up to and including "media_rw" (8 characters) with "/storage", e.g.
     * "/mnt/media_rw/QTS/Download/" becomes "/storage/QTS/Download/". Paths without
     * "/mnt/media_rw" are returned unchanged.
     */
    public static String getTASstoragePath(String localPath){
        String newLocalPath = localPath;
        if(localPath.contains("/mnt/media_rw")) {
            String temp = localPath;
            int pos = temp.indexOf("media_rw");
            temp = localPath.substring(pos + 8, localPath.length());
            newLocalPath = "/storage" + temp;

        }
        return newLocalPath;
    }
}
