/*
 * Declares an empty type with no fields, accessors or behaviour.
 */
package com.vs.vsplayer.http.entity.qrcode;

public class Mac {
}
