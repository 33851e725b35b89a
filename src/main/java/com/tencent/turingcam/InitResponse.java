/*
 * Writes the init answer under tags 0 to 4; result and score are always written, and null strings
 * are left out.
 */
package com.tencent.turingcam;

/** Answer to request 103. */
public class InitResponse extends SerializableMessage {
    public int result;
    public String openId;
    public int score;
    public String tags;
    public String params;

    @Override
    public void writeFields(OutputWriter writer) {
        writer.write(result, 0);
        writer.write(openId, 1);
        writer.write(score, 2);
        writer.write(tags, 3);
        writer.write(params, 4);
    }
}
