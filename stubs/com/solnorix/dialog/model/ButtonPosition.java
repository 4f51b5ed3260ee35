// Stand-in for the host library's com.solnorix.dialog.model.ButtonPosition: which dialog button is highlighted.
package com.solnorix.dialog.model;

public enum ButtonPosition {
    LEFT, RIGHT
}
