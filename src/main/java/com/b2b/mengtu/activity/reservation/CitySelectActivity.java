/*
 * Lets the user pick a destination city and returns it to the calling screen. On creation it
 * requests the full list with an empty keyword, sorts hot and regular destinations into domestic
 * and foreign lists by city type, and shows the domestic set. Tab taps rebuild the adapters from
 * the other pair of lists without refetching. Text typed in the search box sends keyword requests
 * whose results appear in a separate list. A pick from the hot grid, the lettered list or the
 * search results is put under the "SelectCity" extra with RESULT_OK, and the activity finishes.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.CityListAdapter;
import com.b2b.mengtu.adapter.HotCityAdapter;
import com.b2b.mengtu.adapter.SearchAreaAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.City;
import com.b2b.mengtu.bean.CitySearchResult;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.widget.MyGridView;
import com.b2b.mengtu.widget.MyLetterView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_city_select)
public class CitySelectActivity extends BaseActivity {
	/**
	 * City type codes compared against getCityType; when sorting, any value other than 1 counts as
	 * foreign.
	 */
	private static final int CHINA_TYPE = 1;
	private static final int FOREIGN_TYPE = 2;
	@ViewInject(R.id.my_letterview)
	private MyLetterView myLetterView;
	@ViewInject(R.id.lv_city)
	private ListView lvCity;
	@ViewInject(R.id.tv_dialog)
	private TextView tvDialog;
	private OverlayThread overlayThread;
	public CityListAdapter cityListAdapter;
	private boolean isScroll = false;
	private boolean mReady = false;
	private View mVHotCity;
	@ViewInject(R.id.et_search)
	private EditText etSearch;
	@ViewInject(R.id.lv_searchResults)
	private ListView lvSearchReuslt;
	public SearchAreaAdapter areaAdapter;
	@ViewInject(R.id.v_china_line)
	private View mVChinaLine;
	@ViewInject(R.id.v_foreign_line)
	private View mVForeignLine;
	private HotCityAdapter hotCityAdapter;
	private MyGridView myHotGridView;
	@ViewInject(R.id.imv_back1)
	private ImageView imvBack;
	/**
	 * Current tab; click handlers read it at click time to decide which list a tapped index refers
	 * to.
	 */
	private int type = CHINA_TYPE;
	/**
	 * Filled once by citySearchSuccess and kept while the activity lives, so switching tabs only
	 * swaps adapters over these lists.
	 */
	List<City> hotCitys = new ArrayList<City>();
	List<City> commonCity = new ArrayList<City>();
	List<City> foreignHotCitys = new ArrayList<City>();
	List<City> foreignCommonCitys = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setListener();
		// The hot grid becomes a list header, so it scrolls with the cities and takes list
		// position 0, pushing every city row down by one.
		mVHotCity = LayoutInflater.from(this).inflate(R.layout.item_recent_visit_city, null);
		myHotGridView = (MyGridView) mVHotCity.findViewById(R.id.gv_recent_visit_city);
		lvCity.addHeaderView(mVHotCity);
		myLetterView.setTextView(tvDialog);
		overlayThread = new OverlayThread();
		mReady = true;
		getCityList();
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty box hides the search results and shows the full list again; any other
				// change sends a new keyword request.
				if(etSearch.getText().toString().isEmpty()){
					lvSearchReuslt.setVisibility(View.GONE);
				}else{
					searchKeyWord(etSearch.getText().toString());
				}
			}
		});
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key to the EditText as well; Enter also hides the
				// soft keyboard before searching.
				if(keyCode == KeyEvent.KEYCODE_ENTER)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					searchKeyWord(etSearch.getText().toString());
				}
				return false;
			}
		});
	}
	/**
	 * An empty keyword asks the server for every destination; the loading indicator is closed by
	 * whichever listener answers.
	 */
	private void getCityList(){
		showLoading();
		MengtuRequest.citySearch(this, "", citySearchSuccess,errorResponseListener);
	}
	private void searchKeyWord(String keyWord){
		// Blank or whitespace-only input sends nothing, so the results from the previous search
		// stay on screen.
		if(keyWord.trim().length() > 0){
			MengtuRequest.citySearch(this,keyWord, keyWordSearchSuccess, errorResponseListener);
		}
	}
	/**
	 * Handles taps on the two tab views; ids other than the two tabs are ignored and leave the
	 * current tab unchanged.
	 */
	public void switchCitys(View view){
		if(view.getId() == R.id.tv_typeChina){
			type = CHINA_TYPE;
			mVChinaLine.setVisibility(View.VISIBLE);
			mVForeignLine.setVisibility(View.GONE);
			setCityView(type);
		}else if(view.getId() == R.id.tv_typeOther){
			type = FOREIGN_TYPE;
			mVForeignLine.setVisibility(View.VISIBLE);
			mVChinaLine.setVisibility(View.GONE);
			setCityView(type);
		}
	}
	/**
	 * Builds fresh adapters for the chosen set; the list adapter also gets the hot list. Click
	 * handlers pick a list by the type field, which switchCitys sets before calling here.
	 */
	private void setCityView(int id){
		hotCityAdapter = new HotCityAdapter(this, (id==CHINA_TYPE?hotCitys:foreignHotCitys));
		myHotGridView.setAdapter(hotCityAdapter);
		myHotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				intent.putExtra("SelectCity",type == CHINA_TYPE ? hotCitys.get(i) : foreignHotCitys.get(i));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		cityListAdapter = new CityListAdapter(this, (id==CHINA_TYPE?commonCity:foreignCommonCitys), (id==CHINA_TYPE?hotCitys:foreignHotCitys));
		lvCity.setAdapter(cityListAdapter);
		cityListAdapter.setListener(new CityListAdapter.onCityNameClickListener() {
			@Override
			public void onClick(int position) {
				Intent intent = new Intent();
				intent.putExtra("SelectCity",type == CHINA_TYPE ? commonCity.get(position) : foreignCommonCitys.get(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	/**
	 * Handles the full-list response: code 1 means success, and any other code passes the server
	 * message to errorResponseListener to show as a toast. The lists are appended to, not cleared,
	 * so this runs once, from onCreate.
	 */
	private MengtuCoreRequest.SuccessResponseListener citySearchSuccess = new MengtuCoreRequest.SuccessResponseListener() {
		@Override
		public void onResponse(String response) {
			closeLoading();
			final CitySearchResult citySearchResult = new Gson().fromJson(response,CitySearchResult.class);
			if(citySearchResult.getCode() == 1){
				if(citySearchResult != null){
					for(City city : citySearchResult.getResult().getHotDestinations()){
						if(city.getCityType() == CHINA_TYPE){
							hotCitys.add(city);
						}else{
							foreignHotCitys.add(city);
						}
					}
					for(City city : citySearchResult.getResult().getDestinations()){
						if(city.getCityType() == CHINA_TYPE){
							commonCity.add(city);
						}else{
							foreignCommonCitys.add(city);
						}
					}
					// Domestic is shown first, matching the initial value of type.
					setCityView(CHINA_TYPE);
				}
			}else{
				errorResponseListener.onErrorResponse(citySearchResult.getMessage());
			}
		}
	};
	/**
	 * Handles keyword results; each successful response replaces the results adapter, and the
	 * click handler reads the same captured response, so tapped indices match the rows shown.
	 */
	private MengtuCoreRequest.SuccessResponseListener keyWordSearchSuccess = new MengtuCoreRequest.SuccessResponseListener() {
		@Override
		public void onResponse(String response) {
			closeLoading();
			final CitySearchResult citySearchResult = new Gson().fromJson(response,CitySearchResult.class);
			if(citySearchResult.getCode() == 1){
				lvSearchReuslt.setVisibility(View.VISIBLE);
				if(citySearchResult.getResult().getDestinations() != null){
					areaAdapter = new SearchAreaAdapter(CitySelectActivity.this,citySearchResult.getResult().getDestinations());
					lvSearchReuslt.setAdapter(areaAdapter);
					lvSearchReuslt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							Intent intent = new Intent();
							intent.putExtra("SelectCity",citySearchResult.getResult().getDestinations().get(i));
							setResult(RESULT_OK,intent);
							finish();
						}
					});
				}
			}else{
				errorResponseListener.onErrorResponse(citySearchResult.getMessage());
			}
		}
	};
	/**
	 * Shared by both requests and by both success handlers for non-success codes: it closes
	 * loading and toasts the reason.
	 */
	private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
		@Override
		public void onErrorResponse(String reason) {
			closeLoading();
			ToastUtils.toast(reason);
		}
	};

	private void setListener() {
		imvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CitySelectActivity.this.finish();
			}
		});
		// The hot label jumps to position 0, the grid header. Other letters look up their first
		// row in the adapter's alphaIndexer and are ignored before any adapter exists or when the
		// letter has no cities; if "B" maps to 3, the list selects position 4.
		myLetterView.setOnSlidingListener(new MyLetterView.OnSlidingListener() {
					@Override
					public void sliding(String alpha) {
						isScroll = false;
						if (alpha.equals("热门")) {
							lvCity.setSelection(0);
						} else if (cityListAdapter != null && cityListAdapter.alphaIndexer.get(alpha) != null) {
							int position = cityListAdapter.alphaIndexer.get(alpha);
							// the hot-city header occupies the first list position
							lvCity.setSelection(position + 1);
						}
					}
				});
	}
	/**
	 * Hides the letter overlay text view when run.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			tvDialog.setVisibility(View.INVISIBLE);
		}
	}
}
