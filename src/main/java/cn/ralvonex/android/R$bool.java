/*
 * Holds integer IDs for boolean resources, read at runtime through Resources.getBoolean; every
 * value shares the 0x7f0c prefix and differs only in its low 16-bit entry index, e.g. support3g is
 * entry 0x0008.
 */
package cn.ralvonex.android;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f0c0002;
    public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f0c0000;
    public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f0c0003;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f0c0004;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f0c0001;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f0c0005;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0c0006;
    public static final int default_line_indicator_centered = 0x7f0c0007;
    public static final int support3g = 0x7f0c0008;
}
