/*
 * Contract for receiving BroadcastSocket updates, paired with Subject in this package.
 */
package com.zendavel.mobile.dj2.observer;

import com.zendavel.mobile.dj2.model.BroadcastSocket;

public interface Observer {

    public void update(BroadcastSocket broadcastSocket);

}
