/*
 * Maps string names to fixed int identifiers from 2131820545 to 2131820815, rising strictly in
 * declaration order with no duplicates. Inline-valued fields are compile-time constants copied
 * into callers. The fourteen fields declared without a value get theirs in the static block at
 * class initialization.
 */
package app.resource;

public final class StringIds {
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    /**
     * The ten shortcut labels, from abc_menu_alt_shortcut_label through
     * abc_prepend_shortcut_label, take 2131820553 through 2131820562 in declaration order, and all
     * are assigned in the static block.
     */
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * The consecutive run from 2131820545 ends at abc_toolbar_collapse_description (2131820571);
     * this value jumps to 2131820787, and the last field to 2131820815.
     */
    public static final int search_menu_title = 2131820787;
    public static final int status_bar_notification_info_overflow = 2131820815;

    static {
        abc_action_bar_up_description = 2131820546;
        abc_activity_chooser_view_see_all = 2131820549;
        abc_activitychooserview_choose_application = 2131820550;
        abc_menu_alt_shortcut_label = 2131820553;
        abc_menu_ctrl_shortcut_label = 2131820554;
        abc_menu_delete_shortcut_label = 2131820555;
        abc_menu_enter_shortcut_label = 2131820556;
        abc_menu_function_shortcut_label = 2131820557;
        abc_menu_meta_shortcut_label = 2131820558;
        abc_menu_shift_shortcut_label = 2131820559;
        abc_menu_space_shortcut_label = 2131820560;
        abc_menu_sym_shortcut_label = 2131820561;
        abc_prepend_shortcut_label = 2131820562;
        // The only block-assigned value inside the search-view group, 2131820566, between the
        // inline 2131820565 and 2131820567.
        abc_searchview_description_search = 2131820566;
    }
}
