/*
 * A CheckBox with its check mark removed, so only text, icon and background show.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.tagview;

import android.content.Context;
import android.widget.CheckBox;

/**
 * One tag of a TagListView.
 */
public class TagView extends CheckBox {

    public TagView(Context context) {
        super(context);
        setButtonDrawable(null);
    }
}
