/*
 * Stand-in for the event upload queue of the statistics service: nothing is queued here.
 */
package com.baidu.simeji.event;

public class EventFlusher {

    public static void flush() {
    }
}
