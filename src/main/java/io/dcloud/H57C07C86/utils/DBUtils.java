/*
 * Static helpers that wrap each DBService call in the same sequence. Each gets the AppDBHelper
 * singleton for the application context, passes it to DatabaseManager.initializeInstance, opens
 * the database, delegates to DBService, and then closes it again. The methods store, delete and
 * read JSON strings keyed by a type. They also flatten a JSON game/zone/server tree into
 * ServiceArea rows, which can later be looked up by code.
 */
package io.dcloud.H57C07C86.utils;

import android.database.sqlite.SQLiteDatabase;

import io.dcloud.H57C07C86.App.MyApplication;
import io.dcloud.H57C07C86.db.AppDBHelper;
import io.dcloud.H57C07C86.db.DBService;
import io.dcloud.H57C07C86.db.DatabaseManager;
import io.dcloud.H57C07C86.entity.GameZoneServerListBean;
import io.dcloud.H57C07C86.entity.ServiceArea;

import java.util.List;

public class DBUtils {

    /**
     * One DBService instance shared by every helper; each call passes it the database handle it
     * just opened.
     */
    protected static DBService dbService = new DBService();

    public static void AddJson(String json, String type) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        dbService.addJson(db, json, type);
        DatabaseManager.getInstance().closeDatabase();
    }

    public static void DeleteJson(String type) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        dbService.deleteOneJson(db, type);
        DatabaseManager.getInstance().closeDatabase();
    }


    /**
     * Any exception while opening or reading is swallowed, so callers get null both when the read
     * fails and when DBService returns nothing.
     */
    public static String GetJson(String type) {
        String s = null;
        try {
            AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
            DatabaseManager.initializeInstance(dbHelper);
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            s = dbService.GetJson(db, type);
            DatabaseManager.getInstance().closeDatabase();
            return s;
        } catch (Exception e) {
            s = null;
        }
        return s;
    }

    /**
     * Parses the JSON as an array of games, then writes one ServiceArea row per server. Each row
     * repeats its game's and zone's ID and name. For example, one game with 2 zones of 3 servers
     * each gives 6 rows. Numeric IDs are turned into strings by concatenating them with "". Any
     * exception, including a parse failure, is printed and stops the loop, so rows written before
     * it stay in place.
     */
    public static void AddServiceArea(String json) {
        try {
            AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
            DatabaseManager.initializeInstance(dbHelper);
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            List<GameZoneServerListBean> luckRewardList = GsonTools.fromJsonArray(json, GameZoneServerListBean.class);
            for (GameZoneServerListBean bean : luckRewardList) {


                for (GameZoneServerListBean.ZoneListBean zone : bean.getZoneList()) {
                    zone.getZoneID();
                    zone.getZoneName();


                    for (GameZoneServerListBean.ZoneListBean.ServerListBean serverlistbean : zone.getServerList()) {
                        serverlistbean.getServerID();
                        serverlistbean.getServerName();
                        serverlistbean.getCode();
                        dbService.addServiceArea(db, new ServiceArea("" + bean.getGameID(), bean.getGameName(), "" + zone.getZoneID(), zone.getZoneName(), "" + serverlistbean.getServerID(), serverlistbean.getServerName(), serverlistbean.getCode()));
                    }
                }
            }
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever DBService finds for the given code.
     */
    public static ServiceArea GetServiceArea(String code) {
        AppDBHelper dbHelper = AppDBHelper.getInstance(MyApplication.getContext());
        DatabaseManager.initializeInstance(dbHelper);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ServiceArea bean = dbService.GetServiceArea(db, code);
        DatabaseManager.getInstance().closeDatabase();
        return bean;
    }


}
