package com.solnorix.phantom.plugin.consignor.freight.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field well formed: a leading "." becomes "0." and a leading zero before another
 * digit is dropped ("05" becomes "5").
 */
public class AmountTextWatcher implements TextWatcher {
    private final EditText editText;

    public AmountTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Drops the last character typed (the final one when nothing was typed) and puts the cursor
     * there. setText runs the watcher again on the shorter text.
     */
    protected void dropLastTyped(CharSequence s, int start, int count) {
        int at = count > 0 ? start + count - 1 : s.length() - 1;
        editText.setText(s.subSequence(0, at).toString() + s.subSequence(at + 1, s.length()));
        editText.setSelection(Math.min(at, editText.getText().length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && Character.isDigit(text.charAt(1))) {
            s.delete(0, 1);
        } else {
            return;
        }
        editText.setSelection(s.length());
    }
}
