/*
 * Stores Serializable objects as byte blobs under a string key through the content provider at
 * LocalUris.tianyahaoUri, and reads them back wrapped in EntityNavObject. saveObject first looks
 * up the row _id for the KEY, then either updates that row's TYHDATA or inserts a new row with KEY
 * and TYHDATA. loadObject queries all columns by KEY and deserializes TYHDATA from the first
 * matching row. Both methods catch every Throwable, print it, and report failure as false or null.
 */
package cn.ralvonex.dbalone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.ralvonex.bo.EntityNavObject;
import cn.ralvonex.util.Serializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用"数据库存取对象的帮助类"
 * 
 */
public class NavObjectStore {
	
	/**
     * 创建列名到列名的映射Map
     */
	public static Map<String, String> getProjectionMap() {
		
		// Identity mapping: each of the four column names maps to itself, so a projection passes
		// through unchanged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("_id", "_id");
		map.put("KEY", "KEY");
		map.put("TYHDATA", "TYHDATA");
		map.put("TIME_STAMP", "TIME_STAMP");
		
		return map;
	
	}

	/**
	 * 
	 * 以KEY为键保存序列化后的对象，已存在则更新
	 *           
	 * @param entryName 键
	 */
	public static boolean saveObject(Context context, String entryName, Serializable obj) {
		
		    Cursor cursor = null;
		    
		    try {
		    	Uri uri = LocalUris.tianyahaoUri(context);
				String id = null;
				
				// Only the id projection is queried, so getString(0) reads the _id of the first
				// row matching the key.
				cursor = context.getContentResolver().query(uri,
						LocalContentProvider.ID_PROJECTION,
						"KEY=?", 
						new String[] { entryName }, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						id = cursor.getString(0);
					}
					// The cursor is closed before the write; the finally block checks isClosed so
					// it is not closed twice.
					cursor.close();
			    }
				
				ContentValues values = new ContentValues();
				byte[] b = Serializer.serialize(obj);
				values.put("TYHDATA", b);
				// If several rows share the KEY, only the first row's id is updated. KEY is added
				// only on insert because an update keeps the existing key.
				if (id != null) {	
					context.getContentResolver().update(uri, values,"_id=?",new String[] { id });
				} else {
					values.put("KEY", entryName);
					context.getContentResolver().insert(uri,values);
				}
				
			    return true;
		    } catch (Throwable ex) {
		    	ex.printStackTrace();
		    	return false;
		    } finally {
		    	if (cursor != null && !cursor.isClosed()) {
			    	cursor.close();
			    }
		    }
	
	}
	
	/**
	 * 
	 * 读取以KEY为键保存的对象
	 * 
	 * @param entryName 键
	 */
	public static EntityNavObject loadObject(Context context, String entryName) {
		
		    Cursor cursor = null;
		    EntityNavObject entityNavObject = null;
		    
			try {
				cursor = context.getContentResolver().query(LocalUris.tianyahaoUri(context),
						null, 
						"KEY=?", 
						new String[] { entryName }, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// If TYHDATA is absent the index is -1 and getBlob throws, which the catch
						// turns into a null result.
						int pos = cursor.getColumnIndex("TYHDATA");
		
						Serializable serializable = (Serializable) Serializer.deserialize(cursor.getBlob(pos));
		
						// A null deserialization result leaves entityNavObject null, so the caller
						// gets null, the same as when no row matches.
						if (serializable != null) {
							entityNavObject = new EntityNavObject(entryName, serializable);
						}
					}
					
					cursor.close();
				}
				
				return entityNavObject;
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			return null;
		
	}
}
