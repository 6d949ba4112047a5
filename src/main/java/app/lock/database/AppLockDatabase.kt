/*
 * SQLite helper holding a single table of package names, one row per entry with an integer id.
 * Rows can be read back as a cursor or deleted by name; any schema version change drops the table
 * and recreates it empty.
 */
package app.lock.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AppLockDatabase(context: Context, factory: SQLiteDatabase.CursorFactory?) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE_NAME($ID INTEGER PRIMARY KEY,$COLUMN_NAME TEXT)");
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade discards every stored package name rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    /**
     * Each access opens a new query over all rows; the caller owns the Cursor and must close it.
     */
    val packageNames: Cursor
        get() {
        val db = this.readableDatabase
        return  db.rawQuery("SELECT * FROM $TABLE_NAME", null);
    }


    fun removePackage(name: String) {
        val db: SQLiteDatabase = this.writableDatabase

        // delete the rows holding this package name
        db.delete(TABLE_NAME, "$COLUMN_NAME= ?", arrayOf(name))
        // Closes the helper's shared database, so the next call reopens it.
        db.close()
    }

    companion object {
        private const val DB_NAME = "applock.db"

        private const val DB_VERSION = 1

        private const val TABLE_NAME = "PackageName"

        private const val ID = "_id"


        private const val COLUMN_NAME = "package_name"
    }

}
