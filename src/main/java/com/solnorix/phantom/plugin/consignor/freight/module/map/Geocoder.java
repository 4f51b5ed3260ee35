/*
 * Turns place text into a latitude/longitude pair by URL-encoding it, sending a place search GET
 * to the Baidu map web API and reading the location of the first hit in the JSON reply. Because
 * geocode blocks on the network, geocodeAsync wraps it in GeocodeTask and reports through
 * GeocodeCallback. A non-200 status and encoding, I/O or JSON errors all end in {0, 0}.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.map;

import com.solnorix.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Geocoder {

    /**
     * The three %s slots are filled in order with the encoded query, the region and the key.
     */
    private static final String BAIDU_MAP_SEARCH_API_URL = "http://api.map.baidu.com/place/v2/search?query=%s&region=%s&page_size=20&output=json&ak=%s";
    private static final String BAIDU_MAP_SEARCH_KEY = "YOUR_BAIDU_MAP_AK";
    private static final String LOG_TAG = "LocationUtils";

    /**
     * 将地址转换为具体坐标的结果回调
     */
    public interface GeocodeCallback {
        /**
         * 获取地址坐标
         */
        void onResult(double[] location);
    }

    /**
     * 将地址转换为经纬度坐标
     *
     * @param address 地址
     * @param cb      从地址获取坐标的回调
     */
    public static void geocodeAsync(final String address, final GeocodeCallback cb) {
        // Returns at once; cb runs later with the result, which may be {0, 0}.
        new GeocodeTask(address, cb).execute();
    }

    /**
     * 将地址转换为经纬度坐标.
     * <p>
     * 同步方式，阻塞请求，需要再线程中运行
     *
     * @param address 地址
     * @return 经纬度坐标
     */
    public static double[] geocode(String address) {
        try {
            address = URLEncoder.encode(address, "utf-8");
            // The same encoded text fills both query and region.
            String region = address;
            String url = String.format(BAIDU_MAP_SEARCH_API_URL, address, region, BAIDU_MAP_SEARCH_KEY);
            HttpGet request = new HttpGet(url);

            // A new client is created for each call, and the finally block shuts its connection
            // manager down whether the request succeeds or throws.
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = null;
            try {
                response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    final String result = com.solnorix.utils.io.thirdparty.StreamUtils.readToString(
                            response.getEntity().getContent(), Charset.defaultCharset());
                    Logger.log(LOG_TAG, result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // An absent or empty results array makes the parse or getString(0) throw
                        // JSONException, which is caught below and leads to {0, 0}.
                        JSONArray results = new JSONArray(jsonObject.optString("results"));
                        JSONObject firstResult = new JSONObject(results.getString(0));
                        JSONObject location = new JSONObject(firstResult.optString("location"));

                        // Latitude comes first, then longitude; a missing field becomes NaN
                        // through optDouble.
                        return new double[]{location.optDouble("lat"), location.optDouble("lng")};
                    } catch (JSONException e) {
                        //显示异常信息
                        Logger.log(LOG_TAG, "failed  to jsonException is " + e);
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached on a non-200 status or after any caught exception.
        return new double[]{0, 0};
    }
}
