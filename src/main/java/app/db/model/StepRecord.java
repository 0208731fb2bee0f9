package app.db.model;

public class StepRecord {
    public Long id;
    public int value = 0;
    public int target = 0;
    public String label;

    public StepRecord(Long id, int value, int target, String label) {
        this.id = id;
        this.value = value;
        this.target = target;
        this.label = label;
    }

    public StepRecord() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return this.label;
    }

    public Long getId() {
        return this.id;
    }

    public int getValue() {
        return this.value;
    }

    public int getTarget() {
        return this.target;
    }
}
