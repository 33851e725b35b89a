package cn.valvofen.lib.security.model;

/**
 * One item of a batch decrypt: the source data, its text (null when it failed) and the message.
 */
public class DecryptResult {
    private String data;
    private String txt;
    private String message;

    public DecryptResult(String data, String txt, String message) {
        this.data = data;
        this.txt = txt;
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public String getTxt() {
        return txt;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DecryptResult{" +
                "data=" + data +
                ", txt=" + txt +
                ", message=" + message +
                "}";
    }
}
