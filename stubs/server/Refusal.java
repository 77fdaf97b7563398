/*
 * Stand-in server (local replacement for the app's backend, which can't be had here): a refused
 * command. The packet reply then carries ret != 0, err_code and ret_msg (plus any extra keys).
 */
package server;

public final class Refusal extends Exception {
    private static final long serialVersionUID = 1L;
    // err_code values of this stand-in. 1115/1116/1117/1122/110110/110111 are codes the app reacts to.
    public static final int WRONG_PASSWORD = 1101;
    public static final int NO_ACCOUNT = 1102;
    public static final int PHONE_TAKEN = 1103;
    public static final int BAD_CODE = 1104;
    public static final int NOT_LOGGED_IN = 1105;
    public static final int BAD_INPUT = 1106;
    public static final int NOT_FOUND = 1107;
    public static final int NOT_ALLOWED = 1108;
    public static final int TOO_OFTEN = 1110;
    public static final int NOT_ENOUGH = 1111;
    public static final int UNKNOWN_COMMAND = 1120;
    public static final int BAD_PACKET = 1121;
    public static final int CONVERSATION_CLOSED = 1122;
    /** A free consult that takes no more messages (the app keeps the message as sent and shows the text). */
    public static final int CONSULT_CLOSED = 1116;
    /** A message the app sent again that is already stored (the app marks it sent, silently). */
    public static final int ALREADY_SENT = 1117;
    public static final int SHOW_DIALOG = 1115;
    public static final int UPDATE_AVAILABLE = 110111;
    public static final int UPDATE_FORCED = 110110;

    final int code;
    final Kv extra;

    public Refusal(int code, String message) {
        this(code, message, null);
    }

    public Refusal(int code, String message, Kv extra) {
        super(message, null, false, false);
        this.code = code;
        this.extra = extra;
    }

    public int code() {
        return code;
    }
}
