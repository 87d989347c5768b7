/*
 * Declares the operations a mail station client offers: session calls, account, folder, domain and
 * mail listing, search, bulk mail actions, attachments, shared-folder browsing, and composing,
 * replying, forwarding and drafting. Every method except logout and getStationInformation takes a
 * QtsHttpCancelController so the caller can stop the call. Every method except
 * getStationInformation declares throws Exception, so failures come back as exceptions, not as
 * result codes. The result types are holder classes from this package.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import com.zendavel.qdk.qtshttp.IQtsHttpTransferedProgressListener;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.lanmetro.common.library.datastruct.QCL_FileItem;

import java.util.ArrayList;
import java.util.Map;

public interface MailStationInterface
{
    /**
     * Returns a String and, like most calls here, takes a cancel controller.
     */
    String getMacAddress0(QtsHttpCancelController cancelController) throws Exception;
    void login(QtsHttpCancelController cancelController)throws Exception;
    void logout()throws Exception;
    /**
     * Takes no cancel controller and declares no exception, unlike the login and logout calls
     * beside it. It hands back the MMSStationInfo holder.
     */
    MMSStationInfo getStationInformation();
    MMSMailAccountInfo getAccountInfoList(QtsHttpCancelController cancelController)throws Exception;
    /**
     * domain is an int in every method that takes it, while getDomainList returns a map keyed and
     * valued by String. Callers therefore handle the two forms themselves.
     */
    MMSMailInfo getMailList(int domain, int boxType, int offset, int limit, int subjectLength, String user, QtsHttpCancelController cancelController)throws Exception;
    MMSAccountFolderInfo getAccountFolderList(int domain, String user, QtsHttpCancelController cancelController)throws Exception;
    Map<String, String> getDomainList(QtsHttpCancelController cancelController)throws Exception;
    /**
     * Takes the MMSSearchFilterEntry flag holder together with the keyword and paging ints. It
     * returns the same MMSMailInfo type as getMailList, so the same code can handle search results
     * and plain listings.
     */
    MMSMailInfo searchMail(int domain, String kw, int searchType, int subjectLen, String fName,MMSSearchFilterEntry filter,
    					   int offset, int limit, int order, QtsHttpCancelController cancelController) throws Exception;
    /**
     * The bulk actions from here through markMail take a list of MMSMailEntry and return void.
     * Their only way to report a failure is to throw.
     */
    void archiveMail(ArrayList<MMSMailEntry> entryList,int subjectLen, QtsHttpCancelController cancelController)throws Exception;
    /**
     * emptyTrash is an int flag, not a boolean.
     */
    void deleteMail(ArrayList<MMSMailEntry> entryList, int emptyTrash, QtsHttpCancelController cancelController)throws Exception;
    void copyMail(ArrayList<MMSMailEntry> entryList, int domain, String destFolder, QtsHttpCancelController cancelController)throws Exception;
    void moveMail(ArrayList<MMSMailEntry> entryList, int domain, String destFolder, QtsHttpCancelController cancelController)throws Exception;
    void markMail(ArrayList<MMSMailEntry> entryList, int action, String tag, QtsHttpCancelController cancelController)throws Exception;
    MMSMailAttachmentInfo getMailAttachmentList(long select, int domain, String fName, QtsHttpCancelController cancelController)throws Exception;
    /**
     * Returns a URL as text. downloadFile further down takes a file name and a save path instead.
     */
    String getDownloadFileURL(long msgid, int domain, int iid, int inline, String fName, QtsHttpCancelController cancelController)throws Exception;
    String getMailContent(long select, int domain, String fName, int isForward, String fwMsgId, QtsHttpCancelController cancelController)throws Exception;
    MMSCloudLinkInfo getCloudLinkStatus(int domain, QtsHttpCancelController cancelController) throws Exception;
    MMSNASFileInfo getNASShareRootFolderList(QtsHttpCancelController cancelController)throws Exception;
    /**
     * Mixes int flags (onlyFolder, showAll) with a boolean isFileStation, so the same kind of
     * option is passed in two different types.
     */
    MMSNASFileInfo getNASFileListInFolder(String path, int domain, int onlyFolder, int showAll, int offset, boolean isFileStation, QtsHttpCancelController cancelController)throws Exception;    
    /**
     * attachNasFile returns a list of attachment entries for many file items, while
     * uploadAttachment returns one entry. Both report progress through the listener parameter,
     * which is declared final.
     */
    ArrayList<MMSMailAttachmentEntry> attachNasFile(int domain, String path, ArrayList<QCL_FileItem> attachmentEntryList, String fromId, QtsHttpCancelController cancelController, final IQtsHttpTransferedProgressListener listener)throws Exception;
    MMSMailAttachmentEntry uploadAttachment(int domain, String fileName, String from, String attachmentPath, String destPath, QtsHttpCancelController cancelController, final IQtsHttpTransferedProgressListener listener)throws Exception;
    /**
     * The write calls from here on take an MMSBasicMailEntry for the new message and a from
     * string.
     */
    public void composeMail(int domain,MMSBasicMailEntry mailEntry, String from, String folder, QtsHttpCancelController cancelController) throws Exception;
    public void sendDraftMail(String msgId, int oldDomain, MMSBasicMailEntry mailEntry, String from, String destFolder, String oldFolder, boolean isDeleteDraft, QtsHttpCancelController cancelController) throws Exception;
    /**
     * replyMail and forwardMail take both the original MMSMailEntry and the new MMSBasicMailEntry.
     */
    public void replyMail(MMSMailEntry entry, int domain, String srcFolder, boolean replyAll, MMSBasicMailEntry mailEntry, String from, String destFolder, QtsHttpCancelController cancelController) throws Exception;
    public void forwardMail(MMSMailEntry entry, int domain, boolean isContainAttachments, MMSBasicMailEntry mailEntry, String from, String destFolder, String folderFrom, QtsHttpCancelController cancelController) throws Exception;
    public void downloadFile(String fileName, String savePath, QtsHttpCancelController cancelController, final IQtsHttpTransferedProgressListener listener)throws Exception;
    public void saveMailToDraft(int domain, MMSBasicMailEntry mailEntry, String from, String folderName, QtsHttpCancelController cancelController) throws Exception;
}
