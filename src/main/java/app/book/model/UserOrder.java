/*
 * Holds one user order as a plain data bean and supplies code-to-label tables for three of its
 * integer fields: order status, order type and logistics status. Each table method builds a fresh
 * LabelMap on every call, pairing each public Integer constant with a Chinese display label, so a
 * caller that changes its map does not affect other callers. The instance side has only private
 * fields with matching getters and setters plus a toString for logging. No method validates,
 * derives or links fields, so status, orderType and logisticsStatus accept any Integer, including
 * null and codes absent from the tables.
 */
package app.book.model;

import app.common.LabelMap;
import app.common.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 用户订单实体
 *
 */

public class UserOrder extends BaseEntity implements Serializable {

	/**
	 * Codes for the status field; statuses() labels 1 as payment succeeded, 0 as awaiting payment,
	 * 2 as purchase failed and 3 as order voided. They are boxed Integer objects, so compare them
	 * with equals, which does not depend on how the other Integer was created.
	 */
	public static final Integer paySuccess = 1;
	public static final Integer waitingPay = 0;
	public static final Integer buyFailed = 2;
	public static final Integer orderVoided = 3;
	/**
	 * The mapping is fixed here, so adding a status needs both a new constant and a matching put
	 * in this method.
	 */
	public static LabelMap statuses() {
		LabelMap map = new LabelMap();
		map.put(paySuccess, "支付成功");
		map.put(waitingPay, "待支付");
		map.put(buyFailed, "购买失败");
		map.put(orderVoided, "订单作废");
		return map;
	}

	/**
	 * Codes for the orderType field; the values are not contiguous (2, 8, then 10 to 15), so code
	 * must not treat them as array indexes or as a continuous range.
	 */
	public static final Integer bookResource = 2;
	public static final Integer pointReading = 8;
	public static final Integer productSpec = 10;
	public static final Integer course = 11;
	public static final Integer packageDownload = 12;
	public static final Integer paperBook = 13;
    public static final Integer wordTopicType = 15;
	public static final Integer learningPlan = 14;
	/**
	 * Puts all eight order-type constants, though in a different order from their declarations;
	 * for example productSpec (10) is added after learningPlan (14).
	 */
	public static LabelMap orderType() {
		LabelMap map = new LabelMap();
		map.put(bookResource, "图书资源");
		map.put(pointReading, "点读书");
		map.put(course, "课程");
		map.put(packageDownload, "打包下载");
		map.put(paperBook, "纸质书");
		map.put(learningPlan, "学习计划");
        map.put(productSpec, "产品规格");
		map.put(wordTopicType, "单词专题");
		return map;
	}

	/**
	 * Codes for logisticsStatus; they reuse 0, 1 and 2, the same numbers as waitingPay, paySuccess
	 * and buyFailed, so a bare code does not say which table it belongs to, and the field it came
	 * from decides that.
	 */
	public static final Integer logisticsWaiting = 0;
	public static final Integer logisticsShipped = 1;
	public static final Integer logisticsCancelled = 2;
	/**
	 * Builds a new table on each call, labelling the three codes as waiting to ship, shipped and
	 * shipment cancelled.
	 */
	public static LabelMap logisticsStatus() {
		LabelMap map = new LabelMap();
		map.put(logisticsWaiting, "等待发货");
		map.put(logisticsShipped, "已经发货");
		map.put(logisticsCancelled, "取消发货");
		return map;
	}

	/**
	 * Every field uses a wrapper type, so an unset value is null rather than zero, and unboxing
	 * such a getter result into a primitive throws NullPointerException.
	 */
	private Long id;
	private Long userId;
	private String userName;
	private Long amount;
	private String srcChannel;
	private Long scAmount;
	private Long accountJourId;
	private Integer status;
	private Integer orderType;
	private Integer tradeType;
	private String remark;
	private String description;
	private Integer settleStatus;
	private Long settleAmount;
	private Date settleTime;
	private String commission;
	private String bizId;
    private Long porderId;
	private String bizIdSign;
	private Integer shareType;
	private Long shareId;
	private Long quantity;
	private Date startTime;
	private Date endTime;
	private Long bookId;
	private Long couponId;
	/**
	 * deductAmount is an Integer while amount, scAmount and settleAmount are Long, so arithmetic
	 * that mixes them is widened to long.
	 */
	private Integer deductAmount;
	private Integer appType;
    private Date gmtCreate;
    private Date gmtModified;
    private Date payTime;
    private Long sellerId;
    private String sellerName;
    private Integer logisticsStatus;
    private String logistics;
    private Integer sellType;
    private String title;
    private String thumbnail;
    private String realName;
	private Map<String,Object> params;
    /**
     * The five related-object fields (book, studyPlan, lesson, goodsDTO, wordTopic) are plain
     * holders; nothing in this class fills them from bookId, bizId or orderType, so they stay null
     * unless a caller sets them.
     */
    private BookInfo book;
    private Course studyPlan;
    private LiveCourse lesson;
    private Product goodsDTO;
	private WordTopic wordTopic;
    private String url;

    @Override
	public String toString() {
		return "UserOrderDO [" + ", gmtModified="
				+ gmtModified + ", tradeType=" + tradeType + ", gmtCreate="
				+ gmtCreate + ", remark=" + remark + ", status="
				+ status + ", orderType=" + orderType + ", payTime=" + payTime
				+ ", id=" + id + ", amount=" + amount + ", title=" + title
				+ ", description=" + description + ", userId=" + userId + ", userName=" + userName + ", quantity=" + quantity
				+ ", accountJourId=" + accountJourId + "]";
	}

	public Long getAccountJourId() {
		return accountJourId;
	}

	public Long getAmount() {
		return amount;
	}

	public Integer getAppType() {
		return appType;
	}

	public String getBizId() {
		return bizId;
	}

	public String getBizIdSign() {
		return bizIdSign;
	}

	public BookInfo getBook() {
		return book;
	}

	public Long getBookId() {
		return bookId;
	}

	public String getCommission() {
		return commission;
	}

	public Long getCouponId() {
		return couponId;
	}

	public Integer getDeductAmount() {
		return deductAmount;
	}

	public String getDescription() {
		return description;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getGmtCreate() {
		return gmtCreate;
	}

	public Date getGmtModified() {
		return gmtModified;
	}

	public Product getGoodsDTO() {
		return goodsDTO;
	}

	public Long getId() {
		return id;
	}

	public LiveCourse getLesson() {
		return lesson;
	}

	public String getLogistics() {
		return logistics;
	}

	public Integer getLogisticsStatus() {
		return logisticsStatus;
	}

	public Integer getOrderType() {
		return orderType;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes made through the result show up in
	 * this order.
	 */
	public Map<String, Object> getParams() {
		return params;
	}

	public Date getPayTime() {
		return payTime;
	}

	public Long getPorderId() {
		return porderId;
	}

	public Long getQuantity() {
		return quantity;
	}

	public String getRealName() {
		return realName;
	}

	public String getRemark() {
		return remark;
	}

	public Long getScAmount() {
		return scAmount;
	}

	public Integer getSellType() {
		return sellType;
	}

	public Long getSellerId() {
		return sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public Long getSettleAmount() {
		return settleAmount;
	}

	public Integer getSettleStatus() {
		return settleStatus;
	}

	public Date getSettleTime() {
		return settleTime;
	}

	public Long getShareId() {
		return shareId;
	}

	public Integer getShareType() {
		return shareType;
	}

	public String getSrcChannel() {
		return srcChannel;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Integer getStatus() {
		return status;
	}

	public Course getStudyPlan() {
		return studyPlan;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public Integer getTradeType() {
		return tradeType;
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

	public WordTopic getWordTopic() {
		return wordTopic;
	}

	public void setAccountJourId(Long accountJourId) {
		this.accountJourId = accountJourId;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setBizIdSign(String bizIdSign) {
		this.bizIdSign = bizIdSign;
	}

	public void setBook(BookInfo book) {
		this.book = book;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public void setDeductAmount(Integer deductAmount) {
		this.deductAmount = deductAmount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setGmtModified(Date gmtModified) {
		this.gmtModified = gmtModified;
	}

	public void setGoodsDTO(Product goodsDTO) {
		this.goodsDTO = goodsDTO;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLesson(LiveCourse lesson) {
		this.lesson = lesson;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public void setLogisticsStatus(Integer logisticsStatus) {
		this.logisticsStatus = logisticsStatus;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	/**
	 * Keeps the caller's map as is, so later changes by the caller are visible through getParams.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public void setPorderId(Long porderId) {
		this.porderId = porderId;
	}

	public void setQuantity(Long quantity) {
		this.quantity = quantity;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScAmount(Long scAmount) {
		this.scAmount = scAmount;
	}

	public void setSellType(Integer sellType) {
		this.sellType = sellType;
	}

	public void setSellerId(Long sellerId) {
		this.sellerId = sellerId;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public void setSettleAmount(Long settleAmount) {
		this.settleAmount = settleAmount;
	}

	public void setSettleStatus(Integer settleStatus) {
		this.settleStatus = settleStatus;
	}

	public void setSettleTime(Date settleTime) {
		this.settleTime = settleTime;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}

	public void setSrcChannel(String srcChannel) {
		this.srcChannel = srcChannel;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStudyPlan(Course studyPlan) {
		this.studyPlan = studyPlan;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTradeType(Integer tradeType) {
		this.tradeType = tradeType;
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

	/**
	 * Stores the reference, so this order and the caller share one WordTopic instance, and changes
	 * through either are seen by both.
	 */
	public void setWordTopic(WordTopic wordTopic) {
		this.wordTopic = wordTopic;
	}

}
