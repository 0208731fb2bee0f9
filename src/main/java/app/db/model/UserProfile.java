/*
 * Holds a content text, start, end and other time texts, and an isShow flag, each readable and
 * writable through getters and setters; times stay plain strings with no parsing or ordering
 * check, so an end before a start is kept as given.
 */
package app.db.model;

public class UserProfile {
    public Long id;
    public String content;
    public String endTime;
    public String startTime;
    public String time;
    public boolean isShow;

    /**
     * Parameters take startTime before endTime, the reverse of the field order, so positional
     * calls must follow this signature.
     */
    public UserProfile(Long id, String content, String startTime, String endTime,
            String time, boolean isShow) {
        this.id = id;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
        this.isShow = isShow;
    }

    /**
     * Leaves every string and the id null and isShow false.
     */
    public UserProfile() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
