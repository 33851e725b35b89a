package com.tencent.turingcam;

/** Check type 3: its work is done by the Turing engine, which is not in the build. */
public class Type3Checker extends Checker {
    public Type3Checker() {
        super("3");
    }
}
