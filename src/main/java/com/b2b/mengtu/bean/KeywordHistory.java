/*
 * A row of the keyword_history table handled by the xUtils DbManager. The id is generated by the
 * database on insert, so a new object needs only its keyword set.
 */
package com.b2b.mengtu.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A searched keyword kept in the local xUtils database.
 */
@Table(name = "keyword_history")
public class KeywordHistory {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
