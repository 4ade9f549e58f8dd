/*
 * Represents one click-read page in compact form: page identity and image, access-check fields, an
 * order value, and a list of ClickReadTrackinfo tracks. A page is built from a ClickReadPageDTO by
 * clickReadPageDTO2page, then filled by calling addTrack once per ClickReadTrackinfoDTO. The order
 * of the addTrack calls is the order of the track list. Tracks expose short accessor names such as
 * setB, setL and setPs, so addTrack maps the DTO's long names onto them.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 点读书页面实体类
 */
public class ClickReadPage extends BaseModel implements Serializable {
    /**
     * 点读页id
     */
    private Long id;
    /**
     * 点读页名称
     */
    private String name;
    /**
     * 点读页页码
     */
    private Integer pageNo;
    /**
     * 小节/课文id
     */
    private Long sectionId;
    /**
     * 图片 url
     */
    private String imgUrl;
    /**
     * 图片缩略图url
     */
    private String thumbnails;
    /**
     * 图片 resId
     */
    private Long imgResId;
    /**
     * 图片资源 resId 签名
     */
    private String imgResSign;
    /**
     * 点读轨道
     */
    private List<ClickReadTrackinfo> tracks;
    /**
     * 验证类型
     */
    private Integer authType;
    /**
     * 验证值
     */
    private String authVal;
    /**
     * 排序
     */
    private Integer orders;

    /**
     * ClickReadPageDTO转ClickReadPage
     */
    public static  ClickReadPage clickReadPageDTO2page(ClickReadPageDTO clickReadPageDTO){
        // The argument must be non-null, since its getters are called directly. Tracks are not
        // filled here: tracks stays null until addTrack or setTracks runs.
        ClickReadPage clickReadPage = new ClickReadPage();
        clickReadPage.setId(clickReadPageDTO.getId());
        clickReadPage.setImgUrl(clickReadPageDTO.getImgUrl());
        clickReadPage.setName(clickReadPageDTO.getName());
        clickReadPage.setPageNo(clickReadPageDTO.getPageNo());
        clickReadPage.setSectionId(clickReadPageDTO.getSectionId());
        clickReadPage.setImgResId(clickReadPageDTO.getImgResId());
        // The DTO calls this value imgResIdSign and the page calls it imgResSign; it is copied
        // unchanged.
        clickReadPage.setImgResSign(clickReadPageDTO.getImgResIdSign());
        clickReadPage.setAuthType(clickReadPageDTO.getAuthType());
        clickReadPage.setAuthVal(clickReadPageDTO.getAuthVal());
        // orders is copied as a value only; nothing in this class sorts pages or tracks by it.
        clickReadPage.setOrders(clickReadPageDTO.getOrders());
        return clickReadPage;
    }
    /**
     * 增加单个轨道
     */
    public void addTrack(ClickReadTrackinfoDTO trackinfoDTO) {
        // The list is created lazily, so getTracks returns null for a page that never had a track
        // added or set.
        if (this.tracks == null) {
            this.tracks = new ArrayList<>();
        }
        // Each call builds a fresh track, so passing the same DTO twice gives two separate, equal
        // entries. A null DTO throws NullPointerException at the first getter.
        ClickReadTrackinfo trackinfo = new ClickReadTrackinfo();
        // The short setters take the region and timing: B, L, R and T get the bottom, left, right
        // and top distances, and Ps and Pe get the play start and end.
        trackinfo.setB(trackinfoDTO.getBottomDistance());
        trackinfo.setId(trackinfoDTO.getId());
        trackinfo.setL(trackinfoDTO.getLeftDistance());
        trackinfo.setPe(trackinfoDTO.getPlayEnd());
        trackinfo.setPs(trackinfoDTO.getPlayStart());
        trackinfo.setR(trackinfoDTO.getRightDistance());
        trackinfo.setT(trackinfoDTO.getTopDistance());
        trackinfo.setUrl(trackinfoDTO.getUrl());
        trackinfo.setResId(trackinfoDTO.getResId());
        trackinfo.setResSign(trackinfoDTO.getResIdSign());
        // The DTO's resType becomes type, originalText becomes text, and translation goes through
        // setTrans.
        trackinfo.setType(trackinfoDTO.getResType());
        trackinfo.setText(trackinfoDTO.getOriginalText());
        trackinfo.setTrans(trackinfoDTO.getTranslation());
        this.tracks.add(trackinfo);
    }

    public Integer getAuthType() {
        return authType;
    }

    public String getAuthVal() {
        return authVal;
    }

    public Long getId() {
        return id;
    }

    public Long getImgResId() {
        return imgResId;
    }

    public String getImgResSign() {
        return imgResSign;
    }

    public String getImgUrl() {
        return imgUrl;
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

    public String getThumbnails() {
        return thumbnails;
    }

    /**
     * Returns the stored list itself, so edits through it change this page.
     */
    public List<ClickReadTrackinfo> getTracks() {
        return tracks;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setAuthVal(String authVal) {
        this.authVal = authVal;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgResId(Long imgResId) {
        this.imgResId = imgResId;
    }

    public void setImgResSign(String imgResSign) {
        this.imgResSign = imgResSign;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTracks(List<ClickReadTrackinfo> tracks) {
        this.tracks = tracks;
    }
}
