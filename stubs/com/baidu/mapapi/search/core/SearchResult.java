package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map search service's result base: error is NO_ERROR when found.
 */
public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, ST_EN_TOO_NEAR
	}
}
