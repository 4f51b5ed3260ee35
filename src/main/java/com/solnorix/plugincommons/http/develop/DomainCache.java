/*
 * Stores per-type domain overrides as one string in shared preferences and serves them back
 * lazily. saveDomains writes the encoded map and marks the in-memory copy stale, and the next
 * getDomain call reloads it from storage. Each entry is encoded as key!value and entries are
 * joined by commas. An "ALL" entry, when non-empty, takes over every lookup.
 */
package com.solnorix.plugincommons.http.develop;

import android.text.TextUtils;

import com.solnorix.plugincommons.http.DomainConfig;
import com.solnorix.plugincommons.http.DomainConfigProvider;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DomainCache {
	private static final String DEFAULT_KEY = "ALL";
	private static DomainCache instance;
	private static String storageKey = "domain_overrides";
	private HashMap<String, String> domains;
	private boolean needsReload;
	private boolean enabled;
	private boolean loaded;
	private SharedPrefsHelper storage;

	private DomainCache() {
		domains = new HashMap<>();
		needsReload = true;
		enabled = false;
		loaded = false;
		storage = SharedPrefsHelper.getInstance(AppContext.getContext());
	}

	public boolean isReady(){
		return enabled && loaded && !TextUtils.isEmpty(storageKey);
	}

	/**
	 * Creates the single instance on first use and returns the same one after that.
	 */
	public static DomainCache getInstance() {
		if (instance == null) {
            synchronized (DomainCache.class) {
                if (instance == null) {
                    instance = new DomainCache();
                }
            }
		}
		return instance;
	}

	public HashMap<String, String> loadAllDomains() {
		DomainConfig source = DomainConfigProvider.get();
		Set<String> keys = source.getDomainTypes();
		HashMap<String, String> all = new HashMap<>();
		for(String k : keys) all.put(k, source.getDomain(k));
		return all;
	}

	public void saveDomains(HashMap<String, String> map) {
		storage.putString(storageKey, serialize(map)).commit();
		needsReload = true;
	}

	public HashMap<String, String> loadDomains() {
		return deserialize(storage.getString(storageKey, ""));
	}

	/**
	 * A non-empty "ALL" value is returned for every key, and only otherwise is the key looked up
	 * itself. For example, with {"ALL":"a.test","api":"b.test"}, getDomain("api") returns
	 * "a.test". A missing key yields null.
	 */
	public String getDomain(String actualDomain) {
		if (needsReload) {
			domains = loadDomains();
			needsReload = false;
		}
		String def = domains.get(DEFAULT_KEY);
		return TextUtils.isEmpty(def) ? domains.get(actualDomain): def;
	}

	
	private String serialize(HashMap<String, String> map) {
		StringBuffer sb = new StringBuffer();
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry<String, String> next = it.next();
			sb.append(next.getKey()).append("!").append(next.getValue()).append(",");
		}
		// Drops the trailing comma, so {"api":"x.test"} becomes "api!x.test", and an empty map
		// becomes "".
		if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
		
		return sb.toString();
	}

	private HashMap<String, String> deserialize(String s) {
		HashMap<String, String> map = new HashMap<>();
		// An empty stored string splits into one empty piece, which the length check below skips,
		// so nothing saved gives an empty map.
		String[] couples = s.split(",");
		
		for (String couple : couples) {
			String[] split = couple.split("!");
			// Only pieces that split into exactly two parts are kept. "api!x.test" maps api to
			// x.test, and anything else is dropped.
			if (split.length == 2) map.put(split[0], split[1]);
		}
		
		return map;
	}
}
