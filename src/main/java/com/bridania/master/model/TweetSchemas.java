/*
 * Holds the CREATE TABLE statements for four tweet tables. The first three share one column set,
 * and TwitterFriends drops UserId and adds Friends, Followers and Url. The private constructor
 * keeps the class from being instantiated.
 */
package com.bridania.master.model;

public class TweetSchemas {

    private static final String TAG = TweetSchemas.class.getSimpleName();

    public static final String[] CREATE_STATEMENTS = new String[] {

        "CREATE TABLE IF NOT EXISTS FestivalTweets(_id INTEGER PRIMARY KEY,Name TEXT,Handle TEXT,ImageUrl TEXT,Timestamp INTEGER,Status TEXT,UserId INTEGER)",

        "CREATE TABLE IF NOT EXISTS AtFestivalTweets(_id INTEGER PRIMARY KEY,Name TEXT,Handle TEXT,ImageUrl TEXT,Timestamp INTEGER,Status TEXT,UserId INTEGER)",

        "CREATE TABLE IF NOT EXISTS PersonalTweets(_id INTEGER PRIMARY KEY,Name TEXT,Handle TEXT,ImageUrl TEXT,Timestamp INTEGER,Status TEXT,UserId INTEGER)",

        "CREATE TABLE IF NOT EXISTS TwitterFriends(_id INTEGER PRIMARY KEY,Name TEXT,Handle TEXT,ImageUrl TEXT,Timestamp INTEGER,Status TEXT,Friends INTEGER,Followers INTEGER,Url TEXT)"
    };


    /**
     * CONSTRUCTOR
     */
    private TweetSchemas () {
    }
}
