package com.zendavel.qdk.qtshttp.filestation;

import com.zendavel.qdk.qtshttp.IQtsHttpTransferedProgressListener;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;

import java.util.ArrayList;

/**
 * Interface of QTS HTTP and SSL HTTP File Station function
 * 
 */
public interface IQtsHttpFileStation {
    /**
     * Get shared folder list
     * 
     * @param controller
     * @return
     */
    ArrayList<QtsHttpFileEntry> getShareFolderList(QtsHttpCancelController controller) throws Exception ;

    /**
     * Get file list of which in the given remote path
     * 
     * @param controller
     * @param remotePath
     * @param start
     * @param limit
     * @return
     */
    ArrayList<QtsHttpFileEntry> getFileList(String remotePath, int start, int limit, QtsHttpCancelController controller) throws Exception;

    /**
     * Download single by given path
     * 
     * @param controller
     * @param localPath
     * @param downloadPath
     * @param size
     * @param transferListener
     * @throws Exception
     */
    void downloadFileByPath(String localPath, String downloadPath, long size,
                            QtsHttpCancelController controller, IQtsHttpTransferedProgressListener transferListener) throws Exception;

    /**
     * Upload single by given path
     * 
     * @param controller
     * @param localPath
     * @param uploadPath
     * @param transferListener
     * @throws Exception 
     */
    void uploadFileByPath(String localPath, String uploadPath, QtsHttpCancelController controller, IQtsHttpTransferedProgressListener transferListener) throws Exception;
}
