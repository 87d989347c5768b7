package com.lanmetro.common.library.util;

import android.os.Message;

/** An event posted on the EventBus carrying a Message. */
public class QCL_MessageEvent {
    public Message message;
}
