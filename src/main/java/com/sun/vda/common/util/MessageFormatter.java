/*
 * Params go through java.text.MessageFormat only when given, so a single quote escapes and a
 * malformed pattern throws; with null params the text comes back untouched.
 */
package com.sun.vda.common.util;

import java.text.MessageFormat;

/**
 * Fills the placeholders {0}, {1}, ... of a message.
 */
public class MessageFormatter {

    /**
     * @return the message formatted with the params, or the message unchanged when params is null
     */
    public static String getMessage(String message, Object[] params) {
        if (params == null) {
            return message;
        }
        return MessageFormat.format(message, params);
    }

    private MessageFormatter() {
    }
}
