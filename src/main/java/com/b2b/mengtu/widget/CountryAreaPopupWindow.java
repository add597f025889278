/*
 * A drop-down popup with two lists, countries on one side and the cities of the checked country on
 * the other. The constructor first groups the area result's cities by country id, then inflates
 * and injects the views, builds the country list (checking the first entry) and finally builds the
 * city list for that first country. Tapping a country swaps in that country's cities. Tapping a
 * city dismisses the popup and reports the combined name and both ids through ISelectInterface.
 * The clear button dismisses the popup and calls clear().
 */
package com.b2b.mengtu.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.b2b.mengtu.R;
import com.b2b.mengtu.adapter.VrCityAdapter;
import com.b2b.mengtu.adapter.VrCountryAdapter;
import com.b2b.mengtu.bean.VrHotelAreaInfoSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CountryAreaPopupWindow extends PopupWindow {
    private Activity mContext;

    @ViewInject(R.id.rv_country)
    private RecyclerView mRvCountry;
    @ViewInject(R.id.rv_city)
    private RecyclerView mRvCity;
    private View parent;
    private VrCountryAdapter vrCountryAdapter;
    private VrCityAdapter vrCityAdapter;

    private List<VrHotelAreaInfoSearchResult.ResultBean.CountriesBean> countries =new ArrayList<>();
    private List<VrHotelAreaInfoSearchResult.ResultBean.CitysBean> cities =new ArrayList<>();
    /**
     * Maps each country id to its cities in input order; a country with no cities has no entry, so
     * get returns null for it.
     */
    private HashMap<Integer,List<VrHotelAreaInfoSearchResult.ResultBean.CitysBean>> citysMap = new HashMap<>();
    private ISelectInterface iSelectInterface;

    /**
     * Index into countries of the checked country; it is used to build the reported name when a
     * city is picked.
     */
    public int countrySelectPosition = 0;

    /**
     * With a null areaResult both lists stay empty, so the country list is empty and the city list
     * gets no adapter.
     */
    public CountryAreaPopupWindow(Activity context, final VrHotelAreaInfoSearchResult.ResultBean areaResult ) {
        super(context);
        this.mContext = context;
        parseAreaResult(areaResult);
        initPopupWindown();
        initCountryAdapter();
        initCityAdapter();
    }

    /**
     * Bound to the cancel button by the xUtils inject call in initPopupWindown; it closes the
     * popup without notifying the listener.
     */
    @Event(R.id.btn_cancel)
    private void cancel(View view){
        dismiss();
    }
    @Event(R.id.bt_clear)
    private void clear(View view){
        // The popup closes before the listener hears of the clear.
        dismiss();
        if (iSelectInterface!=null) iSelectInterface.clear();
    }

    private void initCityAdapter() {
        // With no countries at all, the city list gets no adapter; countries without cities get
        // an empty one.
        if (countries==null||countries.size()==0) return;
        // Starts with the first country's cities, matching the setChecked(0) default applied in
        // initCountryAdapter.
        vrCityAdapter = new VrCityAdapter(citysMap.get(countries.get(0).getCountryId()));
        mRvCity.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRvCity.setAdapter(vrCityAdapter);
        vrCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When setChecked returns false the popup just closes with no callback; when it
                // returns true but no listener is set, nothing happens and the popup stays open.
                if (vrCityAdapter.setChecked(position)){
                    if (iSelectInterface!=null){
                        dismiss();
                        // The country name is followed directly by the city name, with no
                        // separator between them.
                        String countryArea = countries.get(countrySelectPosition).getName()+vrCityAdapter.getData().get(position).getName();
                        iSelectInterface.select(countryArea,vrCityAdapter.getData().get(position).getCountryId(),vrCityAdapter.getData().get(position).getCityId());
                    }
                }else {
                    dismiss();
                }
            }
        });
    }

    private void initCountryAdapter() {
        vrCountryAdapter = new VrCountryAdapter(countries);
        mRvCountry.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRvCountry.setAdapter(vrCountryAdapter);
        vrCountryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an accepted check moves countrySelectPosition and reloads the city list
                // with that country's cities from citysMap.
                if (vrCountryAdapter.setChecked(position)){
                    countrySelectPosition = position;
                    vrCityAdapter.setDate(citysMap.get(countries.get(position).getCountryId()));
                }
            }
        });
        //默认选中第一个
        vrCountryAdapter.setChecked(0);
    }

    private void parseAreaResult(VrHotelAreaInfoSearchResult.ResultBean areaResult) {
        if (areaResult != null){
            countries = areaResult.getCountries();
            cities = areaResult.getCitys();
            // Groups cities by country id, creating each list the first time its id is seen, so
            // every list keeps the order of the input.
            for (VrHotelAreaInfoSearchResult.ResultBean.CitysBean city : cities) {
                if (citysMap.get(city.getCountryId())==null) citysMap.put(city.getCountryId(),new ArrayList<VrHotelAreaInfoSearchResult.ResultBean.CitysBean>());
                citysMap.get(city.getCountryId()).add(city);
            }
        }

    }

    public void setiSelectInterface(ISelectInterface iSelectInterface) {
        this.iSelectInterface = iSelectInterface;
    }

    private void initPopupWindown() {
        parent = ((ViewGroup) mContext.findViewById(android.R.id.content )).getChildAt(0);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindown_vr_country_area_layout,null,false);
        x.view().inject(this,contentView);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height fits the content, except on API 24, where showAsDropDown overrides it.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor) {
        if(!isShowing()) {
           // Toggle: the popup drops below the anchor if hidden, otherwise it is dismissed.
           showAsDropDown(anchor);

        }else {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 exactly, the height is set to the space below the anchor's visible
        // bottom; for example, a 1920 px screen with the anchor ending at 400 gives 1520.
        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h =anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;//适配Android 7.0有分屏的情况
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * select receives the display text plus the country and city ids of the tapped city; clear is
     * called only from the clear button.
     */
    public interface ISelectInterface{
        void select(String countryArea, int countryId, int cityId);
        void clear();
    }

}
