package com.tencent.turingcam;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.tencent.could.component.common.eventreport.utils.EventReportUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A camera risk-check session: its camera, preview view, callback and check state. */
public class CameraSession {
    /** Whether responses go to the callback as the service sends them (not decoded). */
    public static boolean passThroughResponse;

    // Request parameter names, hidden in the SDK: the vendor decoder gives them
    public static final String modelKey = EventReportUtils.decode("");
    public static final String brandKey = EventReportUtils.decode("");
    public static final String osVersionKey = EventReportUtils.decode("");
    public static final String sdkVersionKey = EventReportUtils.decode("");
    public static final String appKeyKey = EventReportUtils.decode("");
    public static final String channelKey = EventReportUtils.decode("");
    public static final String subChannelKey = EventReportUtils.decode("");
    public static final String deviceTokenKey = EventReportUtils.decode("");
    public static final String packageNameKey = EventReportUtils.decode("");
    public static final String cameraParamsKey = EventReportUtils.decode("");
    public static final String firstCameraParamKey = EventReportUtils.decode("");
    public static final String secondCameraParamKey = EventReportUtils.decode("");
    public static final String thirdCameraParamKey = EventReportUtils.decode("");
    public static final String fourthCameraParamKey = EventReportUtils.decode("");
    public static final String fifthCameraParamKey = EventReportUtils.decode("");
    public static final String sixthCameraParamKey = EventReportUtils.decode("");

    public final Options options;
    public final WeakReference<Camera> cameraRef;
    public final Callback callback;
    public final HandlerRegistry handlerRegistry = new HandlerRegistry();
    public final String sessionKey = UUID.randomUUID().toString();
    public WeakReference<View> previewViewRef;
    public State state;
    public long processStartTime;

    public CameraSession(Options options, Camera camera, Callback callback) {
        this.options = options;
        this.cameraRef = new WeakReference<>(camera);
        this.callback = callback;
        ContextProvider.instance.context = options.context.getApplicationContext();
    }

    public interface Callback {
    }

    public static class Options {
        public Context context;
        public boolean useTextureView;
    }

    public static class State {
        public int status;
        public String sessionId;
        public List<String> pendingTypes;
        public Map<String, String> checkParams;
        public CheckResult checkResult = new CheckResult();
    }
}
