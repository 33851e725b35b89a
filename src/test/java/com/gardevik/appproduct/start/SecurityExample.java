/*
 * Runs SecurityManager's certificate flow for a user set up from the JSON input, printing each
 * result. The session user and token are stored first and the manager is initialised with its
 * platform configuration, and only then are the calls made. The PIN is entered on the real PIN
 * screen, whose event reaches a registered subscriber. Calls then run in dependency order: order
 * before certificate, signature before verification, ciphertexts before decryption, and the AES
 * file before its decryption. A single Answer turns each callback into a value or a failure
 * message for Examples.async.
 */
package com.gardevik.appproduct.start;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.security.R;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.core.ResultHandlerAdapter;
import cn.valvofen.lib.security.model.ApplyOrderResult;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.CreatePinEvent;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;
import cn.valvofen.lib.security.pin.CreatePinActivity;
import cn.valvofen.lib.security.pin.PinView;
import cn.valvofen.lib.security.sanwei.SanWeiConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * SecurityManager's certificate jobs for the signed-in user: the CA order and certificate (app
 * backend's /ca/* and the mobile-shield stand-in), then signing, encryption and AES on the device.
 */
final class SecurityExample {
    /**
     * Every call in the run uses this one algorithm.
     */
    private static final EnumAlgorithm SM2 = EnumAlgorithm.SM2;

    private SecurityExample() {
    }

    /** Hands every result to Examples.async: the value, or the message of a failure. */
    private static class Answer extends ResultHandlerAdapter {
        /**
         * A failed call is reported as "failed: " plus its message instead of the value.
         */
        private static void done(boolean success, String message, Object value) {
            Examples.answer(success ? value : "failed: " + message);
        }

        @Override
        public void onCreateApplyCertOrderComplete(String retCode, String retFailMessage, ApplyOrderResult result) {
            // A return code of "0" counts as success; any other code reports the failure message.
            done("0".equals(retCode), retFailMessage, result);
        }

        @Override
        public void onApplyCertComplete(boolean success, String message, List<Cert> certs) {
            done(success, message, certs);
        }

        @Override
        public void onSignatureComplete(boolean success, String message, String signature) {
            done(success, message, signature);
        }

        @Override
        public void onVerifySignatureComplete(boolean success, String message) {
            // Verification returns no value, so success is shown as "valid".
            done(success, message, "valid");
        }

        @Override
        public void onEncDataComplete(boolean success, String message, String encData) {
            done(success, message, encData);
        }

        @Override
        public void onDecryptDataComplete(boolean success, String message, String txt) {
            done(success, message, txt);
        }

        @Override
        public void onBatchDecryptDatasComplete(boolean success, String message, List<DecryptResult> results) {
            done(success, message, results);
        }

        @Override
        public void onDecryptDigitalEnvelopeAndDataComplete(boolean success, String message, String aesKey, String txt) {
            done(success, message, "key " + aesKey + ", text " + txt);
        }

        @Override
        public void onDecryptDataWithAESComplete(boolean success, String message, byte[] data) {
            // The bytes are decoded only on success, since a failed call is reported by its
            // message.
            done(success, message, success ? new String(data, StandardCharsets.UTF_8) : null);
        }

        @Override
        public void onDecryptFileWithAESComplete(boolean success, String message, File file) {
            try {
                // On success the target file is read back as UTF-8 text; a failure to read it is
                // reported as a failure carrying the exception's text.
                done(success, message, success ? file + ": " + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null);
            } catch (Exception e) {
                done(false, e.toString(), null);
            }
        }

        @Override
        public void onQueryCertsComplete(EnumExistStatus status, String message, List<Cert> certs) {
            // Shows the status, the message and the number of certificates rather than the
            // certificates themselves.
            Examples.answer(status + " " + message + ", " + certs.size() + " certificate(s)");
        }

        @Override
        public void onQueryCertStatusComplete(List<GetCertStatusResult> results) {
            Examples.answer(results);
        }
    }

    /** The host's subscriber to the PIN screen's event. */
    public static class PinAnswer {
        @Subscribe
        public void onCreatePin(CreatePinEvent event) {
            // The message is added only when it is non-empty.
            Examples.answer("code " + event.getCode() + (event.getMessage().isEmpty() ? "" : ", " + event.getMessage()));
        }
    }

    static void run(Activity host, JSONObject in) throws Exception {
        String caId = in.getString("caId");
        String path = in.getString("path");
        String hash = in.getString("hash");
        String data = in.getString("data");
        String aesKey = in.getString("aesKey");
        // valueOf throws if the input's name is not an EnumAESModel constant.
        EnumAESModel aes = EnumAESModel.valueOf(in.getString("aesModel"));
        // the signed-in user, as the app's login leaves them
        UserSessionStore.setUserId(in.getString("userId"));
        // The user id and token must be stored before any manager call.
        UserSessionStore.setAuthToken(in.getString("token"));
        SecurityManager manager = SecurityManager.getInstance();
        // The platform must be set up before any certificate call; the company id comes from the
        // input.
        manager.init(EnumSecurityPlatform.SANWEI, new SanWeiConfiguration(in.getString("companyId")));
        Answer a = new Answer();

        // the user sets the certificate PIN on the app's PIN screen, typing it twice; its event tells the host
        EventBus.getDefault().register(new PinAnswer());
        Examples.async("CreatePinActivity", () -> {
            // The subscriber was registered before this activity starts, so its event cannot be
            // missed.
            host.startActivity(new Intent(host, CreatePinActivity.class).putExtra("eventId", 1L));
            // The PIN view is looked up on the activity that Examples.follow picks with its test.
            PinView pin = Examples.follow(current -> current instanceof CreatePinActivity).findViewById(R.id.lib_security_activity_create_pin_code);
            pin.getEditText().setText(in.getString("pin"));
            pin.getEditText().setText(in.getString("pin"));
        });

        InvoiceTitle invoice = new InvoiceTitle();
        invoice.setCompanyName(in.getString("company"));
        invoice.setEmail(in.getString("email"));
        // The order comes before applyCert, which issues the certificate at the same path.
        Examples.async("createApplyCertOrder", () -> manager.createApplyCertOrder(caId, SM2, path, invoice, a));
        Examples.async("applyCert", () -> manager.applyCert(caId, path, a));

        SecurityUser user = new SecurityUser(caId);
        user.setCaUserId(in.getString("caUserId"));
        Examples.async("queryCerts", () -> manager.queryCerts(new EnumAlgorithm[]{SM2}, user, a));
        Examples.async("queryCertStatus", () -> manager.queryCertStatus(Collections.singletonList(user), a));
        // The signature returned here is checked by both verification calls that follow.
        String signature = Examples.async("signature", () -> manager.signature(SM2, user, hash, false, a));
        Examples.async("verifySignature", () -> manager.verifySignature(SM2, user, hash, signature, false, a));
        // The same signature is checked against a hash one character longer.
        Examples.async("verifySignature, other hash", () -> manager.verifySignature(SM2, user, hash + "0", signature, false, a));
        String cipher = Examples.async("encData", () -> manager.encData(SM2, user, data, a));
        Examples.async("decryptData", () -> manager.decryptData(caId, SM2, user, cipher, a));
        // A second ciphertext, from the hash text, is made so that the batch call decrypts two
        // entries.
        String cipher2 = Examples.async("encData", () -> manager.encData(SM2, user, hash, a));
        Examples.async("batchDecryptDatas", () -> manager.batchDecryptDatas(caId, SM2, user, Arrays.asList(cipher, cipher2), a));

        // a digital envelope: the data under the AES key, the key encrypted to the user's certificate
        String keyCipher = Examples.async("encData, AES key", () -> manager.encData(SM2, user, aesKey, a));
        // encDataWithAES returns the bytes directly, without a callback; they are encoded as
        // base64 to carry them as a string.
        String dataCipher = (String) Examples.print("encDataWithAES",
                Base64.getEncoder().encodeToString(manager.encDataWithAES(aes, aesKey, data)));
        Examples.async("decryptDigitalEnvelopeAndData",
                () -> manager.decryptDigitalEnvelopeAndData(caId, SM2, user, aes, keyCipher, dataCipher, a));
        // The base64 text is decoded back to the raw bytes the AES decryption takes.
        Examples.async("decryptDataWithAES", () -> manager.decryptDataWithAES(aes, aesKey, Base64.getDecoder().decode(dataCipher), a));
        File source = new File(host.getCacheDir(), "example.aes");
        // The raw encrypted bytes, not base64, are written, and the stream closes before
        // decryptFileWithAES reads the file.
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(manager.encDataWithAES(aes, aesKey, data));
        }
        File target = new File(host.getCacheDir(), "example.txt");
        Examples.async("decryptFileWithAES", () -> manager.decryptFileWithAES(aes, aesKey, source, target, a));
        // A suffix on the CA id makes an id the manager does not know, to show how it answers.
        Examples.async("applyCert, unknown CA", () -> manager.applyCert(caId + "-unknown", path, a));
    }
}
