/*
 * Saves, lists and clears keyword history rows through the DbManager that DBHelper provides.
 * DbException is printed and swallowed, so callers see failures only as a false result, a null
 * list or no effect.
 */
package com.b2b.mengtu.db;

import com.b2b.mengtu.bean.KeywordHistory;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class KeywordDao {

    public static boolean saveNewKeyword(KeywordHistory keyword) {
        boolean result = true;
        DbManager dbManager = DBHelper.getInstance();
        // With a null manager nothing is written and true is still returned; saveOrUpdate replaces
        // a row with the same id.
        if (dbManager != null) {
            try {
                dbManager.saveOrUpdate(keyword);
            } catch (DbException e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    public static List<KeywordHistory> getAll() {
        DbManager dbManager = DBHelper.getInstance();
        List<KeywordHistory> list = null;
        try {
            // The list stays null when the query throws.
            list = dbManager.findAll(KeywordHistory.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void clearAll() {
        DbManager dbManager = DBHelper.getInstance();
        try {
            // Removes every KeywordHistory row.
            dbManager.delete(KeywordHistory.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
