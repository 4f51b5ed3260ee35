package com.solnorix.consignor.communication;

import android.content.Intent;

/**
 * Stand-in for the consignor host's tab contract: a plugin view shown as one tab of the host's
 * main screen, told about its visibility, the screen's lifecycle and results.
 */
public interface IPluginTabView {
    void inVisible();

    void visible();

    void onResume();

    void onPause();

    void clickTab(String tab);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
