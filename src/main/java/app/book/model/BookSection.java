/*
 * A node in a book's section tree. Each node points to its book through bookId and to its parent
 * through pid, and carries a level, an ordering and access settings. It can also hold its child
 * sections and its click-read pages. Both lists are created lazily by addSection and addPage, so
 * getSections and getPages return null until something is added or a list is set.
 */
package app.book.model;

import app.common.data.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookSection extends BaseEntity implements Serializable {

	public static final Integer	TYPE_ONE	= 1;
	
	public static final Integer	TYPE_TWO	= 2;

	public static final Integer MAX_LEVEL = 8;	 //默认最大级别

	/**
	 * LEVEL_CHAPTER and CHAPTER_LEVEL are both TYPE_ONE (1), and LEVEL_SECTION is TYPE_TWO (2). A
	 * chapter is level 1 and a section below it is level 2.
	 */
	public static final Integer	LEVEL_CHAPTER	= TYPE_ONE;

	public static final Integer	CHAPTER_LEVEL	= TYPE_ONE;

	public static final Integer	LEVEL_SECTION	= TYPE_TWO;

	public static final Integer AUTH_FREE = Book.ZERO_VALUE;	//免费

	/**
	 * Creates the list on first use. It neither checks for duplicates nor rejects null, so the
	 * same page added twice appears twice.
	 */
	public void addPage(ClickReadPage page) {
		if (this.pages == null) {
			pages = new ArrayList<ClickReadPage>();
		}
		pages.add(page);
	}

	/**
	 * Only appends the child; it does not set the child's pid or level, so the caller keeps those
	 * consistent with this node.
	 */
	public void addSection(BookSection section) {
		if (this.sections == null) {
			sections = new ArrayList<BookSection>();
		}
		this.sections.add(section);
	}

	/**
	 * 授权方式
	 */
	private Integer		authType;

	/**
	 * 授权值
	 */
	private String		authVal;

	/**
	 * 所属书籍id
	 */
	private Long		bookId;

	/**
	 * 创建时间
	 */
	private Date		gmtCreate;

	/**
	 * 更新时间
	 */
	private Date		gmtModified;
	
	private Long		id;


	/**
	 * 是否删除
	 */
	private Integer			isDeleted;

	/**
	 * 小节级别
	 */
	private Integer		level;

	/**
	 * 小节名称
	 */
	private String			name;	

	/**
	 * 顺序排序
	 */
	private Integer			orders;

	/**
	 * 页编号
	 */
	private Integer		pageNo;

	private List<ClickReadPage> pages; // 该小节下的所有页面
	
	/**
	 * 父节点
	 */
	private Long		pid;

	/**
	 * 带着所有子集小节
	 */
	private List<BookSection> sections;

	private Integer			status;

	public Integer getAuthType() {
		return authType;
	}

	public String getAuthVal() {
		return authVal;
	}

	public Long getBookId() {
		return bookId;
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

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public Integer getLevel() {
		return level;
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

	public List<ClickReadPage> getPages() {
		return pages;
	}

	public Long getPid() {
		return pid;
	}

	public List<BookSection> getSections() {
		return sections;
	}

	public Integer getStatus() {
		return status;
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

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setLevel(Integer level) {
		this.level = level;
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

	/**
	 * Stores the given list itself, so later addPage calls append to the caller's list. Passing
	 * null makes the next addPage start a new list.
	 */
	public void setPages(List<ClickReadPage> pages) {
		this.pages = pages;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public void setSections(List<BookSection> sections) {
		this.sections = sections;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
