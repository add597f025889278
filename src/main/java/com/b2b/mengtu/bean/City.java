/*
 * Models one destination entry with type, code, name, initial letter, level and area path, and
 * derives from the initial letter the section heading under which the entry is grouped. Lists of
 * it are what CitySearchResult carries.
 */
package com.b2b.mengtu.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class City implements Serializable{
    private int CityType;//城市类型
    private String CityCode;
    private String CityName;
    private String FirstLetter;
    private int Level;
    private String AreaPath;

    /**
     * AreaPath is not a constructor argument, so it stays null until setAreaPath is called. The
     * class declares no no-argument constructor.
     */
    public City(int cityType, String cityCode, String cityName, String firstLetter, int level) {
        this.CityType = cityType;
        this.CityCode = cityCode;
        this.CityName = cityName;
        this.FirstLetter = firstLetter;
        this.Level = level;
    }

    public int getCityType() {
        return CityType;
    }

    public void setCityType(int cityType) {
        CityType = cityType;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getFirstLetter() {
        return FirstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        FirstLetter = firstLetter;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getAreaPath() {
        return AreaPath;
    }

    public void setAreaPath(String areaPath) {
        AreaPath = areaPath;
    }

    /**
     * Returns the section key. A single ASCII letter is upper-cased ("b" gives "B"), either of the
     * two listed characters is returned unchanged, and anything else falls back to "#", including
     * null, an empty string or a longer string such as "ab".
     */
    public String getSection() {
        String section = "#";
        if (!TextUtils.isEmpty(FirstLetter)) {
            String name = FirstLetter;
            // matches() tests the whole string, so the pattern accepts exactly one letter. The
            // Pattern is compiled again on every call.
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            Matcher mt = pattern.matcher(name);
            if (mt.matches()) {
                section = name.toUpperCase();
            } else if (TextUtils.equals(name, "定") || TextUtils.equals(name, "热")) {
                section = FirstLetter;
            }
        }
        return section;
    }
}
