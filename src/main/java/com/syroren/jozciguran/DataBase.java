/*
 * Gives read access to a SQLite file that ships in the assets and is copied into the app's
 * databases directory on first use. A caller runs useable() once so that the copy exists, then
 * open(), then any number of lookups, then close(). All lookups go through the shared mydb handle
 * that open() sets. Each lookup runs a fresh query, moves to one row position and reads one column
 * by index, so rows are addressed by their position in the grouped result rather than by key.
 */
package com.syroren.jozciguran;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBase extends SQLiteOpenHelper {
    /**
     * Name is used both as the asset to copy and, appended to path, as part of the on-disk file
     * name.
     */
    public static String Name = "app_db";
    /**
     * Set by each constructor call; because it is static, the last DataBase created decides it for
     * all instances.
     */
    public static String path = null;
    public SQLiteDatabase mydb;
    private final Context mycontext;

    /**
     * The tables come from the copied asset, so nothing is created or migrated in these callbacks.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public DataBase(Context context) {
        super(context, Name, null, 1);
        path = context.getDatabasePath(Name).getAbsolutePath();
        this.mycontext = context;
    }

    // Copies the bundled database from the assets when it is not present yet
    public void useable() {
        // checkdb reports false when the file can't be opened, which on a first start means it has
        // not been copied yet.
        if (!checkdb()) {
            // Opening through the helper first has it create its database file, and with it the
            // databases directory, so the FileOutputStream below has a folder to write into.
            getReadableDatabase();
            try {
                copydatabase();
            } catch (IOException e) {
                // A partial copy is removed so that the next start copies again.
                new File(path + Name).delete();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Must run before count or any of the Cat_, Sura_count or display lookups, all of which use
     * mydb; the file is opened read-write although those lookups only read.
     */
    public void open() {
        this.mydb = SQLiteDatabase.openDatabase(path + Name, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void close() {
        // Closes only the handle from open(); calling it before open() fails because mydb is still
        // null.
        this.mydb.close();
    }

    public boolean checkdb() {
        SQLiteDatabase database = null;
        // A missing or unreadable file makes openDatabase throw SQLException, which leaves
        // database null and yields false.
        try {
            database = SQLiteDatabase.openDatabase(path + Name, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException unused) {
        }
        if (database != null) {
            database.close();
        }
        return database != null;
    }

    public void copydatabase() throws IOException {
        OutputStream fileOutputStream = new FileOutputStream(path + Name);
        // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which takes the
        // else branch and closes both streams.
        byte[] buffer = new byte[1024];
        InputStream input = this.mycontext.getAssets().open(Name);
        while (true) {
            int read = input.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                input.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return;
            }
        }
    }

    /**
     * Grouping by field leaves one row per distinct value, so the row count is the number of
     * distinct values; for example, titles A, A, B give 2.
     */
    public Integer count(String table, String field) {
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " group by " + field, null);
        int count = rawQuery.getCount();
        rawQuery.close();
        return count;
    }

    /**
     * Cat_Name, Cat_Tedad, Cat_image_display and Cat_id share this query and differ only in column
     * index (1, 3, 2, 0), so the same row number picks the same category in all four; row must lie
     * within the grouped result.
     */
    public String Cat_Name(String table, int row) {
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " group by id", null);
        rawQuery.moveToPosition(row);
        String string = rawQuery.getString(1);
        rawQuery.close();
        return string;
    }

    public String Cat_Tedad(String table, int row) {
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " group by id", null);
        rawQuery.moveToPosition(row);
        String string = rawQuery.getString(3);
        rawQuery.close();
        return string;
    }

    public String Cat_image_display(String table, int row) {
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " group by id", null);
        rawQuery.moveToPosition(row);
        String string = rawQuery.getString(2);
        rawQuery.close();
        return string;
    }

    public String Cat_id(String table, int row) {
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " group by id", null);
        rawQuery.moveToPosition(row);
        String string = rawQuery.getString(0);
        rawQuery.close();
        return string;
    }

    public Integer Sura_count(String table, String catId) {
        // Counts rows whose cat_id equals catId, one per distinct ID.
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " where cat_id=? group by ID", new String[]{catId});
        int count = rawQuery.getCount();
        rawQuery.close();
        return count;
    }

    public String Ayeh_display(String table, int row, String catId, int field) {
        // field is a column index; row must be below Sura_count for the same table and catId.
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " where cat_id=? group by ID", new String[]{catId});
        rawQuery.moveToPosition(row);
        String string = rawQuery.getString(field);
        rawQuery.close();
        return string;
    }

    /**
     * Runs the same query as Ayeh_display, so the two return the same value for equal arguments.
     */
    public String persian_display(String table, int row, String catId, int field) {
        Cursor rawQuery = this.mydb.rawQuery("select * from " + table + " where cat_id=? group by ID", new String[]{catId});
        rawQuery.moveToPosition(row);
        String string = rawQuery.getString(field);
        rawQuery.close();
        return string;
    }
}
