package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.net.URLEncoder;

// Builds photo and video album, rating, description, tag, color label, title and delete requests,
// sends them to the server and reports the outcome to a listener.
public class ResultController
{

    private Context context;
    private boolean isTVRemoteServer = false;

    /**
     * Sends one addToAlbum request for every photo in the config and reports 1 when the reply
     * mentions QDocRoot, 11 when it does not, and 8 on any other outcome. With an empty photo list
     * no URL is built, so the split below yields a single element and reading index 1 throws,
     * which is caught and reported as 8.
     */
    public void addPhotosToAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                // The scheme is left off; "://host:port" is completed later from the isSsl flag,
                // so the prefix must start with "://" and not with "http".
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/photo.php?a=addToAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    isSsl = true;}
                StringBuilder builderFile = new StringBuilder();
                // A single photo goes in a plain f= parameter, while two or more go as repeated
                // f[]= entries appended after h. For ids 5 and 9 the tail reads
                // "&h=<from>&f[]=5&f[]=9".
                if(addMediaToAlbumConfig.getPhotoList().size() == 1){
                    builderFile.append(addMediaToAlbumConfig.getPhotoList().get(0).getId());
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), builderFile, from);
                }else if(addMediaToAlbumConfig.getPhotoList().size() > 1){
                    for (int i = 0; i < addMediaToAlbumConfig.getPhotoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getPhotoList().get(i).getId());
                        builderFile.append(fIDInRequestString);
                    }
                    // The multi-file template has no f= slot; the collected "&f[]=" pairs are
                    // glued onto the end through the final %s, so from must stay the second to
                    // last argument.
                    command = String.format(urlPrefix + "/photo/api/photo.php?a=addToAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile.toString());
                }

                if(controller == null || controller.isCancelled() == false) {
                    // The request is sent as a POST: path before '?', query as body
                    String[] CommandResult = command.split("\\?");
                    String url = "";
                    // split never returns null elements, so these checks never fail. A command
                    // with no '?' gives a one-element array, and reading [1] throws into the catch
                    // below.
                    if(CommandResult[0] != null)
                    {
                        url = CommandResult[0];
                    }
                    String post = "";
                    if(CommandResult[1] != null)
                    {
                        post = CommandResult[1];
                    }

                    // The last argument is true only for the QTS host when isTVRemoteServer is
                    // set. That field starts false and nothing here sets it, so within this class
                    // it is always false.
                    String[] responseString = Command_Execution(url, post, timeOutMs, controller, isSsl, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    // Cancellation is checked again after the network call so that a request
                    // cancelled mid-flight never reaches the listener.
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // This dereferences controller even though the guards above allow
                            // null. A null controller with a non-null response throws a
                            // NullPointerException here, which the catch reports as 8.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                // Success is judged only by whether the first response element
                                // contains the text QDocRoot. No other field of the reply is
                                // parsed.
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{

                                    // The album calls report 11 for a reply without QDocRoot,
                                    // unlike the edit and delete calls, which report 8 in the same
                                    // case.
                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {

                            listener.executeFinished(8,null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every exception, from formatting, splitting or the call itself, ends as result
                // 8. No listener call is made when the controller was already cancelled before the
                // try.
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * This is the video counterpart of addPhotosToAlbum. It targets video.php and sends the whole
     * URL through HelperFunction.Command_Execution instead of splitting it into a POST body.
     */
    public void addVideosToAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/video.php?a=addToAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    // The https branch sets the same 30000 ms already in place, so the timeout
                    // does not depend on SSL.
                    timeOutMs = 30000;
                    isSsl = true;}
                String builderFile = "";
                // With an empty video list command stays "", and that empty string is still handed
                // to Command_Execution.
                if(addMediaToAlbumConfig.getVideoList().size() == 1){
                    builderFile = addMediaToAlbumConfig.getVideoList().get(0).getId();
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), builderFile, from);
                }else if(addMediaToAlbumConfig.getVideoList().size() > 1){
                    for (int i = 0; i < addMediaToAlbumConfig.getVideoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getVideoList().get(i).getId());
                        builderFile += fIDInRequestString;
                    }
                    command = String.format(urlPrefix + "/photo/api/video.php?a=addToAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile);
                }
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // As in the photo variant, this line throws if controller is null, and
                            // the exception is reported as 8.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{

                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Removes photos from an album with the same one-versus-many rules as adding. The ids are
     * formatted in without URL encoding.
     */
    public void deletePhotosFromAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/photo.php?a=removeFromAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    timeOutMs = 30000;
                    isSsl = true;}
                // With exactly one photo the id takes the f= slot, and beyond one the f[] list is
                // appended after h.
                if(addMediaToAlbumConfig.getPhotoList().size() == 1){
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), addMediaToAlbumConfig.getPhotoList().get(0).getId(), from);
                }else if(addMediaToAlbumConfig.getPhotoList().size() > 1){
                    String builderFile = "";
                    for (int i = 0; i < addMediaToAlbumConfig.getPhotoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getPhotoList().get(i).getId());
                        builderFile += fIDInRequestString;
                    }
                    command = String.format(urlPrefix + "/photo/api/photo.php?a=removeFromAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile);
                }

                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * This is the video form of deletePhotosFromAlbum and shares its result codes 1, 11 and 8.
     */
    public void deleteVideosFromAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/video.php?a=removeFromAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    timeOutMs = 30000;
                    isSsl = true;}
                if(addMediaToAlbumConfig.getVideoList().size() == 1){
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), addMediaToAlbumConfig.getVideoList().get(0).getId(), from);
                }else if(addMediaToAlbumConfig.getVideoList().size() > 1){
                    String builderFile = "";
                    for (int i = 0; i < addMediaToAlbumConfig.getVideoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getVideoList().get(i).getId());
                        builderFile += fIDInRequestString;
                    }
                    command = String.format(urlPrefix + "/photo/api/video.php?a=removeFromAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile);
                }

                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * type 0 targets photo.php, and any other value targets video.php. newRating is inserted into
     * the query unencoded, so it must already be safe to use in a query.
     */
    public void editRating(QCL_Session session, ResultEventObjectListener listener, String fileID, String newRating, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            // The SSL check sits outside the try here, so a null session or SSL string throws to
            // the caller instead of being reported as 8.
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix;
                String getUrl;
                if(type == 0){
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/photo.php?a=setRatings&sid=%s&f=%s&rating=%s&from=gphone&h=%s";
                }else {
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/video.php?a=setRatings&sid=%s&f=%s&rating=%s&from=gphone&h=%s";
                }
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, newRating, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    // The edit calls report 8 both when QDocRoot is absent and
                                    // when the call fails, so a caller cannot tell the two apart.
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }

        }
    }

    /**
     * The comment text is URL-encoded as UTF-8 and then run through replaceBlank before it is
     * placed into the query.
     */
    public void editDescription(QCL_Session session, ResultEventObjectListener listener, String fileID, String newDesctiption, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix ;
                String getUrl;
                // The text is encoded before it is formatted in, so '&', '=' and '?' in the
                // description cannot break the query.
                String convertDesctiption = replaceBlank(URLEncoder.encode(newDesctiption,"UTF-8"));
                if(type == 0){
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/photo.php?a=setComment&sid=%s&f=%s&comment=%s&from=gphone&h=%s";
                }else {
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/video.php?a=setComment&sid=%s&f=%s&comment=%s&from=gphone&h=%s";
                }
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, convertDesctiption, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Tags follow the same encode-then-replaceBlank path as descriptions, and a null newTag throws
     * from URLEncoder into the catch.
     */
    public void editTag(QCL_Session session, ResultEventObjectListener listener, String fileID, String newTag, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix = "://%s:%s";
                String getUrl;
                String convertTag = replaceBlank(URLEncoder.encode(newTag,"UTF-8"));
                if(type == 0){
                    getUrl = "/photo/api/photo.php?a=setKeyword&sid=%s&f=%s&keyword=%s&from=gphone&h=%s";
                }else {
                    getUrl = "/photo/api/video.php?a=setKeyword&sid=%s&f=%s&keyword=%s&from=gphone&h=%s";
                }
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, convertTag, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }

        }
    }

    /**
     * The color value is passed through unencoded, like rating, so callers must supply a plain
     * token.
     */
    public void editColorLabel(QCL_Session session, ResultEventObjectListener listener, String fileID, String newColorLabel, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix ;
                String getUrl ;
                if(type == 0){
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/photo.php?a=setColorLabel&sid=%s&f=%s&color=%s&from=gphone&h=%s";
                }else {
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/video.php?a=setColorLabel&sid=%s&f=%s&color=%s&from=gphone&h=%s";
                }
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, newColorLabel, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * The title is encoded the same way as description and tag before it is formatted in.
     */
    public void editTitle(QCL_Session session, ResultEventObjectListener listener, String fileID, String newTitle, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix = "://%s:%s";
                String getUrl;
                String convertTitle = replaceBlank(URLEncoder.encode(newTitle,"UTF-8"));
                if(type == 0){
                    getUrl = "/photo/api/photo.php?a=setTitle&sid=%s&f=%s&title=%s&from=gphone&h=%s";
                }else {
                    getUrl = "/photo/api/video.php?a=setTitle&sid=%s&f=%s&title=%s&from=gphone&h=%s";
                }
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, convertTitle, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * This always calls photo.php?a=trash with no type switch, so a video id is sent to the photo
     * endpoint as well.
     */
    public void deleteFile(QCL_Session session, ResultEventObjectListener listener, String fileID, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix = "://%s:%s";
                String getUrl;
                    getUrl = "/photo/api/photo.php?a=trash&sid=%s&f=%s&from=gphone&h=%s";
                // The result is a single-file request, with fileID inserted as is and no f[] form
                // available.
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

}
