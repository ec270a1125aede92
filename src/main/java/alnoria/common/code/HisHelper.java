/*
 * Keeps lookup history and favorites in two tables of History.db, each row a word and a dictionary
 * type, and reads them by position with the most recently inserted row first. SQLiteOpenHelper
 * creates both tables once, when the file is first made, and opens connections on demand.
 */
package alnoria.common.code;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HisHelper extends SQLiteOpenHelper {
    // desc: History and favorites, each row a word and its dictionary type, newest first
    //----------------------------------------------------
    public HisHelper(Activity parent) {
        super(parent, "History.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (word TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE favorites (word TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // A word already in history for that dictionary moves to the top
    public void AddHistory(String word, int type) {
        Object[] args = {word, type};
        // Deleting before inserting keeps one row per word and type and gives the new row the
        // highest rowid, so ordering by descending rowid puts it at position 0.
        getWritableDatabase().execSQL("DELETE FROM history WHERE word = ? AND type = ?", args);
        getWritableDatabase().execSQL("INSERT INTO history VALUES (?, ?)", args);
    }

    WordInfo getItem(String table, int id) {
        // The table name is concatenated because SQL cannot bind identifiers; only the two
        // constant names below are passed. Offset 0 is the newest row.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT word, type FROM " + table + " ORDER BY rowid DESC LIMIT 1 OFFSET ?", new String[]{String.valueOf(id)})) {
            // An id at or past the row count yields no row and so returns null.
            return c.moveToFirst() ? new WordInfo(c.getString(0), c.getInt(1)) : null;
        }
    }

    public WordInfo getHistoryFromID(int id) {
        return getItem("history", id);
    }

    public WordInfo getFavoriteFromID(int id) {
        return getItem("favorites", id);
    }

    public int getHisCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "history");
    }

    public int getFavCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorites");
    }

    public boolean isFavorite(String word, int type) {
        // The type is bound as text, and the INTEGER column affinity converts it, so 0 and 1 match
        // stored integers.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorites", "word = ? AND type = ?", new String[]{word, String.valueOf(type)}) > 0;
    }

    public void RemoveAllHistory() {
        getWritableDatabase().execSQL("DELETE FROM history");
    }

    public void RemoveAllFavorite() {
        getWritableDatabase().execSQL("DELETE FROM favorites");
    }
}
