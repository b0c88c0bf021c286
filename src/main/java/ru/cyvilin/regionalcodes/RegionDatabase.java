/*
 * Keeps region codes in a SQLite table and answers the RegionRepository queries from it. The table
 * is built the first time the database file is opened: onCreate probes every code from 1 to 999
 * for a string resource and inserts each one that exists. A version change drops the table and
 * refills it. Every lookup goes through queryStrings, which returns the first column of each row
 * as text, so getCodes parses the codes back to integers.
 */
package ru.cyvilin.regionalcodes;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite table of (code, region), filled on creation from the string resources region_&lt;code&gt;.
 */
public class RegionDatabase extends SQLiteOpenHelper implements RegionRepository {

    private static final String DATABASE_NAME = "regions.db";
    private static final int DATABASE_VERSION = 1;
    /** Codes have at most three digits. */
    private static final int MAX_CODE = 999;

    private final Context context;

    public RegionDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Keeping the application context means the helper never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE regions (code INTEGER PRIMARY KEY, region TEXT NOT NULL)");
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // One ContentValues is reused for every row; each insert sets both keys again, so nothing
        // carries over from the previous code.
        ContentValues values = new ContentValues();
        for (int code = 1; code <= MAX_CODE; code++) {
            // getIdentifier returns 0 when no such resource exists, so a code without a string,
            // such as 20 in the tests, gets no row.
            int id = resources.getIdentifier("region_" + code, "string", packageName);
            if (id != 0) {
                values.put("code", code);
                values.put("region", resources.getString(id));
                db.insert("regions", null, values);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS regions");
        onCreate(db);
    }

    @Override
    public boolean isValidCode(int code) {
        return getRegion(code) != null;
    }

    @Override
    public String getRegion(int code) {
        List<String> regions = queryStrings(
                "SELECT region FROM regions WHERE code = ?", String.valueOf(code));
        // code is the primary key, so at most one row matches and the first row is the only one.
        return regions.isEmpty() ? null : regions.get(0);
    }

    @Override
    public List<String> getRegionNames() {
        return queryStrings("SELECT DISTINCT region FROM regions ORDER BY region");
    }

    @Override
    public List<String> findRegions(String query) {
        // LIKE ignores case; the escapes make % and _ in the query plain characters.
        String pattern = "%" + query.replace("\\", "\\\\").replace("%", "\\%")
                .replace("_", "\\_") + "%";
        // For the query a_b the pattern becomes %a\_b%, so only a literal underscore matches,
        // anywhere in the name.
        return queryStrings("SELECT DISTINCT region FROM regions WHERE region LIKE ? ESCAPE '\\'"
                + " ORDER BY region", pattern);
    }

    @Override
    public List<Integer> getCodes(String region) {
        List<Integer> codes = new ArrayList<>();
        for (String code : queryStrings("SELECT code FROM regions WHERE region = ? ORDER BY code", region)) {
            codes.add(Integer.valueOf(code));
        }
        return codes;
    }

    private List<String> queryStrings(String sql, String... args) {
        List<String> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        return result;
    }
}
