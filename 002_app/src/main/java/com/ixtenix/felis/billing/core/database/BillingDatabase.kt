/*
 * Declares the Room database that stores Purchase rows at schema version 2, using the imported
 * converters for its columns that are not primitive types.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import j.j.c.e.b.database.PurchaseConverters as PurchaseTypeConverters

@Database(
    entities = [Purchase::class],
    version = 2,
)
@TypeConverters(PurchaseTypeConverters::class)
abstract class BillingDatabase : RoomDatabase() {
    companion object
}
