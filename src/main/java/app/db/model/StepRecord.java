/*
 * Record of an id, a source code, an amount and a creation time kept as text, with getters and a
 * setter only for the id.
 */
package app.db.model;

public class StepRecord {
    public Long id;
    public int source = 0;
    public int amount = 0;
    public String createTime;

    public StepRecord(Long id, int source, int amount, String createTime) {
        this.id = id;
        this.source = source;
        this.amount = amount;
        this.createTime = createTime;
    }

    /**
     * Leaves id and createTime null and source and amount at 0.
     */
    public StepRecord() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public Long getId() {
        return this.id;
    }

    public int getSource() {
        return this.source;
    }

    public int getAmount() {
        return this.amount;
    }
}
