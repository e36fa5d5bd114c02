/*
 * Stores chat messages and per-conversation summaries in two content-provider tables. Message rows
 * are reached through the URI of IMContactMsgContentAdapter, one row per message. Contact rows are
 * reached through IMContactContentAdapter, one row per USERID/OTHERUSERID pair. Single-message
 * writes build their columns with createInsertContentValues and then call insertMessageContact,
 * which refreshes that pair's CONTENT, LASTMESSAGETIME and MESSAGEID. Bulk syncs first read the
 * existing rows to choose between insert and update for each item, then send every operation in
 * one applyBatch call. Reads page through messages newest-first and rebuild MessageBo objects from
 * the same columns that the writes fill.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.MessageBo;
import cn.ralvonex.bo.MessageUserBo;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息数据管理
 */
public class IMMessageDataManager {

    /**
     * Read by position in insertMessageContact: column 0 is the contact row _id used as the update
     * key, column 1 is its unread count.
     */
    private static final String[] MESSAGECONTACT_PROJECTION = new String[] {BaseColumns._ID, "UNREADCOUNT" };

    /**
     * Used by insertMessageList to collect the SYSMESSAGEID of every message already stored for
     * one conversation.
     */
    private static final String[] MESSAGE_PROJECTION = new String[] {"SYSMESSAGEID", BaseColumns._ID };

    /**
     * Used by updateMessageList to map each stored OTHERUSERID to its contact row _id for one
     * owner USERID.
     */
    private static final String[] CONTENT_PROJECTION = new String[] {BaseColumns._ID, "USERID", "OTHERUSERID",
            "OTHERUSERNAME", };

    /**
     * The only column that getAudioMessageIdList returns.
     */
    private static final String[] VOICE_PROJECTION = new String[] {"FILEID" };

    /**
     * Runs insertMessage on a new thread and ignores its boolean result, so the caller gets no
     * success or failure signal. imMessage is changed on that thread when setId writes the new row
     * id into it.
     */
    public static void addMessageAsync(final Context context, final int userId, final MessageBo imMessage) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                insertMessage(context, userId, imMessage);
            }
        }).start();
    }

    /**
     * Returns true only if the provider returned a URI, the read-back found an id and no exception
     * was raised. If the contact refresh throws after the message row was written, the row stays
     * and false is returned.
     */
    public static boolean insertMessage(Context context, int userId, MessageBo imMessage) {

        Cursor cursor = null;
        try {

            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();
            ContentValues initialValues = createInsertContentValues(imMessage);
            // USERID is the caller's userId, while the message's own getUserId() becomes
            // OTHERUSERID. The conversation queries and insertMessageContact match on this pair.
            initialValues.put("USERID", userId);
            initialValues.put("OTHERUSERID", imMessage.getUserId());
            initialValues.put("OTHERUSERNAME", imMessage.getUserName());
            // A null orientation throws NullPointerException here, which is caught below and
            // returned as false before anything is written.
            initialValues.put("ORIENTATION", imMessage.getOrientation().getValue());
            // New local inserts start pending. insertMessageList writes PENDINGFLAG 0 when a
            // synced batch carries the same SYSMESSAGEID, and parseMessageCursor turns 1 into
            // isPending true.
            initialValues.put("PENDINGFLAG", 1);

            Uri indexUri = context.getContentResolver().insert(msgLogcontentAdapter.getContentUri(context),
                    initialValues);

            // A null URI means the provider did not insert, so nothing has been written yet.
            if (indexUri == null) {
                return false;
            }

            // 查询最新消息保存到联系人表
            cursor = context.getContentResolver().query(indexUri, ColumnNames.ID_PROJECTION, null, null, null);

            if (cursor == null) {
                return false;
            }

            // Only the first column of the first row is taken as the new message id.
            String logId = null;
            if (cursor.moveToFirst()) {
                logId = cursor.getString(0);
            }
            // Closed before insertMessageContact opens its own cursor. The finally block then
            // skips it because isClosed() is true.
            cursor.close();
            if (logId != null) {
                // Integer.parseInt on a non-numeric id throws into the catch and gives false. The
                // same string becomes MESSAGEID in the contact row.
                imMessage.setId(Integer.parseInt(logId));
                insertMessageContact(context, userId, imMessage, logId);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Returns false without touching the provider when the id is 0 or below, since such a message
     * has no local row. The update leaves USERID, OTHERUSERID, ORIENTATION and PENDINGFLAG as
     * stored, because createInsertContentValues never sets them.
     */
    public static boolean updateMessage(Context context, int userId, MessageBo imMessage) {
        try {
            if (imMessage.getId() <= 0) {
                return false;
            }
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();
            ContentValues initialValues = createInsertContentValues(imMessage);

            // 查询最新消息保存到联系人表
            String id = String.valueOf(imMessage.getId());

            // The matched row count is not inspected, so true is returned and the contact row is
            // refreshed whenever no exception is raised.
            context.getContentResolver().update(msgLogcontentAdapter.getContentUri(context), initialValues,
                    BaseColumns._ID + "=?", new String[] {id });
            insertMessageContact(context, userId, imMessage, id);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 插入最新消息到联系人
     */
    private static synchronized boolean insertMessageContact(Context context, int userId, MessageBo imMessage,
            String messageLodId) {
        // Synchronized on the class, so two callers of this method cannot both find no row for the
        // same pair and both insert one. For example, two addMessageAsync threads for the same
        // peer would otherwise do exactly that.
        Cursor cursor = null;
        try {

            ContentAdapter contentAdapter = new IMContactContentAdapter();
            // If several rows match the pair, only the first returned row is used.
            cursor = context.getContentResolver().query(contentAdapter.getContentUri(context),
                    MESSAGECONTACT_PROJECTION,
                    "USERID=? AND OTHERUSERID=?",
                    new String[] {String.valueOf(userId), String.valueOf(imMessage.getUserId()) }, null);

            if (cursor == null) {
                return false;
            }

            String id = null;
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
                cursor.getInt(1);
            }
            // Closed before the write so no cursor is held across the update or insert.
            cursor.close();

            // The same values serve both paths: the latest text, its time and the local message
            // row id as MESSAGEID.
            ContentValues updateValues = new ContentValues();
            updateValues.put("CONTENT", imMessage.getContent());

            // If the create date does not parse, LASTMESSAGETIME keeps its stored value on update
            // and is left out of the insert.
            Date messageTime = DateUtils.parseFullDate(imMessage.getCreateDate());
            if (messageTime != null) {
                updateValues.put("LASTMESSAGETIME", messageTime.getTime());
            }
            // An empty content is stored as the contact's CONTENT.
            updateValues.put("MESSAGEID", messageLodId);

            if (id != null) {
                // 避免在联系人列表中出现其它的用户你的用户名。
                if (!TextUtils.isEmpty(imMessage.getUserName())) {
                    updateValues.put("OTHERUSERNAME", imMessage.getUserName());
                }

                // UNREADCOUNT is not changed here. It is set by updateMessageList and reset by
                // clearUnreadMessageCount.
                context.getContentResolver().update(contentAdapter.getContentUri(context), updateValues,
                        BaseColumns._ID + "=?", new String[] {id });
            } else {

                // New conversation row: TIME_STAMP is the device clock in milliseconds, and
                // OTHERUSERNAME is written even when empty or null.
                updateValues.put("USERID", userId);
                updateValues.put("OTHERUSERID", imMessage.getUserId());
                updateValues.put("OTHERUSERNAME", imMessage.getUserName());
                updateValues.put("TIME_STAMP", new Date().getTime());
                context.getContentResolver().insert(contentAdapter.getContentUri(context), updateValues);
            }

            // Returns true whenever a cursor was obtained. Exceptions from the writes propagate to
            // insertMessage or updateMessage, which catch them.
            return true;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 删除日志
     */
    public static boolean deleteMessageById(Context context, int messageId) {
        // Deletes one message row by its local _id. Returns true whenever the call does not throw,
        // including when no row matched.
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();
            context.getContentResolver().delete(msgLogcontentAdapter.getContentUri(context), BaseColumns._ID + "=?",
                    new String[] {String.valueOf(messageId) });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除日志
     */
    public static boolean deleteMessageBySysId(Context context, String messageId) {
        // Matches on the SYSMESSAGEID column instead of the local _id. As above, zero matched rows
        // still yields true.
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();
            context.getContentResolver().delete(msgLogcontentAdapter.getContentUri(context),
                    "SYSMESSAGEID=?", new String[] {messageId });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除金额人的消息
     */
    public static boolean clearMessageLog(Context context, int userId) {
        // The value is matched against OTHERUSERID for any owner USERID, so every message
        // exchanged with that peer is removed. The contact row is kept.
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();
            context.getContentResolver().delete(msgLogcontentAdapter.getContentUri(context),
                    "OTHERUSERID=? ",

                    new String[] {String.valueOf(userId) });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteContactMessage(Context context, int userId, int otherUserId) {
        // Removes the contact row first and then every message row of the pair, as two separate
        // calls. If the second throws, the contact row is already gone and false is returned.
        // Catching Throwable also catches Errors.
        try {

            IMContactContentAdapter xMPPContactMsgDataAdapter = new IMContactContentAdapter();
            context.getContentResolver().delete(xMPPContactMsgDataAdapter.getContentUri(context),
                    "USERID=? AND OTHERUSERID=?",

                    new String[] {String.valueOf(userId), String.valueOf(otherUserId) });

            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();
            context.getContentResolver().delete(msgLogcontentAdapter.getContentUri(context),
                    "USERID=? AND OTHERUSERID=?",
                    new String[] {String.valueOf(userId), String.valueOf(otherUserId) });

        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 清空联系人
     */
    public static boolean clearContactMessage(Context context, int userId) {
        // Only contact rows owned by userId are deleted; the message rows stay. A later
        // insertMessage for the same peer creates a new contact row.
        try {

            IMContactContentAdapter xMPPContactMsgDataAdapter = new IMContactContentAdapter();
            context.getContentResolver().delete(xMPPContactMsgDataAdapter.getContentUri(context),
                    "USERID=?",

                    new String[] {String.valueOf(userId) });

        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean clearUnreadMessageCount(Context context, int id) {
        // id is the contact row's own _id, not a user id. Its UNREADCOUNT is set to 0.
        try {

            IMContactContentAdapter xMPPContactMsgDataAdapter = new IMContactContentAdapter();

            ContentValues updateValues = new ContentValues();
            updateValues.put("UNREADCOUNT", 0);
            context.getContentResolver().update(xMPPContactMsgDataAdapter.getContentUri(context), updateValues,
                    BaseColumns._ID + "=?", new String[] {String.valueOf(id) });
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 插入消息历史列表
     */
    public static boolean insertMessageList(Context context, int userId, int otherUserId, List<Entity> imMessageList) {
        // Syncs a page of messages for one conversation. A message whose SYSMESSAGEID is already
        // stored is updated and marked sent; any other is inserted. All operations go to the
        // provider in one applyBatch.
        Cursor cursor = null;
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();

            final Uri uri = msgLogcontentAdapter.getContentUri(context);
            cursor = context.getContentResolver().query(uri, MESSAGE_PROJECTION,
                    "USERID=? AND OTHERUSERID=?",
                    new String[] {String.valueOf(userId), String.valueOf(otherUserId) }, null);

            if (cursor == null) {
                return false;
            }

            // Lookups use List.contains, which scans the whole list, so the cost grows with items
            // times stored rows.
            List<String> messageIdList = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                int message_id = cursor.getColumnIndex("SYSMESSAGEID");

                do {
                    messageIdList.add(cursor.getString(message_id));
                } while (cursor.moveToNext());

            }
            cursor.close();

            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            // Every entity must be a MessageBo. Otherwise ClassCastException gives false before
            // the batch is applied, so nothing is written.
            for (final Entity entity : imMessageList) {
                final MessageBo imMessage = (MessageBo) entity;

                final String messageId = imMessage.getMessageId();

                ContentValues initialValues = createInsertContentValues(imMessage);
                // Example: with "a" stored and a batch of "a" and "b", "a" becomes an update and
                // "b" an insert. Inserted rows take OTHERUSERID from each message, not from the
                // otherUserId parameter, and get no PENDINGFLAG.
                if (!messageIdList.contains(messageId)) {
                    initialValues.put("USERID", userId);
                    initialValues.put("OTHERUSERID", imMessage.getUserId());
                    initialValues.put("OTHERUSERNAME", imMessage.getUserName());
                    initialValues.put("ORIENTATION", imMessage.getOrientation().getValue());

                    ContentProviderOperation operation = ContentProviderOperation.newInsert(
                            uri).withValues(initialValues).build();
                    operationList.add(operation);

                } else {
                    // 更新原来消息标记 PENDINGFLAG为已经发送事
                    initialValues.put("PENDINGFLAG", 0);
                    // The update matches on SYSMESSAGEID alone, without the user pair. It
                    // overwrites the content, media, file and time columns built by
                    // createInsertContentValues.
                    ContentProviderOperation operation = ContentProviderOperation.newUpdate(
                            uri).withValues(initialValues).withSelection(
                            "SYSMESSAGEID=?",
                            new String[] {String.valueOf(messageId) }).build();
                    operationList.add(operation);
                }
            }
            // The list is empty only when imMessageList is empty, and then applyBatch is skipped.
            if (operationList.size() > 0) {
                context.getContentResolver().applyBatch(msgLogcontentAdapter.getAuthority(context), operationList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Builds the columns shared by insert and update. A null message id, empty content, null
     * status or unparsable date is left out, so an update keeps the stored value. MEDIAFLAG,
     * FILEPATH and HTMLFLAG are always written.
     */
    private static ContentValues createInsertContentValues(MessageBo imMessage) {
        ContentValues initialValues = new ContentValues();
        if (imMessage.getMessageId() != null) {
            initialValues.put("SYSMESSAGEID", imMessage.getMessageId());
        }

        if (!TextUtils.isEmpty(imMessage.getContent())) {
            initialValues.put("CONTENT", imMessage.getContent());
        }

        initialValues.put("MEDIAFLAG", imMessage.getMediaFlag());

        if (imMessage.getLocalFilePath() == null) {
            // The null is written on purpose, so an update clears a stored local path instead of
            // keeping it.
            initialValues.putNull("FILEPATH");
        } else {
            initialValues.put("FILEPATH", imMessage.getLocalFilePath());
        }

        if (imMessage.getMessageStatus() != null) {
            initialValues.put("SENDSTATUS", imMessage.getMessageStatus().toInteger());
        }

        initialValues.put("HTMLFLAG", imMessage.isHtml() ? 1 : 0);

        // 语音(4)或图片(2)
        if (imMessage.getMediaFlag() == 4
                || imMessage.getMediaFlag() == 2) {

            // FILEID is written for either media flag. The extra columns depend on the object's
            // type, not on the flag: DURATION for MessageVoice, FILENAME and FILEEXTNAME for
            // MessagePicture.
            if (imMessage.getMessageObject() != null) {
                initialValues.put("FILEID", imMessage.getMessageObject().getId());

                if (imMessage.getMessageObject() instanceof MessageBo.MessageVoice) {
                    MessageBo.MessageVoice messageVocie = (MessageBo.MessageVoice) imMessage.getMessageObject();
                    initialValues.put("DURATION", messageVocie.getTime());
                } else if (imMessage.getMessageObject() instanceof MessageBo.MessagePicture) {
                    MessageBo.MessagePicture picture = (MessageBo.MessagePicture) imMessage.getMessageObject();
                    if (picture.getFileName() != null) {
                        initialValues.put("FILENAME", picture.getFileName());
                    }

                    // A null extension is still put, so FILEEXTNAME is written as null.
                    initialValues.put("FILEEXTNAME", picture.getFileExt());

                }
            }
        }

        // MESSAGETIME is epoch milliseconds; getMessageList sorts and filters on it.
        Date postDate = DateUtils.parseFullDate(imMessage.getCreateDate());
        if (postDate != null) {
            initialValues.put("MESSAGETIME", postDate.getTime());
        }
        return initialValues;
    }

    /**
     * 插入消息联系人(所有)
     */
    public static boolean updateMessageList(Context context, int userId, final int isFriend,
            List<Entity> messageUserList) {

        // Syncs the conversation list for one owner: update by row _id where the peer already has
        // a row, insert otherwise, all in one batch. A null or empty list returns false without
        // querying.
        Cursor cursor = null;
        try {
            if (messageUserList == null) {
                return false;
            }

            if (messageUserList.size() == 0) {
                return false;
            }

            IMContactContentAdapter contentAdapter = new IMContactContentAdapter();
            final Uri uri = contentAdapter.getContentUri(context);
            cursor = context.getContentResolver().query(uri, CONTENT_PROJECTION,
                    "USERID=?", new String[] {String.valueOf(userId) }, null);

            if (cursor == null) {
                return false;
            }
            // Keyed by OTHERUSERID with the contact _id as value. If two rows share a peer, the
            // one read last wins.
            SparseIntArray sa = new SparseIntArray();

            if (cursor.moveToFirst()) {
                int _idIndex = cursor.getColumnIndex(BaseColumns._ID);
                int otherUserIdIndex = cursor.getColumnIndex("OTHERUSERID");

                do {

                    int key = cursor.getInt(otherUserIdIndex);
                    int value = cursor.getInt(_idIndex);
                    sa.put(key, value);
                } while (cursor.moveToNext());

            }
            cursor.close();
            // Set to null so the finally block does not touch the closed cursor.
            cursor = null;

            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

            for (int j = 0; j < messageUserList.size(); j++) {
                // Every item must be a MessageUserBo. Otherwise the cast throws, false is returned
                // and no operation is applied.
                MessageUserBo messageUserBo = (MessageUserBo) messageUserList.get(j);

                ContentValues values = new ContentValues();
                // Every row touched in this batch gets the same isFriend value in EXTCOLUMN1.
                values.put("EXTCOLUMN1", isFriend);
                values.put("CONTENT", messageUserBo.getContent());

                // The unread count replaces the stored one instead of being added to it.
                values.put("UNREADCOUNT", messageUserBo.getUnreadCount());

                String dateTime = messageUserBo.getCreateDate();
                Date messageDate = DateUtils.parseFullDate(dateTime);
                if (messageDate != null) {
                    values.put("LASTMESSAGETIME", messageDate.getTime());
                }

                // indexOfKey returns a position, not the row id; the _id itself comes from sa.get.
                // Example: for sa {7→12}, peer 7 is updated where _id=12, and peer 9 gets a
                // negative index and is inserted.
                int rowId = sa.indexOfKey(messageUserBo.getOtherUserId());
                if (rowId >= 0) {
                    ContentProviderOperation operation = ContentProviderOperation.newUpdate(uri)

                    .withValues(values).withSelection(
                            BaseColumns._ID + "=?",
                            new String[] {String.valueOf(sa.get(messageUserBo.getOtherUserId())) }).build();
                    operationList.add(operation);
                } else {
                    values.put("USERID", userId);
                    values.put("OTHERUSERID", messageUserBo.getOtherUserId());
                    // OTHERUSERNAME is written only for new rows; updates keep the stored name.
                    values.put("OTHERUSERNAME", messageUserBo.getOtherUserName());

                    ContentProviderOperation admissionOperation = ContentProviderOperation.newInsert(uri)
                            .withValues(values).build();
                    operationList.add(admissionOperation);
                }
            }

            // The list always holds one operation per item here, because the empty case returned
            // earlier.
            context.getContentResolver().applyBatch(contentAdapter.getAuthority(context), operationList);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * 分页加载
     * 
     * @param userId 当前用户
     * @param otherUserId 要加载消息的好友
     */
    public static List<MessageBo> getMessageList(Context context, int userId, int otherUserId, int pageIndex,
            int pageSize) {
        // Returns the requested page newest-first, an empty list when no rows match, or null when
        // the query fails or throws.
        Cursor cursor = null;
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();

            StringBuilder sb = new StringBuilder();
            // LIMIT, and OFFSET when needed, are appended to the sort order string after the ORDER
            // BY term.
            sb.append("MESSAGETIME DESC LIMIT " + pageSize);

            // pageIndex is 1-based. Example: pageIndex 3 with pageSize 20 gives OFFSET 40, so rows
            // 41 to 60 by descending time. pageIndex 1 or below returns the first page.
            if (pageIndex > 1) {
                int start = (pageIndex - 1) * pageSize;
                sb.append(" OFFSET " + start);
            }

            // A null projection returns all columns, which parseMessageCursor reads by name.
            cursor = context.getContentResolver().query(msgLogcontentAdapter.getContentUri(context), null,
                    "USERID=? AND OTHERUSERID=?",
                    new String[] {String.valueOf(userId), String.valueOf(otherUserId) }, sb.toString());

            if (cursor == null) {
                return null;
            }

            List<MessageBo> messageList = parseMessageCursor(cursor);

            cursor.close();
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 分页加载
     * 
     * @param userId 当前用户
     * @param otherUserId 要加载消息的好友
     * @param timeStamp 只加载早于此时间的消息
     */
    public static List<MessageBo> getMessageList(Context context, int userId, int otherUserId, Date timeStamp,
            int pageSize) {
        // Time-based paging: only messages strictly older than timeStamp are returned,
        // newest-first. A null timeStamp gives the newest page.
        Cursor cursor = null;
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();

            StringBuilder sb = new StringBuilder();
            sb.append("MESSAGETIME DESC LIMIT " + pageSize);

            StringBuilder sbWhere = new StringBuilder();
            final String usrField = "USERID";
            final String otherUsrField = "OTHERUSERID";

            sbWhere.append(usrField);
            sbWhere.append("=? AND ");
            sbWhere.append(otherUsrField);
            sbWhere.append("=?");

            // The time is appended as a literal millisecond number while both user ids stay bound.
            // Example: a time of 1000 ms gives "USERID=? AND OTHERUSERID=? AND MESSAGETIME<1000".
            if (timeStamp != null) {
                sbWhere.append(" AND ");
                sbWhere.append("MESSAGETIME");
                sbWhere.append("<");
                sbWhere.append(timeStamp.getTime());
            }

            cursor = context.getContentResolver().query(msgLogcontentAdapter.getContentUri(context), null,
                    sbWhere.toString(), new String[] {String.valueOf(userId), String.valueOf(otherUserId) },
                    sb.toString());

            if (cursor == null) {
                return null;
            }

            List<MessageBo> messageList = parseMessageCursor(cursor);

            cursor.close();
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Converts every row into a MessageBo, starting from the first row whatever the current
     * position. The caller closes the cursor. Column indexes are looked up once by name before the
     * loop.
     */
    private static List<MessageBo> parseMessageCursor(Cursor cursor) {

        List<MessageBo> messageList = new ArrayList<MessageBo>();
        if (cursor.moveToFirst()) {

            int _idIndex = cursor.getColumnIndex(BaseColumns._ID);
            int userIdIndex = cursor.getColumnIndex("USERID");
            int otherUserIdIndex = cursor.getColumnIndex("OTHERUSERID");
            int otherUserNameIndex = cursor.getColumnIndex("OTHERUSERNAME");
            int sysMessageIdIndex = cursor.getColumnIndex("SYSMESSAGEID");
            int messageOrientationIndex = cursor.getColumnIndex("ORIENTATION");
            int messageIndex = cursor.getColumnIndex("CONTENT");
            int mediaFlagIndex = cursor.getColumnIndex("MEDIAFLAG");
            cursor.getColumnIndex("PICTURES");
            int filePathIndex = cursor.getColumnIndex("FILEPATH");
            cursor.getColumnIndex("FILETYPE");
            cursor.getColumnIndex("AUDIOPLAYED");
            cursor.getColumnIndex("MESSAGETYPE");
            int messageTimeIndex = cursor.getColumnIndex("MESSAGETIME");
            int sendStatusIndex = cursor.getColumnIndex("SENDSTATUS");
            int htmlIndex = cursor.getColumnIndex("HTMLFLAG");
            int durationIndex = cursor.getColumnIndex("DURATION");
            int fileId = cursor.getColumnIndex("FILEID");

            int fileName = cursor.getColumnIndex("FILENAME");
            int fileExtName = cursor.getColumnIndex("FILEEXTNAME");
            cursor.getColumnIndex("HTMLFLAG");

            int pengdingFlagIndex = cursor.getColumnIndex("PENDINGFLAG");

            do {
                int _id = cursor.getInt(_idIndex);
                cursor.getInt(userIdIndex);

                // MESSAGETIME millis are turned back into the full-date string form that
                // createInsertContentValues parsed with DateUtils.
                Date messageDateTIme = new Date(cursor.getLong(messageTimeIndex));

                int messageOrientation = cursor.getInt(messageOrientationIndex);
                MessageBo.MessageOrientation orientation = MessageBo.MessageOrientation.valueOf(messageOrientation);

                MessageBo imMessage = new MessageBo();
                imMessage.setOrientation(orientation);

                imMessage.setCreateDate(DateUtils.convertDateToFullString(messageDateTIme));
                imMessage.setId(_id);
                // OTHERUSERID goes back into userId, mirroring insertMessage. The stored USERID
                // owner is not put on the object.
                imMessage.setUserId(cursor.getInt(otherUserIdIndex));
                imMessage.setUserName(cursor.getString(otherUserNameIndex));
                imMessage.setMessageId(cursor.getString(sysMessageIdIndex));
                imMessage.setContent(cursor.getString(messageIndex));
                // Only a stored flag of exactly 1 counts as pending.
                imMessage.setPending(cursor.getInt(pengdingFlagIndex) == 1);

                imMessage.setLocalFilePath(cursor.getString(filePathIndex));
                int mediaFlag = cursor.getInt(mediaFlagIndex);
                imMessage.setMediaFlag(mediaFlag);

                imMessage.setMessageStatus(MessageBo.MessageStatusEnum.valueOf(cursor.getInt(sendStatusIndex)));

                imMessage.setHtml(cursor.getInt(htmlIndex) == 1);

                // 加载资源字段
                if (cursor.getString(fileId) != null) {
                    // A media object is rebuilt only when FILEID is present. Flag 4 gives
                    // MessageVoice with DURATION, flag 2 gives MessagePicture with FILENAME and
                    // FILEEXTNAME, and any other flag leaves messageObject unset.
                    if (mediaFlag == 4) {
                        MessageBo.MessageVoice messageVoice = new MessageBo.MessageVoice(cursor
                            .getString(fileId), cursor.getInt(durationIndex));
                        imMessage.setMessageObject(messageVoice);
                    } else if (mediaFlag == 2) {

                        MessageBo.MessagePicture messagePicture = new MessageBo.MessagePicture(cursor
                            .getString(fileId), cursor.getString(fileName), cursor.getString(fileExtName));

                        imMessage.setMessageObject(messagePicture);
                    }
                }
                messageList.add(imMessage);

            } while (cursor.moveToNext());
        }
        return messageList;
    }

    /**
     * 根据好友记录查询语音消息ID
     */
    public static List<String> getAudioMessageIdList(Context context, int userId, int otherUserId) {
        // Returns the FILEIDs of voice messages in one conversation. Rows whose FILEID is null are
        // excluded by the selection.
        Cursor cursor = null;
        try {
            ContentAdapter msgLogcontentAdapter = new IMContactMsgContentAdapter();

            StringBuilder sb = new StringBuilder();

            // 用户ID=？ AND 好友ID=？ AND 多媒体标记 AND FILEIDd 不为空。
            StringBuilder sbWhere = new StringBuilder();
            final String usrField = "USERID";
            final String otherUsrField = "OTHERUSERID";
            final String mediaFlag = "MEDIAFLAG";
            final String fileId = "FILEID";

            sbWhere.append(usrField);
            sbWhere.append("=? AND ");
            sbWhere.append(otherUsrField);
            sbWhere.append("=? AND ");
            sbWhere.append(mediaFlag);
            sbWhere.append("=");
            // The literal 4 is the voice media flag that createInsertContentValues and
            // parseMessageCursor use.
            sbWhere.append(4);
            sbWhere.append(" AND ");
            sbWhere.append(fileId);
            sbWhere.append(" IS NOT NULL");

            cursor = context.getContentResolver().query(msgLogcontentAdapter.getContentUri(context), VOICE_PROJECTION,

            sbWhere.toString(), new String[] {String.valueOf(userId), String.valueOf(otherUserId) },

            sb.toString());

            if (cursor == null) {
                return null;
            }

            // Empty when the conversation has no voice rows; null only when the query returns no
            // cursor or throws.
            List<String> fileIdList = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                int fileIdIndex = cursor.getColumnIndex("FILEID");
                do {
                    fileIdList.add(cursor.getString(fileIdIndex));
                } while (cursor.moveToNext());

            }
            cursor.close();

            return fileIdList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }
}
