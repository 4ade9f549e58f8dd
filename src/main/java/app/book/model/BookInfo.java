/*
 * A serializable book record that holds catalog data, the owner, AR file paths, access settings
 * and click-read flags. Equality and hashing rest on id alone, so two instances with the same id
 * are interchangeable in sets and maps whatever their other fields hold. Most members are plain
 * accessors. The few derived values come from fields: getBookPrice and getFreeNum parse the
 * comma-separated authVal, but only when authType is PRICE_AUTH_TYPE. online() and isDefaultBook
 * compare a single field against a fixed value.
 */
package app.book.model;

import app.common.data.model.BaseEntity;
import app.common.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class BookInfo extends BaseEntity implements Serializable {

	/**
	 * The one value of online for which online() answers true; null and every other value give
	 * false.
	 */
	public static final Integer	ONLINE_VALUE	= 2;

    /**
     * Only when authType equals this value do getBookPrice and getFreeNum parse authVal; for any
     * other authType, including null, both return null.
     */
    public static final Integer	PRICE_AUTH_TYPE	= 4;
	private String				isbn;
	private String				name;
	private String				idSign;
	private Long				catId;
	private Integer				isDelete;
	private Long				userId;
	private String				userName;
	private String				url;
	private String				arResMappingFilePath;  //ar资源地址
	private String				arDataFilePath;
	private String				arXmlFilePath;
	private String				crIds;
	private String				publisher;
	private String				buyUrl;
	private String				thumbnails;
	private String				author;
	private String				barCode;
	private Integer				status;
	private String				version;
	private Date				gmtCreate;
	private Date				gmtModified;
	private Long				id;
	private Integer				type;
	private Integer				authType;
	/**
	 * Under PRICE_AUTH_TYPE this holds "first" or "first,second" as integers, for example "30,5",
	 * which getBookPrice and getFreeNum split on commas.
	 */
	private String				authVal;
	private Integer				totalViews;
	private Integer				orders;
	private Long				puserid;
	private String				description;
	private Integer				crStatus;
	private Integer				userAuthVal;
	private Long				groupId;
	private Integer				pbStatus;
	private String				crCode;
	private Integer				pubCompanyId;
	private String				defineCode;
	private Integer				online;
	/**
	 * The boolean flags are primitives, so they read false until set, unlike the boxed fields,
	 * which start as null.
	 */
	private boolean 			clickRead;
	private String				clickReadAuthVal;
	private Integer				needAuth;
	private boolean				clickReadOnline;
	private Integer				bookAuthPrice;
	private boolean				resource;
	

	/*
	 * 是否为默认书籍
	 */
	public boolean isDefaultBook(){
		// The null check must come first because id == 114 unboxes the Long and would throw on
		// null. The comparison is numeric, so any Long holding 114 matches, not only a cached
		// instance.
		return id != null && id == 114;
	}


	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so an instance of a subclass never equals a BookInfo even when
        // the ids match.
        if (BookInfo.class != obj.getClass()) {
            return false;
        }
        final BookInfo other = (BookInfo) obj;
        // Two records that both have a null id count as equal, which matches hashCode giving them
        // the same value.
        if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
       
        return true;
	}
	

	public String getArDataFilePath() {
		return arDataFilePath;
	}

	public String getArResMappingFilePath() {
		return arResMappingFilePath;
	}

	public String getArXmlFilePath() {
		return arXmlFilePath;
	}

	public Integer getAuthType() {
		return authType;
	}

	public String getAuthVal() {
		return authVal;
	}

	public String getAuthor() {
		return author;
	}

	public String getBarCode() {
		return barCode;
	}

	public Integer getBookAuthPrice() {
		return bookAuthPrice;
	}

	public Integer getBookPrice() {
		// Returns null unless authType is 4. Otherwise an empty authVal gives 0, and a non-empty
		// one gives its first comma field: "30,5" gives 30 and "30" gives 30. A non-numeric or
		// space-padded field makes Integer.valueOf throw NumberFormatException.
		if(!PRICE_AUTH_TYPE.equals(getAuthType())){
			return null;
		}
		String val = getAuthVal();
		if(StringUtils.isEmpty(val)){
			return 0;
		} else{
			return Integer.valueOf(val.split(",")[0]);
		}
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public Long getCatId() {
		return catId;
	}

	public String getCrCode() {
		return crCode;
	}


	public String getCrIds() {
		return crIds;
	}


	public Integer getCrStatus() {
		return crStatus;
	}

	public String getDefineCode() {
		return defineCode;
	}

	public String getDescription() {
		return description;
	}

	public Integer getFreeNum() {
		if(!PRICE_AUTH_TYPE.equals(getAuthType())){
			return null;
		}
		String val = getAuthVal();
		// An empty authVal gives null here but 0 in getBookPrice, so callers have to handle the
		// two cases separately.
		if(StringUtils.isEmpty(val)){
			return null;
		} else{
			String[] arr = val.split(",");
			// Only an exact two-field value yields its second field: "30,5" gives 5, while "30"
			// and "30,5,2" give 0. String.split drops trailing empty strings, so "30," splits to
			// ["30"] and also gives 0.
			if(arr != null && arr.length == 2){
				return Integer.valueOf(arr[1]);
			} else{
				return  0;
			}
		}
	}


	public Date getGmtCreate() {
		return gmtCreate;
	}


	public Date getGmtModified() {
		return gmtModified;
	}


	public Long getGroupId() {
		return groupId;
	}




	public Long getId() {
		return id;
	}


	public String getIdSign() {
		return idSign;
	}


	public Integer getIsDelete() {
		return isDelete;
	}


	public String getIsbn() {
		return isbn;
	}


	public String getName() {
		return name;
	}


	

	public Integer getNeedAuth() {
		return needAuth;
	}


	public Integer getOnline() {
		return online;
	}


	public void setOnline(Integer online) {
		this.online = online;
	}


	public Integer getOrders() {
		return orders;
	}


	public Integer getPbStatus() {
		return pbStatus;
	}


	public Integer getPubCompanyId() {
		return pubCompanyId;
	}

	

	public String getPublisher() {
		return publisher;
	}


	public Long getPuserid() {
		return puserid;
	}


	public Integer getStatus() {
		return status;
	}


	public String getThumbnails() {
		return thumbnails;
	}


	public Integer getTotalViews() {
		return totalViews;
	}


	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}


	public Integer getUserAuthVal() {
		return userAuthVal;
	}


	public Long getUserId() {
		return userId;
	}


	public String getUserName() {
		return userName;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes id alone, giving 31 + id.hashCode(), or 31 when id is null, to stay consistent
		// with equals.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
	public boolean isClickRead() {
		return clickRead;
	}
	

	public String isClickReadAuthVal() {
		return clickReadAuthVal;
	}


	public boolean isClickReadOnline() {
		return clickReadOnline;
	}


	

	public boolean isResource() {
		return resource;
	}


	/**
	 * Integer.equals keeps this null-safe: an unset online gives false instead of throwing.
	 */
	public boolean online() {
		return ONLINE_VALUE.equals(this.online);
	}

	public void setArDataFilePath(String arDataFilePath) {
		this.arDataFilePath = arDataFilePath;
	}

	public void setArResMappingFilePath(String arResMappingFilePath) {
		this.arResMappingFilePath = arResMappingFilePath;
	}

	public void setArXmlFilePath(String arXmlFilePath) {
		this.arXmlFilePath = arXmlFilePath;
	}


	public void setAuthType(Integer authType) {
		this.authType = authType;
	}


	public void setAuthVal(String authVal) {
		this.authVal = authVal;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public void setBookAuthPrice(Integer bookAuthPrice) {
		this.bookAuthPrice = bookAuthPrice;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}

	public void setCatId(Long catId) {
		this.catId = catId;
	}


	public void setClickRead(boolean clickRead) {
		this.clickRead = clickRead;
	}


	public void setClickReadAuthVal(String clickReadAuthVal) {
		this.clickReadAuthVal = clickReadAuthVal;
	}


	public void setClickReadOnline(boolean clickReadOnline) {
		this.clickReadOnline = clickReadOnline;
	}

	public void setCrCode(String crCode) {
		this.crCode = crCode;
	}

	public void setCrIds(String crIds) {
		this.crIds = crIds;
	}

	public void setCrStatus(Integer crStatus) {
		this.crStatus = crStatus;
	}

	public void setDefineCode(String defineCode) {
		this.defineCode = defineCode;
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


	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public void setIdSign(String idSign) {
		this.idSign = idSign;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setName(String name) {
		this.name = name;
	}


	public void setNeedAuth(Integer needAuth) {
		this.needAuth = needAuth;
	}


	public void setOrders(Integer orders) {
		this.orders = orders;
	}


	public void setPbStatus(Integer pbStatus) {
		this.pbStatus = pbStatus;
	}


	public void setPubCompanyId(Integer pubCompanyId) {
		this.pubCompanyId = pubCompanyId;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPuserid(Long puserid) {
		this.puserid = puserid;
	}

	public void setResource(boolean resource) {
		this.resource = resource;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setTotalViews(Integer totalViews) {
		this.totalViews = totalViews;
	}


	public void setType(Integer type) {
		this.type = type;
	}


	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserAuthVal(Integer userAuthVal) {
		this.userAuthVal = userAuthVal;
	}


	public void setUserId(Long userId) {
		this.userId = userId;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	@Override
	public String toString() {
		// Prints only a subset of the fields, and the text begins with the label BookDO.
		return "BookDO [gmtModified=" + gmtModified + ", id=" + id + ", author=" + author
				+ ", gmtCreate=" + gmtCreate + ", description=" + description + ", barCode="
				+ barCode + ", name=" + name + ", publisher=" + publisher + "]";
	}

	
}
