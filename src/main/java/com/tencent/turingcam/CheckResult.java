package com.tencent.turingcam;

import java.util.ArrayList;
import java.util.List;

/** The checkers' results for a session. */
public class CheckResult {
    public final List<String> results = new ArrayList<>();
}
