/*
 * Writes the check answer: result and score always go under tags 0 and 1, and tags goes under 2
 * only when it is not null.
 */
package com.tencent.turingcam;

/** Answer to request 104. */
public class ProcessResponse extends SerializableMessage {
    public int result;
    public int score;
    public String tags;

    @Override
    public void writeFields(OutputWriter writer) {
        writer.write(result, 0);
        writer.write(score, 1);
        writer.write(tags, 2);
    }
}
