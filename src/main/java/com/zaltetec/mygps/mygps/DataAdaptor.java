/*
 * Stores projects and their GPS readings in a local SQLite database and exposes both tables
 * through content URIs. Insert, query, update and delete each pick the table by checking whether
 * the URI text contains "gpsitems". Query, update and delete then use the URI matcher to tell a
 * whole-table URI from one ending in a numeric id. Insert, update and delete notify the content
 * resolver of the affected URI, and query registers its cursor on the URI it was given, so screens
 * holding such cursors are told to refresh. The database handle opened in onCreate is the one used
 * by insert, query, update and delete.
 */
package com.zaltetec.mygps.mygps;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class DataAdaptor  extends ContentProvider {

    static final String PROVIDER_NAME = "com.zaltetec.mygps.Sgpsdb";
    static final String URL = "content://" + PROVIDER_NAME + "/gpsitems";
    static final String URLP = "content://" + PROVIDER_NAME + "/projects";
    static final Uri CONTENT_URI = Uri.parse(URL);
    static final Uri CONTENT_URIP = Uri.parse(URLP);

    static final String _ID = "_id";

    static final String PROJECT = "project";
    static final String PROJECTDATE = "project_date";
    static final String PROJECT_START = "start_point";
    static final String PREFIX = "prefix";

    static final String PID = "pid";
    static final String GPSITEM = "itemdescription";

    /**
     * The gpsitems codes equal the projects codes, so the matcher returns 1 or 2 for either table.
     * The switches below name only the project constants yet serve both tables, and the table
     * itself is chosen separately from the URI text.
     */
    static final int GPSITEMS= 1;
    static final int GPSITEM_ID = 2;

    static final int PROJECTS= 1;
    static final int PROJECT_ID = 2;

    static final UriMatcher uriMatcher;
    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "projects", PROJECTS);
        // The # wildcard matches only a numeric segment, so a URI such as projects/abc gives
        // NO_MATCH and each switch throws IllegalArgumentException.
        uriMatcher.addURI(PROVIDER_NAME, "projects/#", PROJECT_ID);
        uriMatcher.addURI(PROVIDER_NAME, "gpsitems", GPSITEMS);
        uriMatcher.addURI(PROVIDER_NAME, "gpsitems/#", GPSITEM_ID);
    }

    /**
     * Database specific constant declarations
     */

    private SQLiteDatabase db;
    static final String DATABASE_NAME = "Sgpsdb";


    static final String PROJECTS_TABLE_NAME = "projects";
    static final int DATABASE_VERSION = 1;
    static final String GPSITEMS_TABLE_NAME = "gpsitems";

    /**
     * Every non-key column is NOT NULL, so an insert that leaves out any of them fails and insert
     * throws SQLException.
     */
    static final String CREATE_DB_TABLE =
            " CREATE TABLE " + PROJECTS_TABLE_NAME +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " project TEXT NOT NULL, " +
                    " prefix TEXT NOT NULL,"+
                    " project_date VARCHAR NOT NULL,"+
                    " start_point VARCHAR NOT NULL);";

    /**
     * pid holds the _id of the owning project; dates and coordinates are kept as text, and readers
     * parse them back into numbers.
     */
    static final String CREATE_DB_TABLE_GPSITEMS =
            " CREATE TABLE " + GPSITEMS_TABLE_NAME +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    " pid INTEGER NOT NULL, " +
                    " itemdescription VARCHAR NOT NULL," +
                    " reading_date VARCHAR NOT NULL," +
                    " latitude VARCHAR NOT NULL," +
                    " longitude VARCHAR NOT NULL," +
                    " count_number VARCHAR NOT NULL );";



    /**
     * Helper class that actually creates and manages
     * the provider's underlying data repository.
     */

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(CREATE_DB_TABLE);
            db.execSQL(CREATE_DB_TABLE_GPSITEMS);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Both tables are dropped before being recreated, so a version change discards every
            // stored project and reading.
            db.execSQL("DROP TABLE IF EXISTS " +  PROJECTS_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " +  GPSITEMS_TABLE_NAME);
            onCreate(db);
        }
    }
    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // getWritableDatabase creates the database file and runs DatabaseHelper.onCreate on first
        // use; returning false reports that the provider failed to start.
        db = dbHelper.getWritableDatabase();

        return db != null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row;
        Uri _uri;
        // Any URI whose text lacks "gpsitems" is written to the projects table, with no matcher
        // check.
        if (uri.toString().indexOf("gpsitems")!=-1)
        {
             row = db.insert(GPSITEMS_TABLE_NAME, "", values);
            // db.insert returns -1 on failure, so a non-positive id raises SQLException instead of
            // returning a URI.
            if (row > 0) {
                _uri = ContentUris.withAppendedId(CONTENT_URI, row);
                getContext().getContentResolver().notifyChange(_uri, null);

            }
            else
                throw new SQLException("Failed to add a record into " + uri);
        }
        else
        {
             row = db.insert(PROJECTS_TABLE_NAME, "", values);
            if (row > 0) {
                _uri = ContentUris.withAppendedId(CONTENT_URIP, row);
                getContext().getContentResolver().notifyChange(_uri, null);

            }
            else
                throw new SQLException("Failed to add a record into " + uri);

        }
        return _uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tabel;
        HashMap<String,String>projectionMap;

        if (uri.toString().indexOf("gpsitems")!=-1)
        {
            tabel=GPSITEMS_TABLE_NAME;
            projectionMap=GPSITEMS_PROJECTION_MAP;
        }
        else
        {
            tabel=PROJECTS_TABLE_NAME;
            projectionMap=PROJECTS_PROJECTION_MAP;
        }
        qb.setTables(tabel);

        switch (uriMatcher.match(uri)) {
            case PROJECTS:
                qb.setProjectionMap(projectionMap);
                break;
            case PROJECT_ID:
                // Segment 1 is the id after the table name, so gpsitems/12 restricts the query to
                // _id = 12.
                qb.appendWhere( _ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (TextUtils.isEmpty(sortOrder))
        {
            /**
             * By default sort on the row id
             */
            sortOrder = _ID;
        }
        Cursor c = qb.query(db,	projection,	selection,
                selectionArgs,null, null, sortOrder);
        /**
         * register to watch a content URI for changes
         */
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String tabel;
        if (uri.toString().indexOf("gpsitems")!=-1)
        {
            tabel=GPSITEMS_TABLE_NAME;
        }
        else
        {
            tabel=PROJECTS_TABLE_NAME;
        }

        switch (uriMatcher.match(uri)){
            case PROJECTS:
                count = db.delete(tabel, selection, selectionArgs);
                break;

            case PROJECT_ID:

                String id = uri.getPathSegments().get(1);

                // For gpsitems the id in the URI is the project id
                if (uri.toString().indexOf("gpsitems")!=-1){
                    // Removes every reading whose pid equals the id, so gpsitems/4 deletes all
                    // readings of project 4. A caller's selection is wrapped in parentheses before
                    // being ANDed, so OR terms inside it cannot widen the match.
                    count = db.delete(tabel, PID +  " = " + id +
                                    (!TextUtils.isEmpty(selection) ? " AND (" +
                                            selection + ')' : ""),
                            selectionArgs);

                }else {
                    count = db.delete(tabel, _ID + " = " + id +
                                    (!TextUtils.isEmpty(selection) ? " AND (" +
                                            selection + ')' : ""),
                            selectionArgs);

                }
                break;

            default:
                throw new IllegalArgumentException(
                        "Unknown URI " + uri );
        }

        // The URI is notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        int count = 0;
        String tabel = uri.toString().indexOf("gpsitems")!=-1 ? GPSITEMS_TABLE_NAME : PROJECTS_TABLE_NAME;

        switch (uriMatcher.match(uri)){

            case PROJECTS:
                count = db.update(tabel, values,
                        selection, selectionArgs);
                break;
            case PROJECT_ID:
                // Unlike delete, a single-id update matches _id in both tables, so gpsitems/4
                // changes reading 4, not the readings of project 4.
                count = db.update(tabel, values, _ID +
                        " = " + uri.getPathSegments().get(1) +
                        (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns a directory type for whole-table URIs and an item type for URIs ending in an id,
        // whichever table is named.
        switch (uriMatcher.match(uri)){
            /**
             * All rows of a table
             */
            case PROJECTS:
                return "vnd.android.cursor.dir/vnd.example.students";
            /**
             * A single row
             */
            case PROJECT_ID:
                return "vnd.android.cursor.item/vnd.example.students";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }
    private static HashMap<String, String> PROJECTS_PROJECTION_MAP;
    private static HashMap<String, String> GPSITEMS_PROJECTION_MAP;
}
