package cn.valvofen.lib.security.model;

/**
 * Posted when the PIN page ends: code "0" with the PIN set, "-1" with the reason otherwise.
 */
public class CreatePinEvent {
    private final long eventId;
    private final String code;
    private final String message;
    private final String pin;

    public CreatePinEvent(long eventId, String code, String message, String pin) {
        this.eventId = eventId;
        this.code = code;
        this.message = message;
        this.pin = pin;
    }

    public long getEventId() {
        return eventId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPin() {
        return pin;
    }
}
