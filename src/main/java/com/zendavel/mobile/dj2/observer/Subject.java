/*
 * Publisher half of the observer pair: registers, removes and notifies Observer instances.
 */
package com.zendavel.mobile.dj2.observer;

public interface Subject {

    public void registerObserver(Observer o);

    public void removeObserver(Observer o);

    public void notifyObservers();
}
