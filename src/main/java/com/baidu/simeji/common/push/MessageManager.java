package com.baidu.simeji.common.push;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a push check to MessageService.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void handleMessages(Context context) {
        context.startService(new Intent(context, MessageService.class));
    }
}
