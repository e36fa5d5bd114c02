/*
 * Helpers around the app's own APK update, plus package and path utilities. downloadRalvonexApk
 * queues the APK through the system DownloadManager into a config-defined subfolder of the public
 * Downloads directory. isApkFileExists and the install* checks look for that file there,
 * removeOldApks deletes earlier copies, and installApkFromPath hands the file to the package
 * installer. If enqueueing fails with IllegalArgumentException, a dialog offers
 * OpenSettingsClickListener, which uses createAppDetailsIntent. Every Downloads and storage path
 * depends on the sub-directory from SettingsCache.
 */
package cn.ralvonex.android.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.ralvonex.android.R;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 检查安装包工具类
 */
public class PackageUtils {

	/**
	 * True only if the package is installed with a versionCode of at least 34. A missing package
	 * throws, is caught and yields false.
	 */
	public static boolean isRalvonexLightInstalled(Context context) {
		try {
			PackageInfo ralvonex = context.getPackageManager().getPackageInfo("cn.ralvonex.light", 0);
			if (null != ralvonex && ralvonex.versionCode >= 34) {
				return true;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return false;
	}

    /**
     * Launches an explicit activity in a new task. A null package or class name makes it a no-op.
     */
    public static void startComponent(Context context, String packageName, String className) {
        if (packageName == null || className == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName(packageName, className);
        intent.setComponent(comp);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long downloadRalvonexApk(Context context) {
        String url = "https://yy.forum.example/appClient";
        String name = cn.ralvonex.config.SettingsCache.getConfig(context).getSubDir();
        String fileName = "ralvonex-android" + ".apk";
        String title = context.getResources().getString(R.string.update_download_title);
        long downLoadId = enqueueDownload(context, url, name, fileName, title, false);
        return downLoadId;
    }

    public static void openDownloadManagerSettings(Context context) {
        context.startActivity(createAppDetailsIntent(context, "com.android.providers.downloads"));
    }

    /**
     * Builds one of three intent forms by API level. Gingerbread and later use the
     * application-details settings action with a "package:" URI. Froyo and earlier target the
     * InstalledAppDetails activity directly, each with its own extra key for the package.
     */
    public static Intent createAppDetailsIntent(Context context, String pkg) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + pkg));
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("pkg", pkg);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", pkg);
        }
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long enqueueDownload(Context context, String uri, String name, String fileName, String title, boolean deleteable) {
        long id = 0;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uri));
        // The destination is relative to the public Downloads directory: name "app" with fileName
        // "x.apk" gives Downloads/app/x.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + File.separator + fileName);
        request.setTitle(title);

        // setNotificationVisibility exists only from Honeycomb (API 11), so it is called only
        // above API 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setNotificationVisibility(request, deleteable);
        }

        try {
            id = downloadManager.enqueue(request);
        } catch (IllegalArgumentException exception) {
            new AlertDialog.Builder(context).setTitle(R.string.download_set_title).setPositiveButton(R.string.download_set_action,
                    new OpenSettingsClickListener(context)).setNegativeButton(R.string.download_set_cancle, new DismissClickListener()).create().show();
        } catch (Exception e) {
            Log.e("PackageUtils", "enqueueDownload failed", e);
        }
        return id;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setNotificationVisibility(DownloadManager.Request request, boolean deleteable) {
        int state = DownloadManager.Request.VISIBILITY_VISIBLE;
        if (deleteable) {
            state = DownloadManager.Request.VISIBILITY_HIDDEN;
        }
        request.setNotificationVisibility(state);
    }

	/**
	 * 检查是否安装了某个应用
	 * 
	 * @param context
	 *            Context
	 * @param packageName
	 *            包名
	 * @return boolean
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Scans every installed package in turn and treats a null list as not installed.
		// packageName must be non-null because equals is called on it.
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
		if (null == appList) {
			return false;
		}
		for (int i = 0; i < appList.size(); i++) {
			if (packageName.equals(appList.get(i).packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 0 if the package is not found or the lookup throws.
	 */
	public static int getVersionCode(Context context, String pacname) { // 获得指定包的版本code
		int verCode = 0;
		try {
			verCode = context.getPackageManager().getPackageInfo(pacname, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * Makes sure the temp directory exists and holds a .nomedia marker, then returns a path for a
	 * new JPEG named by the current timestamp. The image file itself is not created.
	 */
	public static String getTempImagePath(Context context) {
		StringBuilder sb = new StringBuilder(getTempDir(context));

		sb.append(File.separator);
		File f = new File(sb.toString());

		if (!f.exists()) {
			f.mkdirs();
		}

		createNoMediaFile(sb.toString());

		return sb.append(cn.ralvonex.util.DateUtil.getTimestamp()).append(".jpg").toString();
	}

	/**
	 * 在指定目创建nomedia文件，避免图片被文件搜索扫描到。
	 * 
	 * @param path
	 *            目录路径
	 */
	public static void createNoMediaFile(String path) {
		// An existing marker is left alone, and a failure to create one is only logged.
		File no_media_file = new File(path + File.separator + ".nomedia");
		if (!no_media_file.exists()) {
			try {
				no_media_file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getTempDir(Context context) {
		// Uses external storage when it is mounted and the app cache directory otherwise, then
		// appends "Temp".
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		StringBuilder sb = new StringBuilder();
		if (sdCardExist) {
			sb.append(getStorageDir(context));
		} else {
			sb.append(context.getCacheDir().getPath());
		}
		return sb.append(File.separator).append("Temp").toString();
	}

	/**
	 * Builds <external root>/<subDir>/<resultDirName>, leaving out the subDir segment when it is
	 * null.
	 */
	public static String getStorageDir(Context context) {
		File sdFile = Environment.getExternalStorageDirectory();
		StringBuilder sb = new StringBuilder();
		sb.append(sdFile.getAbsoluteFile());
		sb.append(File.separator);
		String dir = cn.ralvonex.config.SettingsCache.getConfig(context).getSubDir();
		if (dir != null) {
			sb.append(dir);
			sb.append(File.separator);
		}
		sb.append(cn.ralvonex.config.SettingsCache.getConfig(context).getResultDirName());
		return sb.toString();
	}

	/**
	 * Keeps only the name after the last slash and ensures an .apk suffix, so "dl/app" becomes
	 * "app.apk"; since pos must exceed 0, "/app.apk" keeps its slash. Returns false when no APK
	 * name is configured. Otherwise it checks for the file only if the name contains the
	 * configured name or the configured mode is at most this app's version code.
	 */
	public static boolean installApk(String file, Context context) {
		boolean fileExist = false;
		Log.d("PackageUtils", "devtest..==>> install_ralvonex==>>> file = " + file);

		if (!StringUtils.isEmpty(file)) { // file is not null
			if (!file.endsWith(".apk")) { // construct apkName
				file = file + ".apk";
			}
			int pos = file.lastIndexOf('/');
			if (pos > 0) {
				file = file.substring(pos + 1);
			}
			Log.d("PackageUtils", "devtest.. ==>> install_ralvonex.... pacname = " + context.getPackageName() + "; fileName = " + file);

			ConfigPreferences preferences = new ConfigPreferences(context);
			if (null == preferences.getApkName()) {
				Log.d("PackageUtils", "devtest..==>> install_ralvonex==>>> apkname empty return..= ");
				return fileExist;
			}

			if (file.contains(preferences.getApkName()) || preferences.getMode() <= getVersionCode(context, context.getPackageName())) {
				fileExist = isApkFileExists(context, file);
			} else {
				Log.d("PackageUtils", "devtest..==>> install_ralvonex==>>> apkname vercode ....return. false....= ");
			}
		}
		return fileExist;
	}

	/**
	 * Normalises the name as installApk does, but accepts only "ralvonex-android.apk", the name
	 * downloadRalvonexApk saves under.
	 */
	public static boolean installRalvonexApk(String file, Context context) {
		boolean fileExist = false;
		Log.d("PackageUtils", "devtest..==>> install_ralvonex==>>> file = " + file);

		if (!StringUtils.isEmpty(file)) { // file is not null
			if (!file.endsWith(".apk")) { // construct apkName
				file = file + ".apk";
			}
			int pos = file.lastIndexOf('/');
			if (pos > 0) {
				file = file.substring(pos + 1);
			}
			Log.d("PackageUtils", "devtest.. ==>> install_ralvonex.... pacname = " + context.getPackageName() + "; fileName = " + file);

			String newApkfile = "ralvonex-android.apk";
			if (!newApkfile.equals(file)) {
				Log.d("PackageUtils", "devtest..==>> install_ralvonex==>>> apkname empty return..= ");
				return fileExist;
			}
			fileExist = isApkFileExists(context, file);
		}
		return fileExist;
	}

	public static boolean isApkFileExists(Context context, String file) {
		boolean fileExist = false;
		String SDCARD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
		String apkPath = null;
		String apkName = file;
		apkPath = SDCARD + cn.ralvonex.config.SettingsCache.getConfig(context).getSubDir() + "/" + apkName;
		if (null != apkPath && !"".equals(apkPath)) {
			Log.d("PackageUtils", "devtest... install_ralvonex.... apkPath==>>>> " + apkPath);
			boolean sdCardExist = new File(apkPath).exists();
			if (!sdCardExist) {
				Log.d("PackageUtils", "devtest.==:>>>>install_ralvonex==>>> file is not exist.... is null....");
			} else {
				fileExist = true;
			}
		} else {
			Log.d("PackageUtils", "devtest.==:>>>>install_ralvonex==>>> apkPath .. is null....");
			fileExist = false;
		}
		return fileExist;
	}

	public static boolean removeOldApks(String pathdir, String fileName) {
		boolean deleteResult = false;
		String SDCARD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
		String pathName = SDCARD + pathdir;
		// Drops the last extension, so "ralvonex-android.apk" gives "ralvonex-android". A fileName
		// with no dot makes substring throw.
		String filePrev = fileName.substring(0, fileName.lastIndexOf('.'));

		Log.d("PackageUtils", "devtest==>> start to removeOldApks... pathDir = " + pathdir + "; fileName = " + fileName + "; pathName = " + pathName
				+ "; filePrev = " + filePrev);

		File f = new File(pathName);
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (int j = 0; j < files.length; j++) {
					String fileStr = files[j].toString();
					Log.d("PackageUtils", "devtest.===>>fileName = " + fileStr);
					// Matches against the full path string, so any file whose path contains the
					// prefix or "appClient" is deleted. "appClient" is the last segment of the
					// download URL.
					if (fileStr.contains(filePrev) || fileStr.contains("appClient")) {
						deleteResult = files[j].delete(); // 删除文件
						if (!deleteResult) {
							Log.e("PackageUtils", "devtest..==>>> delete Failed...!!! file = " + files[j].toString());
						}
					}
				}
			}
		}
		// Reflects only the last delete attempted, and stays false when nothing matched.
		return deleteResult;
	}

	public static void installApkFromPath(Context context, String pathName, String apkFile) {
		String SDCARD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";
		String apkPathName = SDCARD + pathName + "/" + apkFile;

		final File f = new File(apkPathName);
		Log.d("PackageUtils", "devtest==>>> apkPathName = " + apkPathName + "; f = " + f);
		Intent fileIntent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.fromFile(f);
		fileIntent.setDataAndType(data, "application/vnd.android.package-archive");
		fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(fileIntent);
	}
}
