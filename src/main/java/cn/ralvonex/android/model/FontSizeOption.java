package cn.ralvonex.android.model;

/**
 * One row of the picture mode list on the software settings screen: the name it shows and the
 * mode value saved under "viewpic".
 */
public class FontSizeOption {
    private final String name;
    private final String value;

    public FontSizeOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
