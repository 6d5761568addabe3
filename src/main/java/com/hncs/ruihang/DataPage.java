package com.hncs.ruihang;

/**
 * Paging state of a list: the page to ask for, the rows per page and the total rows the server
 * reported.
 */
public class DataPage {
    /**
     * Pages count from 1.
     */
    private int pageIndex = 1;
    private int pagesize = 15;
    private int pagecount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * Moves to the next page if the pages loaded so far hold fewer rows than the total; returns
     * whether it moved.
     */
    public boolean addOnePageIndex() {
        // Page 2 of 15 rows covers 30: a total of 31 moves to page 3, a total of 30 stays.
        if (pageIndex * pagesize < pagecount) {
            pageIndex++;
            return true;
        }
        return false;
    }
}
