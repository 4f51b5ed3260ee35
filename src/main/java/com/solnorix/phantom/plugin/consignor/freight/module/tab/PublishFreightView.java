/*
 * Hosts the freight publishing screen inside a tab. It inflates a container layout and, when the
 * resolved host context is a FragmentActivity, places a new PublishFreightFragment into that
 * container. The tab lifecycle callbacks only log their names.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.tab;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solnorix.consignor.communication.IPluginTabView;
import com.solnorix.phantom.plugin.consignor.freight.R;
import com.solnorix.phantom.plugin.consignor.freight.module.freight.detail.PublishFreightFragment;
import com.solnorix.phantom.plugin.consignor.freight.osgi.ContextResolver;

public class PublishFreightView extends FrameLayout implements IPluginTabView {

    public PublishFreightView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Context context = getContext();

        LayoutInflater.from(context).inflate(R.layout.fl_tab_publish_freight, this, true);

        // The fragment is added only when the resolved context is a FragmentActivity; with any
        // other context, the container stays empty.
        Context activity = ContextResolver.resolve(context);
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_tab_publish, new PublishFreightFragment())
                    .commit();
        }
    }

    /**
     * This and the callbacks below only log, so tab visibility, resume, pause and activity results
     * have no effect on the fragment.
     */
    public void inVisible() {
        Log.e("PublishFreightView", "inVisible");
    }

    public void visible() {
        Log.e("PublishFreightView", "visible");
    }

    public void onResume() {
        Log.e("PublishFreightView", "onResume");
    }

    public void onPause() {
        Log.e("PublishFreightView", "onPause");
    }

    public void clickTab(String tabTitle) {
        Log.e("PublishFreightView", "clickTab" + tabTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("PublishFreightView", "onActivityResult");
    }
}
