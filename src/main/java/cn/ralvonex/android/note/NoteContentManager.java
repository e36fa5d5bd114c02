/*
 * Supplies the entity list shown for one note and keeps its owner-only viewing flag in step with
 * NotePageDao storage. The note id, a name and an author id are read once from the NoteContentList
 * at construction. getOwnerOnly reloads the flag from storage and setOwnerOnly writes it back.
 * getEntities rebuilds the shared entities list from the content list, filtered when asked.
 */
package cn.ralvonex.android.note;

import android.app.Activity;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.NoteContentNull;
import cn.ralvonex.data.NotePageDao;
import cn.ralvonex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NoteContentManager {
    public static final String TAG = NoteContentManager.class.getSimpleName();
    /**
     * Single reused placeholder, added when owner-only filtering leaves nothing to show.
     */
    private final NoteContentNull emptyPlaceholder = new NoteContentNull();

    private final int noteId;
    private final String ownerName;
    private final int ownerType;
    private boolean ownerOnly = false;
    private final Activity activity;
    private final NoteContentList contentList;
    /**
     * Reused by every getEntities call; callers receive this same instance, so a later call
     * overwrites what an earlier caller holds.
     */
    private final List<Entity> entities = new ArrayList<Entity>();
    private final NoteContentCallback callback;

    public NoteContentManager(Activity activity, NoteContentList contentList,
                              NoteContentCallback callback) {
        this.activity = activity;
        this.contentList = contentList;

        this.noteId = contentList.getId();
        this.ownerName = contentList.getCategoryId();
        this.ownerType = contentList.getAuthorId();

        this.callback = callback;
    }

    /**
     * Reads the stored flag on every call and overwrites the cached field, so a value saved
     * elsewhere is picked up.
     */
    public boolean getOwnerOnly() {
        ownerOnly = NotePageDao.isOwnerView(activity, ownerName, noteId);
        Logger.debug(TAG, "robintest==>>> getOwnerOnly... isOwnerOnly = " + ownerOnly);
        return ownerOnly;
    }

    public void setOwnerOnly(boolean isOwnerOnly) {
        Logger.debug(TAG, "robintest==>>> setOwnerOnly... isOwnerOnly = " + isOwnerOnly);
        this.ownerOnly = isOwnerOnly;
        NotePageDao.saveOwnerView(activity, ownerName, noteId, ownerOnly);
    }

    /**
     * Filtering removes every NoteContent whose author id differs from ownerType. What remains are
     * the matching NoteContent items plus any entities that are not NoteContent. Example: authors
     * [7, 3, 7] with ownerType 7 keep both items by 7; if nothing remains, the list holds only the
     * placeholder.
     */
    public List<Entity> getEntities(boolean ownerOnly) {
        entities.clear();
        entities.addAll(contentList.getList());

        if (ownerOnly && entities.size() > 0) {
            List<Entity> ownerEntitys = filterEntities(entities, ownerType);
            entities.removeAll(ownerEntitys);
            if (entities.size() == 0) {
                entities.add(emptyPlaceholder);
            }
        }

        return entities;
    }

    /**
     * Returns the NoteContent entries whose author id is not ownerId. Entities of other types are
     * never included, so the caller never removes them.
     */
    private List<Entity> filterEntities(List<Entity> contents, int ownerId) {
        List<Entity> entityList = new ArrayList<Entity>();
        int size = contents.size();
        if (size == 0)
            return entityList;

        for (int i = 0; i < size; i++) {
            Entity entity = contents.get(i);
            if (entity instanceof NoteContent) {
                NoteContent content = (NoteContent) entity;
                if (ownerId == content.getAuthorId()) {
                    continue;
                }

                entityList.add(content);
            }
        }

        return entityList;
    }
}
