/*
 * Runnable examples of the MailStation client against a local NasServer. Each test logs in as
 * admin, reads the first mail account's ID and address, and prints what the calls return. Test
 * mails are addressed to that same account, so composing one delivers it back into its own INBOX,
 * where box() reads it. One cancel controller is shared by every call and is never cancelled.
 * Login has to come before any account call, which is why setUp does it first.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.nas.NasServer;

/** Mail Station client against the stand-in NAS: each job prints what it gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailStationExample {
    /**
     * The NAS files for each test live here and are deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NasServer nas;
    private MailStation mail;
    /**
     * The ID and address of the admin's first account, filled in by setUp and used by every test.
     */
    private int account;
    private String address;
    /**
     * Passed to every call but never cancelled, so each call runs to completion.
     */
    private final QtsHttpCancelController cancel = new QtsHttpCancelController();

    @Before
    public void setUp() throws Exception {
        nas = NasServer.start(0, folder.newFolder("nas"));
        // Password "admin" succeeds; logInAndOut passes a different one to reach the refusal path.
        mail = station("admin");
        mail.login(cancel);
        // The address read here is what letter() uses as the recipient.
        MMSMailAccountEntry entry = mail.getAccountInfoList(cancel).getAccountList().get(0);
        account = entry.getAccountID();
        address = entry.getAccountName();
    }

    @After
    public void tearDown() {
        nas.stop();
    }

    private MailStation station(String password) {
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("admin");
        info.setPassword(password);
        return new MailStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
    }

    /**
     * Every letter goes to the test account's own address, so each send lands in that account's
     * INBOX. The HTML body is built from the subject.
     */
    private MMSBasicMailEntry letter(String subject) {
        MMSBasicMailEntry letter = new MMSBasicMailEntry();
        letter.setToEmailId(address);
        letter.setSubject(subject);
        letter.setContent("<p>" + subject + " text</p>");
        return letter;
    }

    /**
     * Reads only the first page of up to 20 mails from the named folder with the given filter.
     */
    private ArrayList<MMSMailEntry> box(String name, int filter) throws Exception {
        return mail.getMailList(account, 1, 20, 0, filter, name, cancel).getMailList();
    }

    @Test
    public void logInAndOut() throws Exception {
        // The sid is read before logout so the server's session table can be checked for it
        // afterwards.
        String sid = mail.getStationInformation().getSid();
        System.out.println("mail login on " + mail.getStationInformation().getDisplayModelName() + ", sid " + sid);
        assertEquals(nas.state().displayModelName, mail.getStationInformation().getDisplayModelName());
        mail.logout();
        assertNull(nas.state().sessionUser(sid));
        try {
            // A wrong password must throw QtsHttpAuthorizationFailedException; fail() runs only if
            // login returns normally.
            station("wrong").login(cancel);
            fail();
        } catch (QtsHttpAuthorizationFailedException expected) {
            System.out.println("wrong password: refused");
        }
    }

    @Test
    public void userWithASpaceAndAnAccentLogsInAndHerSavedSessionResumes() throws Exception {
        // The new user's name has both a space and a non-ASCII letter, which the login request has
        // to carry intact.
        nas.state().addUser("Zo\u00eb Lake", "summer", false);
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("Zo\u00eb Lake");
        info.setPassword("summer");
        MailStation zoe = new MailStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
        zoe.login(cancel);
        MailStation resumed = new MailStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
        // The second client never logs in; it only gets the first one's sid, yet it can still read
        // accounts, so a saved sid is enough to resume.
        resumed.setmSid(zoe.getmSid());
        String name = resumed.getAccountInfoList(cancel).getAccountList().get(0).getAccountName();
        System.out.println("resumed session of " + name);
        // The account name is the user name, then "@", then the NAS host name.
        assertEquals("Zo\u00eb Lake@" + nas.state().hostname, name);
    }

    @Test
    public void accountsFoldersAndDomains() throws Exception {
        // One sent mail makes the first listed folder hold exactly 1 mail.
        mail.composeMail(account, letter("Hello"), null, null, cancel);
        ArrayList<MMSAccountFolderEntry> folders = mail.getAccountFolderList(account, "1", cancel).getFolderList();
        Map<String, String> domains = mail.getDomainList(cancel);
        System.out.println(address + ": " + folders.get(0).getFolderName() + " holds " + folders.get(0).getSize()
                + "; NAS at " + domains.get("LANIP") + ":" + domains.get("INNERPORT"));
        assertEquals("admin@" + nas.state().hostname, address);
        assertEquals(1, folders.get(0).getSize());
        // INNERPORT reports the server's own port as a string.
        assertEquals(String.valueOf(nas.port()), domains.get("INNERPORT"));
        MMSCloudLinkInfo link = mail.getCloudLinkStatus(account, cancel);
        assertTrue(link.isCloudlinkEnabled());
        // The cloud link's host list contains just the LAN IP from the domain list.
        assertEquals(Arrays.asList(domains.get("LANIP")), link.getHostList());
    }

    @Test
    public void listSearchAndReadMails() throws Exception {
        mail.composeMail(account, letter("Hello"), null, null, cancel);
        mail.composeMail(account, letter("Invoice"), null, null, cancel);
        MMSSearchFilterEntry bySubject = new MMSSearchFilterEntry();
        bySubject.setIsSearchSubject(true);
        // The lowercase "invoice" finds the subject "Invoice", so the subject search ignores case.
        MMSMailInfo found = mail.searchMail(account, "INBOX", 0, MMSDefineValue.FILTER_TYPE_ALL, "invoice", bySubject,
                MMSDefineValue.FILTER_FOLDER_TYPE_CURRENT, 1, 20, cancel);
        System.out.println(box("INBOX", MMSDefineValue.FILTER_TYPE_ALL).size() + " in INBOX, found "
                + found.getMailList().get(0).getSubject());
        assertEquals(1, found.getTotal());
        // With page 2 and a page size of 1, the total still counts both mails, so total means the
        // whole folder, not one page.
        assertEquals(2, mail.getMailList(account, 2, 1, 0, MMSDefineValue.FILTER_TYPE_ALL, "INBOX", cancel).getTotal());

        MMSMailEntry invoice = found.getMailList().get(0);
        // This returns a URL, not the mail body; fetchMailContent downloads it into "mail.html".
        String url = mail.getMailContent(invoice.getUid(), account, "html", 1, "INBOX", cancel);
        assertTrue(mail.fetchMailContent(RuntimeEnvironment.getApplication(), url, "mail.html", cancel));
        // Mails are listed newest first, so index 0 is the invoice, which the fetch above has
        // marked as seen.
        assertTrue(box("INBOX", MMSDefineValue.FILTER_TYPE_ALL).get(0).isSeen());
        // Of the two mails, only "Hello" is still unread.
        assertEquals(1, box("INBOX", MMSDefineValue.FILTER_TYPE_UNREAD).size());
    }

    @Test
    public void composeReplyForwardAndDraft() throws Exception {
        mail.composeMail(account, letter("Lunch?"), null, null, cancel);
        MMSMailEntry lunch = box("INBOX", MMSDefineValue.FILTER_TYPE_ALL).get(0);
        // The reply goes to the original mail; it is the only one of the four that gets replied
        // to.
        mail.replyMail(lunch, account, "0", true, letter("Re: Lunch?"), null, null, cancel);
        mail.forwardMail(lunch, account, true, letter("Fw: Lunch?"), null, "", null, cancel);
        mail.saveMailToDraft(account, letter("Later"), null, null, cancel);
        MMSMailEntry draft = box("Drafts", MMSDefineValue.FILTER_TYPE_ALL).get(0);
        // The draft's uid is passed as a string; sending it takes it out of Drafts.
        mail.sendDraftMail(String.valueOf(draft.getUid()), account, letter("Later"), null, "", null, false, cancel);

        ArrayList<MMSMailEntry> inbox = box("INBOX", MMSDefineValue.FILTER_TYPE_ALL);
        System.out.println(inbox.size() + " in INBOX, newest " + inbox.get(0).getSubject() + "; "
                + box("Sent", MMSDefineValue.FILTER_TYPE_ALL).size() + " sent");
        // Newest first: the sent draft, then the forward, the reply and the original.
        assertEquals(Arrays.asList("Later", "Fw: Lunch?", "Re: Lunch?", "Lunch?"),
                Arrays.asList(inbox.get(0).getSubject(), inbox.get(1).getSubject(), inbox.get(2).getSubject(), inbox.get(3).getSubject()));
        // Only "Lunch?" was replied to, so 4 mails less 1 leaves 3 without a reply.
        assertEquals(3, box("INBOX", MMSDefineValue.FILTER_TYPE_NO_REPLY).size());
        assertTrue(box("Drafts", MMSDefineValue.FILTER_TYPE_ALL).isEmpty());
    }

    @Test
    public void forwardsAMailWithNoAttachmentIds() throws Exception {
        mail.composeMail(account, letter("Lunch?"), null, null, cancel);
        // Unlike composeReplyForwardAndDraft, which passes "", this passes null for the attachment
        // ids.
        mail.forwardMail(box("INBOX", MMSDefineValue.FILTER_TYPE_ALL).get(0), account, true, letter("Fw: Lunch?"), null, null, null, cancel);
        assertEquals("Fw: Lunch?", box("INBOX", MMSDefineValue.FILTER_TYPE_ALL).get(0).getSubject());
    }

    @Test
    public void sendsADraftWithNoAttachmentIds() throws Exception {
        mail.saveMailToDraft(account, letter("Later"), null, null, cancel);
        MMSMailEntry draft = box("Drafts", MMSDefineValue.FILTER_TYPE_ALL).get(0);
        // Null attachment ids here too, in the place where composeReplyForwardAndDraft passes "".
        mail.sendDraftMail(String.valueOf(draft.getUid()), account, letter("Later"), null, null, null, false, cancel);
        assertEquals("Later", box("INBOX", MMSDefineValue.FILTER_TYPE_ALL).get(0).getSubject());
    }

    @Test
    public void mailReachesAUserNewToMailStation() throws Exception {
        // This user has never used Mail Station before receiving the mail.
        nas.state().addUser("bob", "bob pass", false);
        MMSBasicMailEntry welcome = letter("Welcome");
        welcome.setToEmailId("bob@" + nas.state().hostname);
        mail.composeMail(account, welcome, null, null, cancel);
        QtsHttpServerInfo info = new QtsHttpServerInfo();
        info.setHostName("127.0.0.1");
        info.setUserName("bob");
        info.setPassword("bob pass");
        MailStation bob = new MailStation(info, nas.port(), 443, "example", 5000, RuntimeEnvironment.getApplication());
        // The recipient logs in with a separate client and finds the mail in its own INBOX.
        bob.login(cancel);
        int bobAccount = bob.getAccountInfoList(cancel).getAccountList().get(0).getAccountID();
        assertEquals("Welcome", bob.getMailList(bobAccount, 1, 20, 0, MMSDefineValue.FILTER_TYPE_ALL, "INBOX", cancel).getMailList().get(0).getSubject());
    }

    @Test
    public void moveCopyArchiveMarkAndDelete() throws Exception {
        for (String subject : new String[]{"one", "two", "three"}) {
            mail.composeMail(account, letter(subject), null, null, cancel);
        }
        // Newest first, so the inbox order is three, two, one.
        ArrayList<MMSMailEntry> inbox = box("INBOX", MMSDefineValue.FILTER_TYPE_ALL);
        // Flags "three".
        mail.markMail(new ArrayList<>(inbox.subList(0, 1)), account, "FLAGGED", cancel);
        // The copy of "three" goes to Archive while "three" itself stays in INBOX for now.
        mail.copyMail(new ArrayList<>(inbox.subList(0, 1)), account, "Archive", cancel);
        // Moves "two" into Sent, which already holds the three composed mails.
        mail.moveMail(new ArrayList<>(inbox.subList(1, 2)), account, "Sent", cancel);
        mail.archiveMail(new ArrayList<>(inbox.subList(2, 3)), account, cancel);
        // Deletes "three", which keeps its flag in Trash. INBOX ends empty, Archive holds the copy
        // of "three" plus "one", and Sent holds 3 + 1 = 4.
        mail.deleteMail(new ArrayList<>(inbox.subList(0, 1)), account, cancel);
        System.out.println("INBOX " + box("INBOX", 0).size() + ", Archive " + box("Archive", 0).size()
                + ", Trash " + box("Trash", 0).size() + ", flagged " + box("Trash", MMSDefineValue.FILTER_TYPE_FLAGGED).size());
        assertTrue(box("INBOX", 0).isEmpty());
        assertEquals(2, box("Archive", 0).size());
        assertEquals(4, box("Sent", 0).size());
        assertTrue(box("Trash", 0).get(0).isFlagged());
    }

    @Test
    public void attachNasFileAndUploadThenDownload() throws Exception {
        File share = new File(nas.state().filesRoot(), "Public");
        share.mkdirs();
        // The file is placed under the server's files root, in the Public folder, where the share
        // listing below finds it.
        Files.write(new File(share, "report.txt").toPath(), "NAS report".getBytes("UTF-8"));
        QCL_FileItem shareFolder = mail.getNASShareRootFolderList(cancel).getNasFileList().get(0);
        // The first share folder is listed and its only file, report.txt, is taken.
        QCL_FileItem report = mail.getNASFileListInFolder(shareFolder.getOriginalPath(), 0, 50,
                MMSDefineValue.FILE_LIST_SORTING_TYPE_FILE_NAME, 0, false, cancel).getNasFileList().get(0);
        MMSMailAttachmentEntry fromNas = mail.attachNasFile(account, null, new ArrayList<>(Arrays.asList(report)), null, cancel, null).get(0);
        File local = folder.newFile("photo.jpg");
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        // The upload reuses the compose ID from the NAS attachment, so both attachments belong to
        // one draft.
        MMSMailAttachmentEntry uploaded = mail.uploadAttachment(account, fromNas.getComposeID(), null, null, local.getPath(), cancel, null);
        // Both upload ids are joined with a comma and sent under the upload's compose ID.
        mail.composeMail(account, letter("Files"), uploaded.getComposeID(),
                fromNas.getUploadAttachmentId() + "," + uploaded.getUploadAttachmentId(), cancel);

        MMSMailEntry files = box("INBOX", MMSDefineValue.FILTER_TYPE_WITH_ATTACHMENT).get(0);
        ArrayList<MMSMailAttachmentEntry> attachments = mail.getMailAttachmentList(files.getUid(), account, "INBOX", cancel).getMailList();
        File saved = new File(folder.getRoot(), "saved.txt");
        // Saves the first attachment, the NAS file, to a local file.
        mail.downloadFile(mail.getDownloadFileURL(files.getUid(), account, attachments.get(0).getMimeID(), 1, "INBOX", cancel),
                saved.getPath(), cancel, null);
        System.out.println(shareFolder.getName() + "/" + report.getName() + " and " + attachments.get(1).getFileName()
                + " attached; saved: " + new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("report.txt", attachments.get(0).getFileName());
        // The uploaded file was written with three bytes.
        assertEquals(3, attachments.get(1).getSize());
        assertEquals("NAS report", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        // Listing and downloading attachments leaves the mail unseen, unlike fetchMailContent in
        // listSearchAndReadMails.
        assertFalse(files.isSeen());
    }
}
