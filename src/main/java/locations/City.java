/*
 * A city with its branches (shobakan) and its neighbourhoods (mahalakan). Both lists start empty,
 * and mahalakan has no setter, so it is filled through the public field or the returned list.
 */
package locations;

import java.util.ArrayList;

import app.food.ExamDetails;

/**
 * A city, its branches (shobakan) and its neighbourhoods (mahalakan).
 */
public class City {
    public String name;
    public ArrayList<ExamDetails> shobakan = new ArrayList<>();
    public ArrayList<NeighborhoodItem> mahalakan = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ExamDetails> getShobakan() {
        return shobakan;
    }

    public void setShobakan(ArrayList<ExamDetails> shobakan) {
        this.shobakan = shobakan;
    }

    public ArrayList<NeighborhoodItem> getMahalakan() {
        return mahalakan;
    }
}
