/*
 * Shows each country from a country search result as a single-choice row that holds only the
 * country name.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.CountrySearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<CountrySearchResult.ResultBean.CountriesBean, BaseViewHolder> {

    public CountryAdapter(List<CountrySearchResult.ResultBean.CountriesBean> data) {
        super(R.layout.item_single_choice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountrySearchResult.ResultBean.CountriesBean item) {
        helper.setText(R.id.tv_content, item.getCountryName());
    }

}
