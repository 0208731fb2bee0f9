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
     * 碎片数量
     */
    public int chips;

    /**
     * 备注
     */
    public String remark;

    /**
     * 次数
     */
    public int times;

    /**
     * 所属活动
     */
    public String actId;

    /**
     * 奖励类型
     */
    public int type;

    public String getRemark() {
        return this.remark;
    }

    public String getActId() {
        return this.actId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getChips() {
        return this.chips;
    }

    /**
     * This is null for a record built with the no-arg constructor until setRecordId is called.
     */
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

    public AwardRecord(Long recordId, long createTime, int chips, int times, String actId, int type, String remark) {
        this.recordId = recordId;
        this.createTime = createTime;
        this.chips = chips;
        this.times = times;
        this.actId = actId;
        this.type = type;
        this.remark = remark;
    }

    /**
     * Leaves recordId null and the numbers at zero; AwardRecordManager.saveRecord fills the fields
     * directly.
     */
    public AwardRecord() {
    }
}
