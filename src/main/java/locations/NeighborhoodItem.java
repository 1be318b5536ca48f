package locations;

/**
 * A neighbourhood of a city.
 */
public class NeighborhoodItem {
    /**
     * No setter; name is assigned directly and is null until then.
     */
    public String name;

    public String getName() {
        return name;
    }
}
