/*
 * A plain row object for the turntable award-record table. AwardRecordManager fills its public
 * fields directly before inserting it and returns instances from its queries. recordId is a boxed
 * Long, so it can be null; saveRecord leaves it unset.
 */
package com.weldeza.channel.app.acts.turntable.record;

/**
 * 获奖记录表 row
 */
public class AwardRecord {
    /**
     * id
     */
    public Long recordId;

    /**
     * 获奖时间
     */
    public long createTime;

    /**
     * 抽奖第几天
     */
    public int days;

    /**
     * 所属活动
     */
    public String actId;

    /**
     * 次数
     */
    public int times;

    /**
     * 奖品名称
     */
    public String awardsName;

    /**
     * 奖励类型
     */
    public int type;

    public String getActId() {
        return this.actId;
    }

    public String getAwardsName() {
        return this.awardsName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDays() {
        return this.days;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public int getTimes() {
        return this.times;
    }

    public int getType() {
        return this.type;
    }

    public void setRecordId(Long id) {
        this.recordId = id;
    }

    /**
     * The arguments run recordId, createTime, days, times, awardsName, type, actId. This order
     * differs from the field declarations, so callers must keep days before times and actId last.
     */
    public AwardRecord(Long recordId, long createTime, int days, int times, String awardsName, int type, String actId) {
        this.recordId = recordId;
        this.createTime = createTime;
        this.days = days;
        this.times = times;
        this.awardsName = awardsName;
        this.type = type;
        this.actId = actId;
    }

    public AwardRecord() {
    }
}
