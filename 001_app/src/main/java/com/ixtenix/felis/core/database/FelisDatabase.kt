package com.ixtenix.felis.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

/**
 * The library's Room database, felis.db; version 2 follows the 1 to 2 events cleanup.
 */
@Database(entities = [O7AnalyticsEvent::class], version = 2)
abstract class FelisDatabase : RoomDatabase() {
    abstract fun o7AnalyticsEventsDao(): O7AnalyticsEventsDao
}
