package cn.ralvonex.android.tab;

/**
 * tab 标签
 */
@SuppressWarnings("unused")
public final class TabItem {
    private final TabEnum type;

    private final int titleRes;

    /**
     * Any TabListener type. TabRegistry passes Fragment subclasses such as MoreTabFragment.
     */
    private final Class<? extends TabListener> fragmentClass;

    private final boolean visible;


    /**
     * Tabs are visible by default. In TabRegistry only LONG is registered with false.
     */
    public TabItem(TabEnum type, int titleRes, Class<? extends TabListener> fragmentClass) {
        this(type, titleRes, fragmentClass, true);
    }

    public TabItem(TabEnum type, int titleRes, Class<? extends TabListener> fragmentClass, boolean visible) {
        this.type = type;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
        this.visible = visible;
    }


    /**
     * Gets the type
     *
     * @return value of type
     */
    public TabEnum getType() {
        return type;
    }

    /**
     * Gets the titleRes
     *
     * @return value of titleRes
     */
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Gets the fragmentClass
     *
     * @return value of fragmentClass
     */
    public Class<? extends TabListener> getFragmentClass() {
        return fragmentClass;
    }


}
