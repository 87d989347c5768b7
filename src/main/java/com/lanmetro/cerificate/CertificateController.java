/*
 * Keeps SSL certificate records in the local SQLite database "cert_db" by wrapping
 * SSLCertificateDatabaseManager. Every public method builds its own manager, runs one query,
 * insert, update or delete, and then closes it, so no database handle is held between calls. Reads
 * turn cursor columns into SslCertification objects, and writes copy six of that object's fields
 * into ContentValues. Exceptions are logged through DebugLog and reported to the caller as null or
 * false instead of being thrown. The methods are synchronized on the controller instance only, so
 * calls made through separate controller objects do not wait for each other.
 */
package com.lanmetro.cerificate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.sqldatabase.SSLCertificateDatabaseManager;

import java.util.ArrayList;

public class CertificateController {
    private int databaseVersion = 1;

    private String databaseName = "";

    private Context context;

    /**
     * Sets the database name to "cert_db" and the version to 1 whatever the field initializers
     * hold. The context is kept and passed to every manager this class creates.
     */
    public CertificateController(Context context){
        this.context = context;
        databaseName = "cert_db";
        databaseVersion = 1;
    }

    /**
     * Returns one object per cursor row, in cursor order. It returns null when the manager gives
     * back no cursor, and an empty list when the cursor has no rows.
     */
    public synchronized ArrayList<SslCertification> getCertificationListFromDB() {
        Cursor         cursor = null;
        ArrayList<SslCertification> certificationArrayList = null;
        // A new manager is opened for this call alone and closed at the end, after the cursor it
        // produced is closed.
        SSLCertificateDatabaseManager certListDBManager = new SSLCertificateDatabaseManager(this.context, databaseName, null, databaseVersion);
        cursor = certListDBManager.query();
        if( cursor != null ) {
            try {
                certificationArrayList = new ArrayList<SslCertification>();
                // moveToFirst is false for an empty result, so the loop is skipped and the empty
                // list from the line above is returned.
                if ( cursor.moveToFirst() ) {
                    SslCertification ssl = null;
                    do {
                        String              ID = "";
                        String              server_uid   = "";
                        String              issuer_dn    = "";
                        String              not_after    = "";
                        String              not_before   = "";
                        String              subject_dn   = "";
                        String              public_key   = "";

                        // getColumnIndex returns -1 for a column the cursor lacks, so a missing
                        // column leaves its field as "". The _id is read as an int and stored as
                        // text, so 7 becomes "7".
                        if (cursor.getColumnIndex("_id")!=-1 )
                            ID = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        if (cursor.getColumnIndex("server_uid")!=-1 )
                            server_uid = cursor.getString(cursor.getColumnIndex("server_uid"));
                        if (cursor.getColumnIndex("issuer_dn")!=-1 )
                                issuer_dn = cursor.getString(cursor.getColumnIndex("issuer_dn"));
                        if ( cursor.getColumnIndex("not_after") !=-1 )
                                not_after = cursor.getString(cursor.getColumnIndex("not_after"));
                        if ( cursor.getColumnIndex("not_before")!=-1 )
                                not_before = cursor.getString(cursor.getColumnIndex("not_before"));
                        if ( cursor.getColumnIndex("subject_dn")!=-1 )
                                subject_dn = cursor.getString(cursor.getColumnIndex("subject_dn"));
                        if ( cursor.getColumnIndex("public_key")!=-1 )
                                public_key = cursor.getString(cursor.getColumnIndex("public_key"));

                        ssl = new SslCertification();
                         ssl.setId(ID);
                        ssl.setServerUid(server_uid);
                        ssl.setIssuerDN(issuer_dn);
                        ssl.setNotAfter(not_after);
                        ssl.setNotBefore(not_before);
                        ssl.setSubjectDN(subject_dn);
                        ssl.setPublicKey(public_key);

                        certificationArrayList.add(ssl);

                        // The do-while stops once the cursor moves past the last row, so a
                        // three-row cursor yields three objects.
                        cursor.moveToNext();
                    } while ( cursor.isAfterLast() == false );
                }
            } catch (Exception e) {
                // Rows added before the exception stay in the returned list, so a failure can
                // return a partial list.
                DebugLog.log(e);
            }
            // Placed after the catch so the cursor is closed whether or not the row loop threw.
            cursor.close();
        }
        certListDBManager.close();
        return certificationArrayList;
    }



    /**
     * Returns null for a null or empty serverId, when no row comes back, when the first row's
     * server_uid differs from serverId, or when reading throws.
     */
    public synchronized SslCertification getCertificationFromDB(String serverId){
        Cursor cursor = null;
        SslCertification ssl = null;
        if (serverId==null) {
            return ssl;
        }
        if (serverId.equals("")){
            return ssl;
        }

        SSLCertificateDatabaseManager certListDBManager = new SSLCertificateDatabaseManager(this.context, databaseName, null, databaseVersion);
        cursor = certListDBManager.query(serverId);
        if ( cursor!=null ){
            try {
                // Only the first row of the cursor is examined.
                if (cursor.moveToFirst()){
                    String              Uid = "";
                    String              ID = "";
                    String              issuer_dn    = "";
                    String              not_after    = "";
                    String              not_before   = "";
                    String              subject_dn   = "";
                    String              public_key   = "";

                    if (cursor.getColumnIndex("server_uid")!=-1 )
                        Uid = cursor.getString(cursor.getColumnIndex("server_uid"));

                    // The row is used only if its server_uid text equals serverId. If the column
                    // is missing, Uid stays "", which cannot equal the non-empty serverId, so null
                    // is returned.
                    if (Uid.equals(serverId)){

                        if (cursor.getColumnIndex("_id")!=-1 )
                            ID = cursor.getString(cursor.getColumnIndex("_id"));
                        if ( cursor.getColumnIndex("issuer_dn")!=-1 )
                            issuer_dn = cursor.getString(cursor.getColumnIndex("issuer_dn"));
                        if ( cursor.getColumnIndex("not_after") !=-1 )
                            not_after = cursor.getString(cursor.getColumnIndex("not_after"));
                        if ( cursor.getColumnIndex("not_before")!=-1 )
                            not_before = cursor.getString(cursor.getColumnIndex("not_before"));
                        if ( cursor.getColumnIndex("subject_dn")!=-1 )
                            subject_dn = cursor.getString(cursor.getColumnIndex("subject_dn"));
                        if ( cursor.getColumnIndex("public_key")!=-1 )
                            public_key = cursor.getString(cursor.getColumnIndex("public_key"));

                        ssl = new SslCertification();
                        ssl.setId(ID);
                        ssl.setServerUid(Uid);
                        ssl.setIssuerDN(issuer_dn);
                        ssl.setNotAfter(not_after);
                        ssl.setNotBefore(not_before);
                        ssl.setSubjectDN(subject_dn);
                        ssl.setPublicKey(public_key);
                    }
                }
            }
            catch (Exception e) {
                DebugLog.log(e);
            }
            cursor.close();
        }
        certListDBManager.close();

        return ssl;
    }

    /**
     * Returns true once delete and close both return without an exception, and false after a
     * logged exception. serverId is passed on unchecked.
     */
    public synchronized boolean deleteCertificationFromDB(String serverId){
        Boolean deleteResult = false;
        try {
            SSLCertificateDatabaseManager certListDBManager = new SSLCertificateDatabaseManager(this.context, databaseName, null, databaseVersion);
            certListDBManager.delete(serverId);
            certListDBManager.close();
            deleteResult = true;
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return deleteResult;
    }

    /**
     * Returns false without touching the database for a null or empty serverId or a null
     * certification. The certification's own id is not written. serverId and refresh are forwarded
     * to the manager unchanged.
     */
    public synchronized boolean updateCertificateToDB(String serverId, SslCertification certification, boolean refresh){
        Boolean updateResult = false;

        if (serverId==null){
            return updateResult;
        }
        if (serverId.equals("")){
            return updateResult;
        }
        if (certification==null){
            return updateResult;
        }

        try{
            ContentValues certCV = new ContentValues();

            String serverUid = certification.getServerUid();
            certCV.put("server_uid", serverUid);

            String issuerDn = certification.getIssuerDN();
            certCV.put("issuer_dn", issuerDn);

            String notAfter = certification.getNotAfter();
            certCV.put("not_after", notAfter );

            String notBefore = certification.getNotBefore();
            certCV.put("not_before", notBefore);

            String subjectDn = certification.getSubjectDN();
            certCV.put("subject_dn", subjectDn );

            String publicKey = certification.getPublicKey();
            certCV.put("public_key", publicKey );

            SSLCertificateDatabaseManager certListDBManager = new SSLCertificateDatabaseManager(this.context, databaseName, null, databaseVersion);
            certListDBManager.update(certCV, serverId, refresh);
            certListDBManager.close();
            // Success means only that update and close did not throw; how many rows changed is not
            // checked.
            updateResult = true;
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return updateResult;
    }

    /**
     * Inserts the same six columns as the update path, with no check on the server uid. Null
     * values from the getters are put into ContentValues as they are.
     */
    public synchronized boolean newCertificateToDB(SslCertification certification){
        Boolean addResult = false;
        if (certification==null){
            return addResult;
        }
        try{
            ContentValues certCV = new ContentValues();

            String serverUid = certification.getServerUid();
            certCV.put("server_uid", serverUid);

            String issuerDn = certification.getIssuerDN();
            certCV.put("issuer_dn", issuerDn );

            String notAfter = certification.getNotAfter();
            certCV.put("not_after", notAfter );

            String notBefore = certification.getNotBefore();
            certCV.put("not_before", notBefore);

            String subjectDn = certification.getSubjectDN();
            certCV.put("subject_dn", subjectDn );

            String publicKey = certification.getPublicKey();
            certCV.put("public_key", publicKey );

            SSLCertificateDatabaseManager certListDBManager = new SSLCertificateDatabaseManager(this.context, databaseName, null, databaseVersion);
            certListDBManager.insert(certCV);
            certListDBManager.close();

            // Set only after insert and close both return, so any exception leaves the result
            // false.
            addResult = true;

        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return addResult;
    }

}
