/*
 * Holds format strings for the server's video and file-manager endpoints. All but the image-loader
 * pattern start at "://", so the caller supplies the scheme. The %s and %d slots follow
 * java.util.Formatter syntax and are filled in the order they appear.
 */
package com.zendavel.mobile.dj2.login.common;

public interface HTTPRequestConfig {
    /*****HTTP****/
    String PS_FW4_BASE = "://%s:%s/video/api/";
    String PS_COMMAND_FW4_GET_LARGE_THUMBNAIL_VIDEO = "://%s:%s/video/api/thumb.php?s=1&m=display&t=video&f=%s&sid=%s&from=gphone";
    String PS_COMMAND_FW4_GET_SMALL_THUMBNAIL_VIDEO = "://%s:%s/video/api/thumb.php?s=2&m=display&t=video&f=%s&sid=%s&from=gphone";
    String PS_COMMAND_FW4_GET_VIDEO_FILE_BY_RESOLUTION = "://%s:%s/video/api/video.php?a=display&f=%s&vt=%s&sid=%s&from=gphone";
    /**
     * Unlike the other video.php patterns, sid comes before f here, so arguments go in as host,
     * port, sid, file.
     */
    String PS_COMMAND_FW4_DOWNLOAD_FILE = "://%s:%s/video/api/video.php?a=download&sid=%s&f=%s&from=gphone&h=0";
    String PS_COMMAND_FW4_UPLOAD_FILE = "://%s:%s/video/api/upload.php?sid=%s&h=%s";
    String PS_COMMAND_FW4_PLAY_VIDEO_BY_REALTIME_TRANSCODE = "://%s:%s/video/api/video.php?a=display&f=%s&s=%s&sid=%s&rt=1&from=gphone";
    /**
     * Has no scheme or host: the first %s sits directly before "v&f=", and the %d slot needs an
     * integer argument or formatting throws.
     */
    String PS_COMMAND_IMAGE_LOADER_VIDEO_FILEID = "%sv&f=%s&s=%s&t=%d&n=%s&mt=%s";
    String PS_COMMAND_GET_SUBTITLE = "://%s:%s/video/api/video.php?a=caption&mode=dl&vt=srt&sid=%s&ss=%s&f=%s&from=gphone&e=UTF-8";
    String PS_COMMAND_SHARE_VIDEO_LINK = "://%s:%s/video/play.php?a=%s";
    String PS_COMMAND_FW4_VERIFY_SID = "://%s:%s/video/api/list.php?sid=%s&t=albums&s=name&sd=ASC";
    String PS_COMMAND_FW4_UPLOAD_FILE_TO_FOLDER = "://%s:%s/video/api/upload.php?d=%s&sid=%s&from=gphone";
    String PS_COMMAND_FW4_UPLOAD_FILE_TO_COLLECTION = "://%s:%s/video/api/upload.php?album=%s&sid=%s&from=gphone";

    //for FW4.0
    String COMMAND_GET_DOMAIN_IP_LIST_FW4 = "://%s:%s/cgi-bin/filemanager/utilRequest.cgi?func=get_domain_ip_list&sid=%s";
    //Get QPKG Center list
    String QPKG_LIST_APIPATH = "://%s:%s/RSS/rssdoc/qpkgcenter_eng.xml";
}
