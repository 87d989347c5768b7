/*
 * Tracks cancellation of one request through either a Future or a QBW_CommandResultController,
 * with the Future taking precedence once set. setObject installs the target, setCancel cancels it,
 * and isCancelled asks the Future first, then the controller, then the local flag; reset clears
 * everything for reuse.
 */
package com.zendavel.qdk.qtshttp;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;

import java.util.concurrent.Future;

public class QtsHttpCancelController {
    private QBW_CommandResultController commandResultController = new QBW_CommandResultController();
    private boolean mCancel = false;
    private Future mFuture = null;

    public void reset(){
        mCancel = false;
        mFuture = null;
        commandResultController.reset();
    }

    /**
     * Objects of any other type are ignored; a later Future replaces an earlier one.
     */
    public void setObject(Object object){
        if( object instanceof Future ) {
            mFuture = (Future) object;
        }
        else
        if( object instanceof QBW_CommandResultController){
            commandResultController = (QBW_CommandResultController) object;
        }
    }

    public QBW_CommandResultController getCommandResultController(){
        return commandResultController;
    }

    /**
     * With a Future that has already finished, nothing is cancelled and the flag stays unchanged.
     */
    public void setCancel(){
        if( mFuture != null) {
            if(!mFuture.isDone()) {
                mFuture.cancel(true);
                mCancel = true;
            }
        }
        else{
            mCancel = true;
            if(commandResultController != null)
                commandResultController.cancel();
        }
    }

    public boolean isCancelled(){
        if( mFuture != null )
            return mFuture.isCancelled();
        else
        if(commandResultController != null)
            return commandResultController.isCancelled();
        else
            return mCancel;
    }

    /**
     * Only a set Future makes this true; the controller path alone reports false.
     */
    public boolean isCanCancel(){
        if( mFuture != null )
            return true;
        else
            return false;
    }
}
