package com.lanmetro.base.wrapper.loginmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_NASControlInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.search.udp.protocol.QCL_Protocols;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEvent;
import com.lanmetro.common.library.search.udpsearch.QCL_PacketReceivedEventParam;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;
import java.util.Map;

public class QBW_NASLoginHandler {

    static private int buildOemType = 1;

    private QBW_LoginStatusListener mLoginStatusListener;
    private HandlerThread mParsePacketHandlerThread = null;
    private Handler mParsePacketHandler = null;
    private QBW_CommandResultController mCommandResultController = new QBW_CommandResultController();
    private View mView = null;
    private Context mContext = null;
    private QCL_Server mSelServer = null;
    private QCL_Session mNewSession = null;
    private LoginServerStatusListener mNASLoginHandlerListener = new LoginServerStatusListener();
    boolean mUseNewIP = true;
    private String mNewIP = "";
    private QCL_UDPControllPoint mUDPControllPoint = null;

    private QBW_AuthenticationAPI mAuthAPI = null;

    public static class Builder {
        private Context context = null;
        private QBW_AuthenticationAPI authAPI = null;
        private int launchFrom = 1;
        private int buildOemType = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQBW_AuthenticationAPI(QBW_AuthenticationAPI authAPI) {
            this.authAPI = authAPI;
            return this;
        }

        public Builder setOemType(int otnType){
            this.buildOemType = otnType;
            return this;
        }

        public Builder setLaunchBehavior(int commnad){
            this.launchFrom = commnad;
            return this;
        }

        public QBW_NASLoginHandler create() {
            QBW_NASLoginHandler params = new QBW_NASLoginHandler(this);
            return params;
        }
    }

    private QBW_NASLoginHandler(Builder builder){
        mContext = builder.context;
        mAuthAPI = builder.authAPI;
        mLaunchFrom  = builder.launchFrom;
        buildOemType = builder.buildOemType;
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(mContext).setAuthenticationAPI(mAuthAPI).seLoginStatusListener(mNASLoginHandlerListener).build());


        if (mParsePacketHandlerThread == null && mParsePacketHandler == null) {
            mParsePacketHandlerThread = new HandlerThread("SearchLocalServerParsePacketHandlerThread");
            mParsePacketHandlerThread.start();
            // Records a new IP when the selected server answers from an address it is not known by
            mParsePacketHandler = new Handler(mParsePacketHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    QCL_PacketReceivedEventParam param = (QCL_PacketReceivedEventParam) msg.obj;
                    if (param != null) {
                        byte[] buf = param.getByteArrayData();
                        if (buf != null) {
                            String localAddress = param.getLocalAddress();
                            localAddress = localAddress.substring(
                                    localAddress.indexOf("/") + 1,
                                    localAddress.length());
                            String preamble = QCL_Protocols.getCmdHeaderMacAddress(buf).replaceAll("-", ":");
                            if (mSelServer.getMAC0().compareToIgnoreCase(preamble) == 0) {
                                mNewIP = "";
                                mUseNewIP = false;
                                boolean bChange = true;
                                for (Map.Entry<String, String> entry : mSelServer.getLocalIP().entrySet()) {
                                    if (entry.getValue().equals(localAddress)) {
                                        bChange = false;
                                        break;
                                    }
                                }
                                if (!bChange) {
                                    if (mUDPControllPoint != null) {
                                        mUDPControllPoint.asyncStop();
                                        mUDPControllPoint = null;
                                    }
                                    return;
                                }

                                mUseNewIP = true;
                                mNewIP = localAddress;
                                if(mCommandResultController != null){
                                    mCommandResultController.setNewIP(mNewIP);
                                }
                                DebugLog.log("!!!!!! get new IP " + mNewIP);
                            }
                        }
                    }
                }
            };
        }
    }

    public void release() {
        mContext = null;
    }

    public void cancel() {
        if (!mCommandResultController.isCancelled()) {
            mCommandResultController.cancel();
        }

    }

    public int getErrorCode() {
        return mCommandResultController.getErrorCode();
    }

    public long getLoginProcessTime() {
        return mCommandResultController.getLoginProcessTime();
    }

    private QCL_IPInfoItem mIPInfoItem = null;
    private int mLaunchFrom = 1;

    public void stopUDPthread() {
        if (mUDPControllPoint != null) {
            mUDPControllPoint.asyncStop();
            mUDPControllPoint = null;
        }
        if (mParsePacketHandler != null && mParsePacketHandlerThread != null) {
            mParsePacketHandler.removeCallbacks(mParsePacketHandlerThread);
            mParsePacketHandler = null;
            final HandlerThread destroyThread = mParsePacketHandlerThread;
            mParsePacketHandlerThread = null;
            destroyThread.getLooper().quit();
        }
    }


    private void alarmWithTitle(final LoginServerStatusListener listener, final String title, final String message, final int btnString, final boolean retFail, final View view) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                if (title != null && !title.isEmpty()) {
                    builder.setTitle(title);
                }
                builder.setMessage(message);
                builder.setPositiveButton(mContext.getResources().getString(btnString), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (retFail) {
                            listener.loginFinished(52, mNewSession, mCommandResultController);
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    private void alarm(final LoginServerStatusListener listener, final String message, final int btnString, final boolean retFail, final View view) {
        alarmWithTitle(listener, "", message, btnString, retFail, view);
    }

    private Thread mStartInstallStationThread = null;

    private Thread mInstallStationThread = null;
    private String mSelectVolumeNo = "";

    public void getVolumeForInstallStation(final int stationStatus, final boolean isShowErrorMsg, final boolean isReLogin, final QBW_LoginStatusListener tempListener) {
        String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
        if (appPackageName.equalsIgnoreCase("com.zendavel.qfile") || appPackageName.equalsIgnoreCase("com.zendavel.qfilehd") || appPackageName.equalsIgnoreCase("com.zendavel.qsync")) {
            installStation(stationStatus, isShowErrorMsg, isReLogin, tempListener);
        } else {
            Thread startGetVolumeForInstallStationThread = new Thread() {
                @Override
                public void run() {
                    progressDialogHandler.sendEmptyMessage(8);
                    if (mAuthAPI.isInstallStationVolumeSelectable(mCommandResultController)) {
                        mLoginStatusListener = tempListener;
                        progressDialogHandler.sendEmptyMessage(7);
                    } else {
                        progressDialogHandler.sendEmptyMessage(2);
                        installStation(stationStatus, isShowErrorMsg, isReLogin, tempListener);
                    }
                }
            };
            startGetVolumeForInstallStationThread.start();

        }
    }

    public void installStation(final int stationStatus, boolean isShowErrorMsg, boolean isReLogin, final QBW_LoginStatusListener tempListener) {
        mStartInstallStationThread = new Thread() {
            boolean reLogin = isReLogin;
            boolean showErrorMsg = isShowErrorMsg;

            @Override
            public void run() {
                String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                if (stationStatus != 4 && !showErrorMsg && !reLogin) {
                    progressDialogHandler.sendEmptyMessage(6);

                    if (appPackageName.equalsIgnoreCase("com.zendavel.qfile") || appPackageName.equalsIgnoreCase("com.zendavel.qfilehd")) {
                        mAuthAPI.installStation(mNewSession, mSelectVolumeNo, mCommandResultController);
                    } else {
                        QCL_NASControlInfo info =  new QCL_NASControlInfo.Builder()
                                .setConnectionIp(mCommandResultController.getLastConnectionIP())
                                .setConnectionPort(mCommandResultController.getLastConnectionPort())
                                .setServer(mSelServer)
                                .build();

                        if (mAuthAPI.installStation(info, mSelectVolumeNo, mCommandResultController)) {
                            reLogin = true;
                        } else {
                            if (mStartInstallStationThread == null) {
                                progressDialogHandler.sendEmptyMessage(2);
                                tempListener.loginFinished(52, mNewSession, mCommandResultController);
                                return;
                            } else {
                                showErrorMsg = true;
                            }
                        }
                    }
                    progressDialogHandler.sendEmptyMessage(2);
                }

                if (mStartInstallStationThread != null) {
                    if (reLogin) {

                        mSelServer.cleanAlreadyConnectList();
                        NASLoginWithUDP(mNASLoginHandlerListener, mSelServer, mIPInfoItem);
                    } else if (!showErrorMsg) {
                        tempListener.loginFinished(50, mNewSession, mCommandResultController);
                    } else if (showErrorMsg) {
                        String err_msg = "";
                        String stationName = getStationNameByPackageName();
                        if (mCommandResultController.getErrorCode() == 104) {
                            err_msg = String.format(mContext.getResources().getString(R.string.query_installing_station_status_no_network), stationName);
                        } else {
                            err_msg = String.format(mContext.getResources().getString(R.string.failed_install_station), stationName);
                        }
                        alarm(mNASLoginHandlerListener, err_msg, R.string.dismiss, true, mView);
                    }
                }
            }

        };
        mStartInstallStationThread.start();
    }

    public void enableStation(final QBW_LoginStatusListener tempListener) {
        Thread startEnableStationThread = new Thread() {
            @Override
            public void run() {
                progressDialogHandler.sendEmptyMessage(3);
                String appPackageName = QCL_HelperUtil.getVlinkAppPackageName(mContext);
                boolean reLogin = false;
                boolean showErrorMsg = false;
                if (appPackageName.equalsIgnoreCase("com.zendavel.qfile") || appPackageName.equalsIgnoreCase("com.zendavel.qfilehd")) {
                    mAuthAPI.enableStation(mNewSession, mCommandResultController);
                } else {

                    QCL_NASControlInfo info =  new QCL_NASControlInfo.Builder()
                            .setConnectionIp(mCommandResultController.getLastConnectionIP())
                            .setConnectionPort(mCommandResultController.getLastConnectionPort())
                            .setServer(mSelServer)
                            .build();


                    if (mAuthAPI.enableStation(info, mCommandResultController)) {
                        reLogin = true;
                    } else {
                        showErrorMsg = true;
                    }
                }
                progressDialogHandler.sendEmptyMessage(2);
                if (reLogin) {
                    mSelServer.cleanAlreadyConnectList();
                    NASLoginWithUDP(mNASLoginHandlerListener, mSelServer, mIPInfoItem);
                } else if (!showErrorMsg) {
                    tempListener.loginFinished(50, mNewSession, mCommandResultController);
                }
                if (showErrorMsg) {
                    String stationName = getStationNameByPackageName();
                    String err_msg = String.format(mContext.getResources().getString(R.string.failed_enable_station), stationName);
                    alarm(mNASLoginHandlerListener, err_msg, R.string.dismiss, true, mView);
                }

            }

        };
        startEnableStationThread.start();
    }


    private QCL_PacketReceivedEvent mUDPPacketReceivedEvent = new QCL_PacketReceivedEvent() {
        @Override
        public void fire(QCL_PacketReceivedEventParam param) {
            if (param != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    msg.what = 0;
                    msg.obj = param;
                    if (mParsePacketHandler != null) {
                        mParsePacketHandler.sendMessage(msg);
                    }
                }
            }
        }
    };

}
