/*
 * Holds the key names for the checkers' parameters, and a Config that carries one session's values
 * along with its preview view and camera.
 */
package com.tencent.turingcam;

import android.hardware.Camera;
import android.view.View;

import com.tencent.could.component.common.eventreport.utils.EventReportUtils;

/** The checkers' parameters, from the session's "checkParams". */
public class CheckParams {
    // Parameter names, hidden in the SDK: the vendor decoder gives them
    public static final String firstListKey = EventReportUtils.decode("");
    public static final String secondListKey = EventReportUtils.decode("");
    public static final String thirdListKey = EventReportUtils.decode("");
    public static final String firstIntKey = EventReportUtils.decode("");
    public static final String secondIntKey = EventReportUtils.decode("");
    public static final String intParamKey = EventReportUtils.decode("");
    public static final String firstFloatKey = EventReportUtils.decode("");
    public static final String secondFloatKey = EventReportUtils.decode("");
    public static final String thirdFloatKey = EventReportUtils.decode("");
    public static final String stringParamKey = EventReportUtils.decode("");
    public static final String extraIntParamKey = EventReportUtils.decode("");

    /**
     * Each call returns a new Config with ints at 0 and references at null, so no two sessions
     * share one.
     */
    public static Config newConfig() {
        return new Config();
    }

    /**
     * All fields are public and unchecked, and nothing sets them here; the caller fills them
     * before passing the Config to Checker.prepare.
     */
    public static class Config {
        public int intParam;
        public String stringParam;
        public int extraIntParam;
        public View view;
        public Camera camera;
    }
}
