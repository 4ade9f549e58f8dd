/*
 * Holds one word topic as a plain bean, with an id, an owner (userId, userName), display data,
 * counters and state codes. Each field has one getter and one setter, and the class has no other
 * logic. UserOrder refers to it through its wordTopic field. Every field is a wrapper type, so
 * unset values are null.
 */
package app.book.model;

import app.common.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * 单词专题实体
 */
public class WordTopic extends BaseEntity implements Serializable {

    private Long id;
    private Long userId;
    private String userName;

    /**
     * authType and authVal are stored independently; nothing here checks that they agree or that
     * authVal is set whenever authType is.
     */
    private Integer authType;

    private String name;

    private String authVal;

    private String thumbnails;

    /**
     * wordNum and userNum are counts set by the caller, not computed from any collection held in
     * this object.
     */
    private Integer wordNum;

    private Integer userNum;

    private Integer language;

    private Integer status;

    private Integer wordType;

    /**
     * online, status and isDelete are Integer codes for which this class defines no constants or
     * labels; unboxing a null one throws NullPointerException.
     */
    private Integer online;

    private Date gmtCreate;

    private Date gmtModified;

    private Integer isDelete;

    public Integer getAuthType() {
        return authType;
    }

    public String getAuthVal() {
        return authVal;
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

    public Integer getIsDelete() {
        return isDelete;
    }

    public Integer getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getStatus() {
        return status;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getUserNum() {
        return userNum;
    }

    public Integer getWordNum() {
        return wordNum;
    }

    public Integer getWordType() {
        return wordType;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setAuthVal(String authVal) {
        this.authVal = authVal;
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

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNum(Integer userNum) {
        this.userNum = userNum;
    }

    public void setWordNum(Integer wordNum) {
        this.wordNum = wordNum;
    }

    /**
     * Accepts any Integer, including null or a negative value.
     */
    public void setWordType(Integer wordType) {
        this.wordType = wordType;
    }

}
