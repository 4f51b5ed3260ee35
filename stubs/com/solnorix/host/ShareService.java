package com.solnorix.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host's share service ("ShareService"; WeChat can't be had): call("share",
 * activity, platform name, data JSON) keeps what it was asked to share (see {@link #shared()}) and
 * answers true for a known platform (Wechat, WechatMoments) with a title, text or url to share,
 * else false.
 */
public class ShareService implements IService {
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments");
    private static final List<JsonObject> SHARED = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** What was shared, oldest first: {platform, title, text, url}. */
    public static List<JsonObject> shared() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        if (!"share".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        JsonObject data = JsonParser.parseString((String) args[2]).getAsJsonObject();
        JsonObject share = new JsonObject();
        share.addProperty("platform", (String) args[1]);
        for (String key : new String[]{"title", "text", "url"}) {
            if (data.has(key) && !data.get(key).getAsString().isEmpty()) {
                share.addProperty(key, data.get(key).getAsString());
            }
        }
        if (!PLATFORMS.contains(args[1]) || share.size() == 1) {
            return false;
        }
        SHARED.add(share);
        return true;
    }
}
