package codec;

import java.io.IOException;
import java.util.Base64;

/** Base64 text to bytes; line breaks in the text are skipped. */
public class Base64Decoder {

    public byte[] decode(String text) throws IOException {
        if (text == null) {
            throw new IOException("no base64 text");
        }
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
