/*
 * Serializable record for one enterprise listing: identity fields, contact and location data,
 * licence and grading information, rating scores, video channel details and paging values. Each
 * field has a plain getter and setter that store or return the given value unchanged, with no
 * validation and no syncing between related fields. Numeric-looking values such as scores,
 * distance and page counts are held as strings, while flags and types are ints that read 0 when
 * never set.
 */
package com.mobile.jingkaifoodsaefty.vo;

import java.io.Serializable;
import java.util.List;

public class CompanyInfo implements Serializable {

    /**
     * Fixing the serial version at 1 keeps the stream identifier stable across compatible field
     * changes; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String parentId;
    private String addType;
    private String code;
    private String caption;
    private String address;
    private String description;
    /**
     * endTime and checkData are plain strings, not dates, so no format is enforced and comparing
     * two of them compares text, not time.
     */
    private String endTime;
    private String industry;
    private String level;
    private String manage;
    private String phoneNum;
    /**
     * Both coordinates are primitives, so an unset instance reports 0.0, 0.0, which is a valid
     * point; callers cannot tell a missing position from a real zero without some other signal.
     */
    private double latitude;
    private double longitude;
    private String industryCaption;
    private String industryType;
    /**
     * Held as text independently of latitude and longitude; setting the coordinates does not
     * update it, so the two can disagree until a caller sets it again.
     */
    private String distance;
    private String legalrepreson;
    private String areaId;
    /**
     * The image URL fields are stored verbatim; nothing here checks that they are well-formed.
     */
    private String enterpriseImgUrl;
    private String bussinessImgUrl;
    private String levelImageUrl;
    private String constitute;
    /**
     * permitList is a single string while zzzmList and lhdjList are lists; nothing here keeps them
     * consistent.
     */
    private String permitList;
    private String constituteCaption;
    /**
     * Like checkStatus, shopStar, enterpriseType and channelStatus, this int starts at 0 when
     * never set, so 0 doubles as the unset value.
     */
    private int isVideo;
    private String allLevel;
    private int checkStatus;
    private String checkData;
    /**
     * The three average scores are strings, so comparing or averaging them needs parsing first; a
     * value such as "4.5" must go through Double.parseDouble before any arithmetic.
     */
    private String avgEnvirScore; // 环境卫生等级评分
    private String avgFoodScore; // 食品安全等级评分
    private String avgServiceScore; // 服务排查等级评分
    /**
     * A string rather than a boolean, so its on and off spellings are whatever the caller stores.
     */
    private String openEvaluate; // 是否打开评价
    private int shopStar; // 检察工作站，是否评及星级
    /**
     * Serializing a CompanyInfo writes this list too, so at that moment the list object and every
     * element must be serializable or writeObject throws NotSerializableException.
     */
    private List<VideoChannel> videoChannelList; // 视频频道
    /**
     * The setter does not check the commented range; 3 equals 1 plus 2 and stands for both kinds,
     * and an unset instance reads 0, meaning no channel.
     */
    private int channelStatus; // 0=无频道，1=有实时 2=有储存， 3=有实时，有储存
    /**
     * Both list fields start null, not empty, so iterating them before a setter call throws
     * NullPointerException.
     */
    private List<String> zzzmList; // 资质证照列表:营业执照，食品流通许可证
    private List<String> lhdjList; // 量化等级列表： 食品安全等级
    /**
     * The four paging values are strings, so arithmetic on them, e.g. turning currentPage "3" and
     * pageSize "20" into 3 and 20, needs Integer.parseInt first; a null or non-numeric value makes
     * that throw NumberFormatException.
     */
    private String needCount;
    private String needPage;
    private String pageSize;
    private String currentPage;
    /**
     * Stored separately from the three average scores and from the level fields; setting it does
     * not recompute any level below.
     */
    private String score;
    private int enterpriseType;
    private String foodSafetyLeader;
    private String restaurantManager;
    private String restaurantIntroduction;
    /**
     * These level fields are independent strings; setCurrentLevel does not fill currentLevelUrl or
     * currentLevelId, so a caller changing one must set the matching ones itself.
     */
    private String currentRatingDes; //评分描述
    private String currentLevel;//分数对应的等级
    private String currentLevelUrl; //分数对应的等级的图标Url
    private String currentLevelId; // 分数对应的等级名称
    /**
     * The year-based level trio mirrors the current-level trio but is stored separately; neither
     * group is derived from the other.
     */
    private String currentLevelYear;//年份分数对应的等级
    private String currentLevelYearId;//年份分数对应的等级图标Id
    private String levelYearImageUrl;//年份分数对应的等级图标Url

    public String getRestaurantIntroduction() {
        return restaurantIntroduction;
    }

    public String getLevelYearImageUrl() {
        return levelYearImageUrl;
    }

    public void setLevelYearImageUrl(String levelYearImageUrl) {
        this.levelYearImageUrl = levelYearImageUrl;
    }

    public String getCurrentLevelYear() {
        return currentLevelYear;
    }

    public void setCurrentLevelYear(String currentLevelYear) {
        this.currentLevelYear = currentLevelYear;
    }

    public String getCurrentLevelYearId() {
        return currentLevelYearId;
    }

    public void setCurrentLevelYearId(String currentLevelYearId) {
        this.currentLevelYearId = currentLevelYearId;
    }

    public void setRestaurantIntroduction(String restaurantIntroduction) {
        this.restaurantIntroduction = restaurantIntroduction;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(int enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public int getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getFoodSafetyLeader() {
        return foodSafetyLeader;
    }

    public void setFoodSafetyLeader(String foodSafetyLeader) {
        this.foodSafetyLeader = foodSafetyLeader;
    }

    public String getRestaurantManager() {
        return restaurantManager;
    }

    public void setRestaurantManager(String restaurantManager) {
        this.restaurantManager = restaurantManager;
    }

    public void setCurrentRatingDes(String currentRatingDes) {
        this.currentRatingDes = currentRatingDes;
    }

    public String getCurrentRatingDes() {
        return currentRatingDes;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevelUrl(String currentLevelUrl) {
        this.currentLevelUrl = currentLevelUrl;
    }

    public String getCurrentLevelUrl() {
        return currentLevelUrl;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBussinessImgUrl() {
        return bussinessImgUrl;
    }

    public void setBussinessImgUrl(String bussinessImgUrl) {
        this.bussinessImgUrl = bussinessImgUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConstitute() {
        return constitute;
    }

    public void setConstitute(String constitute) {
        this.constitute = constitute;
    }

    public String getConstituteCaption() {
        return constituteCaption;
    }

    public void setConstituteCaption(String constituteCaption) {
        this.constituteCaption = constituteCaption;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEnterpriseImgUrl() {
        return enterpriseImgUrl;
    }

    public void setEnterpriseImgUrl(String enterpriseImgUrl) {
        this.enterpriseImgUrl = enterpriseImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustryCaption() {
        return industryCaption;
    }

    public void setIndustryCaption(String industryCaption) {
        this.industryCaption = industryCaption;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getLegalrepreson() {
        return legalrepreson;
    }

    public void setLegalrepreson(String legalrepreson) {
        this.legalrepreson = legalrepreson;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }

    public void setLevelImageUrl(String levelImageUrl) {
        this.levelImageUrl = levelImageUrl;
    }

    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    public String getNeedCount() {
        return needCount;
    }

    public void setNeedCount(String needCount) {
        this.needCount = needCount;
    }

    public String getNeedPage() {
        return needPage;
    }

    public void setNeedPage(String needPage) {
        this.needPage = needPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPermitList() {
        return permitList;
    }

    public void setPermitList(String permitList) {
        this.permitList = permitList;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAllLevel() {
        return allLevel;
    }

    public void setAllLevel(String allLevel) {
        this.allLevel = allLevel;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckData() {
        return checkData;
    }

    public void setCheckData(String checkData) {
        this.checkData = checkData;
    }

    public String getAvgEnvirScore() {
        return avgEnvirScore;
    }

    public void setAvgEnvirScore(String avgEnvirScore) {
        this.avgEnvirScore = avgEnvirScore;
    }

    public String getAvgFoodScore() {
        return avgFoodScore;
    }

    public void setAvgFoodScore(String avgFoodScore) {
        this.avgFoodScore = avgFoodScore;
    }

    public String getAvgServiceScore() {
        return avgServiceScore;
    }

    public void setAvgServiceScore(String avgServiceScore) {
        this.avgServiceScore = avgServiceScore;
    }

    public String getOpenEvaluate() {
        return openEvaluate;
    }

    public void setOpenEvaluate(String openEvaluate) {
        this.openEvaluate = openEvaluate;
    }

    public int getShopStar() {
        return shopStar;
    }

    public void setShopStar(int shopStar) {
        this.shopStar = shopStar;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen through
     * this object.
     */
    public List<VideoChannel> getVideoChannelList() {
        return videoChannelList;
    }

    /**
     * Keeps the caller's reference, so later edits to the passed list show up here.
     */
    public void setVideoChannelList(List<VideoChannel> videoChannelList) {
        this.videoChannelList = videoChannelList;
    }

    /**
     * Same shared-reference behaviour as the channel list; returns null until setZzzmList is
     * called.
     */
    public List<String> getZzzmList() {
        return zzzmList;
    }

    public void setZzzmList(List<String> zzzmList) {
        this.zzzmList = zzzmList;
    }

    /**
     * Also returns the stored reference, or null if setLhdjList was never called.
     */
    public List<String> getLhdjList() {
        return lhdjList;
    }

    public void setLhdjList(List<String> lhdjList) {
        this.lhdjList = lhdjList;
    }

    public String getCurrentLevelId() {
        return currentLevelId;
    }

    public void setCurrentLevelId(String currentLevelId) {
        this.currentLevelId = currentLevelId;
    }
}
