/*
 * Runs the blocking Geocoder.geocode lookup off the main thread and passes the resulting {lat,
 * lng} array to the callback, using AsyncTask's background and post-execute steps.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map;

import android.os.AsyncTask;

/**
 * 异步根据地址获取所在的位置
 */
class GeocodeTask extends AsyncTask<Void, Integer, double[]> {

    private final Geocoder.GeocodeCallback listener;
    private final String address;

    public GeocodeTask(final String address, final Geocoder.GeocodeCallback listener) {
        this.listener = listener;
        this.address = address;
    }

    @Override
    protected double[] doInBackground(Void... params) {
        return Geocoder.geocode(address);
    }

    @Override
    protected void onPostExecute(final double[] result) {
        deliverResult(result);
    }

    /**
     * A null listener is allowed, and the result is then dropped.
     */
    protected void deliverResult(final double[] result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
