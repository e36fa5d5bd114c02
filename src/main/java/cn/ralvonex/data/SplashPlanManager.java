/*
 * Removes expired splash plans. It reads every plan row through the content resolver, keeps those
 * that SplashPlanImage reports as expired, deletes their rows in one batch keyed by FESTIVALID,
 * then deletes the image files they point to. Reading and deleting sit in separate try blocks. A
 * failed batch skips the file deletion, since both run in the same block.
 */
package cn.ralvonex.data;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonex.bo.SplashPlanImage;
import cn.ralvonex.util.CacheCleaner;
import cn.ralvonex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashPlanManager {

	/**
	 * 清理过期的splash plan
	 */
	public static void clearExpiredSplashPlans(Context contextWrapper) {
		// The provider instance only builds the URI and authority; queries and deletes go through
		// the content resolver.
		BaseProvider splashPlanProvider = new SplashPlanProvider();
		Uri splashPlanUri = splashPlanProvider.getContentUri(contextWrapper);

		Cursor cursor = null;
		List<SplashPlanImage> list = null;
		try {
			cursor = contextWrapper.getContentResolver().query(splashPlanUri, null, null, null, null);
			if (cursor != null) {
				list = new ArrayList<SplashPlanImage>();
				// On an empty cursor moveToFirst leaves it after last, so the loop is skipped and
				// the empty list returns early below.
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					SplashPlanImage splashPlanImage = readSplashPlan(cursor);
					if (splashPlanImage.isExpired() == true) {
						list.add(splashPlanImage);
					}
					cursor.moveToNext();
				}
				// Closed here on success; the finally block only closes a cursor that an exception
				// left open.
				cursor.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		try {
			// list is null when the query threw or returned no cursor.
			if (list == null || list.size() <= 0) {
				return;
			}
			ArrayList<ContentProviderOperation> planDeleteOperations = new ArrayList<ContentProviderOperation>();
			List<String> tempSplashFiles = new ArrayList<String>();
			for (SplashPlanImage splashPlanImage : list) {
				String festivalId = splashPlanImage.getFestivalId();
				// Each delete matches every row with that FESTIVALID, so duplicate rows for one
				// festival are removed together.
				ContentProviderOperation.Builder deletePlanBuilder = ContentProviderOperation.newDelete(splashPlanUri).withSelection("FESTIVALID=?",
						new String[] { festivalId });
				planDeleteOperations.add(deletePlanBuilder.build());
				String imagePath = splashPlanImage.getImagePath();
				if (!TextUtils.isEmpty(imagePath)) {
					tempSplashFiles.add(imagePath);
				}
			}
			if (planDeleteOperations.size() > 0) {
				// The URI and the batch authority both come from the same provider's getAuthority.
				contextWrapper.getContentResolver().applyBatch(splashPlanProvider.getAuthority(contextWrapper), planDeleteOperations);
			}
			if (tempSplashFiles.size() > 0) {
				deleteImageFiles(tempSplashFiles);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void deleteImageFiles(List<String> imageFiles) {
		if ((imageFiles == null) || (imageFiles.size() == 0)) {
			return;
		}
		try {
			// The try wraps the whole loop, so an error on one file stops deletion of the files
			// after it.
			for (String imageFile : imageFiles) {
				if (StringUtils.isNotEmpty(imageFile)) {
					CacheCleaner.deleteFile(imageFile);
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * getColumnIndexOrThrow throws if the cursor lacks a column. Only the five fields set here are
	 * filled.
	 */
	private static SplashPlanImage readSplashPlan(Cursor cursor) {
		SplashPlanImage splashPlanImage = new SplashPlanImage();
		splashPlanImage.setFestivalId(cursor.getString(cursor.getColumnIndexOrThrow("FESTIVALID")));
		splashPlanImage.setBeginTime(cursor.getString(cursor.getColumnIndexOrThrow("BEGIN_TIME")));
		splashPlanImage.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("END_TIME")));
		splashPlanImage.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("IMAGE_PATH")));
		splashPlanImage.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("IMAGE_URL")));
		return splashPlanImage;
	}

}
