/*
 * Returns the xUtils DbManager for mengtu.db at version 1 with transactions allowed. Every caller
 * passes the same static config.
 */
package com.b2b.mengtu.db;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's xUtils database (table of bean.KeywordHistory).
 */
public class DBHelper {
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("mengtu.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    public static DbManager getInstance() {
        return x.getDb(DAO_CONFIG);
    }
}
