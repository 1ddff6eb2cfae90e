/*
 * Keeps four local SQLite tables (state-city pairs, states, restaurant names and food menus), each
 * filled by insert calls, emptied by a delete-all, checked with a row count and read back whole
 * into model lists. A caller builds the object with a Context, calls open() to get a writable
 * database from the nested helper, runs the table methods, then calls close(). Every table method
 * works on the sqLite_database field that open() sets, so none of them may run before open(). The
 * helper creates all four tables on first use. When DATABASE_VERSION rises, it drops and recreates
 * them, and the stored rows are lost.
 */
package com.dradetro.pakguidesapp.app_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradetro.pakguidesapp.models.City;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.models.State;

import java.util.ArrayList;

public class AppDatabase {

    private static final String DATABASE_NAME = "pakguides.db";
    /**
     * Raising this number makes the helper run onUpgrade on an existing database file, which drops
     * all four tables and recreates them empty, so their rows must be loaded again afterwards.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NAME_FOOD_MENUS = "food_menus";
    /**
     * Each table has its own autoincrement integer key plus text columns; the text id columns hold
     * ids as strings and carry no UNIQUE constraint, so inserting the same id twice stores two
     * rows.
     */
    private static final String COLUMN_NAME_TABLE_FOOD_MENU_ID = "food_menu_table_id";
    private static final String COLUMN_NAME_FOOD_MENU_ID = "food_menu_id";
    private static final String COLUMN_NAME_FOOD_MENU_NAME = "food_menu_name";

    private static final String TABLE_NAME_STATE = "state";
    private static final String COLUMN_NAME_STATE_ID = "state_id";
    private static final String COLUMN_NAME_STATE_NAME = "state_name";
    private static final String COLUMN_NAME_TABLE_STATE_ID = "state_table_id";

    private static final String TABLE_NAME_STATE_CITIES = "state_cities";
    private static final String COLUMN_NAME_TABLE_STATE_CITY_ID = "state_city_table_id";
    private static final String COLUMN_NAME_STATE_CITY_ID = "state_city_id";
    private static final String COLUMN_NAME_STATE_CITY_NAME = "state_city_name";
    private static final String COLUMN_NAME_CITY_ID = "city_id";
    private static final String COLUMN_NAME_CITY_NAME = "city_name";

    private static final String TABLE_NAME_RESTAURANT_MENUS = "restaurant_menus";
    /**
     * These restaurant columns carry the same names as the food menu columns, so both tables have
     * the same layout and differ only in table name.
     */
    private static final String COLUMN_NAME_TABLE_RESTAURANT_ID = "food_menu_table_id";
    private static final String COLUMN_NAME_RESTAURANT_ID = "food_menu_id";
    private static final String COLUMN_NAME_RESTAURANT_NAME = "food_menu_name";

    /**
     * Every text column is declared NULL, so a null id or name is stored as SQL NULL and comes
     * back as a null String in the model built from that row.
     */
    private static final String CREATE_TABLE_FOOD_MENUS =
            "CREATE TABLE " + TABLE_NAME_FOOD_MENUS +
                    " (" + COLUMN_NAME_TABLE_FOOD_MENU_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_FOOD_MENU_ID + " TEXT NULL, " +
                    COLUMN_NAME_FOOD_MENU_NAME + " TEXT NULL);";

    private static final String CREATE_TABLE_RESTAURANT_NAME =
            "CREATE TABLE " + TABLE_NAME_RESTAURANT_MENUS +
                    " (" + COLUMN_NAME_TABLE_RESTAURANT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_RESTAURANT_ID + " TEXT NULL, " +
                    COLUMN_NAME_RESTAURANT_NAME + " TEXT NULL);";

    private static final String CREATE_TABLE_STATE =
            "CREATE TABLE " + TABLE_NAME_STATE +
                    " (" + COLUMN_NAME_TABLE_STATE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_STATE_ID + " TEXT NULL, " +
                    COLUMN_NAME_STATE_NAME + " TEXT NULL);";

    private static final String CREATE_TABLE_STATE_CITIES =
            "CREATE TABLE " + TABLE_NAME_STATE_CITIES +
                    " (" + COLUMN_NAME_TABLE_STATE_CITY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_STATE_CITY_ID + " TEXT NULL, " +
                    COLUMN_NAME_STATE_CITY_NAME + " TEXT NULL, " +
                    COLUMN_NAME_CITY_ID + " TEXT NULL, " +
                    COLUMN_NAME_CITY_NAME + " TEXT NULL);";

    /**
     * IF EXISTS lets onUpgrade run without error even when one of the tables is absent from the
     * file.
     */
    private static final String DROP_TABLE_FOOD_MENUS = "DROP TABLE IF EXISTS " + TABLE_NAME_FOOD_MENUS;
    private static final String DROP_TABLE_RESTAURANT_MENUS = "DROP TABLE IF EXISTS " + TABLE_NAME_RESTAURANT_MENUS;
    private static final String DROP_TABLE_STATE = "DROP TABLE IF EXISTS " + TABLE_NAME_STATE;
    private static final String DROP_TABLE_STATE_CITIES = "DROP TABLE IF EXISTS " + TABLE_NAME_STATE_CITIES;



    /**
     * Kept so that open() can build the helper later; the constructor itself does not touch the
     * database.
     */
    private Context context;
    private AppDatabaseHelper appDatabaseHelper;
    /**
     * Assigned only by open(), so it stays null until then and any table method called earlier
     * fails on it.
     */
    private SQLiteDatabase sqLite_database;

    // initialize database
    public AppDatabase(Context context) {
        this.context = context;
    }

    // open database to use for read and write operations
    public AppDatabase open() throws SQLException {
        // A new helper is made on each open(); getWritableDatabase creates the file and tables
        // through onCreate on first use, or calls onUpgrade when the stored version is lower than
        // DATABASE_VERSION.
        appDatabaseHelper = new AppDatabaseHelper(context);
        sqLite_database = appDatabaseHelper.getWritableDatabase();
        return this;
    }

    // close the opened database
    public void close() {
        // The helper closes the database it handed out; open() must have run first, because the
        // helper field is null until then.
        appDatabaseHelper.close();
    }

    /**
     * Returns the new row's autoincrement id, or -1 when SQLite reports an error, as
     * SQLiteDatabase.insert does; the null nullColumnHack is never needed because four values are
     * always put.
     */
    public long insertStateCity(String state_city_id, String state_city_name, String city_id, String city_name){
        ContentValues c_values = new ContentValues();
        c_values.put(COLUMN_NAME_STATE_CITY_ID, state_city_id);
        c_values.put(COLUMN_NAME_STATE_CITY_NAME, state_city_name);
        c_values.put(COLUMN_NAME_CITY_ID, city_id);
        c_values.put(COLUMN_NAME_CITY_NAME, city_name);
        return sqLite_database.insert(TABLE_NAME_STATE_CITIES, null, c_values);
    }

    public void deleteAllStateCities(){
        // Removes every row but keeps the table; with AUTOINCREMENT, later inserts keep counting
        // up from the highest id used before instead of restarting at 1.
        sqLite_database.execSQL("delete from " + TABLE_NAME_STATE_CITIES);
    }

    /**
     * Turns the row count into a flag: 1 when the table holds at least one row and 0 when it is
     * empty, so 3 rows give 1.
     */
    public int checkAvailabilityStateCities(){
        int available;
        String count_query = "SELECT count(*) FROM " + TABLE_NAME_STATE_CITIES ;
        Cursor cursor = sqLite_database.rawQuery(count_query, null);
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table,
        // where the value read is 0.
        cursor.moveToFirst();
        int total_records = cursor.getInt(0);
        cursor.close();
        if(total_records > 0){
            available = 1;
        }else{
            available = 0;
        }
        return available;
    }

    public ArrayList<City> getAllStateCities(){
        ArrayList<City> state_city_list;
        // All-null arguments select every column of every row with no WHERE clause and no ORDER
        // BY, so no particular row order is requested.
        Cursor list_cursor = sqLite_database.query(TABLE_NAME_STATE_CITIES, null, null, null, null, null, null);
        state_city_list = new ArrayList<>();
        // Columns are looked up by name on each row, so their order in the CREATE statement does
        // not matter; the autoincrement key column is never read into the model.
        while (list_cursor.moveToNext()){
            // convert columns in item
            City city_item = new City(
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_STATE_CITY_ID)),
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_STATE_CITY_NAME)),
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_CITY_ID)),
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_CITY_NAME))
            );
            state_city_list.add(city_item);
        }
        list_cursor.close();
        return state_city_list;
    }

    /**
     * The returned value follows the same rule as insertStateCity: the new row id, or -1 on error.
     */
    public long insertState(String state_id, String state_name){
        ContentValues c_values = new ContentValues();
        c_values.put(COLUMN_NAME_STATE_ID, state_id);
        c_values.put(COLUMN_NAME_STATE_NAME, state_name);
        return sqLite_database.insert(TABLE_NAME_STATE, null, c_values);
    }

    public void deleteAllStates(){
        sqLite_database.execSQL("delete from " + TABLE_NAME_STATE);
    }

    /**
     * Same count-to-flag rule as checkAvailabilityStateCities, applied to the state table.
     */
    public int checkAvailabilityStates(){
        int available;
        String count_query = "SELECT count(*) FROM " + TABLE_NAME_STATE ;
        Cursor cursor = sqLite_database.rawQuery(count_query, null);
        cursor.moveToFirst();
        int total_records = cursor.getInt(0);
        cursor.close();
        if(total_records > 0){
            available = 1;
        }else{
            available = 0;
        }
        return available;
    }

    /**
     * Each row becomes a State from its id and name; an empty table gives an empty list, never
     * null.
     */
    public ArrayList<State> getAllStates(){
        ArrayList<State> state_list;
        Cursor list_cursor = sqLite_database.query(TABLE_NAME_STATE, null, null, null, null, null, null);
        state_list = new ArrayList<>();
        while (list_cursor.moveToNext()){
            // convert columns in item
            State state_item = new State(
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_STATE_ID)),
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_STATE_NAME))
            );
            state_list.add(state_item);
        }
        list_cursor.close();
        return state_list;
    }

    /**
     * Writes into restaurant_menus; the parameters are named like food menu values, but they go
     * into that table's id and name columns.
     */
    public long insertRestaurantNames(String food_menu_id, String food_menu_name){
        ContentValues c_values = new ContentValues();
        c_values.put(COLUMN_NAME_RESTAURANT_ID, food_menu_id);
        c_values.put(COLUMN_NAME_RESTAURANT_NAME, food_menu_name);
        return sqLite_database.insert(TABLE_NAME_RESTAURANT_MENUS, null, c_values);
    }

    public void deleteAllRestaurantMenus(){
        sqLite_database.execSQL("delete from " + TABLE_NAME_RESTAURANT_MENUS);
    }

    /**
     * Same count-to-flag rule, applied to restaurant_menus.
     */
    public int checkAvailabilityRestaurantMenu(){
        int available;
        String count_query = "SELECT count(*) FROM " + TABLE_NAME_RESTAURANT_MENUS ;
        Cursor cursor = sqLite_database.rawQuery(count_query, null);
        cursor.moveToFirst();
        int total_records = cursor.getInt(0);
        cursor.close();
        if(total_records > 0){
            available = 1;
        }else{
            available = 0;
        }
        return available;
    }

    /**
     * Each row becomes a Restaurant built from only its stored id and name, because the table
     * holds nothing else.
     */
    public ArrayList<Restaurant> getAllRestaurantMenus(){
        ArrayList<Restaurant> menu_list;
        Cursor list_cursor = sqLite_database.query(TABLE_NAME_RESTAURANT_MENUS, null, null, null, null, null, null);
        menu_list = new ArrayList<>();
        while (list_cursor.moveToNext()){
            // convert columns in item
            Restaurant menu_item = new Restaurant(
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_RESTAURANT_ID)),
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_RESTAURANT_NAME))
            );
            menu_list.add(menu_item);
        }
        list_cursor.close();
        return menu_list;
    }

    /**
     * Writes into food_menus and returns the new row id or -1, like the other inserts.
     */
    public long insertFoodMenus(String food_menu_id, String food_menu_name){
        ContentValues c_values = new ContentValues();
        c_values.put(COLUMN_NAME_FOOD_MENU_ID, food_menu_id);
        c_values.put(COLUMN_NAME_FOOD_MENU_NAME, food_menu_name);
        return sqLite_database.insert(TABLE_NAME_FOOD_MENUS, null, c_values);
    }

    public void deleteAllFoodMenus(){
        sqLite_database.execSQL("delete from " + TABLE_NAME_FOOD_MENUS);
    }

    public int checkAvailabilityFoodMenu(){
        int available;
        String count_query = "SELECT count(*) FROM " + TABLE_NAME_FOOD_MENUS ;
        Cursor cursor = sqLite_database.rawQuery(count_query, null);
        cursor.moveToFirst();
        int total_records = cursor.getInt(0);
        cursor.close();
        if(total_records > 0){
            available = 1;
        }else{
            available = 0;
        }
        return available;
    }

    /**
     * Reads every food_menus row into a FoodMenu; an empty table gives an empty list.
     */
    public ArrayList<FoodMenu> getAllFoodMenus(){
        ArrayList<FoodMenu> menu_list;
        Cursor list_cursor = sqLite_database.query(TABLE_NAME_FOOD_MENUS, null, null, null, null, null, null);
        menu_list = new ArrayList<>();
        while (list_cursor.moveToNext()){
            // convert columns in item
            FoodMenu menu_item = new FoodMenu(
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_FOOD_MENU_ID)),
                    list_cursor.getString(list_cursor.getColumnIndex(COLUMN_NAME_FOOD_MENU_NAME))
            );
            menu_list.add(menu_item);
        }
        list_cursor.close();
        return menu_list;
    }
    // Helper that creates and upgrades the database
    private static class AppDatabaseHelper extends SQLiteOpenHelper {
        public AppDatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // create tables
            sqLiteDatabase.execSQL(CREATE_TABLE_STATE_CITIES);
            // None of the tables references another, so the order of these CREATE statements does
            // not matter.
            sqLiteDatabase.execSQL(CREATE_TABLE_STATE);
            sqLiteDatabase.execSQL(CREATE_TABLE_FOOD_MENUS);
            sqLiteDatabase.execSQL(CREATE_TABLE_RESTAURANT_NAME);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // drop old tables
            sqLiteDatabase.execSQL(DROP_TABLE_STATE_CITIES);
            // Drops all four tables whatever the old and new versions are, then rebuilds them
            // through onCreate, so no rows carry over an upgrade.
            sqLiteDatabase.execSQL(DROP_TABLE_STATE);
            sqLiteDatabase.execSQL(DROP_TABLE_FOOD_MENUS);
            sqLiteDatabase.execSQL(DROP_TABLE_RESTAURANT_MENUS);
            onCreate(sqLiteDatabase);
        }
    }
}
