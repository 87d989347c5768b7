/*
 * Keeps a local SQLite cache of mail accounts, account folders, messages, attachments and
 * contacts, plus mail_list_nonetwork_process, a table with the same columns as mail_list. Rows
 * other than contacts are scoped by nas_id and account_id, and most reads and writes also match on
 * folder_name and mail_id. Write methods open a writable database, run an update-then-insert
 * upsert or a delete, and close the handle when done. Batch upserts stamp every row with one
 * created_date, so deleteMailItemNotOnServer can later remove cached messages that a batch did not
 * rewrite. Fetch methods return open cursors that the caller must close, or null after an error.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.debugtools.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * Mail Cache Database Manager
 */
public class QCL_QMailCacheDatabaseManager extends QCL_SQLiteDatabaseManager{
    /**
     * Filter codes for the fetch and delete methods: FILTER_TYPE_ALL adds no condition,
     * FILTER_TYPE_FLAGGED requires is_flagged=1 and FILTER_TYPE_UNREAD requires is_seen=0. Any
     * other value acts like ALL in the fetch methods but deletes nothing in the delete methods.
     */
    public static final int     FILTER_TYPE_ALL         = 0;
    public static final int     FILTER_TYPE_FLAGGED     = 1;
    public static final int     FILTER_TYPE_UNREAD      = 2;
    /**
     * Sort suffixes start with a space because they are appended directly to a column name, so
     * "mail_timestamp" + DIRECTION_DESC gives the clause "mail_timestamp DESC".
     */
    public static final String  DIRECTION_ASC           = " ASC";
    public static final String  DIRECTION_DESC          = " DESC";
    
    /**
     * Opens the database named by the superclass's getDefaultDatabaseName at schema version 4. The
     * platform compares this version with the stored one to decide whether onUpgrade or
     * onDowngrade runs.
     */
    public QCL_QMailCacheDatabaseManager(Context context) {
        super(context, QCL_SQLiteDatabaseManager.getDefaultDatabaseName(context), null, 4);
    }
    
    /**
     * Runs only when the database file is first created and builds all six tables while holding
     * the shared lock. mail_list and mail_list_nonetwork_process have identical columns, so the
     * same ContentValues keys fit both.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            db.execSQL("CREATE TABLE if not exists mail_accounts (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id text, account_name text, account_display_name text, account_protocol text, account_picture text, is_active INTEGER, is_default INTEGER, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_account_folders (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, folder_id INTEGER, folder_name text, folder_diaply_name text, folder_item_count INTEGER, folder_folder_unread_itemCount INTEGER, is_user_created INTEGER, folder_icon text, folder_priority INTEGER, is_active INTEGER, is_default INTEGER, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_list (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, mail_id INTEGER, folder_name text, mail_subject text, mail_content_path text, mail_from text, mail_to text, mail_cc text, mail_bcc text, mail_reply_to text, mail_timestamp text, mail_encoding text, mail_charset text, mail_content_type text, mail_priority INTEGER, is_seen INTEGER, is_flagged INTEGER, has_attachment INTEGER, is_reply_all INTEGER, mail_status INTEGER, is_synced INTEGER, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_attachment (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, folder_name text, mail_id INTEGER, attachment_id INTEGER, mime_type text, file_name text, encoding text, size text, is_downloaded INTEGER, is_notified INTEGER, status INTEGER, file_path text, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists my_contacts (_id INTEGER primary key autoincrement, name text, email_id text, mobile_number INTEGER, profile_picture text, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_list_nonetwork_process (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, mail_id INTEGER, folder_name text, mail_subject text, mail_content_path text, mail_from text, mail_to text, mail_cc text, mail_bcc text, mail_reply_to text, mail_timestamp text, mail_encoding text, mail_charset text, mail_content_type text, mail_priority INTEGER, is_seen INTEGER, is_flagged INTEGER, has_attachment INTEGER, is_reply_all INTEGER, mail_status INTEGER, is_synced INTEGER, created_date DATETIME);");
        }
    }
    
    /**
     * Runs on every open, so repeating the IF NOT EXISTS statements here recreates any of the six
     * tables that is missing from an existing file, which onCreate alone would not do. Tables that
     * already exist are left unchanged, so a change to a table definition must be made in both
     * methods.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized (mDatabaseLock) {
            db.execSQL("CREATE TABLE if not exists mail_accounts (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id text, account_name text, account_display_name text, account_protocol text, account_picture text, is_active INTEGER, is_default INTEGER, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_account_folders (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, folder_id INTEGER, folder_name text, folder_diaply_name text, folder_item_count INTEGER, folder_folder_unread_itemCount INTEGER, is_user_created INTEGER, folder_icon text, folder_priority INTEGER, is_active INTEGER, is_default INTEGER, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_list (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, mail_id INTEGER, folder_name text, mail_subject text, mail_content_path text, mail_from text, mail_to text, mail_cc text, mail_bcc text, mail_reply_to text, mail_timestamp text, mail_encoding text, mail_charset text, mail_content_type text, mail_priority INTEGER, is_seen INTEGER, is_flagged INTEGER, has_attachment INTEGER, is_reply_all INTEGER, mail_status INTEGER, is_synced INTEGER, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_attachment (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, folder_name text, mail_id INTEGER, attachment_id INTEGER, mime_type text, file_name text, encoding text, size text, is_downloaded INTEGER, is_notified INTEGER, status INTEGER, file_path text, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists my_contacts (_id INTEGER primary key autoincrement, name text, email_id text, mobile_number INTEGER, profile_picture text, created_date DATETIME);");
            db.execSQL("CREATE TABLE if not exists mail_list_nonetwork_process (_id INTEGER primary key autoincrement, account_id INTEGER, nas_id INTEGER, mail_id INTEGER, folder_name text, mail_subject text, mail_content_path text, mail_from text, mail_to text, mail_cc text, mail_bcc text, mail_reply_to text, mail_timestamp text, mail_encoding text, mail_charset text, mail_content_type text, mail_priority INTEGER, is_seen INTEGER, is_flagged INTEGER, has_attachment INTEGER, is_reply_all INTEGER, mail_status INTEGER, is_synced INTEGER, created_date DATETIME);");
        }
    }
    
    /**
     * Applies step methods one version at a time, starting from oldVersion. For example,
     * oldVersion 4 with newVersion 6 runs the version 5 step, falls into case 5 for the version 6
     * step, then skips the version 7 step because newVersion is not above 6. An oldVersion outside
     * 4 to 6 matches no case, and nothing runs. Each step has its own transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Each step falls through to the next one; a failed step stops the upgrade
        switch(oldVersion) {
            case 4:
                if (newVersion > 4) {
                    db.beginTransaction();
                    try {
                        upgradeDatabaseToVersion5(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DebugLog.log("onUpgrade, " + t.getMessage());
                        // The break leaves the switch after finally has ended the transaction
                        // without setTransactionSuccessful. The failed step is rolled back, while
                        // steps committed earlier stay in place.
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
            case 5:
                if (newVersion > 5) {
                    db.beginTransaction();
                    try {
                        upgradeDatabaseToVersion6(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DebugLog.log("onUpgrade, " + t.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
            case 6:
                if (newVersion > 6) {
                    db.beginTransaction();
                    try {
                        upgradeDatabaseToVersion7(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DebugLog.log("onUpgrade, " + t.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
                // Every path through case 6 that does not fail ends here, whether or not the
                // version 7 step ran.
                break;
        }
    }
    
    /**
     * Switches on the target newVersion and gates each step on oldVersion, each step in its own
     * transaction. For example, newVersion 4 with oldVersion 7 runs downgradeDatabaseToVersion4,
     * then the version 5 step, then the version 6 step, in that ascending order. newVersion 5 with
     * oldVersion 6 runs only the version 5 step.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Each step falls through to the next one; a failed step stops the downgrade
        switch(newVersion) {
            case 4:
                if (oldVersion > 4) {
                    db.beginTransaction();
                    try {
                        downgradeDatabaseToVersion4(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DebugLog.log("onDowngrade, " + t.getMessage());
                        // endTransaction in finally rolls back the failing step, and the break
                        // skips the steps after it.
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
            case 5:
                if (oldVersion > 5) {
                    db.beginTransaction();
                    try {
                        downgradeDatabaseToVersion5(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DebugLog.log("onDowngrade, " + t.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
            case 6:
                if (oldVersion > 6) {
                    db.beginTransaction();
                    try {
                        downgradeDatabaseToVersion6(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DebugLog.log("onDowngrade, " + t.getMessage());
                        break;
                    } finally {
                        db.endTransaction();
                    }
                }
                break;            
        }
    }
    
    /**
     * Each of the six step methods only writes a log line and changes no schema, so every
     * transition between versions 4 and 7 leaves the tables as onCreate defines them.
     */
    private void downgradeDatabaseToVersion4(SQLiteDatabase db) {
        DebugLog.log("database version downgrade to 4");
    }
    
    private void upgradeDatabaseToVersion5(SQLiteDatabase db) {
        DebugLog.log("database version upgrade to 5");
    }
    
    private void downgradeDatabaseToVersion5(SQLiteDatabase db) {
        DebugLog.log("database version downgrade to 5");
    }
    
    private void upgradeDatabaseToVersion6(SQLiteDatabase db) {
        DebugLog.log("database version upgrade to 6");
    }
    
    private void downgradeDatabaseToVersion6(SQLiteDatabase db) {
        DebugLog.log("database version downgrade to 6");
    }
    
    private void upgradeDatabaseToVersion7(SQLiteDatabase db) {
        DebugLog.log("database version upgrade to 7");
    }
    
    @Override
    public synchronized void close() {
        super.close();
    }
    
    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone. The fixed-width
     * fields run from most to least significant, so these strings sort chronologically as text.
     * Batch methods call this once, so every row in a batch gets the same stamp, and two batches
     * in the same second share a stamp.
     */
    private String getDateTimeNow () {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        
        return dateFormat.format(date);
    }
  
    /**
     * Returns every account row for one NAS, ordered by account_id. The cursor stays open for the
     * caller to close; any exception is logged and gives null, so callers must check for null.
     */
    public Cursor queryMailAccount(String uniqueNASId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query("mail_accounts", null, "nas_id=?", new String[]{uniqueNASId}, null, null, "account_id ASC");
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
        return c;
    }
    
    /**
     * Same pattern as queryMailAccount, but over the folder table: filters on nas_id only, orders
     * by account_id and returns null on failure.
     */
    public Cursor queryMailFolder(String uniqueNASId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c =  db.query("mail_account_folders", null, "nas_id=?", new String[]{uniqueNASId}, null, null, "account_id ASC");
        } catch (Exception ex) {
            DebugLog.log(ex);
        }
        return c;
    }
    
    /**
     * Reads folder_item_count for one folder of one account. If several rows match, the loop
     * overwrites itemCount each time, so the last row's count is returned; no match, or any
     * exception, returns 0. The cursor is closed in finally in every case.
     */
    public int queryMailFolderItems(String uniqueNASId, int accountID, String folder) {
        SQLiteDatabase db = getReadableDatabase();
        int itemCount = 0;
        Cursor c = null;
        try {
            c =  db.query("mail_account_folders", null, "nas_id=? and account_id=? and folder_name=?", new String[]{uniqueNASId, String.valueOf(accountID), folder}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    itemCount = c.getInt(c.getColumnIndex("folder_item_count"));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            DebugLog.log(ex);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        
        return itemCount;
    }
    
    /**
     * Updates the folder row identified by the nas_id, account_id and folder_name held in
     * folderItems, writing all of folderItems, key columns included. A missing account_id makes
     * the Integer unboxing throw NullPointerException, which the SQLException catch does not
     * handle; finally still closes db.
     */
    public void updateMailFolderItems(ContentValues folderItems) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String nasID = folderItems.getAsString("nas_id");
            int accountID = folderItems.getAsInteger("account_id");
            String folder = folderItems.getAsString("folder_name");
            
            db.update("mail_account_folders", folderItems, "nas_id=? and account_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), folder});
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
  
    /**
     * Upserts on account_name and nas_id: the update runs first, and a new row is inserted only
     * when the update changes nothing. Repeated calls therefore refresh created_date instead of
     * adding duplicates. The caller's ContentValues gains a created_date entry.
     */
    public void insertMailAccounts(ContentValues mailAccounts) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            String account_name = mailAccounts.getAsString("account_name");
            String nasID = mailAccounts.getAsString("nas_id");
            
            mailAccounts.put("created_date", created_data);
            int rowsAffected = db.update("mail_accounts", mailAccounts, "account_name=? and nas_id=?", new String[]{account_name, nasID});
            if(rowsAffected <= 0) {
                db.insert("mail_accounts", null, mailAccounts);
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
  
    /**
     * Deletes every row of mail_accounts. Folders, messages and attachments of those accounts stay
     * in their tables.
     */
    public void clearMailAccounts() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_accounts", null, null);
        db.close();
    }
    
    /**
     * Empties five tables but leaves mail_list_nonetwork_process as it is, then resets the
     * autoincrement counters. resetPrimaryKey opens its own writable handle after this one is
     * closed.
     */
    public void clearAllTables() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_accounts", null, null);
        db.delete("mail_account_folders", null, null);
        db.delete("mail_list", null, null);
        db.delete("mail_attachment", null, null);
        db.delete("my_contacts", null, null);
        db.close();
        resetPrimaryKey();
    }
    
    /**
     * Plain insert with no existence check, so two calls for the same folder give two rows; the
     * array overload below upserts instead.
     */
    public void insertMailAccountFolders(ContentValues folders) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            folders.put("created_date", created_data);
            db.insert("mail_account_folders", null, folders);
       } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
    
    /**
     * Upserts each folder on account_id, nas_id and folder_name, and all rows share one
     * created_date. No transaction wraps the loop, so an SQLException on one item stops the loop
     * and leaves earlier items written.
     */
    public void insertMailAccountFolders(ContentValues[] folders) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            for(ContentValues item : folders) {
                long accountID = item.getAsLong("account_id");
                String nasID = item.getAsString("nas_id");
                String folder_name = item.getAsString("folder_name");
                
                item.put("created_date", created_data);
                int rowsAffected = db.update("mail_account_folders", item, "account_id=? and nas_id=? and folder_name=?", new String[]{String.valueOf(accountID), nasID, folder_name});
                if(rowsAffected <= 0) {
                    db.insert("mail_account_folders", null, item);
                }
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
  
    /**
     * Removes folder rows for all accounts on all NAS entries.
     */
    public void clearMailAccountFolder() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_account_folders", null, null);
        db.close();
    }
    
    /**
     * accountId is an int, so the WHERE clause is built by concatenation, e.g. "account_id=12". It
     * matches across every NAS, unlike delteMailFolderByAccount, which also filters on nas_id.
     */
    public void clearMailAccountFolder(int uniqueAccountId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_account_folders", "account_id=" + uniqueAccountId, null);
        db.close();
    }
  
    /**
     * Plain insert with no duplicate check, unlike the list overload, which upserts.
     */
    public void insertMailList(ContentValues mail) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            mail.put("created_date", created_data);
            db.insert("mail_list", null, mail);
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        }
        db.close();
    }
    
    /**
     * Upserts each message on account_id, nas_id, mail_id and folder_name. Returns the single
     * created_date stamp written to every row, or null if an SQLException interrupts the batch.
     * When this stamp is passed to deleteMailItemNotOnServer as current_created_date, rows in its
     * timestamp window that this batch did not rewrite carry a different stamp and are deleted.
     */
    public String insertMailList(ArrayList<ContentValues> mailList) {
        String created_data = null;
        SQLiteDatabase db = getWritableDatabase();
        try {
            created_data = getDateTimeNow();
            for(ContentValues item : mailList) {
                String nasID = item.getAsString("nas_id");
                int accountID = item.getAsInteger("account_id");
                long mailID = item.getAsLong("mail_id");
                String FolderName = item.getAsString("folder_name");
                
                item.put("created_date", created_data);
                int rowsAffected = db.update("mail_list", item, "account_id=? and nas_id=? and mail_id=? and folder_name=?", new String[]{String.valueOf(accountID), nasID, String.valueOf(mailID), FolderName});
                if(rowsAffected <= 0) {
                    db.insert("mail_list", null, item);
                }
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
            // Returning from the catch still runs finally, so db is closed. Rows written before
            // the failing item remain, because no transaction wraps the loop.
            return null;
        } finally {
            db.close();
        }
        return created_data;
    }
    
    /**
     * Updates only an existing mail_list row matched by the keys held in mail; nothing is inserted
     * when no row matches, and a null argument is ignored. The keys are read before the database
     * opens, so a missing account_id or mail_id throws on unboxing before any database work.
     */
    public void insertMailContent(ContentValues mail) {
        if(mail == null)
            return;
        
        String nasID    = mail.getAsString("nas_id");
        int accountID   = mail.getAsInteger("account_id");
        long mailID     = mail.getAsLong("mail_id");
        String folder   = mail.getAsString("folder_name");
        
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.update("mail_list", mail, "nas_id=? and account_id=? and mail_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), String.valueOf(mailID), folder});
        } catch(Exception e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
    
    /**
     * Unlike insertMailContent, the row keys come from the parameters, so mailItems only needs the
     * columns to change. Nothing is inserted if no row matches.
     */
    public void updateMailItem(ContentValues mailItems, long mailID, int accountID, String folder, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.update("mail_list", mailItems, "nas_id=? and account_id=? and mail_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), String.valueOf(mailID), folder});
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Removes every message of one folder for one account and NAS. Attachment rows for those
     * messages stay in mail_attachment.
     */
    public void deleteMailItemByFolder(int accountID, String folder, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_list", "nas_id=? and account_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), folder});
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Removes one message by its four-part key. The table keys messages by folder, account and NAS
     * as well, so mail_id alone would not pick out a single row.
     */
    public void deleteMailItem(long mailID, int accountID, String folder, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_list", "nas_id=? and account_id=? and mail_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), String.valueOf(mailID), folder});
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Deletes all folder rows of one account on one NAS. Its messages in mail_list are left in
     * place.
     */
    public void delteMailFolderByAccount(int accountID, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_account_folders", "nas_id=? and account_id=?", new String[]{nasID, String.valueOf(accountID)});
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Deletes messages in one folder whose mail_timestamp is greater than created_date, compared
     * as text, optionally narrowed by filter_type and search. search is appended as raw SQL right
     * after "nas_id=?" and has no bound arguments, so it must be empty or begin with a connective
     * such as " and ". Returns the number of rows deleted, or 0 on an unknown filter_type or an
     * SQLException.
     */
    public int deleteMailItemAfterTimestamp(String created_date, int accountID, String folder, String nasID, int filter_type, String search) {
        SQLiteDatabase db = getWritableDatabase();
        int rowsAffected = 0;
        try {
            if(filter_type == FILTER_TYPE_ALL) {
                rowsAffected = db.delete("mail_list", "nas_id=?" + search + " and account_id=? and folder_name=? and mail_timestamp>?", new String[]{nasID, String.valueOf(accountID), folder, created_date});
            } else if(filter_type == FILTER_TYPE_UNREAD) {
                rowsAffected = db.delete("mail_list", "nas_id=?" + search + " and account_id=? and folder_name=? and is_seen=? and mail_timestamp>?", new String[]{nasID, String.valueOf(accountID), folder, "0", created_date});
            } else if(filter_type == FILTER_TYPE_FLAGGED) {
                rowsAffected = db.delete("mail_list", "nas_id=?" + search + " and account_id=? and folder_name=? and is_flagged=? and mail_timestamp>?", new String[]{nasID, String.valueOf(accountID), folder, "1", created_date});
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
        return rowsAffected;
    }
    
    /**
     * Deletes messages whose mail_timestamp lies strictly between the two bounds and whose
     * created_date differs from current_created_date. For example, if the window holds three
     * cached messages and the last batch upserted two of them with stamp S, only the third, which
     * still has an earlier stamp, is deleted. search and filter_type follow the same rules as
     * deleteMailItemAfterTimestamp.
     */
    public int deleteMailItemNotOnServer(String current_created_date, String timeStampLowBound, String timeStampUpperBound, int accountID, String folder, String nasID, int filter_type, String search) {
        SQLiteDatabase db = getWritableDatabase();
        int rowsAffected = 0;
        try {
            if(filter_type == FILTER_TYPE_ALL) {
                rowsAffected = db.delete("mail_list", "nas_id=?" + search + " and account_id=? and folder_name=? and created_date!=? and mail_timestamp>? and mail_timestamp<?", new String[]{nasID, String.valueOf(accountID), folder, current_created_date, timeStampLowBound, timeStampUpperBound});
            } else if(filter_type == FILTER_TYPE_UNREAD) {
                rowsAffected = db.delete("mail_list", "nas_id=?" + search + " and account_id=? and folder_name=? and is_seen=? and created_date!=? and mail_timestamp>? and mail_timestamp<?", new String[]{nasID, String.valueOf(accountID), folder, "0", current_created_date, timeStampLowBound, timeStampUpperBound});
            } else if(filter_type == FILTER_TYPE_FLAGGED) {
                rowsAffected = db.delete("mail_list", "nas_id=?" + search + " and account_id=? and folder_name=? and is_flagged=? and created_date!=? and mail_timestamp>? and mail_timestamp<?", new String[]{nasID, String.valueOf(accountID), folder, "1", current_created_date, timeStampLowBound, timeStampUpperBound});
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
        return rowsAffected;
    }
    
    /**
     * Deletes every cached message for all accounts and NAS entries.
     */
    public void clearMailList() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_list", null, null);
        db.close();
    }
    
    /**
     * Plain insert with no duplicate check; the array overload upserts instead.
     */
    public void insertMailAttachments(ContentValues attachments) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            attachments.put("created_date", created_data);
            db.insert("mail_attachment", null, attachments);
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
    
    /**
     * Upserts on six columns, including file_name and attachment_id, and all rows share one
     * created_date. As in the other batch methods, items written before a failure stay.
     */
    public void insertMailAttachments(ContentValues[] attachments) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            for(ContentValues item : attachments) {
                long accountID = item.getAsLong("account_id");
                String nasID = item.getAsString("nas_id");
                Long mailID = item.getAsLong("mail_id");
                String folder_name = item.getAsString("folder_name");
                String attachment_name = item.getAsString("file_name");
                long attachmentID = item.getAsLong("attachment_id");
                
                item.put("created_date", created_data);
                int rowsAffected = db.update("mail_attachment", item, "account_id=? and nas_id=? and mail_id=? and folder_name=? and file_name=? and attachment_id=?", new String[]{String.valueOf(accountID), nasID, String.valueOf(mailID), folder_name, attachment_name, String.valueOf(attachmentID)});
                if(rowsAffected <= 0) {
                    db.insert("mail_attachment", null, item);
                }
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
    
    /**
     * Deletes all attachment rows for every message.
     */
    public void clearMailAttachments() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_attachment", null, null);
        db.close();
    }
    
    /**
     * Matches on mail_id alone, so attachments of messages with the same mail_id under other
     * folders, accounts or NAS entries are deleted as well.
     */
    public void clearMailAttachments(long mailID) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_attachment", "mail_id=" + mailID, null);
        db.close();
    }
    
    /**
     * Upserts contacts on email_id only. my_contacts has no nas_id column, so contacts are shared
     * by every NAS and account, and clearCache never touches them.
     */
    public void insertContacts(ContentValues[] contacts) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String created_data = getDateTimeNow();
            for(ContentValues item : contacts) {
                String email_id = item.getAsString("email_id");
                
                item.put("created_date", created_data);
                int rowsAffected = db.update("my_contacts", item, "email_id=?", new String[]{email_id});
                if(rowsAffected <= 0) {
                    db.insert("my_contacts", null, item);
                }
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
    
    /**
     * Updates by the _id primary key; the int is concatenated into the clause, e.g. "_id=7".
     */
    public void updateContact(ContentValues item, int ID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.update("my_contacts", item, "_id=" + ID, null);
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Deletes all contacts.
     */
    public void clearContacts() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("my_contacts", null, null);
        db.close();
    }
    
    /**
     * Deletes one contact by its _id primary key.
     */
    public void deleteContact(int ID) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("my_contacts", "_id=" + ID, null);
        db.close();
    }
    
    /**
     * Deletes only the mail_accounts row that matches all three values and logs how many rows were
     * deleted. The account's folders, messages and attachments remain; clearCache(nasId,
     * accountId) removes those.
     */
    public void deleteMailAccount(int uniqueAccountId, String accountName, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        int result = db.delete("mail_accounts", "account_id=? and nas_id=? and account_name=?", new String[]{String.valueOf(uniqueAccountId), nasID, accountName});
        DebugLog.log("deleteMailAccount, result:" + result + ", accountName:" + accountName);
        db.close();
    }
    
    /**
     * SQLITE_SEQUENCE stores the highest AUTOINCREMENT value issued for each table. Removing a
     * table's entry while the table is empty makes the next insert start _id at 1 again.
     * mail_list_nonetwork_process is not reset, and clearAllTables does not empty it either.
     */
    private void resetPrimaryKey () {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'mail_accounts'");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'mail_account_folders'");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'mail_list'");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'mail_attachment'");
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'my_contacts'");
        db.close();
    }
    
    /**
     * Returns every folder row when nasID is null, otherwise the folders of one account on one
     * NAS. On SQLException the error is logged, the helper is closed through super.close() and
     * null is returned; otherwise the caller owns the cursor and must close it.
     */
    public Cursor fetchAccountFolders (String nasID, int accountID) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null)
                c = db.query("mail_account_folders", null, null, null, null, null, null);
            else
                c = db.query("mail_account_folders", null, "nas_id=? and account_id=?", new String[]{nasID, String.valueOf(accountID)}, null,  null, null);
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * A null nasID also returns the whole table here. Unlike queryMailAccount, no sort order is
     * requested and only SQLException is caught.
     */
    public Cursor fetchAccounts(String nasID) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null)
                c = db.query("mail_accounts", null, null,  null, null, null, null);
            else
                c = db.query("mail_accounts", null, "nas_id=?", new String[]{nasID}, null,  null, null);
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
  
    /**
     * Uses the newest-first default.
     */
    public Cursor fetchMails(String nasID, int accountID, String folder, int filter_type, int limit) {
        return fetchMails(nasID, accountID, folder, filter_type, DIRECTION_DESC, limit);
    }
    
    /**
     * A limit of 0 or less means no limit. If nasID or folder is null, the whole mail_list is
     * returned, sorted but with no filter and no limit. Otherwise the three key arguments bind in
     * order, and filter_type may add one literal condition. direction must carry its leading
     * space, as DIRECTION_ASC and DIRECTION_DESC do.
     */
    public Cursor fetchMails(String nasID, int accountID, String folder, int filter_type, String direction, int limit) {
        Cursor c = null;
        String limit_str = null;
        if(limit > 0)
            limit_str = String.valueOf(limit);
        
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null || folder == null)
                c = db.query("mail_list", null, null,  null, null, null, "mail_timestamp" + direction);
            else {
                String search = "nas_id=? and account_id=? and folder_name=?";
                if(filter_type == FILTER_TYPE_FLAGGED)
                    search += " and is_flagged=1";
                if(filter_type == FILTER_TYPE_UNREAD)
                    search += " and is_seen=0";
                c = db.query("mail_list", null, search, new String[]{nasID, String.valueOf(accountID), folder}, null,  null, "mail_timestamp" + direction, limit_str);
            }
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * Works like fetchMails, but search_str is inserted as raw SQL after the folder condition, so
     * it must be empty or begin with a connective. It carries no bound arguments, so the three
     * selection arguments stay nasID, accountID and folder. Results are ordered newest first in
     * both branches.
     */
    public Cursor fetchSearchedMails(String nasID, int accountID, String folder, int filter_type, String search_str, int search_logics, int limit) {
        Cursor c = null;
        String limit_str = null;
        if(limit > 0)
            limit_str = String.valueOf(limit);
        
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null || folder == null) {
                c = db.query("mail_list", null, null,  null, null, null, "mail_timestamp DESC");
            }
            else {
                String search = "nas_id=? and account_id=? and folder_name=?";
                search += search_str;
                if(filter_type == FILTER_TYPE_FLAGGED)
                    search += " and is_flagged=1";
                if(filter_type == FILTER_TYPE_UNREAD)
                    search += " and is_seen=0";
                c = db.query("mail_list", null, search, new String[]{nasID, String.valueOf(accountID), folder}, null,  null, "mail_timestamp DESC", limit_str);
            }
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * A null folder selects the nas_id-only branch, so the accountID and mailID of 0 never reach
     * the query; the result is every message of that NAS.
     */
    public Cursor fetchAllMailContentByServer(String nasID) {
        return fetchMailContent(nasID, 0, null, 0);
    }
    
    /**
     * Uses the newest-first default.
     */
    public Cursor fetchMailContent(String nasID, long accountID, String folder, long mailID) {
        return fetchMailContent(nasID, accountID, folder, mailID, DIRECTION_DESC);
    }
    
    /**
     * Picks one of three scopes: a null nasID returns all messages, a null folder returns all
     * messages of one NAS, and otherwise the query returns the message matched by all four keys.
     * Each scope is ordered by mail_timestamp plus direction.
     */
    public Cursor fetchMailContent(String nasID, long accountID, String folder, long mailID, String direction) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null)
                c = db.query("mail_list", null, null,  null, null, null, "mail_timestamp" + direction);
            else if(folder == null)
                c = db.query("mail_list", null, "nas_id=?", new String[]{nasID}, null,  null, "mail_timestamp" + direction);
            else
                c = db.query("mail_list", null, "nas_id=? and account_id=? and folder_name=? and mail_id=?", new String[]{nasID, String.valueOf(accountID), folder, String.valueOf(mailID)}, null,  null, "mail_timestamp" + direction);
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * A null nasID or folder returns every attachment in the table; otherwise the query returns
     * the attachments of one message. Both scopes sort by file_name ascending.
     */
    public Cursor fetchMailAttachments(String nasID, long accountID, String folder, long mailID) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null || folder == null)
                c = db.query("mail_attachment", null, null,  null, null, null, "file_name ASC");
            else
                c = db.query("mail_attachment", null, "nas_id=? and account_id=? and folder_name=? and mail_id=?", new String[]{nasID, String.valueOf(accountID), folder, String.valueOf(mailID)}, null,  null, "file_name ASC");
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * Returns all contacts sorted by name. The caller must close the cursor, and the method
     * returns null after an SQLException.
     */
    public Cursor fetchContacts () {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query("my_contacts", null, null,  null, null, null, "name ASC");
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * Upserts one row in mail_list_nonetwork_process: it updates the row matched by the four key
     * arguments, or inserts mailItems if none matches. The key arguments are used only for
     * matching, so an inserted row holds only the columns in mailItems plus created_date. This
     * method adds created_date only on insert, so updates do not refresh it.
     */
    public void insertNoNetworkProcessItem(ContentValues mailItems, long mailID, int accountID, String folder, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            int affectedRows = db.update("mail_list_nonetwork_process", mailItems, "nas_id=? and account_id=? and mail_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), String.valueOf(mailID), folder});
            if(affectedRows <= 0) {
                String created_data = getDateTimeNow();
                mailItems.put("created_date", created_data);
                db.insert("mail_list_nonetwork_process", null, mailItems);
            }
        } catch(android.database.SQLException e) {
            DebugLog.log(e);
        } finally {
            db.close();
        }
    }
    
    /**
     * Removes one row by its four-part key.
     */
    public void deleteNoNetworkProcessItem(long mailID, int accountID, String folder, String nasID) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_list_nonetwork_process", "nas_id=? and account_id=? and mail_id=? and folder_name=?", new String[]{nasID, String.valueOf(accountID), String.valueOf(mailID), folder});
        } catch(android.database.SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Uses the newest-first default.
     */
    public Cursor fetchNoNetworkProcessList (String nasID, int accountID, String folder, int filter_type) {
        return fetchNoNetworkProcessList(nasID, accountID, folder, filter_type, DIRECTION_DESC);
    }
    
    /**
     * Follows the same null and filter rules as fetchMails, but never applies a row limit.
     */
    public Cursor fetchNoNetworkProcessList (String nasID, int accountID, String folder, int filter_type, String direction) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(nasID == null || folder == null)
                c = db.query("mail_list_nonetwork_process", null, null,  null, null, null, "mail_timestamp" + direction);
            else {
                String search = "nas_id=? and account_id=? and folder_name=?";
                if(filter_type == FILTER_TYPE_FLAGGED)
                    search += " and is_flagged=1";
                if(filter_type == FILTER_TYPE_UNREAD)
                    search += " and is_seen=0";
                c = db.query("mail_list_nonetwork_process", null, search, new String[]{nasID, String.valueOf(accountID), folder}, null,  null, "mail_timestamp" + direction);
            }
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * Deletes every row of mail_list_nonetwork_process.
     */
    public void clearNoNetworkItem() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("mail_list_nonetwork_process", null, null);
        db.close();
    }
    
    /**
     * Deletes every message, across all NAS entries and accounts, whose mail_timestamp is below
     * daysTimestamp. Attachment rows stay, and nothing here touches files named by
     * mail_content_path. The two query methods below use the same cutoff, so they must run before
     * this call to still see those rows.
     */
    public void deleteEmailRecordsBySyncDays(long daysTimestamp) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_list", "mail_timestamp<" + String.valueOf(daysTimestamp), null);
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }

    /**
     * Returns messages older than the cutoff with has_attachment=1, across all NAS entries. The
     * cutoff is bound as the decimal string of daysTimestamp.
     */
    public Cursor queryMailsHasAttachmentBySyncTimeStamp(long daysTimestamp) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query("mail_list", null, "mail_timestamp<? and has_attachment=?", new String[]{String.valueOf(daysTimestamp), String.valueOf(1)}, null, null, null);
        } catch (SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * Uses the same cutoff, but keeps only rows whose mail_content_path is present and not empty.
     */
    public Cursor queryMailsContentsPathBySyncTimeStamp(long daysTimestamp) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query("mail_list", null, "mail_timestamp<? AND mail_content_path IS NOT NULL AND mail_content_path != ?", new String[]{String.valueOf(daysTimestamp), ""}, null, null, null);
        } catch (SQLException e) {
            DebugLog.log(e.getMessage());
            super.close();
            c = null;
        }
        return c;
    }
    
    /**
     * Deletes everything cached for one NAS from five tables and keeps the shared my_contacts. A
     * null id returns without opening the database.
     */
    public void clearCache(String uniqueNASId) {
        if(uniqueNASId == null)
            return;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_accounts", "nas_id=?", new String[] {uniqueNASId});
            db.delete("mail_account_folders", "nas_id=?", new String[] {uniqueNASId});
            db.delete("mail_list", "nas_id=?", new String[] {uniqueNASId});
            db.delete("mail_attachment", "nas_id=?", new String[] {uniqueNASId});
            db.delete("mail_list_nonetwork_process", "nas_id=?", new String[] {uniqueNASId});
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Clears one folder of one account: its folder row, messages, attachments and
     * mail_list_nonetwork_process rows, while mail_accounts keeps the account. A null NAS id or
     * folder, or an accountId of 0, counts as absent, and nothing is deleted. No transaction wraps
     * the deletes, so an SQLException stops the remaining ones and leaves the earlier ones done.
     */
    public void clearCache(String uniqueNASId, int accountId, String folderName) {
        if(uniqueNASId == null || folderName == null || accountId == 0)
            return;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_account_folders",  "nas_id=? and account_id=? and folder_name=?", new String[] {uniqueNASId, String.valueOf(accountId), folderName});
            db.delete("mail_list",  "nas_id=? and account_id=? and folder_name=?", new String[] {uniqueNASId, String.valueOf(accountId), folderName});
            db.delete("mail_attachment",  "nas_id=? and account_id=? and folder_name=?", new String[] {uniqueNASId, String.valueOf(accountId), folderName});
            db.delete("mail_list_nonetwork_process",  "nas_id=? and account_id=? and folder_name=?", new String[] {uniqueNASId, String.valueOf(accountId), folderName});
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
    /**
     * Clears one account across all its folders, including its mail_accounts row. The same null
     * and 0 guards apply.
     */
    public void clearCache(String uniqueNASId, int accountId) {
        if(uniqueNASId == null || accountId == 0)
            return;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("mail_accounts",  "nas_id=? and account_id=?", new String[] {uniqueNASId, String.valueOf(accountId)});
            db.delete("mail_account_folders",  "nas_id=? and account_id=?", new String[] {uniqueNASId, String.valueOf(accountId)});
            db.delete("mail_list",  "nas_id=? and account_id=?", new String[] {uniqueNASId, String.valueOf(accountId)});
            db.delete("mail_attachment",  "nas_id=? and account_id=?", new String[] {uniqueNASId, String.valueOf(accountId)});
            db.delete("mail_list_nonetwork_process",  "nas_id=? and account_id=?", new String[] {uniqueNASId, String.valueOf(accountId)});
        } catch(SQLException e) {
            DebugLog.log(e.getMessage());
        } finally {
            db.close();
        }
    }
    
}
