/*
 * Builds a QCL_IPInfoItem for a connection attempt, taking the port from the server's user-entered
 * internal or external port.
 */
package com.lanmetro.common.library.datastruct;

public class QCL_LoginUtil{
    public static QCL_IPInfoItem getConnetItem(QCL_Server server ,String ddnsURL, String connectURL, boolean isOnetry, int ipType, boolean isInternal){
        QCL_IPInfoItem ddnsHttpItem;
        // When both URLs are equal, the server's stored mode picks the port and isInternal is
        // ignored. A null ddnsURL throws NullPointerException here.
        if(ddnsURL.equals(connectURL)){
            // input port modes 0 and 2 use the internal port
            if(server.getHostUseInputPortMode() == 0 || server.getHostUseInputPortMode() == 2)
                ddnsHttpItem = new QCL_IPInfoItem(ddnsURL, server.getUserInputInternalPort(), -1, ipType, QCL_IPInfoItem.InternalPort, isOnetry, true);
            else
                ddnsHttpItem = new QCL_IPInfoItem(ddnsURL, server.getUserInputExternalPort(), -1, ipType, QCL_IPInfoItem.ExternalPort, isOnetry, true);


        } else if(isInternal){
            // Every branch sets ping time to -1 and marks the item as using the user-entered port.
            ddnsHttpItem = new QCL_IPInfoItem(connectURL, server.getUserInputInternalPort(), -1, ipType, QCL_IPInfoItem.InternalPort, isOnetry, true);

        } else {
            ddnsHttpItem = new QCL_IPInfoItem(connectURL, server.getUserInputExternalPort(), -1, ipType, QCL_IPInfoItem.ExternalPort, isOnetry, true);
        }
        return ddnsHttpItem;
    }


}
