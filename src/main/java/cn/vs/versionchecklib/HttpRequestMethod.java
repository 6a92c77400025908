package cn.vs.versionchecklib;

/**
 * How the version request is sent (RequestVersionManager currently sends every one as a JSON
 * POST).
 */
public enum HttpRequestMethod {
    GET, POST, POSTJSON
}
