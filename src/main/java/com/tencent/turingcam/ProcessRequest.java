package com.tencent.turingcam;

import java.util.ArrayList;

/** Request 104: the checkers' results of a session. */
public class ProcessRequest extends SerializableMessage {
    public String sessionId;
    public ArrayList<String> results;

    @Override
    public void writeFields(OutputWriter writer) {
        writer.write(sessionId, 0);
        writer.write(results, 1);
    }
}
