/*
 * Checks whether the running device's Build.DEVICE is in a fixed set that holds one code name.
 */
package cn.ralvonex.android.util;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 *  设备硬件相关
 */
public class DeviceUtils {

	private static final Set<String> mDevices = new HashSet<String>();
	static {
		mDevices.add("hwp6-u06");
	}

    /**
     * 是否是需要特殊装替代原装输入法的设备
     * @return
     */
	public static boolean isNoteAlterMode() {
		// Exact, case-sensitive match against the set.
		return mDevices.contains(Build.DEVICE);
	}
}
