/*
 * Acts as a CyberGarage UPnP control point that prints what arrives to standard output: SSDP
 * notify packets, search responses and event notifications. The constructor registers this
 * instance for those three callbacks and turns the library's debug output on. The action and query
 * handlers only log and return false. No received data is stored in the object.
 */
package com.lanmetro.common.library.search.upnpsearch;

import android.content.Context;

import java.util.ArrayList;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.StateVariable;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.control.QueryListener;
import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.event.EventListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;

public class QCL_UPNPControllPoint extends ControlPoint implements NotifyListener, EventListener, SearchResponseListener, ActionListener, QueryListener {

    /**
     * Static instance that finalize stops when it is set.
     */
    private static QCL_UPNPControllPoint ctrlPoint;

    ArrayList<String> serverMap = new ArrayList<String>();

    public QCL_UPNPControllPoint(Context context) {
        addNotifyListener(this);
        addSearchResponseListener(this);
        addEventListener(this);
        // Debug.on enables the library's own debug output on top of the println calls below.
        Debug.on();
    }

    /**
     * Runs when this object is garbage collected; it stops the static instance rather than this
     * one, and only when that field is non-null.
     */
    public void finalize() {
        super.finalize();
        if (ctrlPoint != null) {
            ctrlPoint.stop();
        }
    }

    public void deviceNotifyReceived(SSDPPacket ssdpPacket) {
        String st, host, location, server, usn, nt;
        System.out.println(ssdpPacket.toString());
        // Only one branch runs per packet, tested in the order discover, alive, byebye; any other
        // packet type is printed in full above and nothing more.
        if (ssdpPacket.isDiscover() == true) {
            st = ssdpPacket.getST();

            System.out.println("ssdp:discover : ST = " + st);
        } else if (ssdpPacket.isAlive() == true) {
            usn = ssdpPacket.getUSN();
            nt = ssdpPacket.getNT();
            location = ssdpPacket.getLocation();
            host = ssdpPacket.getRemoteAddress();
            server = ssdpPacket.getServer();

            System.out.println("ssdp:alive : host = " + host + ", location = " + location + "\n");
        } else if (ssdpPacket.isByeBye() == true) {
            usn = ssdpPacket.getUSN();
            nt = ssdpPacket.getNT();

            System.out.println("ssdp:byebye : uuid = " + usn + ", NT = " + nt);
        }
    }

    /**
     * Prints the responder's address and description location for each search response.
     */
    public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
        String host, location;
        host = ssdpPacket.getRemoteAddress();
        location = ssdpPacket.getLocation();
        System.out.println("device search res : host = " + host + ", location = " + location);

    }

    public void eventNotifyReceived(String uuid, long seq, String varName, String value) {
        System.out.println("event notify : uuid = " + uuid + ", seq = " + seq + ", name = " + varName + ", value =" + value);
    }

    /**
     * Prints the action name and returns false without acting on the action.
     */
    public boolean actionControlReceived(Action action) {
        String actionName = action.getName();

        System.out.println("actionName" + actionName);
        return false;
    }

    /**
     * Prints the variable name and returns false without answering the query.
     */
    public boolean queryControlReceived(StateVariable stateVar) {
        System.out.println("query control" + stateVar.getName());
        return false;
    }
}
