// Stand-in for the QuickBlox SDK: skip/limit of a dialogs request; not the real SDK.
package com.quickblox.core.request;

public class QBRequestGetBuilder {

    private int limit = 100;
    private int skip = 0;

    public QBRequestGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public QBRequestGetBuilder setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public int getSkip() {
        return skip;
    }
}
