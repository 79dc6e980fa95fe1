/*
 * Holds one inspection result as plain data: an id, submission time and submitter, a list of
 * violation types, a description, an image URL and an integer type. The detail screen reads it
 * through the getters to fill its widgets. The controller receives it in its intent extras under
 * the key "InspectionResult" and forwards it to that screen.
 */
package com.mobile.jingkaifoodsaefty.view.company.InspectionResult;

import com.mobile.jingkaifoodsaefty.vo.ViolationType;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets an instance travel in a Bundle; the controller reads it back with
 * bundle.get and a cast. Every field, including each ViolationType in the list, must be
 * serializable for that transfer to succeed.
 */
public class InspectionResult implements Serializable{
    /**检查结果Id*/
    private String resultId;
    /**提交日期*/
    private String commitTime;
    /**提交人*/
    private String commitPerson;
    /**违规类型列表*/
    private List<ViolationType> violationTypeArr;
    /**检查描述*/
    private String content;
    /**图片地址*/
    private String resultImageUrl;
    /** 检查类型 */
    private int resultType;

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public String getCommitPerson() {
        return commitPerson;
    }

    public void setCommitPerson(String commitPerson) {
        this.commitPerson = commitPerson;
    }

    public List<ViolationType> getViolationTypeArr() {
        return violationTypeArr;
    }

    public void setViolationTypeArr(List<ViolationType> violationTypeArr) {
        this.violationTypeArr = violationTypeArr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResultImageUrl() {
        return resultImageUrl;
    }

    public void setResultImageUrl(String resultImageUrl) {
        this.resultImageUrl = resultImageUrl;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }
}
