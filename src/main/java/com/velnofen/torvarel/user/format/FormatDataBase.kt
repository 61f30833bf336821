/*
 * Room database holding only the FormatData table, stored under the name idPhoto and filled from
 * the asset idPhoto.sqlite3 when first created. When the schema version does not match and no
 * migration exists, Room drops and rebuilds the data instead of migrating. Callers share one
 * instance through getInstance.
 */
package com.velnofen.torvarel.user.format

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [FormatData::class], version = 2, exportSchema = false)
abstract class FormatDataBase : RoomDatabase() {
    abstract fun getDataDao(): FormatDataDao?

    companion object {
        const val DATABASE_NAME = "idPhoto"

        @Volatile
        private var INSTANCE: FormatDataBase? = null

        fun getInstance(context: Context): FormatDataBase {
            // The volatile read skips the lock once an instance exists; otherwise the database is
            // built under the companion's lock and stored.
            return INSTANCE ?: synchronized(this) {
                // Uses the application context so the shared instance does not hold on to an
                // Activity.
                Room.databaseBuilder(context.applicationContext,FormatDataBase::class.java, DATABASE_NAME)
                    .createFromAsset("${DATABASE_NAME}.sqlite3")
                    .fallbackToDestructiveMigration()
                    .build().apply {
                        INSTANCE = this
                    }
            }
        }
    }
}
