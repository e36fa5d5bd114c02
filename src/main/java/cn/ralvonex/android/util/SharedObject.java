/*
 * Stores Serializable objects and Entity lists in SharedPreferences as strings produced by
 * ObjectSerializer, and reads them back. Each method skips its work when the SharedPreferences is
 * null, and most of them swallow serialization failures. saveEntity has an empty body.
 */
package cn.ralvonex.android.util;

import android.content.SharedPreferences;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Log;
import cn.ralvonex.util.ObjectSerializer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实体类本地保存操作类.
 *
 */
public class SharedObject {

    /**
     * 保存实体Entity，当前为空实现.
     * @param entity 实体类
     * @param key 键
     * @param sharedPreferences SharedPreferences
     */
    public static void saveEntity(Entity entity, String key, SharedPreferences sharedPreferences) {
    }

    /**
     * <br>功能简述:移除实体
     * <br>功能详细描述:
     * <br>注意:
     * @param key 键
     * @param sharedPreferences SharedPreferences
     * @return 是否移除成功
     */
    public static boolean removeEntity(String key, SharedPreferences sharedPreferences) {
        // Returns true when the preferences are null or the remove succeeds. It returns false only
        // if edit, remove or commit throws; commit's own boolean result is not checked.
        boolean flag = true;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                editor.remove(key);
                editor.commit(); // 提交修改
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 保存Object.
     * @param data Obj
     * @param key 键
     * @param sharedPreferences SharedPreferences
     */
    public static void saveObject(Serializable data, String key, SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // One string value per key, replacing any earlier value.
                editor.putString(key, ObjectSerializer.serialize(data));
                editor.commit();
            } catch (Exception e) {
                Log.v("saveObject1111111111", e.getMessage());
            }
        }
    }

    public static Serializable getObject(String key, SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            Serializable serializable = null;
            try {
                // A missing key returns null without deserializing. Any exception also returns
                // null, so corrupt data looks the same as missing data.
                String value = sharedPreferences.getString(key, null);
                if (value != null) {
                    serializable = (Serializable) ObjectSerializer.deserialize(value);
                }
                return serializable;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean saveEntityToList(Entity entity, String key, SharedPreferences sharedPreferences) {
        boolean isExist = false;
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // The list is read with a null default when the key is absent. If deserializing
                // yields null, a new list is started; if it throws, the catch below swallows the
                // error and false is returned.
                ArrayList<Entity> entityList = (ArrayList<Entity>) ObjectSerializer.deserialize(sharedPreferences.getString(key, null));
                if (entityList != null) {
                    for (Entity e : entityList) {
                        // An entity counts as present when it is the same object or compareTo
                        // returns 0.
                        if ((e == entity) || (e.compareTo(entity) == 0)) {
                            isExist = true;
                            break;
                        }
                    }
                } else {
                    entityList = new ArrayList<Entity>();
                }
                if (!isExist) {
                    // New entities are put at index 0, so the stored list is newest first and has
                    // no size cap.
                    entityList.add(0, entity);
                    editor.putString(key, ObjectSerializer.serialize(entityList));
                }
                editor.commit();
            } catch (Exception e) {
            }
        }
        // true means the entity was already stored. false covers a new entity being added, a
        // swallowed failure, and null preferences alike.
        return isExist;
    }

    /**
     * 保存列表Entity.
     * @param entityList List<Entity>
     * @param key 键
     * @param sharedPreferences SharedPreferences
     */
    public static void saveListEntity(ArrayList<Entity> entityList, String key, SharedPreferences sharedPreferences) {
        if (sharedPreferences != null && entityList != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // If serialize throws, commit still runs with nothing staged, so the stored value
                // stays as it was.
                editor.putString(key, ObjectSerializer.serialize(entityList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    /**
     * 获取实体Entity.
     * @param key 键
     * @param sharedPreferences SharedPreferences
     * @return Entity
     */
    public static Entity getEntity(String key, SharedPreferences sharedPreferences) {
        // A stored object that is not an Entity makes this cast throw ClassCastException to the
        // caller.
        return (Entity) getObject(key, sharedPreferences);
    }

    /**
     * 获取列表实体.
     * @param key 键
     * @param sharedPreferences SharedPreferences
     * @return ArrayList<Entity>
     */
    public static ArrayList<Entity> getListEntity(String key, SharedPreferences sharedPreferences) {
        ArrayList<Entity> entityList = null;
        try {
            if (sharedPreferences != null) {
                // Only the cast to ArrayList is checked at runtime, not the element type. A
                // ClassCastException here is caught by the general catch, which leaves the result
                // null.
                entityList = (ArrayList<Entity>) ObjectSerializer.deserialize(sharedPreferences.getString(key, null));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityList;
    }
}
