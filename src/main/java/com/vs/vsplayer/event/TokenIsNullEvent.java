/*
 * Field-less event whose subscribers can react only to its type being posted.
 */
package com.vs.vsplayer.event;

public class TokenIsNullEvent {
    // token为空事件
}
