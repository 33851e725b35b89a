/*
 * Exercises the network library against a local MockWebServer under Robolectric: query and JSON
 * requests, HTTP error and timeout results, retries, refused parameters, multipart uploads with
 * progress, and whole or resumed downloads through RequestConfig and PdfDownloader. Each test
 * queues canned answers and builds a request with a Recorder as its callback. await then idles the
 * main looper until the result arrives, and the server's recorded request is read to check what
 * was actually sent: method, path, headers, body and Range.
 */
package cn.talrolor.lib.network.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.talrolor.lib.network.NetworkNode;
import cn.talrolor.lib.network.net.client.NetworkClient;
import cn.talrolor.lib.network.net.listener.DownloadProgressListener;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.RequestMode;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.crypto.HashUtils;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.valvofen.lib.pdf.download.DownloadCallback;
import cn.valvofen.lib.pdf.download.PdfDownloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // NetworkNode is set up with the test application before any request is built; the server
        // binds to loopback on port 0, meaning any free port, which url() reads back.
        app = RuntimeEnvironment.getApplication();
        new NetworkNode().onCreate(app, app.getPackageName(), true);
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        // The server is shut down after each test, so every test starts with a fresh server and an
        // empty queue.
        server.shutdown();
    }

    /** Collects what the request reports. */
    private static class Recorder extends RequestCallback implements DownloadProgressListener {
        /**
         * These fields are volatile so the polling test thread sees what the callbacks write.
         * progress and total start at -1, so an upload or download that never reports stays
         * visible.
         */
        volatile NetworkResult result;
        volatile long progress = -1;
        volatile long total = -1;

        @Override
        public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
            this.result = result;
        }

        @Override
        public void onProgress(long progress, long contentLength) {
            this.progress = progress;
            this.total = contentLength;
        }
    }

    private NetworkResult await(RequestConfig request, Recorder recorder) throws Exception {
        // execute must report the request as started. The loop then allows up to ten seconds,
        // idling the main looper every 10 ms so callbacks posted there run on this test thread,
        // and fails with a message if no result came.
        assertTrue(request.execute());
        long end = System.currentTimeMillis() + 10000;
        while (recorder.result == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result reached the callback", recorder.result);
        return recorder.result;
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void getSendsParamsInQueryAndReturnsBody() throws Exception {
        // The space in "1 2" arrives form-encoded as a plus sign in the query, and a body code of
        // 0 gives error code 0.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":0}"));
        Recorder recorder = new Recorder();
        NetworkResult result = await(new RequestConfig.Builder().url(url("/list"))
                .method(HttpMethod.HttpGet).param("page", "1 2").callback(recorder).build(), recorder);

        assertEquals(ResultCode.Success, result.getCode());
        assertEquals("{\"success\":true,\"code\":0}", result.getBody());
        assertEquals(0L, result.getErrorCode());
        // takeRequest returns the one recorded request, so its method and encoded path can be
        // checked.
        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        assertEquals("/list?page=1+2", sent.getPath());
    }

    @Test
    public void jsonPostSendsBodyAndHeaders() throws Exception {
        // The server code 4299262264315 is beyond int range, so the assertion checks that it
        // survives as a long; Content-Type is matched exactly, with no space before charset.
        server.enqueue(new MockResponse().setBody("{\"code\":4299262264315,\"message\":\"bad id\"}"));
        Recorder recorder = new Recorder();
        NetworkResult result = await(new RequestConfig.Builder().url(url("/submit"))
                .method(HttpMethod.HttpPost).body(BodyHolder.create(BodyType.JSON, "{\"a\":1}"))
                .header("Authorization", "t0k").callback(recorder).build(), recorder);

        // Transport success; the server's own code and message come from its JSON body.
        assertTrue(result.isSuccess());
        assertEquals(4299262264315L, result.getErrorCode());
        assertEquals("bad id", result.getErrorMessage());
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("{\"a\":1}", sent.getBody().readUtf8());
        assertEquals("application/json;charset=UTF-8", sent.getHeader("Content-Type"));
        assertEquals("t0k", sent.getHeader("Authorization"));
    }

    @Test
    public void httpErrorIsLeftToTheValidators() throws Exception {
        // A 500 status with body "oops" is queued, and no validator is configured on this request.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        Recorder recorder = new Recorder();
        NetworkResult result = await(new RequestConfig.Builder().url(url("/list"))
                .method(HttpMethod.HttpGet).callback(recorder).build(), recorder);

        // Any answer is Success with its body; only a validator downgrades it.
        assertEquals(ResultCode.Success, result.getCode());
        assertEquals("oops", result.getBody());
    }

    @Test
    public void slowServerTimesOut() throws Exception {
        // The client is rebuilt with a 300 ms read timeout while the answer's headers are held
        // back two seconds. The read runs out first, so the result is Timeout with the string
        // lib_network_net_msg10.
        NetworkClient.initClient(new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        Recorder recorder = new Recorder();
        NetworkResult result = await(new RequestConfig.Builder().url(url("/submit"))
                .method(HttpMethod.HttpPost).body(BodyHolder.create(BodyType.JSON, "{}"))
                .callback(recorder).build(), recorder);

        assertEquals(ResultCode.Timeout, result.getCode());
        assertEquals(app.getString(cn.talrolor.lib.network.R.string.lib_network_net_msg10), result.getErrorMessage());
    }

    @Test
    public void retriesWhileConditionHoldsThenReportsLastResult() throws Exception {
        // Worked through: attempts one and two get "busy", so shouldRetry asks again; attempt
        // three gets "ok" and the condition fails. That last result is reported after exactly
        // three requests, within the retry count of 3.
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        server.enqueue(new MockResponse().setBody("ok"));
        Recorder recorder = new Recorder();
        NetworkResult result = await(new RequestConfig.Builder().url(url("/r"))
                .retryCount(3).retryCondition(new RetryInterceptor() {
                    @Override
                    public boolean shouldRetry(NetworkResult result) {
                        return "busy".equals(result.getBody());
                    }
                }).callback(recorder).build(), recorder);

        assertEquals(ResultCode.Success, result.getCode());
        assertEquals("ok", result.getBody());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void refusedParamsEndSynchronouslyWithParamsError() {
        final NetworkResult[] got = new NetworkResult[1];
        // This test uses start rather than await. paramsForApi returning false ends the request
        // inside start, which returns false and has already delivered ParamsError to
        // onDidCompleted, before anything reaches the server.
        boolean started = new RequestConfig.Builder().url(url("/x")).param("k", "v")
                .callback(new RequestCallback() {
                    @Override
                    public boolean paramsForApi(@NonNull RequestConfig request, @NonNull Map<String, Object> params) {
                        return false;
                    }

                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
                        got[0] = result;
                    }
                }).build().start();

        assertFalse(started);
        assertEquals(ResultCode.ParamsError, got[0].getCode());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void uploadPostsFileAsMultipartWithProgress() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        // The upload carries 20000 bytes of value 7 and one text field. The body is decoded as
        // ISO-8859-1 so each byte maps to one character, whatever the file holds.
        byte[] bytes = new byte[20000];
        java.util.Arrays.fill(bytes, (byte) 7);
        Files.write(file.toPath(), bytes);
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        Recorder recorder = new Recorder();
        NetworkResult result = await(new RequestConfig.Builder().url(url("/upload"))
                .requestMode(RequestMode.UploadFile).httpMethod(HttpMethod.HttpPost)
                .addParam("type", "avatar").listener((DownloadProgressListener) recorder)
                .file(file).fileKey("file").mimeType("image/jpeg").build(), recorder);

        assertEquals(ResultCode.Success, result.getCode());
        assertEquals("{\"success\":true}", result.getBody());
        RecordedRequest sent = server.takeRequest();
        String body = sent.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"type\"") && body.contains("avatar"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        // Progress counts the whole multipart body, boundaries and part headers included. Its
        // total therefore exceeds the 20000 file bytes, the final progress equals it, and it
        // matches the body size the server received.
        assertTrue(recorder.total > bytes.length);
        assertEquals(recorder.total, recorder.progress);
        assertEquals(recorder.total, sent.getBodySize());
    }

    /** FormFileUploader's shape: a multipart upload with no params. */
    @Test
    public void aFileUploadWithoutParametersIsSent() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        // The bytes 1, 2 and 3 are valid UTF-8, so reading this body as UTF-8 below is enough.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        Recorder recorder = new Recorder();
        // This is the same request as the upload above but with no addParam, so the file part is
        // the only field given.
        NetworkResult result = await(new RequestConfig.Builder().url(url("/upload"))
                .requestMode(RequestMode.UploadFile).httpMethod(HttpMethod.HttpPost)
                .listener((DownloadProgressListener) recorder)
                .file(file).fileKey("file").mimeType("image/jpeg").build(), recorder);

        assertEquals(ResultCode.Success, result.getCode());
        RecordedRequest sent = server.takeRequest();
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(sent.getBody().readUtf8().contains("name=\"file\"; filename=\"" + file.getName() + "\""));
    }

    @Test
    public void downloadWritesFileWithProgress() throws Exception {
        File file = new File(app.getCacheDir(), "doc.pdf");
        // Random with seed 1 makes the 100000 bytes the same on every run; the saved file must
        // match them byte for byte.
        byte[] bytes = new byte[100000];
        new java.util.Random(1).nextBytes(bytes);
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        Recorder recorder = new Recorder();
        // The download is built with the set-prefixed builder methods and a save file, with the
        // Recorder as its progress listener.
        NetworkResult result = await(new RequestConfig.Builder().setUrl(url("/doc.pdf"))
                .setMethod(HttpMethod.HttpsGet).setMode(RequestMode.DownloadFile)
                .setSaveFile(file).setResumable(true).setListener(recorder).build(), recorder);

        assertEquals(ResultCode.Success, result.getCode());
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals(bytes.length, recorder.progress);
        assertEquals(bytes.length, recorder.total);
        // The save file is not created beforehand here, and the assertion expects no Range header
        // even though resumable is set.
        assertNull(server.takeRequest().getHeader("RANGE"));
    }

    /** PdfDownloader: a cached file shorter than the length recorded for it is resumed. */
    @Test
    public void pdfDownloaderResumesAnInterruptedFile() throws Exception {
        // Worked through: the cached "0123" is 4 of the 10 recorded bytes, so the request asks for
        // bytes=4-, and the 206 answer's "456789" is appended to give all ten.
        File file = downloadOverAPartialFile("/part.pdf", new MockResponse().setResponseCode(206)
                .setHeader("Content-Range", "bytes 4-9/10").setBody("456789"));
        assertEquals("bytes=4-", server.takeRequest().getHeader("RANGE"));
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** PdfDownloader: a server that ignores the Range and sends the whole file replaces the partial one. */
    @Test
    public void pdfDownloaderRewritesAFileTheServerSendsWhole() throws Exception {
        // A plain 200 answer with all ten bytes must leave exactly "0123456789", not the cached
        // "0123" followed by the whole body.
        File file = downloadOverAPartialFile("/whole.pdf", new MockResponse().setHeader("Accept-Ranges", "bytes").setBody("0123456789"));
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Downloads the path over a cached "0123" recorded as 10 bytes long, with the given answer; the download succeeds. */
    private File downloadOverAPartialFile(String path, MockResponse answer) throws Exception {
        // The cache file path and the preference key both come from the hash of the url. The file
        // sits under files/file, and "pdf_" plus the hash holds the full length, here 10.
        AppContextHolder.init(app);
        String url = url(path);
        File file = new File(new File(app.getFilesDir(), "file"), HashUtils.hash(url));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "0123".getBytes(StandardCharsets.UTF_8));
        PreferenceHelper.getInstance(app).putLong("pdf_" + HashUtils.hash(url), 10);
        server.enqueue(answer);
        // done[0] marks that the callback ran and done[1] holds its success flag; the loop below
        // idles the main looper for up to ten seconds waiting for it.
        final boolean[] done = new boolean[2];
        PdfDownloader.download(url, new DownloadCallback() {
            @Override
            public void onDownloadFinished(boolean success, String u, File f) {
                done[0] = true;
                done[1] = success;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done[1]);
        return file;
    }
}
