package com.tencent.turingcam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/** The sessions' handlers by session key. */
public class HandlerRegistry {
    public final Map<String, Handler> handlers = new HashMap<>();

    /** Hands a session's messages to its dispatcher on the handler's looper. */
    public static class SessionHandler extends Handler {
        private final MessageHandler messageHandler;

        public SessionHandler(Looper looper, MessageHandler messageHandler) {
            super(looper);
            this.messageHandler = messageHandler;
        }

        @Override
        public void handleMessage(Message message) {
            messageHandler.dispatchMessage(message);
        }
    }
}
