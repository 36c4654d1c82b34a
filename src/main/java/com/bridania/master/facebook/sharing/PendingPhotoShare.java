/*
 * Gives the table for pending photo shares: an integer id, the message and the photo's path.
 */
package com.bridania.master.facebook.sharing;

/**
 * A pending share of a photo.
 */
public class PendingPhotoShare extends PendingShare {

    @Override
    public String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS PendingPhotoShares(PendingPhotoShareId INTEGER PRIMARY KEY,Message TEXT,PhotoPath TEXT)";
    }
}
