package com.zendavel.shareserverinfo;

/**
 * Told when the app turns down a change that a sync asked of it, so the sync can undo its side.
 */
public interface ProcessListenerInterface {
    /**
     * Carries no groupUid: each listener is handed to one deleteAppServerInfo call, which already
     * named the profile.
     */
    void onCancelled();
}
