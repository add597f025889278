/*
 * Feeds keyword suggestions to a ListView, taking every row from the text list of the first search
 * result only. Each row shows the suggestion's Chinese and English names, city and country.
 * matchKeyword draws every literal occurrence of the search keyword in blue. Row views are reused
 * through a ViewHolder stored as the view's tag.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.KeywordSearchResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordSearchAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;

	private List<KeywordSearchResult.SearchResult> list;

	private String keyword;


	private class ViewHolder {
		private TextView mTvChineseName;
		private TextView mTvEnglishName;
		private TextView mTvCountry;
		private TextView mTvCity;
		private TextView mTvType;
	}

	public KeywordSearchAdapter(Context context,String keyword, List<KeywordSearchResult.SearchResult> objects) {
		super();
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		
		this.list = objects;

		this.keyword = keyword;
    }

	@Override
	public int getCount() {
		// Both the count and the items read list.get(0), so the list must hold at least one
		// result. A null text list means zero rows.
		return list.get(0).getText() == null ? 0 : list.get(0).getText().size();
	}

	@Override
	public KeywordSearchResult.SearchResult.Suggest getItem(int i) {
		return list.get(0).getText() == null ? null : list.get(0).getText().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
        
        // A new view has its children looked up once and cached in its tag; a recycled view reuses
        // that cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_keyword_search, parent, false);

            holder.mTvChineseName = convertView.findViewById(R.id.tv_chinese_name);
            holder.mTvEnglishName = convertView.findViewById(R.id.tv_english_name);
			holder.mTvCountry = convertView.findViewById(R.id.tv_country);
			holder.mTvCity = convertView.findViewById(R.id.tv_city);
            holder.mTvType = convertView.findViewById(R.id.tv_search_type);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeywordSearchResult.SearchResult.Suggest suggest = list.get(0).getText().get(position);
        
        // An empty English name hides the view with INVISIBLE so the row keeps its height. The
        // other branch has to set VISIBLE again, because a recycled view may arrive hidden.
        if (suggest.getSuggestEnName().isEmpty()) {
            holder.mTvEnglishName.setVisibility(View.INVISIBLE);
        }else {
            holder.mTvEnglishName.setVisibility(View.VISIBLE);
            
            matchKeyword(holder.mTvEnglishName, suggest.getSuggestEnName());
        }
        
        matchKeyword(holder.mTvChineseName, suggest.getSuggestName());

        matchKeyword(holder.mTvCity, suggest.getCityName());
        matchKeyword(holder.mTvCountry, suggest.getCountryName());

		return convertView;
	}

	private synchronized void matchKeyword(TextView textview, String originalText){

		// Pattern.quote makes the keyword match as literal text, so characters such as "." or "("
		// match only themselves. Example: keyword "ab" in "abcab" colors indices 0 to 1 and 3 to
		// 4.
		Pattern pattern = Pattern.compile(Pattern.quote(keyword));
		Matcher matcher = pattern.matcher(originalText);

		SpannableString sp = new SpannableString(originalText);
		while (matcher.find())
		{
			//要高亮的关键字
			matcher.group();

			//设置选择的关键字颜色
			sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		textview.setText(sp);
	}
}
