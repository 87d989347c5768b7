/*
 * Keeps a process-wide, in-memory cache of certificates keyed by server uid and mirrors changes
 * into the database through CertificateController. loadCertificateFromDB rebuilds the cache from
 * stored rows. getCertification reads only the cache. addCertification and removeCertification
 * change the cache first and then the database. When a caller passes a null context, the static
 * context from setContext is used, so setContext has to run before such calls can reach the
 * database. addWhiteList stores a placeholder that carries only a server uid.
 */
package com.lanmetro.cerificate;

import android.content.Context;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CertificateHelper {

    /**
     * Static, so one cache is shared by all callers in the process. Keys are server uids taken
     * from the database rows or passed by callers.
     */
    private static ConcurrentHashMap<String, SslCertification> mServerUidToCertificateMap = new ConcurrentHashMap<String, SslCertification>();
    private static Context appcontext = null;

    /**
     * Returns true when at least one row was loaded, and false (after a log line) when the list is
     * null or empty.
     */
    public static boolean loadCertificateFromDB(Context context){
        boolean loadResult = false;

        if (mServerUidToCertificateMap==null){
            mServerUidToCertificateMap = new ConcurrentHashMap<String, SslCertification>();
        }
        // The cache is emptied before reading, so entries no longer in the database do not survive
        // a reload. If the read returns nothing, the cache stays empty.
        mServerUidToCertificateMap.clear();
        if (context==null){
            context = appcontext;
        }

        CertificateController certController = new CertificateController(context);
        ArrayList<SslCertification> certificateArrayList = certController.getCertificationListFromDB();
        int i=0;
        if ((certificateArrayList!=null)&&(certificateArrayList.size()>0)){
            for (i=0;i<certificateArrayList.size();i++){
                // Each row is copied into a new object. Its serverUid is left as "", so the uid
                // survives only as the map key, and setId receives the server uid rather than the
                // row id.
                SslCertification cert = new SslCertification();
                cert.setId(certificateArrayList.get(i).getServerUid());
                cert.setIssuerDN(certificateArrayList.get(i).getIssuerDN());
                cert.setNotAfter(certificateArrayList.get(i).getNotAfter());
                cert.setNotBefore(certificateArrayList.get(i).getNotBefore());
                cert.setPublicKey(certificateArrayList.get(i).getPublicKey());
                cert.setSubjectDN(certificateArrayList.get(i).getSubjectDN());
                // If two rows share a server uid, the later one in list order replaces the
                // earlier.
                mServerUidToCertificateMap.put(certificateArrayList.get(i).getServerUid(),cert);
                loadResult = true;
            }
        }
        else{
            DebugLog.log("loadCertificateFromDB: db size: 0 ");
        }
        return loadResult;
    }

    /**
     * Looks only at the cache, never the database. Returns null for a null or empty id or an id
     * with no entry.
     */
    public static SslCertification getCertification(String serverId){

        SslCertification cert = null;
        try {
            if (serverId!=null) {

                if (!serverId.isEmpty()){
                    if (mServerUidToCertificateMap != null) {
                        cert = mServerUidToCertificateMap.get(serverId);
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return cert;
    }

    public static Boolean addCertification(String serverId, SslCertification cert, Context context){
        Boolean addResult = false;
        try {
            if (serverId!=null) {

                if (!serverId.isEmpty()){
                    if (mServerUidToCertificateMap != null) {
                        if (cert!=null) {
                            // only add when no entry exists for this key yet
                            if (mServerUidToCertificateMap.get(serverId)==null){
                                // The caller's object itself is cached, and the cache is updated
                                // before the insert. A failed insert is logged inside the
                                // controller, and the cache entry stays.
                                mServerUidToCertificateMap.put(serverId, cert);
                                if (context==null){
                                    context = appcontext;
                                }
                                CertificateController certController = new CertificateController(context);
                                certController.newCertificateToDB(cert);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return addResult;
    }

    /**
     * Removes the entry from the cache, then deletes from the database. The delete runs even when
     * the key was not cached.
     */
    public static Boolean removeCertification(String serverId, Context context){
        Boolean addResult = false;
        try {
            if (serverId!=null) {

                if (!serverId.isEmpty()){
                    if (mServerUidToCertificateMap != null) {
                        mServerUidToCertificateMap.remove(serverId);
                        if (context==null){
                            context = appcontext;
                        }

                        CertificateController certController = new CertificateController(context);
                        certController.deleteCertificationFromDB(serverId);
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return addResult;
    }

    public static Context getContext(){
        return appcontext;
    }

    /**
     * Supplies the context used whenever add, remove or load receive a null context.
     */
    public static void setContext(Context context){
        appcontext = context;
    }

    /**
     * Because this goes through addCertification, an existing entry for the same server is kept
     * unchanged. The placeholder's other fields keep their "" defaults.
     */
    public static void addWhiteList(String serverid){
        if (serverid!=null){
            if(!serverid.isEmpty()){
                SslCertification chainKeep = new SslCertification();
                chainKeep.setServerUid(serverid);
                addCertification(serverid, chainKeep, appcontext);
            }
        }
    }

}
