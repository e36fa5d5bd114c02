/*
 * Holds paging state for a note view: title, record and page counts, current index and size, and a
 * cache of page counts reported by the server for each page size. setPageCountWithSize stores a
 * server count in the cache row chosen by pageSize, and getPageCountWithSize reads that row back,
 * capped at pageCount. copyFrom copies the scalar fields but not that cache.
 */
package cn.ralvonex.bo;

public final class NotePageTitle extends Entity {

    private static final long serialVersionUID = 2L;

    private String title;

    private int dataSize;

    private int recordCount;

    private int pageCount;

    private int pageIndex;

    private int pageSize;

    private int notePageIndex;

    private int notePageCount;

    // 按每页大小（20 或 50）记录的 [服务器页数, 页数]
    public int[][] pageCountSize;

    public NotePageTitle() {
        // Row 0 serves page size 20 (and 0), row 1 serves 50. Column 0 holds the server page size
        // and column 1 the page count. A 0 in column 1 means nothing has been recorded yet.
        pageCountSize = new int[2][2];
    }

    public String getTitle() {
        return title;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNotePageIndex() {
        return notePageIndex;
    }

    public int getNotePageCount() {
        return notePageCount;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setDataSize(final int dataSize) {
        this.dataSize = dataSize;
    }

    public void setRecordCount(final int recordCount) {
        this.recordCount = recordCount;
    }

    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setNotePageIndex(final int notePageIndex) {
        this.notePageIndex = notePageIndex;
    }

    public void setNotePageCount(final int notePageCount) {
        this.notePageCount = notePageCount;
    }

    /**
     * Returns the cached count for the current page size when one is recorded, otherwise
     * pageCount, and never more than pageCount. Example: pageCount 12, pageSize 50 and
     * pageCountSize[1][1] 30 give 30, which is then capped to 12; with [1][1] at 0 the result is
     * 12. Any page size other than 0, 20 or 50 returns pageCount.
     */
    public int getPageCountWithSize() {
        int pageCount = this.pageCount;

        if (this.pageSize == 20 || this.pageSize == 0) {
            if (pageCountSize[0][1] != 0) {
                pageCount = pageCountSize[0][1];
            }
        } else if (this.pageSize == 50) {
            if (pageCountSize[1][1] != 0) {
                pageCount = pageCountSize[1][1];
            }
        }
        if(pageCount > this.pageCount) {
            pageCount = this.pageCount;
        }

        return pageCount;
    }

    /**
     * Records a server page count for the current page size. The row is overwritten when it is
     * empty, when isMaxPageIndex is true, or when serverPageSize is larger than the stored one;
     * otherwise the older entry stays. Example: row 0 holds [30, 5]; (20, 8, false) keeps it,
     * while (40, 8, false) replaces it with [40, 8]. For any other page size the count goes
     * straight into pageCount.
     */
    public void setPageCountWithSize(final int serverPageSize, final int serverPageCount,
            final boolean isMaxPageIndex) {
        if (this.pageSize == 20 || this.pageSize == 0) {
            if (pageCountSize[0][1] == 0 || isMaxPageIndex) {
                pageCountSize[0][1] = serverPageCount;
                pageCountSize[0][0] = serverPageSize;
            } else if (pageCountSize[0][0] < serverPageSize) {
                pageCountSize[0][1] = serverPageCount;
                pageCountSize[0][0] = serverPageSize;
            }
        } else if (this.pageSize == 50) {
            if (pageCountSize[1][1] == 0 || isMaxPageIndex) {
                pageCountSize[1][1] = serverPageCount;
                pageCountSize[1][0] = serverPageSize;
            } else if (pageCountSize[1][0] < serverPageSize) {
                pageCountSize[1][1] = serverPageCount;
                pageCountSize[1][0] = serverPageSize;
            }
        } else {
            this.pageCount = serverPageCount;
        }
    }

    /**
     * Copies scalar fields only; this object keeps its own pageCountSize, so cached counts do not
     * travel with the copy.
     */
    public void copyFrom(final NotePageTitle notePageTitle) {
        this.title = notePageTitle.title;
        this.dataSize = notePageTitle.dataSize;
        this.recordCount = notePageTitle.recordCount;
        this.pageCount = notePageTitle.pageCount;
        this.pageIndex = notePageTitle.pageIndex;
        this.pageSize = notePageTitle.pageSize;
        this.notePageIndex = notePageTitle.notePageIndex;
        this.notePageCount = notePageTitle.notePageCount;
    }
}
