/*
 * Wraps one word list held in an SQLite file at a given path: checkDB creates the words table and,
 * when it is empty, loads it from the matching text asset, and the other methods read it by
 * alphabetical position or by word. The connection opens lazily through getDataBase and reopens
 * after a close, so calls may follow CloseDataBase. The owning BisObject decides the dictionary
 * type: the helper stored as its mDict1Helper reports type 0, and any other reports 1.
 */
package alnoria.common.code;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class DictHelper {
    // desc: One dictionary, an SQLite database filled on first use from the asset of its name
    //----------------------------------------------------
    Activity mParent;
    String mDbPath;
    BisObject mBisObject;
    SQLiteDatabase mDataBase;

    public DictHelper(Activity parent, String dbPath, BisObject bisObject) {
        mParent = parent;
        mDbPath = dbPath;
        mBisObject = bisObject;
    }

    SQLiteDatabase getDataBase() {
        // A closed handle is replaced rather than reused, so every method works again after
        // CloseDataBase.
        if (mDataBase == null || !mDataBase.isOpen())
            mDataBase = SQLiteDatabase.openOrCreateDatabase(mDbPath, null);
        return mDataBase;
    }

    // -1 when the dictionary can't be opened
    public int checkDB() {
        try {
            SQLiteDatabase db = getDataBase();
            db.execSQL("CREATE TABLE IF NOT EXISTS words (word TEXT PRIMARY KEY, detail TEXT)");
            if (DatabaseUtils.queryNumEntries(db, "words") == 0) {
                // The asset name comes from the file name, e.g. a path ending in en.db gives
                // en.txt.
                String asset = new File(mDbPath).getName().replace(".db", ".txt");
                db.beginTransaction();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(mParent.getAssets().open(asset), "UTF-8"))) {
                    // Each line is split at its first tab into word and detail. A line with no
                    // tab, or a repeated word, makes execSQL throw; the transaction then ends
                    // unmarked, so none of the loaded rows are kept, and the catch returns -1.
                    for (String line; (line = reader.readLine()) != null; )
                        db.execSQL("INSERT INTO words VALUES (?, ?)", line.split("\t", 2));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            return (int) DatabaseUtils.queryNumEntries(db, "words");
        } catch (Exception e) {
            Log.e("DictHelper", mDbPath, e);
            return -1;
        }
    }

    // Positions count in the alphabetical list, 0 first
    public WordInfo getWordFromID(int id) {
        // This query and lookUpWord both use SQLite's default binary ordering, so a position from
        // one names the same word in the other. An id past the end leaves stringForQuery with no
        // row, and it throws.
        return new WordInfo(DatabaseUtils.stringForQuery(getDataBase(), "SELECT word FROM words ORDER BY word LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(id)}), this == mBisObject.mDict1Helper ? 0 : 1);
    }

    public long lookUpWord(String word, boolean[] bFavoriteOfReturnState) {
        bFavoriteOfReturnState[0] = mBisObject.isFavorite(word, this == mBisObject.mDict1Helper ? 0 : 1);
        // Counts the words that sort before this one, which is its position when present or where
        // it would go otherwise, e.g. with cat at 1, dog gives 2.
        return DatabaseUtils.longForQuery(getDataBase(), "SELECT COUNT(*) FROM words WHERE word < ?", new String[]{word});
    }

    // BisObject passes false for both flags; no other form is written.
    public String getDetail(String word, boolean bFlag1, boolean bFlag2) {
        // The IFNULL wrapper always yields one row, so a missing word returns the empty string
        // instead of throwing.
        return DatabaseUtils.stringForQuery(getDataBase(), "SELECT IFNULL((SELECT detail FROM words WHERE word = ?), '')", new String[]{word});
    }

    public void CloseDataBase() {
        // The field is kept after closing; getDataBase sees that it is not open and opens a new
        // connection.
        if (mDataBase != null)
            mDataBase.close();
    }

    public void analyseDB() {
        getDataBase().execSQL("ANALYZE");
    }
}
