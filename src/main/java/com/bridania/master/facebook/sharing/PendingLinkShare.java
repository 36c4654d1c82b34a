package com.bridania.master.facebook.sharing;

/**
 * A pending share of a link.
 */
public class PendingLinkShare extends PendingShare {

    @Override
    public String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS PendingLinkShares(PendingLinkShareId INTEGER PRIMARY KEY,Message TEXT,LinkUrl TEXT)";
    }
}
