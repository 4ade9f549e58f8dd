/*
 * Holds one product record: owner, category, list and discount prices, stock and sales counts,
 * status, audit times, ad words, a URL and a source code. The four SOURCE_ constants are the codes
 * that sources() pairs with display labels, and the source field holds one such code. Apart from
 * sources(), the methods are plain accessors with no validation.
 */
package app.book.model;

import app.common.SourceMap;
import app.common.model.BaseModel;
import java.io.Serializable;
import java.util.Date;

/**
 * 商品模型
 */
public class Product extends BaseModel implements Serializable {
    /**
     * Source codes 1 through 4; sources() pairs each with a label, so a new code added here also
     * needs an entry there.
     */
    public static final Integer SOURCE_1 = 1;
    public static final Integer SOURCE_2 = 2;
    public static final Integer SOURCE_3 = 3;
    public static final Integer SOURCE_4 = 4;

    /**
     * 获取商品来源列表
     */
    public static SourceMap sources() {
        // Each call builds a fresh SourceMap, so changes a caller makes to one result do not show
        // up in the next call.
        SourceMap sourceMap = new SourceMap();
        sourceMap.put(SOURCE_1, "官方");
        sourceMap.put(SOURCE_2, "淘宝");
        sourceMap.put(SOURCE_3, "京东");
        sourceMap.put(SOURCE_4, "当当");
        return sourceMap;
    }

    private Long id;
    private Long userId;
    private String userName;
    private String name;
    private String thumbnails;
    private String description;
    private Long catId;
    private String catName;
    /**
     * price and discPrice are separate Integers; nothing here checks that discPrice is at most
     * price or derives one from the other.
     */
    private Integer price;
    private Integer discPrice;
    /**
     * stockNum and saleNum are independent: setting a higher saleNum does not lower stockNum.
     */
    private Integer stockNum;
    private Integer saleNum;
    private Integer status;
    private Date gmtCreate;
    private Date gmtModified;
    private String adWords;
    private String url;
    private Integer source;

    public String getAdWords() {
        return adWords;
    }

    public Long getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDiscPrice() {
        return discPrice;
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

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getSaleNum() {
        return saleNum;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStockNum() {
        return stockNum;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAdWords(String adWords) {
        this.adWords = adWords;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscPrice(Integer discPrice) {
        this.discPrice = discPrice;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSaleNum(Integer saleNum) {
        this.saleNum = saleNum;
    }

    /**
     * Accepts any Integer; a value other than SOURCE_1 to SOURCE_4 is not among the keys sources()
     * puts.
     */
    public void setSource(Integer source) {
        this.source = source;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
