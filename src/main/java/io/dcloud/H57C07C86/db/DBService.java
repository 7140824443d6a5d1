/*
 * Reads and writes rows in the json and service-area tables on a SQLiteDatabase that the caller
 * supplies and keeps open. The inserts use positional VALUES, so the order of their arguments must
 * match the table's column order, and both lookups read columns by index and keep the last
 * matching row.
 */
package io.dcloud.H57C07C86.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.dcloud.H57C07C86.entity.ServiceArea;
import io.dcloud.H57C07C86.utils.Constants;

public class DBService {


    /**
     * 增加一个json
     */
    public void addJson(SQLiteDatabase db, String json, String type) {
        // The null _id lets autoincrement assign the key; json and type bind to columns 1 and 2
        // through placeholders.
        db.execSQL("insert into " + Constants.T_JSON + " values(null,?,?)", new String[]{json, type});
    }

    /**
     * 区服列表添加
     */
    public void addServiceArea(SQLiteDatabase db, ServiceArea bean) {
        db.execSQL("insert into " + Constants.T_Service_Area + " values(null,?,?,?,?,?,?,?)",
                new String[]{bean.getGameID(), bean.getGameName(), bean.getZoneID(), bean.getZoneName(),
                        bean.getServerID(), bean.getServerName(), bean.getCode()});
    }

    /**
     * 删除一个json
     */
    public void deleteOneJson(SQLiteDatabase db, String type) {
        // Deletes every row with that type, not just one.
        db.delete(Constants.T_JSON, "type=? ", new String[]{type});
    }

    /**
     * 删除一个区服
     */
    public void deleteServiceArea(SQLiteDatabase db, String ServerID) {
        db.delete(Constants.T_Service_Area, "ServerID=? ", new String[]{ServerID});
    }



    /**
     * 获取一个json
     */
    public String GetJson(SQLiteDatabase db, String type) {
        Cursor c = db.rawQuery("select * from " + Constants.T_JSON + " where type=? ", new String[]{type});
        // Stays empty when no row matches; if several rows match, the loop leaves the last one.
        String json = "";
        while (c.moveToNext()) {
            json = c.getString(1);
        }
        c.close();
       return json;
    }


    /**
     * 通过编码获取区服
     */
    public ServiceArea GetServiceArea(SQLiteDatabase db,String Code) {
        Cursor c = db.rawQuery("select * from " + Constants.T_Service_Area + " where Code=? ", new String[]{Code});
        // Stays null when no row has this Code.
        ServiceArea bean=null;
        while (c.moveToNext()) {
            // Columns 1 to 7 are passed in table order, from GameID through Code.
            bean = new ServiceArea(c.getString(1),
                    c.getString(2), c.getString(3),
                    c.getString(4),
                    c.getString(5),
                    c.getString(6),
                    c.getString(7));
        }
        c.close();
        return bean;
    }







}
