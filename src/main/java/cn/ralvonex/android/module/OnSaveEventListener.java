/*
 * Save callbacks: onSave turns an entity and its text into a NoteLoadDataType, and onSaveSuccess
 * receives such a value.
 */
package cn.ralvonex.android.module;

import cn.ralvonex.android.bo.NoteLoadDataType;
import cn.ralvonex.bo.Entity;

 public interface OnSaveEventListener {
        NoteLoadDataType onSave(Entity entity, String text);

        void onSaveSuccess(NoteLoadDataType noteLoadDataType);
 }
