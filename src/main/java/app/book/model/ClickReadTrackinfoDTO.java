/*
 * Carries one click-read track as a full record. It holds the owning book, section and page ids;
 * the audio resource's id, signature, type, title and URL; the play start, end and duration; the
 * four edge distances of its region; order, status and delete flags; audit times; and the original
 * and translated text. ClickReadPage.addTrack and
 * ClickReadTrackinfo.clickReadTrackinfoDTO2ClickReadTrackinfo both read it into the compact track
 * type, renaming resType to type and originalText to text. Accessors pass values through unchanged
 * with no validation.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;
import java.util.Date;

/**
 * 点读轨道
 */
public class ClickReadTrackinfoDTO extends BaseModel implements Serializable {
    /**
     * 主键
     */
    private Long id;
    /**
     * 课程id
     */
    private Long bookId;
    /**
     * 小节id
     */
    private Long sectionId;
    /**
     * 点读页id
     */
    private Long pageId;
    /**
     * url
     */
    private String url;
    /**
     * 音频资源 id
     */
    private Long resId;
    /**
     * 音频资源 id 签名
     */
    private String resIdSign;
    /**
     * 资源类型
     */
    private Integer resType;
    /**
     * 开始时间
     */
    private Integer playStart;
    /**
     * 结束时间
     */
    private Integer playEnd;
    /**
     * 播放时长
     */
    private Integer playDuration;
    /**
     * 左侧距离
     */
    private Float leftDistance;
    /**
     * 顶部距离
     */
    private Float topDistance;
    /**
     * 右侧距离
     */
    private Float rightDistance;
    /**
     * 底部距离
     */
    private Float bottomDistance;
    /**
     * 排序
     */
    private Integer orders;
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
     * 修改时间
     */
    private Date gmtModified;
    /**
     * 资源标题
     */
    private String resTitle;
    /**
     * 音频资源Url
     */
    private String resUrl;
    /**
     * 原始文本
     */
    private String originalText;
    /**
     * 翻译文本
     */
    private String translation;

    public Long getBookId() {
        return bookId;
    }

    public Float getBottomDistance() {
        return bottomDistance;
    }

    /**
     * Returns the stored Date object itself, so mutating the result changes this record's value.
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

    /**
     * isDelete and status are separate Integer codes that nothing here interprets or cross-checks.
     */
    public Integer getIsDelete() {
        return isDelete;
    }

    /**
     * The four distances are Float objects, so any of them may be null, and unboxing one in float
     * arithmetic would throw NullPointerException.
     */
    public Float getLeftDistance() {
        return leftDistance;
    }

    public Integer getOrders() {
        return orders;
    }

    public String getOriginalText() {
        return originalText;
    }

    /**
     * pageId links the track to a page, but addTrack does not compare it with the page it is added
     * to, so callers must keep the two in step.
     */
    public Long getPageId() {
        return pageId;
    }

    /**
     * playDuration is stored on its own and never derived from playStart and playEnd: setting
     * start 1000 and end 4000 leaves it at whatever was last set, not 3000.
     */
    public Integer getPlayDuration() {
        return playDuration;
    }

    public Integer getPlayEnd() {
        return playEnd;
    }

    public Integer getPlayStart() {
        return playStart;
    }

    public Long getResId() {
        return resId;
    }

    /**
     * This is the signature paired with resId; addTrack copies it into the track's resSign.
     */
    public String getResIdSign() {
        return resIdSign;
    }

    /**
     * resTitle and resUrl are separate from url; both conversions into ClickReadTrackinfo copy url
     * and read neither of these.
     */
    public String getResTitle() {
        return resTitle;
    }

    /**
     * Both conversions copy this into the track's type field.
     */
    public Integer getResType() {
        return resType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Float getRightDistance() {
        return rightDistance;
    }

    /**
     * sectionId and bookId are stored as given, with no check that the section belongs to the
     * book.
     */
    public Long getSectionId() {
        return sectionId;
    }

    public Integer getStatus() {
        return status;
    }

    public Float getTopDistance() {
        return topDistance;
    }

    public String getTranslation() {
        return translation;
    }

    public String getUrl() {
        return url;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setBottomDistance(Float bottomDistance) {
        this.bottomDistance = bottomDistance;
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

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setLeftDistance(Float leftDistance) {
        this.leftDistance = leftDistance;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setPlayDuration(Integer playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayEnd(Integer playEnd) {
        this.playEnd = playEnd;
    }

    public void setPlayStart(Integer playStart) {
        this.playStart = playStart;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    public void setResIdSign(String resIdSign) {
        this.resIdSign = resIdSign;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    public void setResType(Integer resType) {
        this.resType = resType;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setRightDistance(Float rightDistance) {
        this.rightDistance = rightDistance;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopDistance(Float topDistance) {
        this.topDistance = topDistance;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
