/*
 * Declares a single no-argument, no-result process hook for implementers to supply.
 */
package com.zendavel.mobile.dj2.utility.videoprocess;

public interface VideoProcessInterface {
    void process();
}
