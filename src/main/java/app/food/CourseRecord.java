package app.food;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable course record; numbers mostly start at -1, lists start empty and settings starts
 * non-null.
 */
public class CourseRecord implements Serializable {
    public int startYear = -1;
    public int offset = -1;
    public String title = "";
    public int limit = -1;
    /**
     * Each list is created per instance, so records never share a default list.
     */
    public ArrayList<SectionItem> sections = new ArrayList<>();
    /**
     * ratio is a boxed Double starting at 0.0; step, delay and tries start at 0 rather than -1.
     */
    public Double ratio = 0.0;
    public int step = 0;
    public String code = "";
    public String subject = "";
    public String alias = "";
    public int sequence = -1;
    public int maxCount = -1;
    public int delay = 0;
    public int tries = 0;
    public String badge = "";
    public String banner = "";
    public int deadline = -1;
    public int round = -1;
    public int channel = -1;
    public ArrayList<ChoiceItem> entries = new ArrayList<>();
    public ArrayList<ExportEntry> exports = new ArrayList<>();
    public int lastIndex = -1;
    public int cursor = -1;
    public ArrayList<ExamDetails> extras = new ArrayList<>();
    public boolean active = false;
    /**
     * settings is created eagerly, so getSettings is non-null until setSettings is given null.
     */
    public ExamDetails settings = new ExamDetails();
    public int retries = -1;
    public int depth = -1;
    public int lifetime = -1;
    public boolean ready = false;
    public ArrayList<String> tags = new ArrayList<>();
    public int gravity = -1;
    public int shift = -1;
    public int mask = -1;
    public String notes = "";
    public boolean archived = false;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    /**
     * List setters store the caller's list, not a copy, so both sides see later changes and null
     * is accepted.
     */
    public void setSections(ArrayList<SectionItem> sections) {
        this.sections = sections;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setEntries(ArrayList<ChoiceItem> entries) {
        this.entries = entries;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setSettings(ExamDetails settings) {
        this.settings = settings;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Getters return the live lists, so callers can modify the record's contents through them.
     */
    public ArrayList<ExportEntry> getExports() {
        return exports;
    }

    public String getCode() {
        return code;
    }

    public String getSubject() {
        return subject;
    }

    public int getStep() {
        return step;
    }

    public int getLimit() {
        return limit;
    }

    public String getTitle() {
        return title;
    }

    public int getOffset() {
        return offset;
    }

    public int getStartYear() {
        return startYear;
    }

    public ArrayList<SectionItem> getSections() {
        return sections;
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    public String getBanner() {
        return banner;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getDelay() {
        return delay;
    }

    public String getBadge() {
        return badge;
    }

    public String getNotes() {
        return notes;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getRound() {
        return round;
    }

    public ArrayList<ChoiceItem> getEntries() {
        return entries;
    }

    public ExamDetails getSettings() {
        return settings;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * deadline and tries have getters only; many other fields, such as cursor and mask, have no
     * accessors at all.
     */
    public int getDeadline() {
        return deadline;
    }

    public void setExports(ArrayList<ExportEntry> exports) {
        this.exports = exports;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTries() {
        return tries;
    }
}
