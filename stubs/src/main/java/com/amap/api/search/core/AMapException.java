// Stand-in for AMap's old search SDK (com.amap.api.search): no search service is reachable here;
// a failed search.
package com.amap.api.search.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
