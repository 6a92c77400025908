package cn.vs.versionchecklib.model;

import java.util.LinkedHashMap;

/**
 * Extra fields merged into the version request's JSON body, in insertion order.
 */
public class HttpParams extends LinkedHashMap<String, Object> {
}
