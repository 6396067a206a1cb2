package com.brivato.util.exception;

import java.io.IOException;

/**
 * The server answered 403 to a change: the signed-in user may not change what was asked for.
 */
public class BrivatoForbiddenException extends IOException {
    public BrivatoForbiddenException(String message) {
        super(message);
    }
}
