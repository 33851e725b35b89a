// Stand-in for the app backend's file endpoints, part of AppBackendServer: the resource service's own
// storage (getAccessToken issues an upload token per file hash, upload keeps a file sent with the
// token whose MD5 is that hash, the kept files are served at their URL), the bid file lists with their
// files (small PDFs made at start) and the download marks (upFileDownStatus keeps them per user).
package appbackend;

import static appbackend.AppBackendServer.fail;
import static appbackend.AppBackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

final class FileRoutes {
    private final JSONObject bids = JSON.parseObject(BIDS);
    /** fileCode -> the file's bytes */
    private final Map<String, byte[]> bidFiles = new HashMap<>();
    /** user id -> the files marked downloaded */
    private final JSONObject marks = new JSONObject();
    /** object path -> {resourceId, fileHash, token}, then the upload's bytes under "file" */
    private final Map<String, JSONObject> resources = new HashMap<>();
    private final AppBackendServer server;

    FileRoutes(AppBackendServer server, Map<String, BiFunction<Map<String, String>, JSONObject, Object>> routes) {
        this.server = server;
        for (String bidCode : bids.keySet()) {
            for (Object list : bids.getJSONObject(bidCode).values()) {
                for (Object file : (JSONArray) list) {
                    String code = ((JSONObject) file).getString("fileCode");
                    bidFiles.put(code, pdf("Bid " + bidCode + ", file " + code, 2));
                }
            }
        }
        routes.put("/resource/getAccessToken", (q, b) -> accessToken(b));
        routes.put("/resource/upload", (q, b) -> upload(b));
        routes.put("/resource/file", (q, b) -> {
            // the URL joins the root and the path with a "/"
            JSONObject resource = resources.get(String.valueOf(q.get("path")).substring(1));
            return resource == null ? null : resource.get("file");
        });
        String[] lists = {"getBidFileList", "getBidResultFileList", "getBidObjectionFileList", "getBidInquiryFileList", "getBidQuestionsFileList"};
        for (int type = 0; type < lists.length; type++) {
            String key = String.valueOf(type);
            routes.put("/bidFile/" + lists[type], (q, b) -> bidFileList(q.get("bidCode"), key));
        }
        routes.put("/bidFile/download", (q, b) -> bidFiles.get(q.get("fileCode")));
        routes.put("/fileload/upFileDownStatus", (q, b) -> {
            String user = b.getString("userId");
            if (user == null || user.isEmpty()) {
                return fail("用户未登录");
            }
            if (!bidFiles.containsKey(b.getString("attachId"))) {
                return fail("文件不存在");
            }
            JSONArray kept = marks.getJSONArray(user);
            if (kept == null) {
                marks.put(user, kept = new JSONArray());
            }
            kept.removeIf(m -> b.getString("attachId").equals(((JSONObject) m).getString("attachId"))
                    && String.valueOf(b.getString("packageNumber")).equals(((JSONObject) m).getString("packageNumber")));
            kept.add(b);
            return ok(kept);
        });
    }

    /** A list type's files of a bid: name, code, size and the address to download each from. */
    private JSONObject bidFileList(String bidCode, String type) {
        JSONObject bid = bids.getJSONObject(String.valueOf(bidCode));
        if (bid == null) {
            return fail("项目不存在");
        }
        JSONArray files = new JSONArray();
        for (Object listed : bid.getJSONArray(type)) {
            JSONObject file = (JSONObject) ((JSONObject) listed).clone();
            file.put("fileSize", String.format("%.1fKB", bidFiles.get(file.getString("fileCode")).length / 1024.0));
            file.put("filePath", "https://" + server.getApiDomain() + "/bidFile/download?fileCode=" + file.getString("fileCode"));
            files.add(file);
        }
        return ok(files);
    }

    /** One resource a file: its object path under the business and owner, and a token for its hash. */
    private JSONObject accessToken(JSONObject ask) {
        JSONArray files = ask.getJSONArray("files");
        if (files == null || files.isEmpty()) {
            return fail("没有要上传的文件");
        }
        JSONArray given = new JSONArray();
        String token = UUID.randomUUID().toString();
        for (Object item : files) {
            JSONObject file = (JSONObject) item;
            String path = ask.getString("businessType") + "/" + ask.getString("userId") + "/" + file.getString("fileName");
            JSONObject resource = resources.get(path);
            if (resource == null || ask.getBooleanValue("overwrite")) {
                resource = new JSONObject();
                resource.put("resourceId", UUID.randomUUID().toString().replace("-", ""));
                resource.put("resourceUrl", path);
                resources.put(path, resource);
            }
            resource.put("fileHash", file.getString("fileHash"));
            resource.put("token", token);
            JSONObject answer = (JSONObject) resource.clone();
            answer.remove("token");
            answer.remove("file");
            given.add(answer);
        }
        JSONObject local = new JSONObject();
        local.put("securityToken", token);
        local.put("rootUrl", "https://" + server.getApiDomain() + "/resource/file?path=");
        JSONObject data = new JSONObject();
        data.put("ossType", 1);
        data.put("resources", given);
        data.put("localOSSResult", local);
        return ok(data);
    }

    /** Keeps a file sent with the token given for its path, when its MD5 is the hash asked for. */
    private JSONObject upload(JSONObject form) {
        JSONObject resource = resources.get(form.getString("path"));
        byte[] file = (byte[]) form.get("file");
        String error = null;
        if (resource == null || !resource.getString("token").equals(form.getString("token"))) {
            error = "上传凭证无效";
        } else if (file == null || !digest("MD5", file).equals(resource.getString("fileHash"))) {
            error = "文件与凭证不符";
        }
        if (error != null) {
            return fail(error).fluentPut("errorMsg", error);
        }
        resource.put("file", file);
        return ok(resource.getString("resourceId"));
    }

    /** Whether an upload with that id is kept. */
    boolean uploaded(String resourceId) {
        return resources.values().stream().anyMatch(r -> r.containsKey("file") && r.getString("resourceId").equals(resourceId));
    }

    /** The fields of a multipart form: text as strings, a file part's bytes as they came; empty for any other body. */
    static JSONObject formParts(String contentType, byte[] raw) {
        JSONObject form = new JSONObject();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/")) {
            return form;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + contentType.substring(at + 9))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String headers = part.substring(0, end);
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
            form.put(key, headers.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The hex digest of the bytes. */
    static String digest(String algorithm, byte[] data) {
        try {
            return String.format("%0" + MessageDigest.getInstance(algorithm).getDigestLength() * 2 + "x",
                    new BigInteger(1, MessageDigest.getInstance(algorithm).digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PDF of the given pages, each a line of (ASCII) text. */
    static byte[] pdf(String text, int pages) {
        StringBuilder kids = new StringBuilder();
        String[] objects = new String[3 + 2 * pages];
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int page = 0; page < pages; page++) {
            String content = "BT /F1 18 Tf 72 720 Td (" + text + ", page " + (page + 1) + " of " + pages + ") Tj ET";
            objects[3 + 2 * page] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (5 + 2 * page)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>";
            objects[4 + 2 * page] = "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
            kids.append(4 + 2 * page).append(" 0 R ");
        }
        objects[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Bid code -> list type (0 bid files, 1 results, 2 objections, 3 inquiries, 4 questions) -> files. */
    private static final String BIDS = """
        {"B2026001": {
          "0": [{"fileCode": "F1001", "fileName": "招标文件.pdf"}, {"fileCode": "F1002", "fileName": "工程量清单.pdf"},
                {"fileCode": "F1003", "fileName": "图纸说明.pdf"}],
          "1": [{"fileCode": "F1101", "fileName": "中标结果公示.pdf"}],
          "2": [],
          "3": [{"fileCode": "F1301", "fileName": "询标记录.pdf"}],
          "4": [{"fileCode": "F1401", "fileName": "答疑澄清.pdf"}, {"fileCode": "F1402", "fileName": "补遗文件.pdf"}]}}
        """;
}
