/*
 * Opens the SQLite file named in the nested SQL class through one shared helper and creates both
 * tables the first time the file is made. The column order in the CREATE statements fixes the
 * cursor indexes that DBService reads.
 */
package io.dcloud.H57C07C86.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.dcloud.H57C07C86.utils.Constants;

public class AppDBHelper extends SQLiteOpenHelper {

    private static final String TAG = AppDBHelper.class.getSimpleName();
    private Context context;


    public AppDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL.CREATE_TABLE_JSONS);
        db.execSQL(SQL.CREATE_TABLE_Service_Area);
    }

    /**
     * Runs when DATABASE_VERSION is above the stored version; this body leaves the tables as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * ALTER TABLE ADD COLUMN fails if the column is already there.
     */
    public void upgradeToVersion2(SQLiteDatabase db) {
        String sql1 = "ALTER TABLE " + Constants.T_JSON + " ADD COLUMN uploading TEXT";
        db.execSQL(sql1);
    }


    public static AppDBHelper mInstance = null;

    /**
     * Keeps the Context from the first call; later arguments are ignored.
     */
    public static AppDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppDBHelper(context, SQL.DATABASE_NAME, SQL.DATABASE_VERSION);
        }
        return mInstance;
    }


    /**
     * json table: type is column 2 and json is column 1; ServiceArea runs from GameID at 1 to Code
     * at 7.
     */
    public class SQL {


        //数据库版本
        private static final int DATABASE_VERSION = 1001;

        //表名---------------------
        private static final String T_JSON = "json";
        private static final String T_Service_Area = "ServiceArea";

        //数据库名
        private static final String DATABASE_NAME = "dlt.db";

        //创建表
        public static final String CREATE_TABLE_JSONS = "CREATE TABLE IF NOT EXISTS " + T_JSON + "("
                + "_id integer primary key autoincrement," + "json TEXT" + ","
                + "type TEXT" +
                ")";

        //游戏大区大区表
        public static final String CREATE_TABLE_Service_Area = "CREATE TABLE IF NOT EXISTS " + T_Service_Area + "("
                + "_id integer primary key autoincrement," + "GameID TEXT" + "," + "GameName TEXT" + ","
                + "ZoneID TEXT" + "," + "ZoneName TEXT" + "," + "ServerID TEXT" + ","
                + "ServerName TEXT" + "," + "Code TEXT" +
                ")";

    }


}
