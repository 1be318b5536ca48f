package app.food;

import java.io.Serializable;

/**
 * Serializable entry with public fields; string fields start as "" and position at 0.
 */
public class ExportEntry implements Serializable {
    /**
     * Boxed Boolean, so it can become null through direct field access even though it starts
     * false.
     */
    public Boolean selected = false;
    public int position = 0;
    public String type = "";
    public String label = "";
    public String key = "";
    public String summary = "";
    public String source = "";
    public String target = "";
    public String format = "";
    public String version = "";
    public String provider = "";
    public String region = "";
    public String path = "";

    public int getPosition() {
        return position;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Summary is the only field here whose setter and getter are both present among the text
     * fields set only through setters.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }
}
