/*
 * Plain data holder pairing a city name and its province with a list of SchoolEntity objects; the
 * setters store the given list reference without copying it.
 */
package android.etong.com.etzs.ui.practice.entity;

import java.util.List;

public class City {
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<SchoolEntity> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<SchoolEntity> schoolList) {
        this.schoolList = schoolList;
    }

    private String city;
    private List<SchoolEntity> schoolList;
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    private String province;
}
