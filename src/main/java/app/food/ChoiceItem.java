package app.food;

import java.io.Serializable;

/**
 * Serializable answer option; order and weight start at -1 and correct at false.
 */
public class ChoiceItem implements Serializable {
    public String answer = "";
    public int order = -1;
    public String option = "";
    public boolean correct = false;
    public int weight = -1;

    /**
     * Getters exist only for answer and order; option, correct and weight are read through fields.
     */
    public String getAnswer() {
        return answer;
    }

    public int getOrder() {
        return order;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
