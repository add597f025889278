/*
 * Wraps picture search results as list rows: one constructor makes a titled header row, the other
 * an item row holding one picture.
 */
package com.b2b.mengtu.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<PictureSearchResult.ResultBean.PicturesBean> {


    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(PictureSearchResult.ResultBean.PicturesBean t) {
        super(t);
    }

}
