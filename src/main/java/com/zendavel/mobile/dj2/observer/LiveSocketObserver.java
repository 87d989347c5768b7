package com.zendavel.mobile.dj2.observer;

import com.zendavel.mobile.dj2.model.BroadcastSocket;

import java.util.ArrayList;

/**
 * The app-wide subject of live broadcast socket events: screens register to hear the latest
 * BroadcastSocket state.
 */
public class LiveSocketObserver implements Subject {

    /**
     * Every access is synchronized on this object. An observer is held once, however often it
     * registers.
     */
    private final ArrayList<Observer> observers = new ArrayList<>();
    /**
     * Starts as an empty BroadcastSocket rather than null.
     */
    private BroadcastSocket broadcastSocket = new BroadcastSocket();

    @Override
    public synchronized void registerObserver(Observer o) {
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    @Override
    public synchronized void removeObserver(Observer o) {
        observers.remove(o);
    }

    /** Takes the latest socket event (WatcherCountSocket) and passes it to every observer. */
    public synchronized void setBroadcastSocket(BroadcastSocket broadcastSocket) {
        this.broadcastSocket = broadcastSocket;
        notifyObservers();
    }

    @Override
    public synchronized void notifyObservers() {
        // Iterates a copy, so an observer may register or remove itself inside update without a
        // ConcurrentModificationException. update runs under this lock, on the thread that set the
        // socket.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update(broadcastSocket);
        }
    }
}
