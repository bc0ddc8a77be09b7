package com.ixtenix.felis.billing.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.billing.database.PurchaseTypeConverters

@Database(
    entities = [Purchase::class],
    version = 2,
)
@TypeConverters(PurchaseTypeConverters::class)
internal abstract class BillingDatabase : RoomDatabase() {
    companion object
}
