// Stand-in for the host platform: fills "{}" placeholders in order.
package com.fr.general.log;

public class MessageFormatter {

    private final String message;

    private MessageFormatter(String message) {
        this.message = message;
    }

    public static MessageFormatter arrayFormat(String format, Object[] args) {
        StringBuilder builder = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            builder.append(format, from, at).append(arg);
            from = at + 2;
        }
        return new MessageFormatter(builder.append(format.substring(from)).toString());
    }

    public String getMessage() {
        return message;
    }
}
