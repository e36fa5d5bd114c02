/*
 * Stores app users and per-mobile account records through a content provider, using one table
 * reached via UserContentAdapter and another via UserAccountContentAdapter. User rows are keyed by
 * USERNAME and keep the whole User as a blob in USERDATA, with LASTLOGINTIME and TIME_STAMP held
 * as epoch milliseconds. Writers turn a User into that blob with AppKeys.serializeUser, and
 * readers rebuild UserStoreBo objects from it with AppKeys.deserializeUser. Most writers look up
 * the row's _id by USERNAME first, then update that row or insert a new one. Account rows link
 * USERNAME and USERID to MOBILENUMBER, and a soft delete sets DELETEFLAG to 1. Most methods catch
 * exceptions, print the stack trace and return false or null.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserAccount;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.network.AppKeys;
import cn.ralvonex.util.ColumnNames;
import cn.ralvonex.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class UserDBDataManager {
	private static final String TAG = "UserDBAccess";
	public static final int MAX_ACCOUNT_SIZE = 10;

	/**
	 * Saves the user under its USERNAME. An existing row with that name is updated in place;
	 * otherwise a new row is inserted. In both cases the row's _id is written back into
	 * userStoreBo. Returns false for an empty user name, a failed lookup, or a user that cannot be
	 * serialized. When loginedFlag is true, LASTLOGINTIME is set to now, which makes this user the
	 * newest candidate for getLastLoginUser's fallback. When it is false, an update leaves the
	 * stored login time as it was.
	 */
	public static boolean addUser(Context context, UserStoreBo userStoreBo,
			boolean loginedFlag) {
		if (TextUtils.isEmpty(userStoreBo.getUserName())) {
			return false;
		}
		Cursor cursor = null;
		ContentAdapter contentAdapter = new UserContentAdapter();
		Uri uri = contentAdapter.getContentUri(context);
		String id = null;
		try {
			// The _id lookup comes first so that saving an already stored name updates its row
			// rather than adding another row with the same name.
			cursor = context.getContentResolver().query(uri,
					ColumnNames.ID_PROJECTION, "USERNAME=?",
					new String[] { userStoreBo.getUserName() }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getString(0);
				}
				// Nulling the reference after closing lets the finally block skip it. The finally
				// block only matters when moveToFirst or getString throws.
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// One catch covers the whole write phase, so a failed update or insert also returns false.
		try {
			byte[] datas = null;
			try {
				datas = AppKeys.serializeUser(context,
						userStoreBo.getUser());
				// A null blob stops the method before any write, so nothing is stored for a user
				// that cannot be serialized.
				if (datas == null) {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}

			Date now = new Date();
			ContentValues cv = new ContentValues();
			if (loginedFlag) {
				cv.put("LASTLOGINTIME", now.getTime());
			}
			cv.put("USERNAME", userStoreBo.getUserName());
			cv.put("USERDATA", datas);
			// Every user-row writer in this class stores ORDERNO as the constant 1.
			cv.put("ORDERNO", 1);

			// An update does not touch TIME_STAMP, so an existing row keeps its creation time;
			// only the insert branch sets it.
			if (id != null) {
				// 更新
				userStoreBo.setId(Integer.parseInt(id));
				context.getContentResolver().update(uri, cv, "_id=?",
						new String[] { id });
			} else {
				// 新建
				cv.put("TIME_STAMP", now.getTime());
				// insert returns the URI of the new row, and querying that URI reads back the
				// generated _id.
				uri = context.getContentResolver().insert(uri, cv);
				cursor = context.getContentResolver().query(uri,
						ColumnNames.ID_PROJECTION, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						userStoreBo.setId(cursor.getInt(0));
					}
					cursor.close();
					cursor = null;
				}
			}
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Does the same upsert, but finds the row by oldUserName while writing USERNAME from
	 * userStoreBo, so a match renames the row. For example, oldUserName "a" and a user named "b"
	 * turns row "a" into "b". If there is no row "a", a new row "b" is inserted instead.
	 */
	public static boolean addUser(Context context, UserStoreBo userStoreBo,
			String oldUserName, boolean loginedFlag) {
		if (TextUtils.isEmpty(userStoreBo.getUserName())) {
			return false;
		}
		Cursor cursor = null;
		ContentAdapter contentAdapter = new UserContentAdapter();
		Uri uri = contentAdapter.getContentUri(context);
		String id = null;
		try {
			// The old name, not the new one, picks the row that gets overwritten.
			cursor = context.getContentResolver().query(uri,
					ColumnNames.ID_PROJECTION, "USERNAME=?",
					new String[] { oldUserName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getString(0);
				}
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		try {
			byte[] datas = null;
			try {
				datas = AppKeys.serializeUser(context,
						userStoreBo.getUser());
				if (datas == null) {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}

			Date now = new Date();
			ContentValues cv = new ContentValues();
			if (loginedFlag) {
				cv.put("LASTLOGINTIME", now.getTime());
			}
			cv.put("USERNAME", userStoreBo.getUserName());
			cv.put("USERDATA", datas);
			cv.put("ORDERNO", 1);

			if (id != null) {
				// 更新
				userStoreBo.setId(Integer.parseInt(id));
				context.getContentResolver().update(uri, cv, "_id=?",
						new String[] { id });
			} else {
				// 新建
				cv.put("TIME_STAMP", now.getTime());
				uri = context.getContentResolver().insert(uri, cv);
				cursor = context.getContentResolver().query(uri,
						ColumnNames.ID_PROJECTION, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						userStoreBo.setId(cursor.getInt(0));
					}
					cursor.close();
					cursor = null;
				}
			}
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes newUser over an existing row and returns false when no row matches either name. When
	 * the name changes, a row that already holds the new name is preferred, and that case leaves
	 * the old-name row as it was. Only if no such row exists is the old-name row taken and
	 * renamed. Unlike addUser, this method never inserts, always stamps LASTLOGINTIME with now,
	 * and does not change TIME_STAMP or set any id on newUser.
	 */
	public static boolean updateUserName(Context context, String oldUserName,
			User newUser) {
		if (TextUtils.isEmpty(oldUserName)) {
			return false;
		}
		Cursor cursor = null;
		ContentAdapter contentAdapter = new UserContentAdapter();
		Uri uri = contentAdapter.getContentUri(context);
		String id = null;
		// When both names are equal this lookup is skipped, because the old-name lookup below
		// finds the same row.
		if (!oldUserName.equals(newUser.getUserName())) {
			try {
				cursor = context.getContentResolver().query(uri,
						ColumnNames.ID_PROJECTION, "USERNAME=?",
						new String[] { newUser.getUserName() }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						id = cursor.getString(0);
					}
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		// 如果没有找到新名字的记录则应该找到老名字的，即应该是更新其记录
		if (id == null)
			try {
				cursor = context.getContentResolver().query(uri,
						ColumnNames.ID_PROJECTION, "USERNAME=?",
						new String[] { oldUserName }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						id = cursor.getString(0);
					}
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		// Neither name matched a row, so there is nothing to update.
		if (id == null)
			return false;
		try {
			byte[] datas = null;
			try {
				datas = AppKeys.serializeUser(context, newUser);
				if (datas == null) {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}

			Date now = new Date();
			ContentValues cv = new ContentValues();
			// The login time is always stamped here, so the updated user becomes the newest
			// candidate for getLastLoginUser's fallback.
			cv.put("LASTLOGINTIME", now.getTime());
			cv.put("USERNAME", newUser.getUserName());
			cv.put("USERDATA", datas);
			cv.put("ORDERNO", 1);

			// 更新
			context.getContentResolver().update(uri, cv, "_id=?",
					new String[] { id });
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Makes changeMainAccount the only stored user with its mobile number. Every other readable
	 * row whose User has the same mobile number gets that number set to an empty string, and the
	 * chosen account's row is rewritten from changeMainAccount. All of these updates go to the
	 * provider authority in one applyBatch call. For example, with rows a, b and c, where a and c
	 * share mobile M and a is chosen, c is rewritten with mobile "", a with its own data, and b is
	 * left alone.
	 */
	public static boolean changeMainAccount(Context context,
			UserStoreBo changeMainAccount) {
		if (TextUtils.isEmpty(changeMainAccount.getUserName())) {
			return false;
		}
		Cursor cursor = null;
		ContentAdapter contentAdapter = new UserContentAdapter();
		Uri uri = contentAdapter.getContentUri(context);

		try {
			ArrayList<ContentProviderOperation> opertionas = new ArrayList<ContentProviderOperation>();
			// Every row is read with all columns, because matching needs each row's deserialized
			// User.
			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// Rows whose blob is missing or cannot be deserialized come back null and fail
					// the check below.
					UserStoreBo usb = getUserStoreBoFromCursor(context, cursor);
					// 如果手机号相同且不是当前需要切换的账号
					if (usb != null
							&& changeMainAccount.getUser().getMobileNumber()
									.equals(usb.getUser().getMobileNumber())
							&& !changeMainAccount.getUserName().equals(
									usb.getUser().getUserName())) {
						UserStoreBo find = usb;
						if (find != null) {
							// The update values are built from this in-memory copy, so clearing
							// its number here is what gets stored.
							find.getUser().setMobileNumber("");
							opertionas
									.add(ContentProviderOperation
											.newUpdate(uri)
											.withSelection("USERNAME=?",
													new String[] { find
															.getUserName() })
											.withValues(
													userStoreBo2ContentValues(
															context, find))
											.build());
						}
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
			cursor = null;
			// The chosen account's row is queued after the conflicting rows. Its values, including
			// LASTLOGINTIME and TIME_STAMP, come from changeMainAccount.
			opertionas.add(ContentProviderOperation
					.newUpdate(uri)
					.withSelection("USERNAME=?",
							new String[] { changeMainAccount.getUserName() })
					.withValues(
							userStoreBo2ContentValues(context,
									changeMainAccount)).build());
			if (opertionas.size() > 0) {
				context.getContentResolver().applyBatch(
						contentAdapter.getAuthority(context), opertionas);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Builds the full column set of a user row from a UserStoreBo. If serialization throws or
	 * returns null, the returned ContentValues is empty. LASTLOGINTIME is left out when the bo has
	 * no login time.
	 */
	private static ContentValues userStoreBo2ContentValues(Context context,
			UserStoreBo userStoreBo) {
		ContentValues cv = new ContentValues();
		byte[] datas = null;
		try {
			datas = AppKeys.serializeUser(context, userStoreBo.getUser());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (datas != null) {
			if (userStoreBo.getLastLoginTime() != null) {
				cv.put("LASTLOGINTIME", userStoreBo.getLastLoginTime()
						.getTime());
			}
			cv.put("USERNAME", userStoreBo.getUserName());
			cv.put("USERDATA", datas);
			cv.put("ORDERNO", 1);

			Date ts = userStoreBo.getCreateTime();
			// A bo without a create time gets the current time, so TIME_STAMP is always present
			// whenever the blob is.
			if (ts == null) {
				ts = new Date();
			}
			cv.put("TIME_STAMP", ts.getTime());
		}
		return cv;
	}

	/**
	 * Returns the row for userName when a name is given and its row can be read. Otherwise it
	 * falls back to the user with the latest LASTLOGINTIME, with the newer TIME_STAMP winning a
	 * tie. Rows with a NULL LASTLOGINTIME are never fallback candidates. Only the first row in
	 * that order is tried, so if its blob does not deserialize the result is null. Errors also
	 * give null.
	 */
	public static UserStoreBo getLastLoginUser(Context context, String userName) {
		Cursor cursor = null;
		try {
			ContentAdapter contentAdapter = new UserContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			UserStoreBo result = null;
			if (userName != null) {
				cursor = context.getContentResolver().query(uri, null,
						"USERNAME=?", new String[] { userName }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						result = getUserStoreBoFromCursor(context, cursor);
					}
					cursor.close();
					cursor = null;

					// A named user that is missing or unreadable falls through to the last-login
					// lookup instead of returning null.
					if (result != null)
						return result;
				}
			}
			cursor = context.getContentResolver().query(uri, null,
					"LASTLOGINTIME IS NOT NULL", null,
					"LASTLOGINTIME DESC,TIME_STAMP DESC");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = getUserStoreBoFromCursor(context, cursor);
				}
				cursor.close();
				cursor = null;
			}
			return result;

		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Rebuilds a UserStoreBo from the cursor's current row without moving the cursor. Both callers
	 * query every column, so _id, USERDATA, LASTLOGINTIME and TIME_STAMP are present. The user
	 * name comes from the deserialized User, not from the USERNAME column. Returns null when the
	 * blob is null, or when deserialization returns null or throws.
	 */
	private static UserStoreBo getUserStoreBoFromCursor(Context context,
			Cursor cursor) {
		UserStoreBo userStoreBo;
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		byte[] data = cursor.getBlob(cursor.getColumnIndex("USERDATA"));
		if (data != null) {
			try {
				User user = AppKeys.deserializeUser(context,
						data);
				if (user != null) {
					userStoreBo = new UserStoreBo();
					userStoreBo.setUserName(user.getUserName());
					userStoreBo.setId(id);
					userStoreBo.setUser(user);
					int lastLoginTimeIndex = cursor
							.getColumnIndex("LASTLOGINTIME");
					// The bo's last login time stays null when the column is NULL, as it is for
					// rows inserted without a login.
					if (!cursor.isNull(lastLoginTimeIndex)) {
						userStoreBo.setLastLoginTime(new Date(cursor
								.getLong(lastLoginTimeIndex)));
					}
					// TIME_STAMP holds epoch milliseconds, which every writer here stores as
					// Date.getTime().
					userStoreBo.setCreateTime(new Date(cursor.getLong(cursor
							.getColumnIndex("TIME_STAMP"))));
					return userStoreBo;
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Loads one user by USERNAME. Unlike getUserStoreBoFromCursor, it takes the bo's name from the
	 * userName argument, still returns a bo when deserialization yields a null User, and returns
	 * null when deserialization throws. It also returns null when no row matches, when the blob is
	 * null, or when the query fails.
	 */
	public static UserStoreBo loadUserByName(Context context, String userName) {
		Cursor cursor = null;
		try {
			UserStoreBo userStoreBo = null;
			ContentAdapter contentAdapter = new UserContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			cursor = context.getContentResolver().query(uri, null,
					"USERNAME=?", new String[] { userName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));

					byte[] data = cursor.getBlob(cursor
							.getColumnIndex("USERDATA"));
					if (data != null) {
						try {
							User user = AppKeys
									.deserializeUser(context, data);
							userStoreBo = new UserStoreBo();
							userStoreBo.setUserName(userName);
							userStoreBo.setId(id);
							userStoreBo.setUser(user);
							int lastLoginTimeIndex = cursor
									.getColumnIndex("LASTLOGINTIME");
							if (!cursor.isNull(lastLoginTimeIndex)) {
								userStoreBo.setLastLoginTime(new Date(cursor
										.getLong(lastLoginTimeIndex)));
							}
							userStoreBo.setCreateTime(new Date(cursor
									.getLong(cursor
											.getColumnIndex("TIME_STAMP"))));
						} catch (Exception e) {
							userStoreBo = null;
						}

					}
				}
				cursor.close();
				cursor = null;
			}
			return userStoreBo;
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Deletes the rows named userName. true only means the delete call did not throw, not that a
	 * row existed.
	 */
	public static boolean removeUser(Context context, String userName) {
		try {
			ContentAdapter contentAdapter = new UserContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			context.getContentResolver().delete(uri, "USERNAME=?",
					new String[] { userName });
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes every row of the user table; the account table is left alone.
	 */
	public static boolean clearUser(Context context) {
		try {
			ContentAdapter contentAdapter = new UserContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			context.getContentResolver().delete(uri, null, null);
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Lists all stored users ordered by USERNAME. Returns an empty list for an empty table, and
	 * null when the query gives no cursor or fails.
	 */
	public static List<UserStoreBo> getUserList(Context context) {
		Cursor cursor = null;
		try {
			ContentAdapter contentAdapter = new UserContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			cursor = context.getContentResolver().query(uri, null, null, null,
					"USERNAME");
			if (cursor != null) {
				List<UserStoreBo> ret = new ArrayList<UserStoreBo>();
				if (cursor.moveToFirst()) {
					// Column indices are looked up once before the loop, since every row shares
					// them.
					int idIndex = cursor.getColumnIndex("_id");
					int nameIndex = cursor.getColumnIndex("USERNAME");
					int dataIndex = cursor.getColumnIndex("USERDATA");
					int lastLoginTimeIndex = cursor
							.getColumnIndex("LASTLOGINTIME");
					int createTimeIndex = cursor.getColumnIndex("TIME_STAMP");
					while (!cursor.isAfterLast()) {
						int id = cursor.getInt(idIndex);
						User user = null;
						byte[] data = cursor.getBlob(dataIndex);
						// A null blob does not skip the row; such a row is listed with a null
						// User.
						if (data != null) {
							try {
								user = AppKeys
										.deserializeUser(context, data);
							} catch (Exception e) {
								e.printStackTrace();
								// The cursor has to advance before continue, or the loop would
								// read the same row again. The net effect is that rows that fail
								// to deserialize are dropped.
								cursor.moveToNext();
								continue;
							}
						}
						String userName = cursor.getString(nameIndex);
						// A stored name made only of digits is replaced by the name inside the
						// blob when a User was read. For example, USERNAME "12345" with a User
						// named "alice" is listed as "alice".
						if (TextUtils.isDigitsOnly(userName) && user != null) {
							userName = user.getUserName();
						}
						UserStoreBo userStoreBo = new UserStoreBo();
						userStoreBo.setUserName(userName);
						userStoreBo.setUser(user);
						userStoreBo.setId(id);

						if (!cursor.isNull(lastLoginTimeIndex))
							userStoreBo.setLastLoginTime(new Date(cursor
									.getLong(lastLoginTimeIndex)));

						userStoreBo.setCreateTime(new Date(cursor
								.getLong(createTimeIndex)));
						ret.add(userStoreBo);
						cursor.moveToNext();
					}
				}
				cursor.close();
				cursor = null;
				return ret;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Inserts one new user row per list entry without checking for existing names, so it appends
	 * rows rather than upserting. Entries that cannot be serialized are skipped, the rest are
	 * still inserted, and true is returned anyway. Each entry is a separate provider insert, not a
	 * batch.
	 */
	public static boolean insert(Context context, List<UserStoreBo> userStoreList) {
		try {
			ContentAdapter contentAdapter = new UserContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);

			// One instance is reused for all entries. Without the clear, an entry with no last
			// login time would carry over the previous entry's LASTLOGINTIME.
			ContentValues cv = new ContentValues();

			for (UserStoreBo userStore : userStoreList) {
				byte[] datas = null;
				try {
					datas = AppKeys.serializeUser(context,
							userStore.getUser());
					if (datas == null) {
						continue;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				// 清除上一条记录的值
				cv.clear();
				if (userStore.getLastLoginTime() != null) {
					cv.put("LASTLOGINTIME", userStore.getLastLoginTime()
							.getTime());
				}
				cv.put("USERNAME", userStore.getUserName());
				cv.put("USERDATA", datas);
				cv.put("ORDERNO", 1);
				Date ts = userStore.getCreateTime();
				// An entry with no create time throws here. That ends the loop and returns false,
				// while the earlier entries stay inserted.
				cv.put("TIME_STAMP", ts.getTime());
				context.getContentResolver().insert(uri, cv);
			}

			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Lists accounts that are not soft-deleted. A non-empty list limits the result to those mobile
	 * numbers; a null or empty list returns every undeleted account. Results are ordered by
	 * MOBILENUMBER and then USERNAME, and carry only the user name and user id. For example,
	 * ["m1","m2"] builds DELETEFLAG=0 AND (MOBILENUMBER=? OR MOBILENUMBER=?) with arguments m1 and
	 * m2.
	 */
	public static List<UserAccount> getUserAccountList(Context context,
			List<String> mobileList) {
		Cursor cursor = null;
		try {
			ContentAdapter contentAdapter = new UserAccountContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			StringBuilder sb = new StringBuilder();
			List<String> args = new ArrayList<String>();
			sb.append("DELETEFLAG=0");
			if (mobileList != null && mobileList.size() > 0) {
				sb.append(" AND (");
				int index = 0;
				for (String mobile : mobileList) {
					if (index > 0) {
						sb.append(" OR ");
					}
					sb.append("MOBILENUMBER=?");
					// String.valueOf turns a null entry into the text "null" rather than a null
					// argument.
					args.add(String.valueOf(mobile));
					index++;
				}
				sb.append(")");
			}
			// With no mobiles the argument array is empty, which matches the selection
			// DELETEFLAG=0 having no placeholders.
			cursor = context.getContentResolver().query(uri, null,
					sb.toString(), args.toArray(new String[args.size()]),
					"MOBILENUMBER,USERNAME");
			if (cursor != null) {
				List<UserAccount> ret = new ArrayList<UserAccount>();

				if (cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndex("_id");
					int nameIndex = cursor.getColumnIndex("USERNAME");
					int userIdIndex = cursor.getColumnIndex("USERID");
					@SuppressWarnings("unused")
					int createTimeIndex = cursor.getColumnIndex("TIME_STAMP");
					while (!cursor.isAfterLast()) {

						int id = cursor.getInt(idIndex);
						String userName = cursor.getString(nameIndex);
						UserAccount userAccount = new UserAccount();
						userAccount.setUserName(userName);
						userAccount.setUserId(cursor.getInt(userIdIndex));
						ret.add(userAccount);
						cursor.moveToNext();
					}
				}
				cursor.close();
				cursor = null;
				return ret;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Lists the accounts bound to one mobile number, ordered by USERNAME. Unlike the list
	 * overload, this one includes soft-deleted rows. Returns an empty list when nothing matches
	 * and null on failure.
	 */
	public static List<UserAccount> getUserAccountList(Context context,
			String mobile) {
		Cursor cursor = null;
		try {
			ContentAdapter contentAdapter = new UserAccountContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			cursor = context.getContentResolver().query(uri, null,
					"MOBILENUMBER=?", new String[] { mobile }, "USERNAME");
			if (cursor != null) {
				List<UserAccount> ret = new ArrayList<UserAccount>();

				if (cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndex("_id");
					int nameIndex = cursor.getColumnIndex("USERNAME");
					int userIdIndex = cursor.getColumnIndex("USERID");
					@SuppressWarnings("unused")
					int createTimeIndex = cursor.getColumnIndex("TIME_STAMP");
					while (!cursor.isAfterLast()) {

						int id = cursor.getInt(idIndex);
						String userName = cursor.getString(nameIndex);
						UserAccount userAccount = new UserAccount();
						userAccount.setUserName(userName);
						userAccount.setUserId(cursor.getInt(userIdIndex));
						ret.add(userAccount);
						cursor.moveToNext();
					}
				}
				cursor.close();
				cursor = null;
				return ret;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Builds its filter from two switches. Soft-deleted rows are dropped unless containLogicDelete
	 * is true, and a non-empty mobile narrows the result to that number. The 1=1 prefix lets each
	 * condition be appended with AND. For example, false with "m1" gives 1=1 AND DELETEFLAG=? AND
	 * MOBILENUMBER=? with arguments 0 and m1. Of the three overloads, only this one also fills in
	 * each result's mobile number.
	 */
	public static List<UserAccount> getUserAccountList(Context context,
			boolean containLogicDelete, String mobile) {
		Cursor cursor = null;
		String selection = null;
		StringBuilder sb = new StringBuilder();
		sb.append("1=1");
		String[] selectionArgs = null;
		List<String> args = null;
		if (!containLogicDelete) {
			sb.append(" AND DELETEFLAG=?");
			args = new ArrayList<String>();
			args.add(String.valueOf(0));
		}
		if (StringUtils.isNotEmpty(mobile)) {
			sb.append(" AND MOBILENUMBER=?");
			if (args == null) {
				args = new ArrayList<String>();
			}
			args.add(mobile);
		}
		// args is non-null exactly when a condition was added. With neither condition, selection
		// stays null and all rows are returned.
		if (args != null) {
			selection = sb.toString();
			selectionArgs = args.toArray(new String[args.size()]);
		}
		try {
			ContentAdapter contentAdapter = new UserAccountContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			cursor = context.getContentResolver().query(uri, null, selection,
					selectionArgs, "USERNAME");
			if (cursor != null) {
				List<UserAccount> ret = new ArrayList<UserAccount>();

				if (cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndex("_id");
					int nameIndex = cursor.getColumnIndex("USERNAME");
					int userIdIndex = cursor.getColumnIndex("USERID");
					@SuppressWarnings("unused")
					int createTimeIndex = cursor.getColumnIndex("TIME_STAMP");
					int mobileIndex = cursor.getColumnIndex("MOBILENUMBER");
					while (!cursor.isAfterLast()) {

						int id = cursor.getInt(idIndex);
						String userName = cursor.getString(nameIndex);
						UserAccount userAccount = new UserAccount();
						userAccount.setUserName(userName);
						userAccount.setUserId(cursor.getInt(userIdIndex));
						userAccount.setMobileNumber(cursor.getString(mobileIndex));
						ret.add(userAccount);
						cursor.moveToNext();
					}
				}
				cursor.close();
				cursor = null;
				return ret;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Syncs the account table for one mobile number in one applyBatch call. Each readyToDelete
	 * name is hard-deleted. Each readyToAdd name is inserted as a new undeleted row, or, when its
	 * row exists with DELETEFLAG 0, moved to this mobile; an existing soft-deleted row gets no
	 * operation and is not revived. Existence is checked before the batch runs, so a name in both
	 * lists that already has a row is deleted, and its queued update then matches nothing.
	 */
	public static boolean updateUserAccountList(Context context, String mobile,
			List<UserAccount> readyToAdd, List<UserAccount> readyToDelete) {
		try {
			ContentAdapter contentAdapter = new UserAccountContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			ArrayList<ContentProviderOperation> opertionas = new ArrayList<ContentProviderOperation>();
			if (readyToDelete != null) {
				for (UserAccount account : readyToDelete) {
					opertionas.add(ContentProviderOperation
							.newDelete(uri)
							.withSelection("USERNAME=?",
									new String[] { account.getUserName() })
							.build());
				}
			}

			if (readyToAdd != null) {
				Date newDate = new Date();
				Cursor cursor = null;
				int deleteFlagIndex = -1;
				boolean hasParsed = false;
				for (UserAccount account : readyToAdd) {
					// Each account gets its own ContentValues, because an update writes only
					// MOBILENUMBER while an insert adds the full column set.
					ContentValues cv = new ContentValues();
					cv.put("MOBILENUMBER", mobile);
					try {
						cursor = context.getContentResolver().query(uri, null,
								"USERNAME=?",
								new String[] { account.getUserName() }, null);
						if (cursor != null && cursor.moveToFirst()) {
							if (!hasParsed) {
								deleteFlagIndex = cursor
										.getColumnIndex("DELETEFLAG");
							}
							if (deleteFlagIndex != -1) {
								int deleteFlag = cursor.getInt(deleteFlagIndex);
								cursor.close();
								cursor = null;
								if (deleteFlag == 0) {
									opertionas.add(ContentProviderOperation
											.newUpdate(uri)
											.withSelection(
													"USERNAME=?",
													new String[] { account
															.getUserName() })
											.withValues(cv).build());
								}
							}
						} else {
							// New rows take the caller's USERID, DELETEFLAG 0, and one TIME_STAMP
							// that all inserts share, taken before the loop.
							cv.put("ORDERNO", 1);
							cv.put("USERNAME", account.getUserName());
							cv.put("USERID", account.getUserId());
							cv.put("DELETEFLAG", 0);
							cv.put("TIME_STAMP", newDate.getTime());
							opertionas.add(ContentProviderOperation.newInsert(
									uri).withValues(cv).build());
						}
					} catch (Exception e) {
						// A failed lookup skips only that account; the other accounts are still
						// queued.
						e.printStackTrace();
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}
			}
			// Empty or null input lists skip the batch and still return true.
			if (opertionas.size() > 0) {
				context.getContentResolver().applyBatch(
						contentAdapter.getAuthority(context), opertionas);
			}

			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Soft-deletes by setting DELETEFLAG to 1 on the rows with this user name. The rows stay, but
	 * the queries that filter on DELETEFLAG=0 no longer return them. removeUserAccount does the
	 * hard delete.
	 */
	public static boolean deleteUserAccount(Context context,
			UserAccount userAccount) {
		try {
			ContentAdapter contentAdapter = new UserAccountContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			ContentValues cv = new ContentValues();
			cv.put("DELETEFLAG", 1);
			context.getContentResolver().update(uri, cv, "USERNAME=?",
					new String[] { userAccount.getUserName() });
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes the account rows for userName outright, soft-deleted ones included.
	 */
	public static boolean removeUserAccount(Context context, String userName) {
		try {
			ContentAdapter contentAdapter = new UserAccountContentAdapter();
			Uri uri = contentAdapter.getContentUri(context);
			context.getContentResolver().delete(uri, "USERNAME=?",
					new String[] { userName });
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Upserts the account row keyed by the user's current name, which also clears any soft delete.
	 */
	public static boolean addUserAccount(Context context, User user) {
		return updateUserAccount(context, user, user.getUserName());
	}

	/**
	 * Upserts the user's account row and, on success, returns the mobile number from the given
	 * User; the table is not read back. Returns null for a null user, an empty name, or a failed
	 * write.
	 */
	public static String getRelatedMobile(Context context, User user) {
		if (user == null || TextUtils.isEmpty(user.getUserName())) {
			return null;
		}
		boolean success = updateUserAccount(context, user, user.getUserName());
		if (success) {
			return user.getMobileNumber();
		}
		return null;
	}

	/**
	 * Finds the account row by orignalUserName and overwrites it with the user's current name,
	 * mobile number, login id as USERID, and DELETEFLAG 0, so a rename keeps the same row. With no
	 * match, a new row is inserted. Unlike updateUserAccountList, this method revives soft-deleted
	 * rows and writes no TIME_STAMP.
	 */
	public static boolean updateUserAccount(Context context, User user,
			String orignalUserName) {
		ContentAdapter contentAdapter = new UserAccountContentAdapter();
		Uri uri = contentAdapter.getContentUri(context);
		String id = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					ColumnNames.ID_PROJECTION, "USERNAME=?",
					new String[] { orignalUserName }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getString(0);
				}
				cursor.close();
				cursor = null;
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("DELETEFLAG", 0);
			contentValues.put("MOBILENUMBER", user.getMobileNumber());
			contentValues.put("USERID", user.getLoginId());
			contentValues.put("ORDERNO", 1);
			contentValues.put("USERNAME", user.getUserName());
			// TextUtils.isEmpty covers both a null id, when no row matched, and an empty id
			// string.
			if (!TextUtils.isEmpty(id)) {
				context.getContentResolver().update(uri, contentValues, "_id=?",
						new String[] { id });
			} else {
				context.getContentResolver().insert(uri, contentValues);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;
	}
}
