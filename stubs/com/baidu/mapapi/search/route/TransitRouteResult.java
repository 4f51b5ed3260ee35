package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's transit route result; the stand-in search plans driving routes only.
 */
public class TransitRouteResult extends SearchResult {
}
