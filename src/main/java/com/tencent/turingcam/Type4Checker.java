package com.tencent.turingcam;

/** Check type 4: its work is done by the Turing engine, which is not in the build. */
public class Type4Checker extends Checker {
    public Type4Checker() {
        super("4");
    }
}
