/*
 * Writes the init request through OutputWriter under tags 0 to 3; any of these fields left null is
 * simply left out.
 */
package com.tencent.turingcam;

import java.util.ArrayList;
import java.util.Map;

/** Request 103: the device data and parameters a session starts with. */
public class InitRequest extends SerializableMessage {
    public String sessionId;
    public ArrayList<String> results;
    public byte[] deviceData;
    public Map<String, String> params;

    /**
     * The tag numbers set the order of the fields and must match what the other side reads.
     */
    @Override
    public void writeFields(OutputWriter writer) {
        writer.write(sessionId, 0);
        writer.write(results, 1);
        writer.write(deviceData, 2);
        writer.write(params, 3);
    }
}
