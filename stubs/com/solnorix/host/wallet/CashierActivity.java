package com.solnorix.host.wallet;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the host's wallet and cashier screens (a billing service, not rebuilt), opened for
 * a result through wlqq://activity/cashier (pay), wlqq://activity/refund and wlqq://activity/wallet.
 * It pays and refunds nothing: it answers RESULT_CANCELED at once, unless a test's own call to
 * {@link #setNextResult(int)} set the outcome of the next answer.
 */
public class CashierActivity extends Activity {
    private static int nextResult = RESULT_CANCELED;

    /** The result code of the next answer only; later answers are RESULT_CANCELED again. */
    public static synchronized void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int result;
        synchronized (CashierActivity.class) {
            result = nextResult;
            nextResult = RESULT_CANCELED;
        }
        setResult(result);
        finish();
    }
}
