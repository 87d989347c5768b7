/*
 * Holds the schema of a local mail cache for code that builds queries and ContentValues against
 * it. It defines six create-if-not-exists statements, one name constant per table and one constant
 * per column. Many columns recur across tables, such as account_id, nas_id, folder_name, mail_id,
 * created_date, is_active and is_default, so one constant names each of them everywhere. Both
 * upgrade hooks return false and touch nothing, so no rows are saved or restored across a version
 * change.
 */
package com.lanmetro.common.library.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_QMailCacheDatabase implements QCL_IDatabaseInterface
{
    /**
     * Account rows. nas_id has text affinity here but INTEGER affinity in the other mail tables,
     * so a value such as '12' stays text here and becomes the integer 12 elsewhere. No column in
     * this table is NOT NULL, so an insert missing fields stores NULLs.
     */
    public static final String      CREATE_TABLE_SQL_MAIL_ACCOUNTS                  	=   "CREATE TABLE if not exists mail_accounts (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id text, account_name text, account_display_name text, account_protocol text," +
                                                                                                " account_picture text, is_active INTEGER, is_default INTEGER, created_date DATETIME);";

    /**
     * Folder rows for each account. The columns folder_diaply_name and
     * folder_folder_unread_itemCount must be spelled exactly as written here.
     */
    public static final String      CREATE_TABLE_SQL_MAIL_ACCOUNT_FOLDERS          	=   "CREATE TABLE if not exists mail_account_folders (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, folder_id INTEGER, folder_name text," +
                                                                                            	" folder_diaply_name text, folder_item_count INTEGER, folder_folder_unread_itemCount INTEGER, is_user_created INTEGER, folder_icon text, folder_priority INTEGER, is_active INTEGER," +
                                                                                            	" is_default INTEGER, created_date DATETIME);";

    /**
     * Cached messages. The is_seen, is_flagged, has_attachment, is_reply_all and is_synced flags
     * are INTEGER columns. mail_timestamp is text, so ordering by it compares strings.
     */
    public static final String      CREATE_TABLE_SQL_MAIL_LIST                      	=   "CREATE TABLE if not exists mail_list (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, mail_id INTEGER, folder_name text," +
                                                                                            	" mail_subject text, mail_content_path text, mail_from text, mail_to text, mail_cc text, mail_bcc text," +
                                                                                            	" mail_reply_to text, mail_timestamp text, mail_encoding text, mail_charset text, mail_content_type text, mail_priority INTEGER, is_seen INTEGER," +
                                                                                            	" is_flagged INTEGER, has_attachment INTEGER, is_reply_all INTEGER, mail_status INTEGER, is_synced INTEGER, created_date DATETIME);";

    /**
     * Its column list matches mail_list column for column. A ContentValues built for one table
     * therefore inserts into the other unchanged.
     */
    public static final String      CREATE_TABLE_SQL_MAIL_LIST_NONETWORK_PROCESS      	=   "CREATE TABLE if not exists mail_list_nonetwork_process (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, mail_id INTEGER, folder_name text," +
                                                                                            	" mail_subject text, mail_content_path text, mail_from text, mail_to text, mail_cc text, mail_bcc text," +
                                                                                            	" mail_reply_to text, mail_timestamp text, mail_encoding text, mail_charset text, mail_content_type text, mail_priority INTEGER, is_seen INTEGER," +
                                                                                            	" is_flagged INTEGER, has_attachment INTEGER, is_reply_all INTEGER, mail_status INTEGER, is_synced INTEGER, created_date DATETIME);";

    /**
     * Attachment rows, identified by account_id, nas_id, folder_name, mail_id and attachment_id.
     * size is text, so ORDER BY size is lexical: '100' sorts before '99'.
     */
    public static final String      CREATE_TABLE_SQL_MAIL_ATTACHMENT                   	=   "CREATE TABLE if not exists mail_attachment (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, folder_name text, mail_id INTEGER," +
                                                                                            	" attachment_id INTEGER, mime_type text, file_name text, encoding text, size text, is_downloaded INTEGER, is_notified INTEGER, status INTEGER, file_path text, created_date DATETIME);";

    /**
     * mobile_number has INTEGER affinity, so a text number such as '0912' is converted to the
     * integer 912 and loses its leading zero.
     */
    public static final String      CREATE_TABLE_SQL_MY_CONTACTS                        =   "CREATE TABLE if not exists my_contacts (_id INTEGER primary key autoincrement, name text, email_id text, mobile_number INTEGER, profile_picture text, created_date DATETIME);";

    /**
     * Each name matches the table in the corresponding create statement above.
     */
    public static final String      TABLENAME_MAIL_LIST                                	=   "mail_list";
    public static final String      TABLENAME_MAIL_LIST_NONETWORK_PROCESS              	=   "mail_list_nonetwork_process";
    public static final String      TABLENAME_MAIL_ATTACHMENT                           =   "mail_attachment";
    public static final String      TABLENAME_MAIL_ACCOUNTS                            	=   "mail_accounts";
    public static final String      TABLENAME_MAIL_ACCOUNT_FOLDERS                      =   "mail_account_folders";
    public static final String      TABLENAME_MY_CONTACTS                               =   "my_contacts";



    /**
     * Every column of the six tables has a constant below. A column that appears in several tables
     * is named by the same constant in all of them.
     */
    public static final String      COLUMNNAME_ACCOUNT_ID                               =   "account_id";
    public static final String      COLUMNNAME_MAIL_ID                                  =   "mail_id";
    public static final String      COLUMNNAME_ATTACHMENT_ID                            =   "attachment_id";
    public static final String      COLUMNNAME_FOLDER_ID                                =   "folder_id";
    /**
     * _id is the autoincrement primary key in every table here.
     */
    public static final String      COLUMNNAME_ID                                       =   "_id";
    /**
     * name is used only in my_contacts.
     */
    public static final String      COLUMNNAME_NAME                                     =   "name";
    public static final String      COLUMNNAME_ACCOUNT_NAME                             =   "account_name";
    public static final String      COLUMNNAME_ACCOUNT_DISPLAY_NAME                     =   "account_display_name";
    public static final String      COLUMNNAME_ACCOUNT_PROTOCOL                         =   "account_protocol";
    public static final String      COLUMNNAME_ACCOUNT_PICTURE                          =   "account_picture";
    public static final String      COLUMNNAME_IS_ACTIVE                                =   "is_active";
    public static final String      COLUMNNAME_IS_DEFAULT                             	=   "is_default";
    public static final String      COLUMNNAME_IS_USER_CREATED                          =   "is_user_created";
    /**
     * is_notified and is_downloaded exist only in mail_attachment.
     */
    public static final String      COLUMNNAME_IS_NOTIFIED								=   "is_notified";
    public static final String      COLUMNNAME_FILE_PATH                                =   "file_path";
    public static final String      COLUMNNAME_FILE_NAME                                =   "file_name";
    /**
     * status belongs to mail_attachment, while message rows use mail_status instead.
     */
    public static final String      COLUMNNAME_STATUS                                   =   "status";
    public static final String      COLUMNNAME_IS_FLAGGED                             	=   "is_flagged";
    public static final String      COLUMNNAME_HAS_ATTACHMENT                         	=   "has_attachment";
    public static final String      COLUMNNAME_IS_REPLY_ALL                           	=   "is_reply_all";
    public static final String      COLUMNNAME_MAIL_STATUS                            	=   "mail_status";
    public static final String      COLUMNNAME_IS_SYNCED                                =   "is_synced";
    public static final String      COLUMNNAME_CREATED_DATE                             =   "created_date";
    public static final String      COLUMNNAME_MAIL_PRIORITY                            =   "mail_priority";
    public static final String      COLUMNNAME_IS_SEEN                                  =   "is_seen";
    public static final String      COLUMNNAME_MAIL_FROM                                =   "mail_from";
    public static final String      COLUMNNAME_MAIL_TO                                  =   "mail_to";
    public static final String      COLUMNNAME_MAIL_SUBJECT        						=   "mail_subject";
    public static final String      COLUMNNAME_MAIL_TIMESTAMP     						=   "mail_timestamp";
    public static final String      COLUMNNAME_MAIL_CONTENT_PATH    				    =   "mail_content_path";
    public static final String      COLUMNNAME_FOLDER_NAME								=	"folder_name";
	/**
	 * mail_encoding belongs to the two message tables. Attachments use the plain encoding column,
	 * COLUMNNAME_ENCODING.
	 */
	public static final String      COLUMNNAME_MAIL_ENCODING  							=	"mail_encoding";
	public static final String      COLUMNNAME_MAIL_CHARSET							 	=   "mail_charset";
	public static final String      COLUMNNAME_MAIL_CONTENT_TYPE						=   "mail_content_type";
	public static final String      COLUMNNAME_SIZE										=   "size";
	public static final String      COLUMNNAME_MIME_TYPE								=   "mime_type";
   	public static final String      COLUMNNAME_IS_DOWNLOADED							=   "is_downloaded";
   	public static final String      COLUMNNAME_MAIL_BCC								=   "mail_bcc";
    public static final String      COLUMNNAME_MAIL_CC									=   "mail_cc";
    public static final String      COLUMNNAME_MAIL_REPLY_TO							=   "mail_reply_to";
    public static final String      COLUMNNAME_ENCODING									=   "encoding";

    /**
     * mobile_number, profile_picture and email_id exist only in my_contacts. nas_id appears in
     * every table except my_contacts.
     */
    public static final String      COLUMNNAME_MOBILE_NUMBER           					=   "mobile_number";
    public static final String      COLUMNNAME_PROFILE_PICTURE          					=   "profile_picture";
    public static final String      COLUMNNAME_NAS_ID           							=   "nas_id";
    public static final String      COLUMNNAME_EMAIL_ID           							=   "email_id";

    /**
     * These are used only by mail_account_folders. COLUMNNAME_FOLDER_UNREAD_ITEMCOUNT maps to
     * folder_folder_unread_itemCount, a string that differs from the constant's name.
     */
    public static final String      COLUMNNAME_FOLDER_DIAPLY_NAME           				=   "folder_diaply_name";
    public static final String      COLUMNNAME_FOLDER_ITEM_COUNT           					=   "folder_item_count";
    public static final String      COLUMNNAME_FOLDER_UNREAD_ITEMCOUNT           			=   "folder_folder_unread_itemCount";
    public static final String      COLUMNNAME_FOLDER_ICON           						=   "folder_icon";
    public static final String      COLUMNNAME_FOLDER_PRIORITY           					=   "folder_priority";



    /**
     * Returns false without reading or dropping anything, so the list stays empty.
     */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayList) {
        return false;
    }

    /**
     * Also returns false and does nothing.
     */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase db, ArrayList<HashMap<String, Object>> arrayList) {
        return false;
    }
}
