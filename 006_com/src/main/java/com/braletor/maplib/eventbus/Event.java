/*
 * Integer ids used as keys when adding listeners and firing events on EventBus.
 */
package com.braletor.maplib.eventbus;

public interface Event {
    public final int LOCATION_MESSAGE = 1;//位置更新消息
    public final int SEARCH_MESSAGE = 2;//周边检索结果
}
