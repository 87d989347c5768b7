/*
 * Gathers the fields of a login reply from a SAX-style parse, storing each field's values as a
 * list of strings and counting data elements. The parser drives it through parserEndElement, which
 * matches each closing element's local name, ignoring case, against a fixed set of names. It then
 * appends the element's text through the matching setter; parserStartElement does nothing. Lists
 * grow only with the elements actually seen, so they can differ in length. No method here clears
 * them, so reusing one instance across replies mixes their values.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersLogin implements QCL_BaseSaxXMLParser {
    /**
     * One list per reply field; the value from the first matching element sits at index 0, and
     * later ones follow in the order their elements close.
     */
    private ArrayList<String> status = new ArrayList<>();
    private ArrayList<String> isAdmin = new ArrayList<>();
    private ArrayList<String> userId = new ArrayList<>();
    private ArrayList<String> sid = new ArrayList<>();
    private ArrayList<String> upnp = new ArrayList<>();
    private ArrayList<String> localPlayback = new ArrayList<>();
    private ArrayList<String> internetRadio = new ArrayList<>();
    private ArrayList<String> id3TagEditor = new ArrayList<>();
    private ArrayList<String> playlistManager = new ArrayList<>();
    private ArrayList<String> usedSystemAccount = new ArrayList<>();
    private ArrayList<String> msVersion = new ArrayList<>();
    private ArrayList<String> builtinFirmwareVersion = new ArrayList<>();
    private ArrayList<String> appVersion = new ArrayList<>();
    private ArrayList<String> auth = new ArrayList<>();
    private ArrayList<String> account = new ArrayList<>();
    /**
     * Counts closing data elements since construction or the last ResetDataCount; it is not tied
     * to the length of any list.
     */
    private int dataCount = 0;


    public ArrayList<String> getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status.add(status);
    }


    public int getDataCount() {
        return dataCount;
    }

    /**
     * Called once per closing data element from parserEndElement, so a reply with three data
     * elements raises the count by 3.
     */
    public void increaseDataCount() {
        dataCount++;
    }

    /**
     * Sets only the counter back to zero; every list keeps its entries.
     */
    public void ResetDataCount() {
        dataCount = 0;
    }

    public ArrayList<String> getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin.add(isAdmin);
    }

    public ArrayList<String> getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId.add(userId);
    }

    public ArrayList<String> getSID() {
        return sid;
    }

    public void setSID(String SID) {
        this.sid.add(SID);
    }

    public ArrayList<String> getUPNP() {
        return upnp;
    }

    public void setUPNP(String UPNP) {
        this.upnp.add(UPNP);
    }

    public ArrayList<String> getLocalPlayback() {
        return localPlayback;
    }

    public void setLocalPlayback(String localPlayback) {
        this.localPlayback.add(localPlayback);
    }

    public ArrayList<String> getInternetRadio() {
        return internetRadio;
    }

    public void setInternetRadio(String internetRadio) {
        this.internetRadio.add(internetRadio);
    }

    public ArrayList<String> getID3TagEditor() {
        return id3TagEditor;
    }

    public void setID3TagEditor(String id3TagEditor) {
        this.id3TagEditor.add(id3TagEditor);
    }

    public ArrayList<String> getPlaylistManager() {
        return playlistManager;
    }

    public void setPlaylistManager(String playlistManager) {
        this.playlistManager.add(playlistManager);
    }

    public ArrayList<String> getUsedSystemAccount() {
        return usedSystemAccount;
    }

    public void setUsedSystemAccount(String usedSystemAccount) {
        this.usedSystemAccount.add(usedSystemAccount);
    }

    public ArrayList<String> getMSVersion() {
        return msVersion;
    }

    public void setMSVersion(String msVersion) {
        this.msVersion.add(msVersion);
    }

    public ArrayList<String> getBuiltinFirmwareVersion() {
        return builtinFirmwareVersion;
    }

    public void setBuiltinFirmwareVersion(String builtinFirmwareVersion) {
        this.builtinFirmwareVersion.add(builtinFirmwareVersion);
    }

    public ArrayList<String> getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion.add(appVersion);
    }

    public ArrayList<String> getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth.add(auth);
    }

    public ArrayList<String> getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account.add(account);
    }

    /**
     * Nothing is recorded when an element opens; values are taken only from the end-element call.
     */
    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {

    }

    /**
     * Stores at most one value per call: the first name in the chain that matches wins, and names
     * with no match are dropped.
     */
    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        // Skips the call outright when either argument is null, so a null value is never appended,
        // and a data element reported with a null value is not counted either.
        if (elementValue == null || localName == null)
            return;

        // Matching ignores case, so an element named SID or Sid lands in the sid list; usr_id
        // feeds the user ID list.
        if (localName.equalsIgnoreCase("status"))
            setStatus(elementValue);
        else if (localName.equalsIgnoreCase("is_admin"))
            setIsAdmin(elementValue);
        else if (localName.equalsIgnoreCase("usr_id"))
            setUserId(elementValue);
        else if (localName.equalsIgnoreCase("sid"))
            setSID(elementValue);
        else if (localName.equalsIgnoreCase("upnp"))
            setUPNP(elementValue);
        else if (localName.equalsIgnoreCase("localplayback"))
            setLocalPlayback(elementValue);
        else if (localName.equalsIgnoreCase("internetradio"))
            setInternetRadio(elementValue);
        else if (localName.equalsIgnoreCase("id3tageditor"))
            setID3TagEditor(elementValue);
        else if (localName.equalsIgnoreCase("playlistmanager"))
            setPlaylistManager(elementValue);
        else if (localName.equalsIgnoreCase("usedsystemaccount"))
            setUsedSystemAccount(elementValue);
        else if (localName.equalsIgnoreCase("MSVersion"))
            setMSVersion(elementValue);
        else if (localName.equalsIgnoreCase("builtinFirmwareVersion"))
            setBuiltinFirmwareVersion(elementValue);
        else if (localName.equalsIgnoreCase("appVersion"))
            setAppVersion(elementValue);
        else if (localName.equalsIgnoreCase("auth"))
            setAuth(elementValue);
        else if (localName.equalsIgnoreCase("account"))
            setAccount(elementValue);
        else if(localName.equalsIgnoreCase("data"))
            increaseDataCount();

    }
}
