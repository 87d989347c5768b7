/*
 * Holds String.format templates and literal keys for building mail-API request URLs. A request is
 * assembled by plain concatenation of three pieces: a base template that takes the server prefix
 * and ends in '?', then a "func=...&sid=%s" template, then a parameter template starting with '&'.
 * String.format inserts arguments as given and checks each %d against an integer type at run time.
 * Argument count, order and types must therefore match each template exactly.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class HTTPRequestConfig {
    public static final String ENC = "UTF-8";

    /**
     * These keys contain no placeholders, so they are used as plain literals without formatting.
     */
    public static final String GET_DOMAIN_LIST_DDNS = "DDNS";
    public static final String GET_DOMAIN_LIST_EXTIP = "EXTIP";
    public static final String GET_DOMAIN_LIST_MyCloudNAS = "MyCloudNAS";
    public static final String GET_DOMAIN_LIST_INNERPORT = "INNERPORT";
    public static final String GET_DOMAIN_LIST_EXTPORT = "EXTPORT";
    public static final String GET_DOMAIN_LIST_INNERPORT_SSL = "INNERPORT_SSL";
    public static final String GET_DOMAIN_LIST_EXTPORT_SSL = "EXTPORT_SSL";
    public static final String GET_DOMAIN_LIST_LANIP = "LANIP";
    public static final String GET_DOMAIN_LIST_LANLIST = "LANIP_LIST";

    /**
     * Takes the server prefix, user and password, in that order. The prefix fills the leading %s
     * and so must hold everything before "/qmail".
     */
    public final static String MMS_LOGIN = "%s/qmail/mailapi/api.php?func=login&user=%s&pwd=%s";

    public final static String MMS_LOGOUT = "%s/qmail/mailapi/api.php?func=logout&sid=%s";
    public final static String MMS_UTILITY_API = "%s/qmail/mailapi/api.php?";
    public final static String MMS_FILESTATION_API = "%s/qmail/mailapi/filemanager.php?";

    // NAS call method
    public final static String MMS_GET_DOMAIN_LIST = "func=get_domain_ip&sid=%s";
    public final static String MMS_GET_CLOUDLINK_STATUS = "func=get_cloudlink_status&sid=%s";
    public final static String MMS_UPLOAD_SHARELINK = "func=gen_cloudlink&sid=%s";

    public final static String MMS_MAIL_RECIPIENT_PARAMS = "&to=%s&cc=%s&bcc=%s";
    /**
     * Takes seven arguments: the draft uid through %s, the account id through %d (which must be an
     * integer, or format throws IllegalFormatConversionException), then five strings.
     */
    public final static String MMS_MAIL_ACTION_SEND_DRAFT_PARAMS = "&draft_uid=%s&account_id=%d&to=%s&cc=%s&bcc=%s&subject=%s&content=%s";

    public final static String SHARE_BY_GOOGLEDRIVE = "ByGoogleDrive";
    public final static String SHARE_BY_CLOUDLINK = "cloudlink";
    public final static String SHARE_BY_NAS = "ByNAS";
    public final static String SHARE_TYPE_NAS = "0";
    public final static String SHARE_TYPE_GOOGLE = "1";

    public static final String ACTION_MARK_READ = "read";
    public static final String ACTION_MARK_UNREAD = "unread";
    public static final String ACTION_MARK_FLAGGED = "flagged";
    public static final String ACTION_MARK_UNFLAGGED = "unflagged";

    // MMS method
    public final static String MMS_GET_ACCOUNT_LIST = "func=get_account_list&sid=%s";
    public final static String MMS_GET_ACCOUNT_FOLDER_LIST = "func=get_folder_list&sid=%s";
    /**
     * subscribed uses %s, so a boolean argument renders as "true" or "false".
     */
    public final static String MMS_ACCOUNT_FOLDER_LIST_PARAMS = "&account_id=%d&subscribed=%s";
    public final static String MMS_GET_MAIL_LIST = "func=get_mail_list&sid=%s";
    /**
     * Argument order is page, page_size, account_id, folder; the first three must be integer
     * types.
     */
    public final static String MAIL_LIST_PARAMS = "&page=%d&page_size=%d&account_id=%d&folder=%s";
    public final static String MMS_DELETE_MAIL = "func=delete_mail&sid=%s";
    public final static String MMS_DELETE_MAIL_PARAMS = "&uid=%s&account_id=%d";
    public final static String MMS_MARK_MAIL = "func=mark_mail&sid=%s";
    public final static String MMS_MARK_MAIL_PARAMS = "&uid=%s&account_id=%d&flag=%s";
    public final static String MMS_MOVE_MAIL = "func=move_mail&sid=%s";
    public final static String MMS_MOVE_MAIL_PARAMS = "&uid=%s&account_id=%d&target_folder=%s";
    public final static String MMS_COPY_MAIL = "func=copy_mail&sid=%s";
    public static final String MMS_GET_MAIL_ATTACHMENT_LIST = "func=get_attachment_list&sid=%s";
    public final static String MAIL_ATTACHMENT_LIST_PARAMS = "&uid=%s&account_id=%d&folder=%s";
    public final static String MMS_GET_MAIL_CONTENT = "func=get_mail_content&sid=%s";
    /**
     * Takes five arguments; uid uses %s, while account_id and unread use %d and need integers.
     */
    public final static String MAIL_CONTENT_PARAMS = "&uid=%s&account_id=%d&mimetype=%s&unread=%d&folder=%s";
    public final static String MMS_COMPOSE_MAIL = "func=compose_mail&sid=%s";
    public final static String MMS_COMPOSE_MAIL_PARAMS = "&account_id=%d&to=%s&cc=%s&bcc=%s&subject=%s&content=%s";
    public final static String MMS_SEND_DRAFT_MAIL = "func=send_draft_mail&sid=%s";
    public final static String MMS_DRAFT_MAIL = "func=draft_mail&sid=%s";
    /**
     * An int suited to a %d slot; formatted into MMS_MAIL_ACTION_DRAFT_RE_SAVE_PARAMS, it yields
     * "&draft=1".
     */
    public static final int RE_SAVE_DRAFT_PARAMETER_VALUE = 1;
    public final static String MMS_MAIL_ACTION_DRAFT_RE_SAVE_PARAMS = "&draft=%d";

    public final static String MMS_REPLY_MAIL = "func=reply_mail&sid=%s";
    /**
     * Reply and forward take the mail uid through %d, unlike delete, mark and move, which use %s.
     * A String passed here therefore throws at format time.
     */
    public final static String MMS_REPLY_MAIL_PARAMS = "&reply_uid=%d&account_id=%d&all=%s&take_source=%d&subject=%s&content=%s&folder=%s";
    public final static String MMS_FORWARD_MAIL = "func=forward_mail&sid=%s";
    /**
     * Takes nine arguments in this order: forward uid, account, take_source, to, cc, bcc, folder,
     * subject, content. Folder comes before subject here, whereas in the reply template it comes
     * last.
     */
    public final static String MMS_FORWARD_MAIL_PARAMS = "&forward_uid=%d&account_id=%d&take_source=%d&to=%s&cc=%s&bcc=%s&folder=%s&subject=%s&content=%s";
    public final static String MMS_ARCHIVE_MAIL = "func=archive_mail&sid=%s";
    public static final String MMS_Download_Attachment = "func=save_attachment&sid=%s";
    /**
     * uid uses %s, while account_id, part and download use %d and need integer arguments.
     */
    public final static String DOWNLOAD_ATTACHMENT_PARAMS = "&uid=%s&account_id=%d&part=%d&download=%d&folder=%s";
    public static final String MMS_UPLOAD_ATTACHMENT = "func=upload_attachment&sid=%s";
    public final static String MMS_UPLOAD_ATTACHMENT_PARAMS_ACCOUNT = "&account_id=%d";
    public final static String MMS_UPLOAD_ATTACHMENT_PARAMS_COMPOSE = "&compose_id=%s";
    public final static String MMS_MAIL_ACTION_UPLOAD_ATTACHMENT_PARAMS = "&compose_id=%s&attachment_id=%s";
    public final static String MMS_UPLOAD_ATTACHMENT_PARAMS_USE_CLOUD = "&use_cloud=%d";
    public final static String MMS_UPLOAD_ATTACHMENT_PARAMS_XATTCHMENT = "&mime-id=%s";
    public final static String MMS_UPLOAD_ATTACHMENT_PARAMS_TEMP_DIR = "&temp_dir=%s";
    public final static String MMS_MAIL_ACTION_GOOGLE_STATUS = "&account_id=%d";
    public final static String MMS_MAIL_ACTION_SHARELINK_HOST = "&link_host=%s";
    public final static String MMS_MAIL_ACTION_SHARELINK_TYPE = "&link_type=%s";

    public final static String MMS_GET_NAS_SHARE_FOLDER = "func=get_tree&sid=%s&is_iso=0&node=share_root";
    /**
     * Arguments go sid, path, limit, start, with limit before start. That is the reverse of the
     * (start, limit) order in IQtsHttpFileStation.getFileList.
     */
    public static final String MMS_GET_NAS_FILE_LIST = "func=get_list&sid=%s&is_iso=0&list_mode=all&path=%s&limit=%d&start=%d";

    public static final String FS_QSYNC_PREPARE = "://%s:%s/cgi-bin/filemanager/";
    /**
     * Compile-time concatenation gives "://%s:%s/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s",
     * which takes host, port and user. Because it begins at "://", the caller must put the scheme
     * in front.
     */
    public static final String FS_GET_MACADDRESS_0 = FS_QSYNC_PREPARE + "qsyncPrepare.cgi?user=%s";
    public static final String HOSTNAME_PORT = "%s%s:%s";
}
