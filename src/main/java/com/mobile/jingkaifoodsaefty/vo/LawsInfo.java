/*
 * Serializable record of one laws entry: an industry id, an entry id, a URL and a name, all kept
 * as strings.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;

public class LawsInfo implements Serializable {
    /**
     * The fields are public as well as wrapped by accessors, so a direct write and a setter call
     * change the same value, and neither path does any checking.
     */
    public String industryId;
    public String strId;
    public String strLawsUrl;
    public String strLawsName;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrLawsUrl() {
        return strLawsUrl;
    }

    public void setStrLawsUrl(String strLawsUrl) {
        this.strLawsUrl = strLawsUrl;
    }

    public String getStrLawsName() {
        return strLawsName;
    }

    public void setStrLawsName(String strLawsName) {
        this.strLawsName = strLawsName;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }
}
