/*
 * Wraps a city query in a BaseResult subclass whose Result holds two City lists: hot destinations
 * and all destinations.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

public class CitySearchResult extends BaseResult implements Serializable {
    private CityResult Result;

    public CityResult getResult() {
        return Result;
    }

    public void setResult(CityResult result) {
        Result = result;
    }

    /**
     * An inner, non-static class: each CityResult needs an enclosing CitySearchResult in order to
     * be created, and serializing it also writes that outer object.
     */
    public class CityResult implements Serializable{
        private List<City> HotDestinations;
        private List<City> Destinations;

        public List<City> getHotDestinations() {
            return HotDestinations;
        }

        public void setHotDestinations(List<City> hotDestinations) {
            HotDestinations = hotDestinations;
        }

        public List<City> getDestinations() {
            return Destinations;
        }

        public void setDestinations(List<City> destinations) {
            Destinations = destinations;
        }
    }
}
