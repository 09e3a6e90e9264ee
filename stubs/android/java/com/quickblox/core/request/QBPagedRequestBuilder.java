// Stand-in for the QuickBlox SDK: page (1-based) and page size of a users request; not the real SDK.
package com.quickblox.core.request;

public class QBPagedRequestBuilder {

    private int perPage = 10;
    private int page = 1;

    public QBPagedRequestBuilder() {
    }

    public QBPagedRequestBuilder(int perPage, int page) {
        this.perPage = perPage;
        this.page = page;
    }

    public QBPagedRequestBuilder setPerPage(int perPage) {
        this.perPage = perPage;
        return this;
    }

    public QBPagedRequestBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getPage() {
        return page;
    }
}
