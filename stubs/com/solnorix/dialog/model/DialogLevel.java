// Stand-in for the host library's com.solnorix.dialog.model.DialogLevel: how urgent a dialog is.
package com.solnorix.dialog.model;

public enum DialogLevel {
    ALERT, IMPORTANT
}
