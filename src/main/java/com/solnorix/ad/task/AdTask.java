/*
 * Requests the ad list for one position through a host service registered under "hostService".
 * requestAds collects the position id, client id, screen size and region into a map.
 * buildRequestJson wraps that map with host, paths and flags into one JSON string, and
 * dispatchRequest hands the string to the service together with a callback. Each reply starts a
 * RequestAdTask, which parses it off the main thread and then, back on it, reports success with
 * the ad list or failure through the AdListCallback. The status field is only read and written
 * through its accessors.
 */
package com.solnorix.ad.task;

import android.graphics.Point;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.ad.callback.AdListCallback;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.host.HostService;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.Logger;
import com.solnorix.utils.display.ScreenUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：广告请求任务类
 */
public class AdTask {

  /**
   * notifySuccess and notifyFailure do nothing while this is null, so it must be set before
   * requesting for any result to arrive.
   */
  private AdListCallback callback;

  /**
   * 开发者模式
   */
  private boolean devMode = false;

  /**
   * devMode only changes which host getHost returns.
   */
  public AdTask(boolean devMode) {
    this.devMode = devMode;
  }

  public static enum AdTaskStatus {
    IDLE, ONGOING, FAIL, SUCCESS
  }

  class RequestAdTask extends AsyncTask<String, Void, RespModel> {
    @Override
    @NonNull
    protected RespModel doInBackground(String... params) {
      // Parsing never throws: every error path yields a model with isOk false.
      return parseResponse(params);
    }

    @Override
    protected void onPostExecute(RespModel respModel) {
      // Runs on the main thread, so callbacks may touch views.
      deliverResult(respModel);
    }

    @NonNull
    protected RespModel parseResponse(String... params) {
      // Only the first parameter is read.
      String response = params[0];
      Logger.log("request", "" + response);
      RespModel respModel = null;
      try {
        respModel = JsonUtils.getInstance().fromJson(response, RespModel.class);
        if (respModel != null) {
          // Status 0 is the only success. The data field is itself a JSON string, so the ad list
          // is parsed in a second pass.
          switch (respModel.status) {
            case 0:
              List<AdContent> data =
                  JsonUtils.getInstance().fromJson(respModel.data, new TypeToken<List<AdContent>>() {
                  }.getType());
              respModel.isOk = true;
              respModel.mAdContents = data;
              break;
            default:
              respModel.isOk = false;
              break;
          }
        } else {
          respModel = new RespModel();
          respModel.isOk = false;
        }
      } catch (Exception ex) {
        // Bad JSON in either pass ends here, and any partly parsed model is discarded.
        respModel = new RespModel();
        respModel.isOk = false;
      }
      return respModel;
    }

    protected void deliverResult(RespModel response) {
      if (response.isOk) {
        notifySuccess(response.mAdContents);
      } else {
        notifyFailure();
      }
    }
  }

  public class RespModel implements Serializable {
    public int status;
    public boolean isOk;
    public List<AdContent> mAdContents;
    public String msg;
    public String data;
  }

  private AdTaskStatus status = AdTaskStatus.IDLE;

  protected String getHost() {
    return devMode ? "http://dev.ad.example" : "http://ad.example";
  }

  protected String getAllAdsPath() {
    return "/mobile/ad/get-all-ads.do";
  }

  public void requestAds(@NonNull AdPosition adPosition, String appClientId) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("ats", adPosition.mPositionId);
    params.put("appClientId", appClientId);
    Point screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
    int width = screenSize.x;
    int height = screenSize.y;

    params.put("width", width);
    params.put("height", height);
    // A region of 0 is sent as -1, like the default, so 0 and -1 both send -1 while 7 sends 7.
    params.put("regionId", adPosition.mRegionId == 0 ? -1 : adPosition.mRegionId);
    dispatchRequest(params);
  }

  public void setCallback(AdListCallback callback) {
    this.callback = callback;
  }

  protected String getDispatchPath() {
    return "/v2.0/mobile/dispatch.do";
  }

  protected String buildRequestJson(Map<String, Object> params) {
    String json = null;
    try {
      JSONObject object = new JSONObject();
      object.put("host", getHost());
      object.put("hostType", "ADV");
      object.put("serviceAPIUrl", getAllAdsPath());
      object.put("dispatchApi", getDispatchPath());
      JSONObject paramsObj = new JSONObject();
      if (params != null) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
          paramsObj.put(param.getKey(), param.getValue());
        }
      }
      object.put("paramString", paramsObj);
      object.put("flags", 247);
      json = object.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns null when building fails, which dispatchRequest treats as empty and reports as
    // failure.
    return json;
  }

  protected void dispatchRequest(HashMap<String, Object> params) {
    String json = buildRequestJson(params);
    if (TextUtils.isEmpty(json)) {
      notifyFailure();
    } else {
      IService service = CommunicationServiceManager.getService("hostService");
      // When no such service is found, neither callback fires.
      if (service != null) {
        try {
          service.call("hostServiceMethod", new Object[] { "WlqqApiService", 0, json,
            new HostService.Callback() {
              @Override
              public void onData(String s) {
                // Each reply gets a new task, because an AsyncTask instance can run only once.
                new RequestAdTask().execute(s);
              }
            }
          });
        } catch (MethodNotFoundException e) {
          e.printStackTrace();
          // Only a missing method is reported as failure; other exceptions thrown by call
          // propagate to the caller.
          notifyFailure();
        }
      }
    }
  }

  public void notifySuccess(List<AdContent> adContents) {
    if (callback != null) {
      callback.onSuccess(adContents);
    }
  }

  public void notifyFailure() {
    if (callback != null) {
      callback.onFailed();
    }
  }

  public AdTaskStatus getStatus() {
    return status;
  }

  public void setStatus(AdTaskStatus status) {
    this.status = status;
  }
}
