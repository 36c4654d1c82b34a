package com.bridania.master.facebook.sharing;

/**
 * A share that waits to be posted until the user is signed in, kept in its own table.
 */
public class PendingShare {

    public String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS PendingShares(PendingShareId INTEGER PRIMARY KEY,Message TEXT)";
    }
}
