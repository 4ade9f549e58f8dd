/*
 * Holds one click-read book record: its identifiers, the resource it points to, its access-check
 * settings, counters, audit fields, a BookInfo, and an ordered list of BookSection chapters.
 * Chapters can be added one at a time through addChapter, which creates the list on first use.
 * They can also be replaced all at once with setChapters. The other getters and setters pass
 * values through unchanged, with no validation or copying, so every boxed field stays null until
 * something sets it.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书籍模型
 */
public class Book extends BaseModel implements Serializable {
    public static final Integer ZERO_VALUE = 0;
    public static final Integer FOUR_VALUE = 4;

    /**
     * 主键
     */
    private Long id;
    /**
     * 课程id
     */
    private Long bookId;
    /**
     * 课程名称
     */
    private String bookName;
    /**
     * 点读书url
     */
    private String url;
    /**
     * 点读书资源id
     */
    private Long resId;
    /**
     * 验证类型
     */
    private Integer authType;
    /**
     * 验证值
     */
    private String authVal;
    /**
     * 点读方式
     */
    private Integer pageType;
    /**
     * 销量
     */
    private Integer saleNum;
    /**
     * 是否支持语音
     */
    private Boolean spoken;
    /**
     * 数据版本
     */
    private Long dataVersion;
    /**
     * 记录状态
     */
    private Integer status;
    /**
     * 长度
     */
    private Long length;
    /**
     * 创建者id
     */
    private Long createUserId;
    /**
     * 创建者姓名
     */
    private String createUserName;
    /**
     * 创建时间
     */
    private Date gmtCreate;
    /**
     * 修改时间
     */
    private Date gmtModified;
    /**
     * 点读书章节列表
     */
    private List<BookSection> chapters;
    /**
     * 课程信息
     */
    private BookInfo bookDTO;

    /**
     * 增加单个小节
     */
    public void addChapter(BookSection chapter) {
        // The list is created lazily, so getChapters returns null, not an empty list, for a book
        // that never had a chapter added or set; callers iterating it must check for null first.
        if (this.chapters == null) {
            this.chapters = new ArrayList<>();
        }
        // Appends in call order with no duplicate or null check: adding the same section twice
        // gives two entries, and a null argument is stored as a null element. If setChapters
        // installed a caller's list, this adds into that same list, and an unmodifiable list makes
        // add throw.
        this.chapters.add(chapter);
    }

    public Integer getAuthType() {
        return authType;
    }

    public String getAuthVal() {
        return authVal;
    }

    public BookInfo getBookDTO() {
        return bookDTO;
    }

    /**
     * id and bookId are separate fields; nothing here links them or checks one against the other.
     */
    public Long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * book.
     */
    public List<BookSection> getChapters() {
        return chapters;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Long getDataVersion() {
        return dataVersion;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public Long getId() {
        return id;
    }

    public Long getLength() {
        return length;
    }

    public Integer getPageType() {
        return pageType;
    }

    public Long getResId() {
        return resId;
    }

    public Integer getSaleNum() {
        return saleNum;
    }

    /**
     * Boxed Boolean: it is null when never set, so unboxing it directly in a condition throws
     * NullPointerException.
     */
    public Boolean getSpoken() {
        return spoken;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setAuthVal(String authVal) {
        this.authVal = authVal;
    }

    public void setBookDTO(BookInfo bookDTO) {
        this.bookDTO = bookDTO;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Stores the reference as given; passing null resets the book so that the next addChapter
     * starts a fresh list.
     */
    public void setChapters(List<BookSection> chapters) {
        this.chapters = chapters;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDataVersion(Long dataVersion) {
        this.dataVersion = dataVersion;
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

    public void setLength(Long length) {
        this.length = length;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    public void setSaleNum(Integer saleNum) {
        this.saleNum = saleNum;
    }

    public void setSpoken(Boolean spoken) {
        this.spoken = spoken;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
