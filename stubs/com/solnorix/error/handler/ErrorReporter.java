// Stand-in for the host library's com.solnorix.error.handler.ErrorReporter: the host's error report; here it logs.
package com.solnorix.error.handler;

import com.solnorix.utils.Logger;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String errorMsg) {
        Logger.error(errorMsg);
    }
}
