/*
 * Keeps an in-progress travel draft in a local SQLite database with two tables. The travels table
 * holds one row per place, and travels_config holds a single settings row. A SQLiteOpenHelper
 * creates both tables on first open, and each method fetches the database through db(). toValues
 * turns a place into a row, and getTravelsBeanList reads rows back, with the pictures array and
 * the access-log object stored as fastjson text. Settings writes target row id CONFIG_ROW, either
 * through replace for a full save or through updateConfig, which inserts that row when the update
 * matches nothing.
 */
package com.bramelor.tourism.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.bramelor.tourism.bean.AccessLogBean;
import com.bramelor.tourism.bean.TravelsBean;
import com.bramelor.tourism.bean.TravelsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑中的游记草稿（本地 SQLite）：游记的地点列表，及游记的标题、封面设置
 */
public class TravelsDataManager {
    private static final String DB_NAME = "travels.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_TRAVELS = "travels";
    private static final String TABLE_CONFIG = "travels_config";
    /**
     * AUTOINCREMENT makes ids keep growing, so ordering by _id in getTravelsBeanList gives the
     * order in which places were added.
     */
    private static final String CREATE_TRAVELS = "CREATE TABLE IF NOT EXISTS " + TABLE_TRAVELS + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, place_id TEXT, place_name TEXT, place_icon TEXT, "
            + "place_type INTEGER, summary TEXT, pics TEXT, number INTEGER, bean TEXT)";
    /**
     * Here _id is a plain primary key. Because every write uses the fixed CONFIG_ROW id, the table
     * holds one settings row.
     */
    private static final String CREATE_CONFIG = "CREATE TABLE IF NOT EXISTS " + TABLE_CONFIG + " ("
            + "_id INTEGER PRIMARY KEY, travels_id TEXT, travels_name TEXT, travels_icon TEXT, "
            + "original_pic TEXT, type INTEGER)";
    private static final int CONFIG_ROW = 1;

    private static TravelsDataManager instance;
    private final SQLiteOpenHelper helper;

    /**
     * Only the application context goes to the helper, so keeping this object does not keep an
     * Activity alive.
     */
    public TravelsDataManager(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE_TRAVELS);
                db.execSQL(CREATE_CONFIG);
            }

            // Runs only when DB_VERSION rises above the version stored in the file. As written, it
            // changes nothing.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Creates the shared instance on first call. synchronized stops two threads from each building
     * one. The context passed on later calls is ignored.
     */
    public static synchronized TravelsDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new TravelsDataManager(context);
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper opens the file on the first call, running onCreate if the file is new, and
     * returns the same open database after that.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * 建表（已存在则不变）
     */
    public void createTable() {
        // This is needed because dropTravelsTable removes the places table while the helper stays
        // open. onCreate will not run again, so the table must be recreated here before the next
        // insert or query.
        SQLiteDatabase db = db();
        db.execSQL(CREATE_TRAVELS);
        db.execSQL(CREATE_CONFIG);
    }

    /**
     * 删除地点表（放弃草稿）
     */
    public void dropTravelsTable() {
        // Drops only the places table. The settings row stays until deleteTravelsConfig is called.
        db().execSQL("DROP TABLE IF EXISTS " + TABLE_TRAVELS);
    }

    /**
     * 添加地点，并把生成的 id 写回 bean
     */
    public void insertTravels(TravelsBean bean) {
        createTable();
        // The row id is narrowed to int and written back. SQLiteDatabase.insert returns -1 on
        // failure, so the bean would then carry -1.
        long id = db().insert(TABLE_TRAVELS, null, toValues(bean));
        bean.setId((int) id);
    }

    /**
     * 保存修改后的地点（按 id）
     */
    public void editTravelsPlace(TravelsBean bean) {
        // Matches the row by the bean's id. If no row has that id, nothing changes and no row is
        // added.
        db().update(TABLE_TRAVELS, toValues(bean), "_id=?", new String[]{String.valueOf(bean.getId())});
    }

    public void deleteTravels(int id) {
        db().delete(TABLE_TRAVELS, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * 全部地点，按添加顺序
     */
    public List<TravelsBean> getTravelsBeanList() {
        createTable();
        List<TravelsBean> list = new ArrayList<>();
        // Passing null columns reads every column. Sorting by _id returns the places in the order
        // they were added.
        Cursor cursor = db().query(TABLE_TRAVELS, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                TravelsBean bean = new TravelsBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                bean.setPlaceId(cursor.getString(cursor.getColumnIndex("place_id")));
                bean.setPlaceName(cursor.getString(cursor.getColumnIndex("place_name")));
                bean.setPlaceIcon(cursor.getString(cursor.getColumnIndex("place_icon")));
                bean.setPlaceType(cursor.getInt(cursor.getColumnIndex("place_type")));
                bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                bean.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                String pics = cursor.getString(cursor.getColumnIndex("pics"));
                // Null columns stay null and skip the parser. Non-null text is parsed back into
                // the same shapes that toValues wrote.
                bean.setJsonArray(pics == null ? null : JSON.parseArray(pics));
                String accessLog = cursor.getString(cursor.getColumnIndex("bean"));
                bean.setBean(accessLog == null ? null : JSON.parseObject(accessLog, AccessLogBean.class));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 保存游记设置（只有一条）
     */
    public void addConfig(TravelsConfig config) {
        ContentValues values = new ContentValues();
        values.put("_id", CONFIG_ROW);
        values.put("travels_id", config.getTravelsId());
        values.put("travels_name", config.getTravelsName());
        values.put("travels_icon", config.getTravelsIcon());
        values.put("original_pic", config.getOriginalPic());
        values.put("type", config.getType());
        // replace removes any existing CONFIG_ROW row and inserts this one. A full save therefore
        // overwrites all five settings columns at once.
        db().replace(TABLE_CONFIG, null, values);
    }

    public void deleteTravelsConfig() {
        // No where clause, so every settings row is deleted. The next updateConfig then inserts a
        // fresh row.
        db().delete(TABLE_CONFIG, null, null);
    }

    /**
     * 更新封面
     */
    public void upDataIcon(String icon) {
        updateConfig("travels_icon", icon);
    }

    /**
     * 更新标题
     */
    public void upDataName(String name) {
        updateConfig("travels_name", name);
    }

    /**
     * 更新封面对应的原图
     */
    public void upOriginalPicture(String originalPic) {
        updateConfig("original_pic", originalPic);
    }

    public void close() {
        helper.close();
    }

    private void updateConfig(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Tries an update first. If no CONFIG_ROW row exists yet, the update changes 0 rows, so
        // the row is inserted with only this column set and the others left null. For example,
        // upDataName on an empty table creates row 1 holding only travels_name.
        if (db().update(TABLE_CONFIG, values, "_id=?", new String[]{String.valueOf(CONFIG_ROW)}) == 0) {
            values.put("_id", CONFIG_ROW);
            db().insert(TABLE_CONFIG, null, values);
        }
    }

    private ContentValues toValues(TravelsBean bean) {
        ContentValues values = new ContentValues();
        values.put("place_id", bean.getPlaceId());
        values.put("place_name", bean.getPlaceName());
        values.put("place_icon", bean.getPlaceIcon());
        values.put("place_type", bean.getPlaceType());
        values.put("summary", bean.getSummary());
        values.put("number", bean.getNumber());
        // Both JSON columns are written as SQL null when the bean has no value. This matches the
        // null checks that getTravelsBeanList makes when reading them back.
        String pics = bean.getJsonArray() == null ? null : bean.getJsonArray().toJSONString();
        String accessLog = bean.getBean() == null ? null : JSON.toJSONString(bean.getBean());
        values.put("pics", pics);
        values.put("bean", accessLog);
        return values;
    }
}
