package com.solnorix.host.client.http.wlqq;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.host.account.HostAccount;
import com.solnorix.plugincommons.http.develop.DomainCache;
import com.solnorix.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the host library's HTTP task. It POSTs the params as a JSON object to
 * {@code <domain><baseUrl>}, where the domain is the plugin's override for the service key
 * (DomainCache) or else the configured host it was given, with the signed-in host account's
 * token in the X-Session-Token header. The answer is {"status":"OK","content":...} or
 * {"status":"ERROR","errorCode":...,"errorMsg":...}; content is decoded with Gson to the
 * response type. Exactly one callback is made, on the main thread: transport faults, HTTP statuses
 * other than 200 and bad JSON go to onStatusError, ERROR to onFailure (toasted when the task
 * shows error toasts), OK to onSuccess. inFlight() counts the tasks not yet called back.
 */
public class WlqqHttpTask<T> {
    private static final String TAG = "WlqqHttpTask";
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private static final Gson GSON = new Gson();

    private final String host;
    private final String serviceName;
    private final String baseUrl;
    private final boolean logEnabled;
    private final boolean async;
    private final Type responseType;
    private final Map<String, String> extraHeaders;
    private boolean pluginRequest;
    private boolean ignoreError;
    private boolean showErrorToast;
    private Map<String, Object> params;
    private WlqqHttpCallback<T> callback;

    /**
     * @param host        the configured host of the service key
     * @param serviceName the service key, e.g. "UOMS_2"
     * @param baseUrl     the service path, e.g. "/m/c/waybill/list"
     * @param headers     extra request headers, may be null
     * @param apiPath     the host's dispatch path; this stand-in calls the service path directly
     * @param mockData    unused: this stand-in always asks the server
     */
    public WlqqHttpTask(String host, String serviceName, String baseUrl, Map<String, String> headers,
                        boolean logEnabled, boolean needsLogin, boolean isV2Api, String apiPath,
                        boolean mockEnabled, boolean async, String mockData, Type responseType) {
        this.host = host;
        this.serviceName = serviceName;
        this.baseUrl = baseUrl;
        this.logEnabled = logEnabled;
        this.async = async;
        this.responseType = responseType;
        this.extraHeaders = headers;
    }

    /** Tasks executed and not yet called back. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public String getPackageName() {
        return "";
    }

    public String getVersion() {
        return "";
    }

    public int getTimeout() {
        return 15000;
    }

    public void setPluginRequest(boolean pluginRequest) {
        this.pluginRequest = pluginRequest;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setCallback(WlqqHttpCallback<T> callback) {
        this.callback = callback;
    }

    public String getRequestName() {
        return baseUrl;
    }

    public void execute() {
        final WlqqHttpCallback<T> target = callback;
        final String url = buildUrl();
        // Copied into a plain map: gson writes an anonymous map subclass ("new HashMap<>() {{ put(..) }}") as null.
        final String body = GSON.toJson(params == null ? Collections.emptyMap() : new HashMap<>(params));
        IN_FLIGHT.incrementAndGet();
        if (!async) {
            deliver(target, perform(url, body));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Result result = perform(url, body);
            main.post(() -> deliver(target, result));
        });
    }

    private String buildUrl() {
        String domain = DomainCache.getInstance().getDomain(serviceName);
        if (TextUtils.isEmpty(domain)) {
            domain = host;
        }
        if (domain == null) {
            domain = "";
        }
        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "http://" + domain;
        }
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain + (baseUrl == null ? "" : baseUrl);
    }

    private Result perform(String url, String body) {
        if (logEnabled) {
            Log.d(TAG, "POST " + url + " " + body);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(getTimeout());
            connection.setReadTimeout(getTimeout());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (HostAccount.isSignedIn() && HostAccount.getToken() != null) {
                connection.setRequestProperty("X-Session-Token", HostAccount.getToken());
            }
            if (extraHeaders != null) {
                for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return Result.status(WlqqTaskResult.Status.HTTP_ERROR, "HTTP " + code);
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = readAll(in);
            }
            if (logEnabled) {
                Log.d(TAG, url + " -> " + text);
            }
            return parse(text);
        } catch (SocketTimeoutException e) {
            return Result.status(WlqqTaskResult.Status.TIMEOUT, String.valueOf(e.getMessage()));
        } catch (IOException | RuntimeException e) {
            return Result.status(WlqqTaskResult.Status.NETWORK_ERROR, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Result parse(String text) {
        try {
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            String status = envelope.has("status") ? envelope.get("status").getAsString() : null;
            if ("ERROR".equals(status)) {
                return Result.failure(stringOf(envelope.get("errorCode")), stringOf(envelope.get("errorMsg")));
            }
            if (!"OK".equals(status)) {
                return Result.status(WlqqTaskResult.Status.PARSE_ERROR, "unknown status " + status);
            }
            return Result.success(decode(envelope.get("content")));
        } catch (RuntimeException e) {
            return Result.status(WlqqTaskResult.Status.PARSE_ERROR, String.valueOf(e.getMessage()));
        }
    }

    private Object decode(JsonElement content) {
        if (content == null || content.isJsonNull() || responseType == null
                || responseType == Void.class || responseType == void.class) {
            return null;
        }
        if (responseType == String.class) {
            return content.isJsonPrimitive() ? content.getAsString() : content.toString();
        }
        return GSON.fromJson(content, responseType);
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private void deliver(WlqqHttpCallback<T> target, Result result) {
        try {
            if (target == null) {
                return;
            }
            if (result.status != null) {
                target.onStatusError(result.status, result.message);
            } else if (result.failed) {
                toastError(result.message);
                target.onFailure(result.code, result.message);
            } else {
                target.onSuccess((T) result.content);
            }
        } finally {
            IN_FLIGHT.decrementAndGet();
        }
    }

    private void toastError(String message) {
        if (showErrorToast && !ignoreError && !TextUtils.isEmpty(message) && AppContext.getContext() != null) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private static final class Result {
        WlqqTaskResult.Status status;
        boolean failed;
        String code;
        String message;
        Object content;

        static Result status(WlqqTaskResult.Status status, String message) {
            Result result = new Result();
            result.status = status;
            result.message = message;
            return result;
        }

        static Result failure(String code, String message) {
            Result result = new Result();
            result.failed = true;
            result.code = code;
            result.message = message;
            return result;
        }

        static Result success(Object content) {
            Result result = new Result();
            result.content = content;
            return result;
        }
    }
}
