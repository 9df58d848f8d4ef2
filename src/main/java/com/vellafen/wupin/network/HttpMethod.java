/*
 * The two request verbs a network call can be sent with.
 */
package com.vellafen.wupin.network;

public enum HttpMethod {
    GET,
    POST
}
