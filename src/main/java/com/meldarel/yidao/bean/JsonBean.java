package com.meldarel.yidao.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json: its name, and its cities each with their areas. The
 * picker shows the province name.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() { return cityList; }

    /**
     * The picker row shows only the province; its cities and their areas come from getCityList.
     */
    @Override
    public String getPickerViewText() { return name; }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() { return name; }
        public List<String> getArea() { return area; }
    }
}
