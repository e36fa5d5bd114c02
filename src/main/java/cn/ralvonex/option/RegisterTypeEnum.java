package cn.ralvonex.option;

public enum RegisterTypeEnum {
	CLIENT(0), WEB(1);

	private final int type;

	private RegisterTypeEnum(final int type) {
		this.type = type;
	}

	/** The stored number of the type; fromType reads it back. */
	public int getType() {
		return type;
	}

	public static RegisterTypeEnum fromType(final int type) {
		if (type == CLIENT.type) {
			return CLIENT;
		} else if (type == WEB.type) {
			return WEB;
		} else {
			throw new IllegalArgumentException("type is error");
		}
	}
}
