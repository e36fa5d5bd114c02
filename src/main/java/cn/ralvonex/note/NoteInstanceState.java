/*
 * String key constants, one per piece of note-screen state: content list, page count and index,
 * init flag, page data, entity list data, note id, step index, fixed position and its need flag,
 * async load mode, owner-only and filter flags. Each value is distinct, so entries saved under
 * these keys do not collide.
 */
package cn.ralvonex.note;

class NoteInstanceState {
    static final String STATE_NOTECONTENTLIST = "state_notecontentlist";
    static final String STATE_PAGECOUNT = "state_currentPageCount";
    static final String STATE_PAGEINDEX = "state_currentPageIndex";
    static final String STATE_INIT = "state_init";
    static final String STATE_NOTEPAGEDATA = "state_notepagedata";
    static final String STATE_LISTDATA = "state_entitylistdata";
    static final String STATE_NOTEID = "state_noteid";
    static final String STATE_STEPINDEX = "state_stepIndex";
    static final String STATE_FIXEDPOSTION = "state_fixedPosition";
    static final String STATE_ASYNCLOADMODE = "state_isAsyncLoadMode";
    static final String STATE_SHOWOWNERONLY = "state_IsShowOwnerOnly";
    static final String STATE_NEEDFIXEDPOSTION = "state_NeedFixedPosition";
    static final String STATE_FILTERNOTE = "state_isFilterNote";
}
