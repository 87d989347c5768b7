package com.lanmetro.common.library.util;

/** The result of a NAS HTTP API call: the data the call returned. */
public class QCL_QTSHttpAPIResult {

    protected Object resultData = null;

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }
}
