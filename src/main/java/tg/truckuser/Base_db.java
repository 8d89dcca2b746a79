/*
 * Wraps a SQLite database from DBHelper to keep a single user record and to replace the location
 * table wholesale. Each public method opens a writable database, does its work and closes the
 * helper, so calls never share an open connection. dbHelper must be assigned before any call,
 * because nothing in the class sets it.
 */
package tg.truckuser;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import tg.truckuser.pojo.LocationModel;

public class Base_db {

    DBHelper dbHelper;
    SQLiteDatabase database;
    /**
     * Row id of the most recent insert; SQLiteDatabase.insert returns -1 on failure, so only a
     * value above 0 counts as success.
     */
    long lastInsertId;

    public boolean base_add_one(String ondemand_status, String userId, String authString) {
        try {
            open();

            ContentValues contentValues = new ContentValues();
            contentValues.put("on_demand", ondemand_status);
            contentValues.put("user_id", userId);
            contentValues.put("auth_string", authString);

            // Clearing user_info first keeps at most one row, which getUser reads with limit 1.
            database.delete("user_info", null, null);
            lastInsertId = database.insert("user_info", null, contentValues);
            close();

            if (lastInsertId > 0)
                return true;
        } catch (Exception e) {

        }


        return false;

    }

    public String[] getUser() {
        // Order is on_demand, user_id, auth_string; the "NA" defaults come back unchanged when
        // user_info is empty.
        String[] list = { "NA","NA" ,"NA"};

        open();

        Cursor cursor = database.rawQuery("SELECT * FROM user_info limit 1;", null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            list[0] = cursor.getString(cursor.getColumnIndex("on_demand"));
            list[1] = cursor.getString(cursor.getColumnIndex("user_id"));
            list[2] = cursor.getString(cursor.getColumnIndex("auth_string"));


        }
        cursor.close();
        close();

        return list;
    }


    public boolean addAllLocation(List<LocationModel> areaInfo) {


        open();
        // Emptying the table first means the given list fully replaces any stored locations.
        database.delete("location", null,null);

        for (LocationModel locationModel : areaInfo) {

            ContentValues contentValues = new ContentValues();

            contentValues.put("id", locationModel.id);
            contentValues.put("union_id", locationModel.unionId);
            contentValues.put("union_name_eng", locationModel.unionNameEng);
            contentValues.put("union_name_bng", locationModel.unionNameBng);
            contentValues.put("union_latitude", locationModel.unionLatitude);
            contentValues.put("union_longitude", locationModel.unionLongitude);
            contentValues.put("area_id", locationModel.areaId);
            contentValues.put("area_name_eng", locationModel.areaNameEng);
            contentValues.put("area_name_bng", locationModel.areaNameBng);
            contentValues.put("area_latitude", locationModel.areaLatitude);
            contentValues.put("area_longitude", locationModel.areaLongitude);
            contentValues.put("thana_id", locationModel.thanaId);
            contentValues.put("thana_name_eng", locationModel.thanaNameEng);
            contentValues.put("thana_name_bng", locationModel.thanaNameBng);
            contentValues.put("district_id", locationModel.districtId);
            contentValues.put("district_name_eng", locationModel.districtNameEng);
            contentValues.put("district_name_bng", locationModel.districtNameBng);
            contentValues.put("division_id", locationModel.divisionId);
            contentValues.put("division_name_eng", locationModel.divisionNameEng);
            contentValues.put("division_name_bng", locationModel.divisionNameBng);

            lastInsertId = database.insert("location", null,contentValues);

            Log.e("insert",locationModel.unionNameEng +"");

        }


        close();

        // Success is judged from the last insert only. An empty list inserts nothing, so the
        // result depends on what lastInsertId already held, which is 0 on a new instance and gives
        // false.
        if (lastInsertId > 0)
            return true;

        return false;
    }



    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database that getWritableDatabase handed out.
        dbHelper.close();
    }
}
