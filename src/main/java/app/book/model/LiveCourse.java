/*
 * Holds one course record as a flat bean. It covers identity and descriptive text, author and
 * teacher fields, images, category, status and online and recommend flags, and counts of views,
 * joins, orders and subscribers. It also holds live-room fields, commission and access-check
 * settings, promotion fields, and the joined and mine flags. Every method is a getter or setter
 * that stores or returns a value unchanged, with no validation, defaults or derived values, so
 * every field stays null until set. The chapters and category lists are typed List<Object>,
 * leaving their element types to callers.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 课程信息
 */
public class LiveCourse extends BaseModel implements Serializable {
    /**
     * 课程id
     */
    private Long id;
    /**
     * 名称
     */
    private String name;
    /**
     * 课程类型
     */
    private Integer type;
    /**
     * 描述
     */
    private String description;
    /**
     * 作者id
     */
    private Long userId;
    /**
     * 作者用户
     */
    private String userName;
    /**
     * 图片
     */
    private String images;
    /**
     * 缩略图
     */
    private String thumbnails;
    /**
     * 主讲老师
     */
    private String teacher;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 类目id
     */
    private Long catId;
    /**
     * 是否在线
     */
    private Integer online;
    /**
     * 浏览数
     */
    private Integer viewNum;
    /**
     * 删除
     */
    private Integer isDelete;
    /**
     * 创建时间
     */
    private Date gmtCreate;
    /**
     * 修改时间
     */
    private Date gmtModified;

    /**
     * 推荐状态
     */
    private Integer recommendStatus;
    /**
     * 直播间id
     */
    private Long puserid;
    /**
     * 课程介绍H5
     */
    private String h5url;
    /**
     * 照片
     */
    private String photo;
    /**
     * 直播间个数
     */
    private Long livingNums;
    /**
     * 直播间状态
     */
    private Integer livStatus;
    /**
     * 报名人数
     */
    private Integer joinCount;
    /**
     * 机构
     */
    private String organization;
    /**
     * 佣金比例
     */
    private Integer commissionRate;
    /**
     * 授权类型
     */
    private Integer authType;
    /**
     * 授权值
     */
    private String authVal;
    /**
     * 是否参加
     */
    private Boolean joined;
    /**
     * 是否是自己的课程
     */
    private Boolean mine;
    /**
     * 促销信息
     */
    private String prompt;
    /**
     * 章节列表
     */
    private List<Object> chapters;
    /**
     * 类目列表
     */
    private List<Object> catDTOList;
    /**
     * 已付款人数
     */
    private Long orderCount;
    /**
     * 直播课程订阅人数
     */
    private Long liveSubUsers;
    /**
     * 教师列表ids
     */
    private String liveTeacherIds;
    /**
     * 助教列表ids
     */
    private String liveEmceeIds;
    /**
     * 课程模式
     */
    private Integer promotion;
    /**
     * 促销时间
     */
    private Date promotionTime;

    public Integer getAuthType() {
        return authType;
    }

    public String getAuthVal() {
        return authVal;
    }

    /**
     * List<Object> carries no element type, so callers must cast each element; the getter returns
     * the stored list, so edits through it change this course.
     */
    public List<Object> getCatDTOList() {
        return catDTOList;
    }

    /**
     * catId is one category id kept apart from catDTOList; nothing here keeps the two consistent.
     */
    public Long getCatId() {
        return catId;
    }

    /**
     * Untyped like catDTOList, and distinct from Book's List<BookSection> chapters; generics are
     * invariant, so one cannot be assigned to the other without conversion.
     */
    public List<Object> getChapters() {
        return chapters;
    }

    /**
     * Stored as an Integer with no range check; nothing in this class fixes its scale.
     */
    public Integer getCommissionRate() {
        return commissionRate;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored Date object itself, so mutating the result changes this course's
     * timestamp.
     */
    public Date getGmtCreate() {
        return gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public String getH5url() {
        return h5url;
    }

    public Long getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    /**
     * isDelete, status, online and recommendStatus are independent Integer codes; nothing here
     * interprets them or checks one against another.
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    public Integer getJoinCount() {
        return joinCount;
    }

    /**
     * joined and mine are boxed Booleans, null when never set, so test them with
     * Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getJoined() {
        return joined;
    }

    /**
     * liveTeacherIds and liveEmceeIds each hold an id list as one String; this class does not
     * split, parse or validate them.
     */
    public String getLiveEmceeIds() {
        return liveEmceeIds;
    }

    /**
     * The accessors use the name liveStatus while the backing field is livStatus, so bean-style
     * access sees liveStatus and field-based access sees livStatus.
     */
    public Integer getLiveStatus() {
        return livStatus;
    }

    public Long getLiveSubUsers() {
        return liveSubUsers;
    }

    public String getLiveTeacherIds() {
        return liveTeacherIds;
    }

    /**
     * Counts here mix Long (livingNums, orderCount, liveSubUsers) and Integer (viewNum,
     * joinCount), so moving a count from one kind to the other needs an explicit conversion.
     */
    public Long getLivingNums() {
        return livingNums;
    }

    public Boolean getMine() {
        return mine;
    }

    public String getName() {
        return name;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getOrderCount() {
        return orderCount;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * promotion and promotionTime are set independently; nothing here requires a time when a
     * promotion mode is set, or the reverse.
     */
    public Integer getPromotion() {
        return promotion;
    }

    public Date getPromotionTime() {
        return promotionTime;
    }

    public String getPrompt() {
        return prompt;
    }

    /**
     * puserid is a Long kept apart from userId; nothing in this class relates the two.
     */
    public Long getPuserid() {
        return puserid;
    }

    public Integer getRecommendStatus() {
        return recommendStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTeacher() {
        return teacher;
    }

    /**
     * images, thumbnails and photo are three separate strings; none is derived from another.
     */
    public String getThumbnails() {
        return thumbnails;
    }

    public Integer getType() {
        return type;
    }

    /**
     * userId and userName are set separately, so changing one does not update the other.
     */
    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setAuthVal(String authVal) {
        this.authVal = authVal;
    }

    public void setCatDTOList(List<Object> catDTOList) {
        this.catDTOList = catDTOList;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public void setChapters(List<Object> chapters) {
        this.chapters = chapters;
    }

    public void setCommissionRate(Integer commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setJoinCount(Integer joinCount) {
        this.joinCount = joinCount;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }

    public void setLiveEmceeIds(String liveEmceeIds) {
        this.liveEmceeIds = liveEmceeIds;
    }

    /**
     * Writes the livStatus field, which getLiveStatus reads back.
     */
    public void setLiveStatus(Integer liveStatus) {
        this.livStatus = liveStatus;
    }

    public void setLiveSubUsers(Long liveSubUsers) {
        this.liveSubUsers = liveSubUsers;
    }

    public void setLiveTeacherIds(String liveTeacherIds) {
        this.liveTeacherIds = liveTeacherIds;
    }

    public void setLivingNums(Long livingNums) {
        this.livingNums = livingNums;
    }

    public void setMine(Boolean mine) {
        this.mine = mine;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPromotion(Integer promotion) {
        this.promotion = promotion;
    }

    public void setPromotionTime(Date promotionTime) {
        this.promotionTime = promotionTime;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPuserid(Long puserid) {
        this.puserid = puserid;
    }

    public void setRecommendStatus(Integer recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Counts are only replaced here, never incremented; raising viewNum means a get, add and set
     * by the caller, which is not atomic if several threads update one instance.
     */
    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }

}
