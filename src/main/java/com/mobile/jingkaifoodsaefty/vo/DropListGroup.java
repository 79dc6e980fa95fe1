package com.mobile.jingkaifoodsaefty.vo;

import java.util.List;

public class DropListGroup {
    private String groupId;
    private String name;
    private String nameCN;
    private List<CompanyTypeInfo> list;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public List<CompanyTypeInfo> getList() {
        return list;
    }

    public void setList(List<CompanyTypeInfo> list) {
        this.list = list;
    }
}
