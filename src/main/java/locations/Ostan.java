/*
 * A province's name and its cities, as public fields with accessors. The city list starts empty,
 * not null.
 */
package locations;

import java.util.ArrayList;

/**
 * A province and its cities.
 */
public class Ostan {
    public String name;
    public ArrayList<City> cities = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
