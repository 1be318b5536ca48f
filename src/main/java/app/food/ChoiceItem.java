package app.food;

import java.io.Serializable;

/**
 * Serializable saved card; id and weight start at -1 and correct at false.
 */
public class ChoiceItem implements Serializable {
    public String lastFour = "";
    public int id = -1;
    public String brand = "";
    public boolean correct = false;
    public int weight = -1;

    /**
     * Getters exist only for lastFour and id; brand, correct and weight are read through fields.
     */
    public String getLastFour() {
        return lastFour;
    }

    public int getId() {
        return id;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setId(int id) {
        this.id = id;
    }
}
