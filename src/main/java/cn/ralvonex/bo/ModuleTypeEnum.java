/*
 * Forum module types, each carrying a Chinese label that toString returns and fromString matches
 * back.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

/**
 * 模块类型
 *
 */
public enum ModuleTypeEnum {
	/** 主版 */
	PUBLIC("主版"),
	/** 副版 */
	TECH("副版"),
	/** 城市 */
    CITY("城市"),
	/** 旅游 */
    TRAVEL("旅游"),
    /** 来吧 */
    LAIBA("来吧");

	/** 类型 */
	private final String type;

	/**
	 * 构造方法
	 *
	 * @param type
	 */
	private ModuleTypeEnum(final String type) {
		this.type = type;
	}

	/**
	 * 字符串转换ModuleType
	 *
	 * @param type
	 *            类型
	 * @return ModuleType
	 */
	public static ModuleTypeEnum fromString(final String type) {
		// Compares the text with the labels, ignoring case; "城市" gives CITY, for example. Null,
		// empty or unmatched text gives null, so callers must handle a null result.
		ModuleTypeEnum moduleTypeEnum = null;
		if (!TextUtils.isEmpty(type)) {
			if (type.equalsIgnoreCase("副版") || type.equalsIgnoreCase(TECH.type)) {
				moduleTypeEnum = ModuleTypeEnum.TECH;
			} else if (type.equalsIgnoreCase("城市") || type.equalsIgnoreCase(CITY.type)) {
				moduleTypeEnum = ModuleTypeEnum.CITY;
			} else if (type.equalsIgnoreCase("主版") || type.equalsIgnoreCase(PUBLIC.type)) {
				moduleTypeEnum = ModuleTypeEnum.PUBLIC;
			} else if (type.equalsIgnoreCase("来吧") || type.equalsIgnoreCase(LAIBA.type)) {
				moduleTypeEnum = ModuleTypeEnum.LAIBA;
			}
		}
		return moduleTypeEnum;
	}

	@Override
	public String toString() {
		return this.type;
	}

}
