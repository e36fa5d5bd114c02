/*
 * Holds the table and column names of a key-to-data store and builds the projection map that a
 * query builder checks requested columns against.
 */
package cn.ralvonex.dbalone;

import java.util.HashMap;
import java.util.Map;

/**
 * 天涯号对象存储表（TB_TIANYAHAO），由NavObjectStore读写
 */
public class TianyahaoStore {
    public static final String TABLE_NAME = "TB_TIANYAHAO";

    public static final String KEY_NAME = "KEY";
    public static final String TYHDATA = "TYHDATA";
    /**
     * The constant is named for creation time but holds the column name TIME_STAMP.
     */
    public static final String CREATED_TIME = "TIME_STAMP";

    /**
     * get projection map
     * 
     * @return project map
     */
    public static Map<String, String> projectionMap() {
        // Each call returns a new map in which every exposed column maps to itself, so only _id,
        // KEY, TYHDATA and TIME_STAMP can be requested.
        Map<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put(KEY_NAME, KEY_NAME);
        map.put(TYHDATA, TYHDATA);
        map.put(CREATED_TIME, CREATED_TIME);
        return map;
    }
}
