package com.tencent.turingcam;

import android.os.Message;

public interface MessageHandler {
    void dispatchMessage(Message message);
}
