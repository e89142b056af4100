/*
 * Stores the province, city and area names chosen in a region picker on the owning
 * NewAddressActivity and shows them in areaText. When the region list loads, it turns those same
 * names into ids. onRegionSelected writes the three name fields, and onRegionsLoaded reads them to
 * set province, city and county. The names must be non-null before the list arrives, because the
 * lookup calls equals on them.
 */
package com.tallavex.actvity;

import android.widget.Toast;
import com.tallavex_citv.tools.RegionPicker;
import region.District;
import region.Province;

import java.util.List;

class AddressPickerListener implements RegionPicker.RegionSelectListener {
    final NewAddressActivity activity;

    AddressPickerListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected(String province, String city, String area) {
        activity.provinceName = province;
        activity.cityName = city;
        activity.areaName = area;
        Toast.makeText(activity, province + "-" + city + "-" + area, Toast.LENGTH_LONG).show();
        activity.areaText.setText(activity.provinceName+" "+activity.cityName+" "+activity.areaName);
    }

    @Override
    public void onRegionsLoaded(List<Province> provinceList) {
        // The loops match by name at each level and search cities or districts only under the
        // province or city that matched. An id with no match keeps its earlier value, and since no
        // loop breaks, the last of several equal names wins.
        for(int i = 0 ; i < provinceList.size(); i++){
            if(activity.provinceName.equals(provinceList.get(i).getName())){ //省
                activity.province = provinceList.get(i).getId();
                for(int j = 0 ; j < provinceList.get(i).getCities().size(); j++){
                    if(activity.cityName.equals(provinceList.get(i).getCities().get(j).getName())){
                        activity.city=provinceList.get(i).getCities().get(j).getId();
                        List<District> districts= provinceList.get(i).getCities().get(j).getDistricts();
                        for(int k = 0 ; k < districts.size(); k++){
                            if(activity.areaName.equals(districts.get(k).getName())){
                                activity.county=districts.get(k).getId();
                            }
                        }
                    }
                }
            }
        }
    }
}
