package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Runs Photo Station list.php requests and parses the XML replies. Results go to the listener as
 * codes: 1 for success with data, 6 if no XML reader is available, 7 if the body lacks QDocRoot or
 * is null, 8 for a transport failure, a non-81 error code or any uncaught exception, and 9 when
 * the reply's status is not "0".
 */
public class ResultController {

    private Context context;

    private boolean isTVRemoteServer = false;

    /**
     * Lists one page of an album's photos, videos or all media, or of a face group when name is
     * non-empty. If the controller is cancelled before or after the request, the listener is never
     * called.
     */
    public void getAlbumPhotoVideoListXML(QCL_Session session, ResultEventObjectListener listener, int page_current, int mediatype, String iAlbumId, String name, String sort, String sd, String mShareLinkHashId, String licenseType, final QBW_CommandResultController command_result_controller) {
        DebugLog.log("getAlbumPhotoVideoListXML:" + iAlbumId);
        int timeout = 30000;
        boolean useSSL = false;

        if (command_result_controller != null && command_result_controller.isCancelled()) {
            //Do nothing
        } else {
            String serverURL;
            try {
                // Only useSSL changes here; the timeout is 30000 ms either way. The URL below
                // starts at "://" with no scheme, and HTTPS is signalled only through useSSL.
                if (session.getSSL().equals("https://")) {
                    timeout = 30000;
                    useSSL = true;
                }
                // A non-empty name selects the face listing, which ignores mediatype and iAlbumId.
                // A null name throws here, and the outer catch reports 8.
                if (name.isEmpty() == false)
                    serverURL = String.format("://%s:%s/photo/api/list.php?t=facePhotos&p=%d&sid=%s&nid=%s&c=99&s=%s&sd=%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), page_current, session.getSid(), name, sort, sd, mShareLinkHashId, licenseType);
                else {
                    // mediatype 0 lists album photos, 1 lists album videos, and any other value
                    // lists all media. In these URLs mShareLinkHashId sits directly after
                    // "from=gphone" with no separator, so it must be empty or carry its own
                    // leading "&name=" part.
                    if (mediatype == 0)
                        serverURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=%s&p=%d&c=99&sid=%s&s=%s&sd=%s&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), iAlbumId, page_current, session.getSid(), sort, sd, mShareLinkHashId, licenseType);
                    else if (mediatype == 1)
                        serverURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=%s&p=%d&c=99&sid=%s&s=%s&sd=%s&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), iAlbumId, page_current, session.getSid(), sort, sd, mShareLinkHashId, licenseType);
                    else
                        serverURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), iAlbumId, page_current, session.getSid(), sort, sd, mShareLinkHashId, licenseType);

                    // The cancel check before the request is made only on the album branch, not on
                    // the face branch.
                    if (command_result_controller != null && command_result_controller.isCancelled()) {
                        return;
                    }
                }

                // This is appended after formatting, so show_all=1 is always the last query
                // parameter.
                if (isTVRemoteServer) {
                    serverURL += "&show_all=1";
                }

                // The last argument is true only when the host equals QCL_Server.QTS_HOST and this
                // is a TV remote server.
                String[] result = HelperFunction.Command_Execution(serverURL, useSSL, context, timeout, command_result_controller, session.getServer(), (session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer));

                // A cancel that arrives during the request suppresses every listener callback,
                // including the error ones.
                if (command_result_controller != null && command_result_controller.isCancelled()) {
                    //Do nothing
                } else {
                    if (result != null) {
                        // Error code 81 is the only value treated as success. Any other code is
                        // reported as 8 even when a body came back.
                        int error_code = command_result_controller.getErrorCode();

                        // only result code 81 is accepted
                        if (error_code == 81) {

                            // A body without the QDocRoot marker is rejected as 7 before any
                            // parsing.
                            if (result[0] != null && result[0].contains("QDocRoot")) {

                                // getBytes() uses the platform default charset, so the parser sees
                                // the text re-encoded in that charset.
                                InputStream is = new ByteArrayInputStream(result[0].getBytes());
                                XMLGetListData resultData = new XMLGetListData();

                                try {
                                    //parsing XML
                                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                                    SAXParser saxP = saxPF.newSAXParser();
                                    XMLReader xmlR = saxP.getXMLReader();

                                    if (xmlR == null) {
                                        listener.executeFinished(6, null);
                                        return;
                                    } else {
                                        XMLHandlerListV2 myXMLHandler = new XMLHandlerListV2();
                                        xmlR.setContentHandler(myXMLHandler);
                                        InputSource inStream = new InputSource();
                                        inStream.setByteStream(is);
                                        xmlR.parse(inStream);

                                        XMLGettersSettersListV2 data = myXMLHandler.getXMLData();
                                        String status = data.getStatus();
                                        if (status.equals("0") == true) {
                                            //get file count
                                            int count = data.getItemCount();
                                            // Each count list must hold at least one entry that
                                            // parses as an integer. An empty list or a non-numeric
                                            // value throws, and the outer catch reports 8 instead
                                            // of 1.
                                            resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                                            resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                                            resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                                            // When count is 0, only the three totals are filled
                                            // and the item list stays empty.
                                            if (count > 0) {
                                                tranferGetsetlistToFileItemList(count, data, resultData);
                                            }
                                        } else {
                                            listener.executeFinished(9, null);
                                            return;
                                        }
                                    }
                                } catch (ParserConfigurationException e) {
                                    e.printStackTrace();
                                } catch (SAXException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Reached after a successful parse and also after a swallowed
                                // parse exception. A status other than "0" has already returned
                                // with 9.
                                listener.executeFinished(1, resultData);

                            } else {
                                listener.executeFinished(7, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                listener.executeFinished(8, null);
            }
        }
    }

    /**
     * Lists the photos of one album and reports results with the same codes as
     * getAlbumPhotoVideoListXML. The URL is built before the cancel check, so a failure while
     * formatting is reported as 8 even if the controller is already cancelled.
     */
    public void getAlbumPhotoListXML(QCL_Session session, ResultEventObjectListener listener, String album_id, String sort, String sd, final QBW_CommandResultController command_result_controller) {
        int timeout = 30000;
        boolean useSSL = false;

        if (command_result_controller != null && command_result_controller.isCancelled()) {
            //Do nothing
        } else {
            String serverURL;
            try {
                if (session.getSSL().equals("https://")) {
                    timeout = 30000;
                    useSSL = true;
                }
                serverURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=%s&p=%d&c=99&sid=%s&s=%s&sd=%s&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), album_id, session.getSid(), sort, sd);
                if (command_result_controller != null && command_result_controller.isCancelled()) {
                    //Do nothing
                } else {
                    // show_all=1 is added only for a TV remote server and always goes last.
                    if (isTVRemoteServer) {
                        serverURL += "&show_all=1";
                    }

                    String[] result = HelperFunction.Command_Execution(serverURL, useSSL, context, timeout, command_result_controller, session.getServer(), (session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer));

                    if (command_result_controller != null && command_result_controller.isCancelled()) {
                        //Do nothing
                    } else {
                        if (result != null) {
                            int error_code = command_result_controller.getErrorCode();

                            // only result code 81 is accepted
                            if (error_code == 81) {

                                // As in the album/video listing, the body must contain QDocRoot or
                                // the listener gets 7.
                                if (result[0] != null && result[0].contains("QDocRoot")) {

                                    InputStream is = new ByteArrayInputStream(result[0].getBytes());
                                    XMLGetListData resultData = new XMLGetListData();

                                    try {
                                        //parsing XML
                                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                                        SAXParser saxP = saxPF.newSAXParser();
                                        XMLReader xmlR = saxP.getXMLReader();

                                        if (xmlR == null) {
                                            listener.executeFinished(6, null);
                                            return;
                                        } else {
                                            XMLHandlerListV2 myXMLHandler = new XMLHandlerListV2();
                                            xmlR.setContentHandler(myXMLHandler);
                                            InputSource inStream = new InputSource();
                                            inStream.setByteStream(is);
                                            xmlR.parse(inStream);

                                            XMLGettersSettersListV2 data = myXMLHandler.getXMLData();
                                            String status = data.getStatus();
                                            if (status.equals("0") == true) {
                                                //get file count
                                                int count = data.getItemCount();
                                                // A missing or non-numeric count entry throws past
                                                // the inner catch, and the listener gets 8.
                                                resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                                                resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                                                resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                                                if (count > 0) {
                                                    tranferGetsetlistToFileItemList(count, data, resultData);
                                                }
                                            } else {
                                                listener.executeFinished(9, null);
                                                return;
                                            }
                                        }
                                    } catch (ParserConfigurationException e) {
                                        // Parse failures are only printed, and the listener still
                                        // receives 1 with partial data.
                                        e.printStackTrace();
                                    } catch (SAXException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    listener.executeFinished(1, resultData);

                                } else {
                                    listener.executeFinished(7, null);
                                }
                            } else {
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                listener.executeFinished(8, null);
            }
        }
    }

    /**
     * Searches albums or smart albums. iScopeMin fills p and iScopeMax fills c. This method never
     * appends show_all, but it still passes the TV-remote flag to the request.
     */
    public void searchAlbumListXML(QCL_Session session, ResultEventObjectListener listener, String type, String orderType, String order, int iScopeMin, int iScopeMax, String AlbumName, boolean is_smart_album, String mShareLinkHashId, final QBW_CommandResultController command_result_controller) {
        int timeout = 30000;
        boolean useSSL = false;

        if (command_result_controller != null && command_result_controller.isCancelled()) {
            //Do nothing
        } else {
            String serverURL;
            try {
                if (session.getSSL().equals("https://")) {
                    timeout = 30000;
                    useSSL = true;
                }
                // AlbumName is inserted directly after the c value with no separator, so it must
                // be empty or begin with its own "&name=" part. For example, iScopeMin 1,
                // iScopeMax 50 and an empty AlbumName give "...&p=1&c=50&from=gphone...".
                if (is_smart_album == true)
                    serverURL = String.format("://%s:%s/photo/api/list.php?t=smartAlbums&sid=%s&s=%s&sd=%s&p=%d&c=%d%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), session.getSid(), orderType, order, iScopeMin, iScopeMax, AlbumName, mShareLinkHashId);
                else
                    serverURL = String.format("://%s:%s/photo/api/list.php?t=albums&sid=%s&s=%s&sd=%s&p=%d&c=%d%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), session.getSid(), orderType, order, iScopeMin, iScopeMax, AlbumName, mShareLinkHashId);

                if (command_result_controller != null && command_result_controller.isCancelled()) {
                    //Do nothing
                } else {
                    String[] result = HelperFunction.Command_Execution(serverURL, useSSL, context, timeout, command_result_controller, session.getServer(), (session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer));

                    if (command_result_controller != null && command_result_controller.isCancelled()) {
                        //Do nothing
                    } else {
                        if (result != null) {
                            int error_code = command_result_controller.getErrorCode();

                            // only result code 81 is accepted
                            if (error_code == 81)
                            {
                                // Unlike the photo listings, this reply is parsed without checking
                                // for QDocRoot. Only a null body gives 7.
                                if (result[0] != null) {
                                    InputStream is = new ByteArrayInputStream(result[0].getBytes());
                                    XMLGetAlbumData resultData = new XMLGetAlbumData();

                                    try {
                                        //parsing XML
                                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                                        SAXParser saxP = saxPF.newSAXParser();
                                        XMLReader xmlR = saxP.getXMLReader();

                                        if (xmlR == null) {
                                            listener.executeFinished(6, null);
                                            return;
                                        } else {
                                            XMLHandlerAlbum myXMLHandler = new XMLHandlerAlbum();
                                            xmlR.setContentHandler(myXMLHandler);
                                            InputSource inStream = new InputSource();
                                            inStream.setByteStream(is);
                                            xmlR.parse(inStream);

                                            XMLGettersSettersAlbum data = myXMLHandler.getXMLData();
                                            String status = data.getStatus();
                                            if (status.equals("0") == true) {
                                                // The number of albums comes from getDataCount, not
                                                // from the length of any one field list.
                                                int count = data.getDataCount();

                                                if (count > 0) {
                                                    for (int i = 0; i < count; i++) {
                                                        if (command_result_controller != null && command_result_controller.isCancelled()) {
                                                            //Do nothing
                                                        }
                                                        // Every field defaults to "" when the server sent no
                                                        // entries for that field.
                                                        String iPhotoAlbumId = "";
                                                        String cAlbumTitle = "";
                                                        String DateCreated = "";
                                                        String DateModified = "";
                                                        String AlbumType = "";
                                                        String iAlbumCover = "";
                                                        String Config = "";
                                                        String InvalidFlag = "";
                                                        String ProtectionStatus = "";
                                                        String Owner = "";
                                                        String Expiration = "";
                                                        String Photo_Count = "";
                                                        String Video_Count = "";
                                                        String Cover_Type = "";

                                                        // The size check only covers a list that is entirely
                                                        // empty. A list that is non-empty but shorter than
                                                        // count throws on get(i), and the outer catch
                                                        // reports 8.
                                                        if (data.getiPhotoAlbumId().size() > 0)
                                                            iPhotoAlbumId = data.getiPhotoAlbumId().get(i);

                                                        if (data.getcAlbumTitle().size() > 0)
                                                            cAlbumTitle = data.getcAlbumTitle().get(i);

                                                        if (data.getDateCreated().size() > 0)
                                                            DateCreated = data.getDateCreated().get(i);

                                                        if (data.getDateModified().size() > 0)
                                                            DateModified = data.getDateModified().get(i);

                                                        if (data.getAlbumType().size() > 0)
                                                            AlbumType = data.getAlbumType().get(i);

                                                        if (data.getiAlbumCover().size() > 0)
                                                            iAlbumCover = data.getiAlbumCover().get(i);

                                                        if (data.getConfig().size() > 0)
                                                            Config = data.getConfig().get(i);

                                                        if (data.getInvalidFlag().size() > 0)
                                                            InvalidFlag = data.getInvalidFlag().get(i);

                                                        if (data.getProtectionStatus().size() > 0)
                                                            ProtectionStatus = data.getProtectionStatus().get(i);

                                                        if (data.getOwner().size() > 0)
                                                            Owner = data.getOwner().get(i);

                                                        if (data.getExpiration().size() > 0)
                                                            Expiration = data.getExpiration().get(i);

                                                        if (data.getPhotoCount().size() > 0)
                                                            Photo_Count = data.getPhotoCount().get(i);

                                                        if (data.getVideoCount().size() > 0)
                                                            Video_Count = data.getVideoCount().get(i);

                                                        if (data.getCoverType().size() > 0)
                                                            Cover_Type = data.getCoverType().get(i);

                                                        XMLAlbumItem itemData = new XMLAlbumItem();
                                                        itemData.setiPhotoAlbumId(iPhotoAlbumId);
                                                        itemData.setcAlbumTitle(cAlbumTitle);
                                                        itemData.setDateCreated(DateCreated);
                                                        itemData.setDateModified(DateModified);
                                                        itemData.setAlbumType(AlbumType);
                                                        itemData.setiAlbumCover(iAlbumCover);
                                                        itemData.setConfig(Config);
                                                        itemData.setInvalidFlag(InvalidFlag);
                                                        itemData.setProtectionStatus(ProtectionStatus);
                                                        itemData.setOwner(Owner);
                                                        itemData.setExpiration(Expiration);
                                                        itemData.setPhotoCount(Photo_Count);
                                                        itemData.setVideoCount(Video_Count);
                                                        itemData.setCoverType(Cover_Type);

                                                        // Regular searches keep only albums whose type is
                                                        // "album" or "palbum". Smart-album searches keep
                                                        // every item. Filtered-out items are dropped
                                                        // silently, so the list may be shorter than count.
                                                        if (is_smart_album == false) {
                                                            if (itemData.getAlbumType().equals("album") || itemData.getAlbumType().equals("palbum")) {
                                                                resultData.setAlbumList(itemData);
                                                            }
                                                        } else {
                                                            resultData.setAlbumList(itemData);
                                                        }
                                                    }
                                                }
                                            } else {
                                                listener.executeFinished(9, null);
                                                return;
                                            }
                                        }
                                    } catch (ParserConfigurationException e) {
                                        // These exceptions are only printed, and the listener
                                        // still receives 1 with the albums gathered before the
                                        // failure.
                                        e.printStackTrace();
                                    } catch (SAXException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Success carries an XMLGetAlbumData that may be empty when
                                    // count is 0 or every item was filtered out.
                                    listener.executeFinished(1, resultData);
                                } else {
                                    listener.executeFinished(7, null);
                                }
                            } else {
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception ex) {
                // This also catches the index and null errors raised while copying fields, and
                // reports them as 8.
                DebugLog.log(ex);
                listener.executeFinished(8, null);
            }
        }
    }
}
