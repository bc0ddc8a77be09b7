package com.braletor.engine_common.event;

/**
 * Added to EventBus for one eventId at a time. Runs on the bus thread; eventData is null when the
 * event was fired without data.
 */
public interface EventListener {
  void onEvent(int eventId, Object eventData);
}
