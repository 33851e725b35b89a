/*
 * Immutable pair of a body type and its text, made only through the static factories because the
 * constructor is private. of delegates to create, so the two are interchangeable.
 */
package cn.talrolor.lib.network.net.model;

/**
 * A POST body: its type and text.
 */
public class BodyHolder {

    private final BodyType type;
    private final String content;

    private BodyHolder(BodyType type, String content) {
        this.type = type;
        this.content = content;
    }

    public static BodyHolder create(BodyType type, String content) {
        return new BodyHolder(type, content);
    }

    public static BodyHolder of(BodyType type, String content) {
        return create(type, content);
    }

    public BodyType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
