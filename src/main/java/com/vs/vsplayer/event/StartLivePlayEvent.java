/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.vs.vsplayer.event;

public class StartLivePlayEvent {
    // 开始直播播放事件 
}
