/*
 * Carries one click-read page as a full record: book and section ids, section name, track count,
 * status and delete flags, audit times, image resource and signature, order, and access-check
 * fields. ClickReadPage.clickReadPageDTO2page reads a subset into the smaller page object: id,
 * image URL, name, page number, section id, image resource id and signature, access fields and
 * order. Every accessor passes its value through unchanged, so boxed fields are null until set.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;
import java.util.Date;

/**
 * 点读页
 */
public class ClickReadPageDTO extends BaseModel implements Serializable {
    /**
     * 主键
     */
    private Long id;
    /**
     * 课程ID
     */
    private Long bookId;
    /**
     * 小节ID
     */
    private Long sectionId;
    /**
     * 小节名称
     */
    private String sectionName;
    /**
     * 图片URL
     */
    private String imgUrl;
    /**
     * 页码
     */
    private Integer pageNo;
    /**
     * 名称
     */
    private String name;
    /**
     * 轨道数量
     */
    private Integer trackNum;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 是否删除
     */
    private Integer isDelete;
    /**
     * 创建时间
     */
    private Date gmtCreate;
    /**
     * 更新时间
     */
    private Date gmtModified;
    /**
     * 图片资源ID
     */
    private Long imgResId;
    /**
     * 图片资源签名
     */
    private String imgResIdSign;
    /**
     * 排序
     */
    private Integer orders;
    /**
     * 验证类型
     */
    private Integer authType;
    /**
     * 验证值
     */
    private String authVal;

    public Integer getAuthType() {
        return authType;
    }

    public String getAuthVal() {
        return authVal;
    }

    public Long getBookId() {
        return bookId;
    }

    /**
     * Returns the stored Date object itself, so mutating the result changes this record's
     * timestamp too.
     */
    public Date getGmtCreate() {
        return gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public Long getId() {
        return id;
    }

    public Long getImgResId() {
        return imgResId;
    }

    /**
     * Read by clickReadPageDTO2page and stored on the page under the name imgResSign.
     */
    public String getImgResIdSign() {
        return imgResIdSign;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * isDelete and status are separate Integer codes; nothing here interprets them or checks one
     * against the other.
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    public String getName() {
        return name;
    }

    public Integer getOrders() {
        return orders;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Long getSectionId() {
        return sectionId;
    }

    /**
     * Stays on the DTO only; the page conversion does not read it.
     */
    public String getSectionName() {
        return sectionName;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * This class holds no track list, so trackNum is only what a caller sets and is never
     * recounted here.
     */
    public Integer getTrackNum() {
        return trackNum;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setAuthVal(String authVal) {
        this.authVal = authVal;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgResId(Long imgResId) {
        this.imgResId = imgResId;
    }

    public void setImgResIdSign(String imgResIdSign) {
        this.imgResIdSign = imgResIdSign;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTrackNum(Integer trackNum) {
        this.trackNum = trackNum;
    }
}
