/*
 * Defines the SQLite schema for feed data in feed_data.db and creates it the first time the
 * database is opened. Items are kept in two parallel table sets, pages and blog. Each set has an
 * item table and a content table, and the two item tables have identical columns. A shared image
 * table points to items through rssitemhash, and a removed table holds only hashes. Every table
 * has an autoincrement _id and a unique, non-null hash, and the public column-name constants let
 * query code match these definitions.
 */
package cy.nicosia.zenont.rssapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedDBHelper extends SQLiteOpenHelper {
	/**
	 * Tables come in pages and blog pairs; each pair is an item table plus a content table laid
	 * out the same way as its counterpart.
	 */
	public static final String TABLE_RSSITEMS_PAGES = "rssitemspages";
	public static final String TABLE_RSSITEMS_CONTENT_PAGES = "rssitemscontentpages";

	public static final String TABLE_RSSITEMS_BLOG = "rssitems";
	public static final String TABLE_RSSITEMS_CONTENT_BLOG = "rssitemscontent";

	public static final String TABLE_RSSITEM_IMAGES = "rssitemsimages";
	public static final String TABLE_RSSITEMS_REMOVED = "rssitemsremoved";

    private static final String DB_NAME = "feed_data.db";
    private static final int DB_VERSION = 1;

    /**
     * This is named _id, the row-id column name that Android's cursor adapters expect.
     */
    public static final String ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_CREATOR = "creator";
    public static final String COL_LINK = "link";
    public static final String COL_GUID = "guid";
    public static final String COL_CATEGORY = "category";
    public static final String COL_DATE = "date";
    public static final String COL_DESCRIPTION = "description";
    /**
     * Every table declares hash as UNIQUE NOT NULL, so inserting a null hash, or a hash already
     * present in that table, is rejected unless the insert uses a conflict policy.
     */
    public static final String COL_HASH = "hash";
    /**
     * read and favorite are integer NOT NULL columns with no default, so every insert into an item
     * table must give both a value.
     */
    public static final String COL_READ = "read";
    public static final String COL_FAVORITE = "favorite";

    /**
     * This column is nullable in the item tables, so an item can be stored without a content image
     * hash.
     */
    public static final String COL_CONTENTIMAGEHASH = "contentimagehash";
    public static final String COL_CONTENT = "content";

    public static final String COL_EXT = "ext";
    /**
     * An image row refers to its item by the item's hash, not its _id, and no foreign key is
     * declared between the tables.
     */
    public static final String COL_RSSITEMHASH = "rssitemhash";
    public static final String COL_SOURCE = "source";

    /**
     * The string is built by concatenation and yields "CREATE TABLE rssitemspages (_id integer
     * PRIMARY KEY AUTOINCREMENT, hash text UNIQUE NOT NULL, title text NOT NULL, ...);". Only the
     * last column has no trailing comma, so adding a column means moving that comma.
     */
    private static final String CREATE_TABLE_RSSITEMS_PAGES = "CREATE TABLE " + TABLE_RSSITEMS_PAGES + " ("
    															+ ID + " integer PRIMARY KEY AUTOINCREMENT, "
    															+ COL_HASH + " text UNIQUE NOT NULL, "
																+ COL_TITLE + " text NOT NULL, "
																+ COL_CREATOR + " text NOT NULL, "
																+ COL_LINK + " text NOT NULL, "
																+ COL_GUID + " text NOT NULL, "
																+ COL_CATEGORY + " text NOT NULL, "
																+ COL_DATE + " text NOT NULL, "
																+ COL_DESCRIPTION + " text, "
																+ COL_CONTENTIMAGEHASH + " text, "
																+ COL_READ + " integer NOT NULL, "
																+ COL_FAVORITE + " integer NOT NULL"																
																+ ");";
	
    /**
     * An item's body is stored apart from its item row, keyed by the same kind of unique hash; the
     * content itself may be null.
     */
    private static final String CREATE_TABLE_RSSITEMS_CONTENT_PAGES = "CREATE TABLE " + TABLE_RSSITEMS_CONTENT_PAGES + " ("
    																+ ID + " integer PRIMARY KEY AUTOINCREMENT, "
    																+ COL_HASH + " text UNIQUE NOT NULL, "
																	+ COL_CONTENT + " text"
																	+ ");";
	

    /**
     * This matches the pages item table column for column, so a column change here also has to be
     * made in that string.
     */
    private static final String CREATE_TABLE_RSSITEMS_BLOG = "CREATE TABLE " + TABLE_RSSITEMS_BLOG + " ("
															+ ID + " integer PRIMARY KEY AUTOINCREMENT, "
															+ COL_HASH + " text UNIQUE NOT NULL, "
															+ COL_TITLE + " text NOT NULL, "
															+ COL_CREATOR + " text NOT NULL, "
															+ COL_LINK + " text NOT NULL, "
															+ COL_GUID + " text NOT NULL, "
															+ COL_CATEGORY + " text NOT NULL, "
															+ COL_DATE + " text NOT NULL, "
															+ COL_DESCRIPTION + " text, "
															+ COL_CONTENTIMAGEHASH + " text, "
															+ COL_READ + " integer NOT NULL, "
															+ COL_FAVORITE + " integer NOT NULL"																
															+ ");";

    private static final String CREATE_TABLE_RSSITEMS_CONTENT_BLOG = "CREATE TABLE " + TABLE_RSSITEMS_CONTENT_BLOG + " ("
    																+ ID + " integer PRIMARY KEY AUTOINCREMENT, "
    																+ COL_HASH + " text UNIQUE NOT NULL, "
																	+ COL_CONTENT + " text"
																	+ ");";

    private static final String CREATE_TABLE_RSSITEM_IMAGES = "CREATE TABLE " + TABLE_RSSITEM_IMAGES + " ("
    															+ ID + " integer PRIMARY KEY AUTOINCREMENT, "
    															+ COL_HASH + " text UNIQUE NOT NULL, "
																+ COL_EXT + " text NOT NULL, "
																+ COL_RSSITEMHASH + " text NOT NULL, "
																+ COL_SOURCE + " text NOT NULL" 
																+ ");";

    /**
     * This table stores nothing but hashes, one row per distinct hash.
     */
    private static final String CREATE_TABLE_RSSITEM_REMOVED = "CREATE TABLE " + TABLE_RSSITEMS_REMOVED + " ("
    															+ ID + " integer PRIMARY KEY AUTOINCREMENT, "
    															+ COL_HASH + " text UNIQUE NOT NULL"
    															+ ");";

    /**
     * SQLiteOpenHelper opens the file lazily; onCreate runs on the first getReadableDatabase or
     * getWritableDatabase call when feed_data.db does not exist yet.
     */
    public FeedDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * This runs once for a new database file. The creation order has no effect, because no table
     * declares a constraint on another.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_RSSITEMS_PAGES);
        db.execSQL(CREATE_TABLE_RSSITEMS_CONTENT_PAGES);

        db.execSQL(CREATE_TABLE_RSSITEMS_BLOG);
        db.execSQL(CREATE_TABLE_RSSITEMS_CONTENT_BLOG);

        db.execSQL(CREATE_TABLE_RSSITEM_IMAGES);
        db.execSQL(CREATE_TABLE_RSSITEM_REMOVED);
    }
    
    /**
     * SQLiteOpenHelper calls this only when an existing file's version is below DB_VERSION. The
     * body leaves the tables unchanged, so edits to the strings above take effect only in a newly
     * created file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         
    }
 
}
