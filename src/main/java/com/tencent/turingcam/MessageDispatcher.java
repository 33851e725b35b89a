/*
 * Drives one CameraSession through its lifecycle by acting on handler messages chosen by
 * message.what. Message 5 flushes stored statistics and uploads device data as request 103, with
 * the outcome going to onInitResult. Message 6 decrypts a session description, builds a fresh
 * State and prepares a Checker for each listed type, and message 7 builds and attaches the preview
 * view. Message 3 hands each preview frame to the pending checkers and, once none remain, uploads
 * the collected results as request 104, while message 4 is the ten-second inactivity timeout.
 * State.status is 1 after a parsed session, 6 after preparation, 3 while frames arrive and 4 when
 * finished or timed out, and frames are accepted only in statuses 6, 2 and 3. Outcome codes go to
 * the session callback and, with timings, into StatsReporter preferences that the next message 5
 * sends and clears.
 */
package com.tencent.turingcam;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.tencent.could.component.common.eventreport.utils.EventReportUtils;
import com.tencent.turingcam.view.PreviewContainer;
import com.tencent.turingcam.view.PreviewSurfaceView;
import com.tencent.turingcam.view.PreviewTextureView;
import com.tencent.turingfd.sdk.mfa.CostRecorder;
import com.tencent.turingfd.sdk.mfa.DeviceIdReader;
import com.tencent.turingfd.sdk.mfa.DeviceProbe;
import com.tencent.turingfd.sdk.mfa.DeviceTokenFetcher;
import com.tencent.turingfd.sdk.mfa.DeviceTokenResult;
import com.tencent.turingfd.sdk.mfa.EncodedResponse;
import com.tencent.turingfd.sdk.mfa.FeatureSwitches;
import com.tencent.turingfd.sdk.mfa.InfoEntry;
import com.tencent.turingfd.sdk.mfa.InfoListReader;
import com.tencent.turingfd.sdk.mfa.RawResponse;
import com.tencent.turingfd.sdk.mfa.TNative$aa;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDispatcher implements MessageHandler {
    /**
     * The session whose state, callback and handler registry every branch reads and changes;
     * branches 5, 6 and 7 raise NullPointerException through throw null when it is null, while 3
     * and 4 dereference it directly.
     */
    public final CameraSession session;

    public MessageDispatcher(CameraSession session) {
        this.session = session;
    }

    @Override
    public void dispatchMessage(Message message) {
        CameraSession current;
        int what = message.what;
        // Stays 1 unless parsing the session JSON in message 6 throws; the other branches never
        // read it.
        int parsed = 1;
        if (what == 3) {
            // A preview frame: run it through every checker still pending for the session
            Checker.Frame frame = (Checker.Frame) message.obj;
            current = this.session;
            CameraSession.State state = current.state;
            if (state != null) {
                int status = state.status;
                // Status 6 means checkers are prepared and 3 means frames are being processed; a
                // frame in any other status, including 4 after completion or timeout, falls
                // through and is dropped.
                if (status == 6 || status == 2 || status == 3) {
                    // Overwritten on every accepted frame, so the process_cost recorded on
                    // completion measures from the start of the final frame rather than the first.
                    current.processStartTime = System.currentTimeMillis();
                    current.state.status = 3;
                    HandlerRegistry registry = current.handlerRegistry;
                    String key = current.sessionKey;
                    // Removing and reposting message 4 on each frame turns the 10000 ms delay into
                    // an inactivity timeout: it fires only after ten seconds pass without an
                    // accepted frame.
                    Handler timeoutHandler = (HandlerRegistry.SessionHandler) registry.handlers.get(key);
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(4);
                    }
                    HandlerRegistry registry2 = current.handlerRegistry;
                    String key2 = current.sessionKey;
                    Handler timeoutHandler2 = (HandlerRegistry.SessionHandler) registry2.handlers.get(key2);
                    if (timeoutHandler2 != null) {
                        timeoutHandler2.sendEmptyMessageDelayed(4, 10000);
                    }
                    // The camera is held through a weak reference; if it has been collected the
                    // frame is rejected with -301001, which goes to the callback and is stored as
                    // process_code, and status stays 3 so the next frame tries again.
                    Camera camera = current.cameraRef.get();
                    if (camera == null) {
                        CameraSession.Callback callback = current.callback;
                        if (callback != null) {
                            ((SessionCallback) callback).onCheckResult(-301001L, null);
                        }
                        SharedPreferences sharedPreferences = StatsReporter.getInstance().preferences;
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putLong("process_code", -301001L);
                            edit.apply();
                        }
                    } else {
                        CameraSession.State state2 = current.state;
                        CheckResult checkResult = state2.checkResult;
                        // Each pending type's checker sees the frame together with the shared
                        // CheckResult; a true return means that checker is done and its type is
                        // removed in place through the iterator, while a type with no registered
                        // checker simply stays pending.
                        Iterator<String> it = state2.pendingTypes.iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            Checker checker = CheckerRegistry.checkers.get(next);
                            if (checker != null && checker.processFrame(frame, camera, checkResult)) {
                                String log = " checker " + checker.name + " process frame";
                                it.remove();
                            }
                        }
                        // Completion is reached only when the last pending type has been removed;
                        // the timeout is cancelled and status 4 makes later frames fall through at
                        // the status check.
                        if (current.state.pendingTypes.isEmpty()) {
                            HandlerRegistry registry3 = current.handlerRegistry;
                            String key3 = current.sessionKey;
                            Handler timeoutHandler3 = (HandlerRegistry.SessionHandler) registry3.handlers.get(key3);
                            if (timeoutHandler3 != null) {
                                timeoutHandler3.removeMessages(4);
                            }
                            current.state.status = 4;
                            SharedPreferences sharedPreferences2 = StatsReporter.getInstance().preferences;
                            if (sharedPreferences2 != null) {
                                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                                edit2.putLong("process_code", 0L);
                                edit2.apply();
                            }
                            StatsReporter processReporter = StatsReporter.Holder.INSTANCE;
                            // Elapsed time since processStartTime, for example 1700 when the final
                            // frame was accepted 1.7 seconds before completion.
                            long processCost = System.currentTimeMillis() - current.processStartTime;
                            SharedPreferences costPreferences = processReporter.preferences;
                            if (costPreferences != null) {
                                SharedPreferences.Editor costEdit = costPreferences.edit();
                                costEdit.putLong("process_cost", processCost);
                                costEdit.apply();
                            }
                            // Start time for upload_cost, taken after the processing statistics
                            // are stored so only building the request, the request itself and its
                            // handling are measured.
                            long currentTimeMillis = System.currentTimeMillis();
                            // The request carries the session id parsed in message 6 and a copy of
                            // every result the checkers added to the shared CheckResult.
                            ProcessRequest processRequest = new ProcessRequest();
                            processRequest.sessionId = current.state.sessionId;
                            processRequest.results = new ArrayList<>();
                            processRequest.results.addAll(current.state.checkResult.results);
                            // passThroughResponse chooses the reply handling: when false the
                            // encoded reply is decoded into a ProcessResponse and re-encoded for
                            // the callback, when true the raw reply bytes go to the callback
                            // unchanged.
                            if (!CameraSession.passThroughResponse) {
                                EncodedResponse response = EventReportUtils.request(104, processRequest.toBytes()).response;
                                long code = response.code;
                                byte[] data = response.data;
                                // Success needs both a zero code and reply bytes; a zero code with
                                // null data falls through to the error path as -400000.
                                if (code == 0L && data != null) {
                                    InputReader reader = new InputReader(data);
                                    ProcessResponse processResponse = new ProcessResponse();
                                    // Reads the fields tagged 0, 1 and 2 from the reply; score and
                                    // tags are then only used in the local log string.
                                    processResponse.result = reader.read(processResponse.result, 0, true);
                                    processResponse.score = reader.read(processResponse.score, 1, true);
                                    processResponse.tags = reader.readField(2, true);
                                    CameraSession.Callback callback2 = current.callback;
                                    if (callback2 != null) {
                                        byte[] responseBytes = processResponse.toBytes();
                                        ((SessionCallback) callback2).onCheckResult(0L, responseBytes);
                                    }
                                    SharedPreferences sharedPreferences3 = StatsReporter.Holder.INSTANCE.preferences;
                                    if (sharedPreferences3 != null) {
                                        SharedPreferences.Editor edit3 = sharedPreferences3.edit();
                                        edit3.putLong("upload_code", 0L);
                                        edit3.apply();
                                    }
                                    StatsReporter uploadReporter = StatsReporter.Holder.INSTANCE;
                                    long uploadCost = System.currentTimeMillis() - currentTimeMillis;
                                    SharedPreferences uploadCostPreferences = uploadReporter.preferences;
                                    if (uploadCostPreferences != null) {
                                        SharedPreferences.Editor uploadCostEdit = uploadCostPreferences.edit();
                                        uploadCostEdit.putLong("upload_cost", uploadCost);
                                        uploadCostEdit.apply();
                                    }
                                    String log = "score=" + processResponse.score + " tags=" + processResponse.tags;
                                    return;
                                }
                                // Server codes are moved into a negative range by adding -400000,
                                // e.g. code 12 becomes -399988; status is already 4, so a failed
                                // upload does not reopen frame processing.
                                long errorCode = code + -400000L;
                                CameraSession.Callback callback3 = current.callback;
                                if (callback3 != null) {
                                    ((SessionCallback) callback3).onCheckResult(errorCode, null);
                                }
                                SharedPreferences sharedPreferences4 = StatsReporter.Holder.INSTANCE.preferences;
                                if (sharedPreferences4 != null) {
                                    SharedPreferences.Editor edit4 = sharedPreferences4.edit();
                                    edit4.putLong("upload_code", errorCode);
                                    edit4.apply();
                                }
                            } else {
                                // In pass-through mode only the code decides success; on code 0
                                // the reply data is forwarded as it is, whether or not it is null.
                                RawResponse response = EventReportUtils.requestRaw(104, processRequest.toBytes()).response;
                                long code = response.code;
                                if (code != 0L) {
                                    long errorCode = code + -400000L;
                                    CameraSession.Callback callback4 = current.callback;
                                    if (callback4 != null) {
                                        ((SessionCallback) callback4).onCheckResult(errorCode, null);
                                    }
                                    SharedPreferences sharedPreferences5 = StatsReporter.Holder.INSTANCE.preferences;
                                    if (sharedPreferences5 != null) {
                                        SharedPreferences.Editor edit5 = sharedPreferences5.edit();
                                        edit5.putLong("upload_code", errorCode);
                                        edit5.apply();
                                    }
                                } else {
                                    byte[] responseData = response.data;
                                    CameraSession.Callback callback5 = current.callback;
                                    if (callback5 != null) {
                                        ((SessionCallback) callback5).onCheckResult(0L, responseData);
                                    }
                                    SharedPreferences sharedPreferences6 = StatsReporter.Holder.INSTANCE.preferences;
                                    if (sharedPreferences6 != null) {
                                        SharedPreferences.Editor edit6 = sharedPreferences6.edit();
                                        edit6.putLong("upload_code", 0L);
                                        edit6.apply();
                                    }
                                    StatsReporter uploadReporter = StatsReporter.Holder.INSTANCE;
                                    long uploadCost = System.currentTimeMillis() - currentTimeMillis;
                                    SharedPreferences uploadCostPreferences = uploadReporter.preferences;
                                    if (uploadCostPreferences != null) {
                                        SharedPreferences.Editor uploadCostEdit = uploadCostPreferences.edit();
                                        uploadCostEdit.putLong("upload_cost", uploadCost);
                                        uploadCostEdit.apply();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (what == 4) {
            // Processing timed out
            current = this.session;
            // Status 4 makes any frame still queued fall through at the status check, and the
            // check ends with -301005.
            current.state.status = 4;
            CameraSession.Callback callback6 = current.callback;
            if (callback6 != null) {
                ((SessionCallback) callback6).onCheckResult(-301005L, null);
            }
        } else if (what == 6) {
            // Start a check session from the encrypted session description
            current = this.session;
            // message.obj holds the encoded, encrypted session description as a String.
            String encoded = (String) message.obj;
            if (current != null) {
                byte[] decrypted = null;
                String json = null;
                try {
                    // The string is decoded to bytes and decrypted with a fixed key; encoding
                    // exceptions are swallowed and leave json null when decryption or conversion
                    // fails, and any parse failure that results surfaces below as -601007.
                    byte[] encrypted = StringDecoder.decode(encoded);
                    try {
                        byte[] keyBytes = "YOUR_SESSION_KEY".getBytes("UTF-8");
                        decrypted = EventReportUtils.decrypt(encrypted, keyBytes);
                    } catch (UnsupportedEncodingException unused) {
                    }
                    if (decrypted != null) {
                        json = new String(decrypted, "UTF-8");
                    }
                } catch (UnsupportedEncodingException unused2) {
                }
                String sessionId = "";
                ArrayList types = null;
                Map<String, String> params = null;
                try {
                    // Expects an object with a string sessionId, a types array and a checkParams
                    // object; a missing key or wrong type throws and sets parsed to 0. Every
                    // checkParams value is read with getString, so a JSON number such as 5 arrives
                    // as the string "5".
                    JSONObject jSONObject = new JSONObject(json);
                    sessionId = jSONObject.getString("sessionId");
                    JSONArray jSONArray = jSONObject.getJSONArray("types");
                    types = new ArrayList();
                    for (int index = 0; index < jSONArray.length(); index++) {
                        types.add(jSONArray.getString(index));
                    }
                    JSONObject paramsObject = jSONObject.getJSONObject("checkParams");
                    Iterator keys = paramsObject.keys();
                    params = new HashMap<>();
                    while (keys.hasNext()) {
                        String paramName = (String) keys.next();
                        params.put(paramName, paramsObject.getString(paramName));
                    }
                } catch (Exception unused3) {
                    parsed = 0;
                }
                // Both early exits leave current.state untouched, so a session from an earlier
                // message 6 stays active: -601007 marks an unparsable description, -601001 an
                // empty sessionId.
                if (parsed == 0) {
                    CameraSession.Callback callback7 = current.callback;
                    if (callback7 != null) {
                        ((SessionCallback) callback7).onCheckResult(-601007L, null);
                        return;
                    }
                    return;
                } else if (TextUtils.isEmpty(sessionId)) {
                    CameraSession.Callback callback8 = current.callback;
                    if (callback8 != null) {
                        ((SessionCallback) callback8).onCheckResult(-601001L, null);
                        return;
                    }
                    return;
                } else {
                    // A fresh State replaces any previous one, discarding its pending types and
                    // collected results; status 1 marks a parsed session whose checkers are not
                    // yet prepared.
                    CameraSession.State newState = new CameraSession.State();
                    current.state = newState;
                    newState.sessionId = sessionId;
                    newState.pendingTypes = types;
                    newState.checkParams = params;
                    newState.status = 1;
                    WeakReference<View> weakReference = current.previewViewRef;
                    // Either reference can yield null: the view when message 7 has not run or the
                    // view was collected, the camera when it was collected.
                    View view = weakReference == null ? null : weakReference.get();
                    Camera camera2 = current.cameraRef.get();
                    // The config starts from the defaults of newConfig; only intParam, stringParam
                    // and extraIntParam are filled from checkParams below.
                    CheckParams.Config config = CheckParams.newConfig();
                    Map<String, String> checkParams = current.state.checkParams;
                    if (checkParams != null) {
                        String firstList = checkParams.get(CheckParams.firstListKey);
                        if (firstList != null) {
                            firstList.split("_");
                        }
                        String secondList = checkParams.get(CheckParams.secondListKey);
                        if (secondList != null) {
                            secondList.split("_");
                        }
                        String thirdList = checkParams.get(CheckParams.thirdListKey);
                        if (thirdList != null) {
                            thirdList.split("_");
                        }
                        String firstInt = checkParams.get(CheckParams.firstIntKey);
                        if (firstInt != null) {
                            try {
                                Integer.parseInt(firstInt);
                            } catch (Exception unused4) {
                            }
                        }
                        String thirdListAgain = checkParams.get(CheckParams.thirdListKey);
                        if (thirdListAgain != null) {
                            thirdListAgain.split("_");
                        }
                        String secondInt = checkParams.get(CheckParams.secondIntKey);
                        if (secondInt != null) {
                            try {
                                Integer.parseInt(secondInt);
                            } catch (Exception unused5) {
                            }
                        }
                        String intParam = checkParams.get(CheckParams.intParamKey);
                        if (intParam != null) {
                            try {
                                // A value that is not an integer, such as "12a", throws
                                // NumberFormatException, which is swallowed and leaves the default
                                // from newConfig.
                                config.intParam = Integer.parseInt(intParam);
                            } catch (Exception unused6) {
                            }
                        }
                        String firstFloat = checkParams.get(CheckParams.firstFloatKey);
                        if (firstFloat != null) {
                            try {
                                Float.parseFloat(firstFloat);
                            } catch (Exception unused7) {
                            }
                        }
                        String secondFloat = checkParams.get(CheckParams.secondFloatKey);
                        if (secondFloat != null) {
                            try {
                                Float.parseFloat(secondFloat);
                            } catch (Exception unused8) {
                            }
                        }
                        String thirdFloat = checkParams.get(CheckParams.thirdFloatKey);
                        if (thirdFloat != null) {
                            try {
                                Float.parseFloat(thirdFloat);
                            } catch (Exception unused9) {
                            }
                        }
                        // Null when the key is absent from checkParams.
                        config.stringParam = checkParams.get(CheckParams.stringParamKey);
                        String extraIntParam = checkParams.get(CheckParams.extraIntParamKey);
                        if (extraIntParam != null) {
                            try {
                                config.extraIntParam = Integer.parseInt(extraIntParam);
                            } catch (Exception unused10) {
                            }
                        }
                    }
                    config.view = view;
                    config.camera = camera2;
                    // Types with no registered checker, or whose prepare returns nonzero, are
                    // dropped; for types ["3", "4", "9"] where "4" fails prepare, pending becomes
                    // ["3"].
                    Iterator<String> it2 = current.state.pendingTypes.iterator();
                    while (it2.hasNext()) {
                        String next2 = it2.next();
                        Checker checker2 = CheckerRegistry.checkers.get(next2);
                        if (checker2 == null) {
                            it2.remove();
                        } else if (checker2.prepare(config) != 0L) {
                            it2.remove();
                        }
                    }
                    // With no usable checker the check ends with -967 and status stays 1, so
                    // message 3 never accepts frames for this session.
                    if (current.state.pendingTypes.isEmpty()) {
                        CameraSession.Callback callback9 = current.callback;
                        if (callback9 != null) {
                            ((SessionCallback) callback9).onCheckResult(-967L, null);
                            return;
                        }
                        return;
                    }
                    // Status 6 opens the frame path in message 3.
                    current.state.status = 6;
                    return;
                }
            } else {
                // throw null raises NullPointerException when there is no session.
                throw null;
            }
        } else if (what == 5) {
            // Report stored statistics, then upload the device data for initialization
            String token = "";
            // Optional token from the caller; when absent it stays the empty string and is left
            // out of the init request.
            Object obj = message.obj;
            if (obj != null) {
                token = (String) obj;
            }
            current = this.session;
            if (current != null) {
                StatsReporter reporter = StatsReporter.getInstance();
                SharedPreferences statsPreferences = reporter.preferences;
                if (statsPreferences != null) {
                    // getAll takes a snapshot before the preferences are cleared, so each stored
                    // value is sent once and values written afterwards form the next batch; the
                    // clear does not wait for the send.
                    Map<String, ?> all = statsPreferences.getAll();
                    if (!(all == null || all.isEmpty())) {
                        SharedPreferences.Editor edit7 = reporter.preferences.edit();
                        edit7.clear();
                        edit7.apply();
                        // Query layout: the attaid, token, sdk_version, device, brand and channel
                        // pairs, then one key=value pair per stored statistic such as
                        // process_code=0 or upload_cost=850, then a random _dc value so no two
                        // queries are alike.
                        StringBuilder sb = new StringBuilder();
                        sb.append("attaid=");
                        sb.append(StatsReporter.attaId);
                        sb.append("&");
                        sb.append("token=");
                        sb.append(StatsReporter.attaToken);
                        sb.append("&");
                        sb.append("sdk_version=");
                        sb.append("1.9.2");
                        sb.append("&");
                        sb.append("device=");
                        sb.append(Build.MODEL);
                        sb.append("&");
                        sb.append("brand=");
                        sb.append(Build.BRAND);
                        sb.append("&");
                        sb.append("channel=");
                        sb.append(108158);
                        for (Map.Entry<String, ?> entry : all.entrySet()) {
                            sb.append("&");
                            sb.append(entry.getKey());
                            sb.append("=");
                            sb.append(entry.getValue());
                        }
                        sb.append("&_dc=");
                        sb.append(Math.random());
                        String query = sb.toString();
                        String log = "get feature: " + StatsReporter.reportUrl + query;
                        // The report runs on the reporter's executor, so this handler does not
                        // wait for it.
                        reporter.executor.execute(new ReportTask(query));
                    }
                }
                // upload_cost for init is measured from here, so it also covers the token fetch
                // and the device data collection, not only the request.
                long currentTimeMillis2 = System.currentTimeMillis();
                WeakReference<Camera> weakReference2 = current.cameraRef;
                Camera camera3 = weakReference2 != null ? weakReference2.get() : null;
                DeviceTokenResult tokenResult = (DeviceTokenResult) DeviceTokenFetcher.fetch(ContextProvider.instance.context);
                int tokenError = tokenResult.errorCode;
                // A nonzero token error skips the upload entirely and is reported through
                // onInitResult with the -400000 offset.
                if (tokenError == 0) {
                    String deviceToken = tokenResult.token;
                    InitRequest initRequest = new InitRequest();
                    // Init carries an empty sessionId and no results; only deviceData and params
                    // are filled.
                    initRequest.sessionId = "";
                    initRequest.results = new ArrayList<>();
                    Context context = ContextProvider.instance.context;
                    long collectStart = System.currentTimeMillis();
                    // Inputs for the native collector keyed by numeric string ids; null results
                    // for 250 and 257 become empty strings, and 251 is reduced to "1" or "0" from
                    // its count.
                    HashMap hashMap = new HashMap<>();
                    hashMap.put("1", EventReportUtils.newBuilder("").append(EventReportUtils.appIdentifier).toString());
                    hashMap.put("207", DeviceProbe.Reader.read(context, true, 1).value);
                    hashMap.put("205", DeviceIdReader.read(context));
                    String value250 = EventReportUtils.valueFor250(context);
                    hashMap.put("250", value250 == null ? "" : value250);
                    hashMap.put("251", EventReportUtils.countFor251(context) > 0 ? "1" : "0");
                    hashMap.put("253", "" + EventReportUtils.valueFor253(context));
                    hashMap.put("254", "" + EventReportUtils.valueFor254(context));
                    hashMap.put("255", "" + EventReportUtils.valueFor255(context));
                    ArrayList<InfoEntry> entries = InfoListReader.read(context);
                    String firstEntry;
                    if (entries.size() != 0) {
                        firstEntry = entries.get(0).value;
                    } else {
                        firstEntry = "";
                    }
                    hashMap.put("257", firstEntry == null ? "" : firstEntry);
                    // Entry "2005" is added, as "0", only when feature switch 10002 is disabled.
                    if (!FeatureSwitches.current.isEnabled(10002)) {
                        hashMap.put("2005", "0");
                    }
                    byte[] deviceData;
                    SparseArray<Object> collected = null;
                    boolean collectFailed = false;
                    // A thrown Throwable and a nonzero error code both give an empty deviceData,
                    // so the init request is still sent; the collection time is recorded with the
                    // "1_" prefix only on success.
                    try {
                        collected = TNative$aa.g(new SparseArray<>(), context, hashMap, 0);
                    } catch (Throwable e) {
                        collectFailed = true;
                    }
                    if (collectFailed) {
                        deviceData = new byte[0];
                    } else if (EventReportUtils.errorCodeOf(collected) != 0) {
                        deviceData = new byte[0];
                    } else {
                        deviceData = EventReportUtils.dataOf(collected);
                        CostRecorder.record(context, EventReportUtils.newBuilder("1_")
                                .append(System.currentTimeMillis() - collectStart).toString());
                    }
                    initRequest.deviceData = deviceData;
                    initRequest.params = new HashMap();
                    // Fixed request parameters describing device, SDK and app; the device token
                    // falls back to the empty string when absent.
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put(CameraSession.modelKey, Build.MODEL);
                    hashMap2.put(CameraSession.brandKey, Build.BRAND);
                    hashMap2.put(CameraSession.osVersionKey, Build.VERSION.RELEASE);
                    hashMap2.put(CameraSession.sdkVersionKey, "1.9.2");
                    hashMap2.put(CameraSession.appKeyKey, "YOUR_APP_KEY");
                    hashMap2.put(CameraSession.channelKey, String.valueOf(108158));
                    hashMap2.put(CameraSession.subChannelKey, String.valueOf(108098));
                    hashMap2.put(CameraSession.deviceTokenKey, TextUtils.isEmpty(deviceToken) ? "" : deviceToken);
                    hashMap2.put(CameraSession.packageNameKey, current.options.context.getPackageName());
                    initRequest.params.putAll(hashMap2);
                    Map requestParams = initRequest.params;
                    HashMap hashMap3 = new HashMap();
                    // Camera parameters are added only while the camera is alive; the six values
                    // are joined with ";" and an absent one appears as the text "null", e.g.
                    // "a;b;null;d;e;f".
                    if (camera3 != null) {
                        Camera.Parameters parameters = camera3.getParameters();
                        String first = parameters.get(CameraSession.firstCameraParamKey);
                        String second = parameters.get(CameraSession.secondCameraParamKey);
                        String third = parameters.get(CameraSession.thirdCameraParamKey);
                        String fourth = parameters.get(CameraSession.fourthCameraParamKey);
                        String fifth = parameters.get(CameraSession.fifthCameraParamKey);
                        String sixth = parameters.get(CameraSession.sixthCameraParamKey);
                        hashMap3.put(CameraSession.cameraParamsKey, first + ";" + second + ";" + third + ";" + fourth + ";" + fifth + ";" + sixth);
                    }
                    String log = "camera parameter:" + hashMap3;
                    requestParams.putAll(hashMap3);
                    if (!TextUtils.isEmpty(token)) {
                        initRequest.params.put("token", token);
                    }
                    // Reply handling matches the process upload, with request 103 and onInitResult
                    // in place of 104 and onCheckResult, the same decoded and pass-through modes,
                    // and the same -400000 offset.
                    if (!CameraSession.passThroughResponse) {
                        EncodedResponse response = EventReportUtils.request(103, initRequest.toBytes()).response;
                        long code = response.code;
                        byte[] data = response.data;
                        if (code == 0L && data != null) {
                            InputReader reader = new InputReader(data);
                            InitResponse initResponse = new InitResponse();
                            initResponse.result = reader.read(initResponse.result, 0, true);
                            // Fields tagged 0 to 4 are read in order; only field 4 is read with
                            // false as the last argument.
                            initResponse.openId = reader.readField(1, true);
                            initResponse.score = reader.read(initResponse.score, 2, true);
                            initResponse.tags = reader.readField(3, true);
                            initResponse.params = reader.readField(4, false);
                            CameraSession.Callback callback10 = current.callback;
                            if (callback10 != null) {
                                byte[] responseBytes = initResponse.toBytes();
                                ((SessionCallback) callback10).onInitResult(0L, responseBytes);
                            }
                            SharedPreferences sharedPreferences8 = StatsReporter.Holder.INSTANCE.preferences;
                            if (sharedPreferences8 != null) {
                                SharedPreferences.Editor edit8 = sharedPreferences8.edit();
                                edit8.putLong("upload_code", 0L);
                                edit8.apply();
                            }
                            StatsReporter uploadReporter = StatsReporter.Holder.INSTANCE;
                            long uploadCost = System.currentTimeMillis() - currentTimeMillis2;
                            SharedPreferences uploadCostPreferences = uploadReporter.preferences;
                            if (uploadCostPreferences != null) {
                                SharedPreferences.Editor uploadCostEdit = uploadCostPreferences.edit();
                                uploadCostEdit.putLong("upload_cost", uploadCost);
                                uploadCostEdit.apply();
                            }
                            String resultLog = "score=" + initResponse.score + " tags=" + initResponse.tags + " openId=" + initResponse.openId + " params=" + initResponse.params;
                            return;
                        }
                        long errorCode = code + -400000L;
                        CameraSession.Callback callback11 = current.callback;
                        if (callback11 != null) {
                            ((SessionCallback) callback11).onInitResult(errorCode, null);
                        }
                        SharedPreferences sharedPreferences9 = StatsReporter.Holder.INSTANCE.preferences;
                        if (sharedPreferences9 != null) {
                            SharedPreferences.Editor edit9 = sharedPreferences9.edit();
                            edit9.putLong("upload_code", errorCode);
                            edit9.apply();
                        }
                    } else {
                        RawResponse response = EventReportUtils.requestRaw(103, initRequest.toBytes()).response;
                        long code = response.code;
                        if (code != 0L) {
                            long errorCode = code + -400000L;
                            CameraSession.Callback callback12 = current.callback;
                            if (callback12 != null) {
                                ((SessionCallback) callback12).onInitResult(errorCode, null);
                            }
                            SharedPreferences sharedPreferences10 = StatsReporter.Holder.INSTANCE.preferences;
                            if (sharedPreferences10 != null) {
                                SharedPreferences.Editor edit10 = sharedPreferences10.edit();
                                edit10.putLong("upload_code", errorCode);
                                edit10.apply();
                            }
                        } else {
                            byte[] responseData = response.data;
                            CameraSession.Callback callback13 = current.callback;
                            if (callback13 != null) {
                                ((SessionCallback) callback13).onInitResult(0L, responseData);
                            }
                            SharedPreferences sharedPreferences11 = StatsReporter.Holder.INSTANCE.preferences;
                            if (sharedPreferences11 != null) {
                                SharedPreferences.Editor edit11 = sharedPreferences11.edit();
                                edit11.putLong("upload_code", 0L);
                                edit11.apply();
                            }
                            StatsReporter uploadReporter = StatsReporter.Holder.INSTANCE;
                            long uploadCost = System.currentTimeMillis() - currentTimeMillis2;
                            SharedPreferences uploadCostPreferences = uploadReporter.preferences;
                            if (uploadCostPreferences != null) {
                                SharedPreferences.Editor uploadCostEdit = uploadCostPreferences.edit();
                                uploadCostEdit.putLong("upload_cost", uploadCost);
                                uploadCostEdit.apply();
                            }
                        }
                    }
                } else {
                    // tokenError is an int, so the subtraction happens in int before widening to
                    // long; a token error of 7 gives -399993.
                    long errorCode = tokenError - 400000;
                    CameraSession.Callback callback14 = current.callback;
                    if (callback14 != null) {
                        ((SessionCallback) callback14).onInitResult(errorCode, null);
                    }
                    SharedPreferences sharedPreferences12 = StatsReporter.Holder.INSTANCE.preferences;
                    if (sharedPreferences12 != null) {
                        SharedPreferences.Editor edit12 = sharedPreferences12.edit();
                        edit12.putLong("upload_code", errorCode);
                        edit12.apply();
                    }
                }
            } else {
                throw null;
            }
        } else if (what == 7) {
            // Create the preview view for the camera and attach it to the container
            Object[] objArr = (Object[]) message.obj;
            // message.obj is a two-element array holding the camera and the PreviewContainer; the
            // container must be non-null, since its context is read below without a check.
            Camera camera5 = objArr[0] != null ? (Camera) objArr[0] : null;
            PreviewContainer container = null;
            if (objArr[1] != null) {
                container = (PreviewContainer) objArr[1];
            }
            current = this.session;
            if (current != null) {
                String log = "setPreviewDisplay: " + current.options.useTextureView;
                View previewView;
                // A TextureView is used only when the options ask for it and the API level is at
                // least 21, otherwise a SurfaceView; in both cases a callback bound to this
                // session and camera handles the surface.
                if (current.options.useTextureView && Build.VERSION.SDK_INT >= 21) {
                    PreviewTextureView textureView = new PreviewTextureView(container.getContext());
                    previewView = textureView;
                    textureView.listener = new TextureCallback(current, camera5);
                } else {
                    PreviewSurfaceView surfaceView = new PreviewSurfaceView(container.getContext());
                    previewView = surfaceView;
                    surfaceView.getHolder().addCallback(new SurfaceCallback(current, camera5));
                }
                // Held weakly so message 6 can read it as config.view without keeping the view
                // alive.
                current.previewViewRef = new WeakReference<>(previewView);
                // Attaching is posted to the container's message queue rather than done on this
                // handler's thread.
                container.post(new AttachViewTask(container, previewView));
                return;
            }
            throw null;
        }
    }
}
