/*
 * Describes one clickable region on a page image and the media it plays. It holds the region as
 * four Float distances from the image's left, top, right and bottom edges, a play start and end, a
 * resource id and signature, a type code, and a text with its translation. The accessors use short
 * names (B, L, R, T, Ps, Pe, Trans) over longer field names, so code going through bean getters
 * sees properties b, l, r, t, ps, pe and trans. Instances come from
 * clickReadTrackinfoDTO2ClickReadTrackinfo here or from ClickReadPage.addTrack.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;

/**
 * 点读书轨道实体类
 */
public class ClickReadTrackinfo extends BaseModel implements Serializable {
    /**
     * 点读轨道id
     */
    private Long id;
    /**
     * 轨道 url
     */
    private String url;
    /**
     * 音频资源 id
     */
    private Long resId;
    /**
     * 音频资源 id 签名
     */
    private String resSign;
    /**
     * 点读轨道类型
     */
    private Integer type;
    /**
     * 音频资源开始时间
     */
    private Integer playStart;
    /**
     * 音频资源结束时间
     */
    private Integer playEnd;
    /**
     * 距离图片左侧距离占比
     */
    private Float leftDistance;
    /**
     * 距离图片上侧距离占比
     */
    private Float topDistance;
    /**
     * 距离图片右侧距离占比
     */
    private Float rightDistance;
    /**
     * 距离图片下侧距离占比
     */
    private Float bottomDistance;
    /**
     * 文字
     */
    private String text;
    /**
     * 翻译
     */
    private String translation;

    /**
     * ClickReadTrackinfoDTO转ClickReadTrackinfo
     */
    public static ClickReadTrackinfo clickReadTrackinfoDTO2ClickReadTrackinfo(ClickReadTrackinfoDTO clickReadTrackinfoDTO) {
        // A null input gives null instead of throwing, so callers converting a list this way must
        // expect null elements.
        if (clickReadTrackinfoDTO == null) {
            return null;
        }
        // Copies field by field: resType becomes type, originalText becomes text, and translation
        // goes through setTrans. DTO fields with no counterpart here, such as book, section and
        // page ids, orders, status, play duration and audit times, are left behind.
        ClickReadTrackinfo clickReadTrackinfo = new ClickReadTrackinfo();
        clickReadTrackinfo.setB(clickReadTrackinfoDTO.getBottomDistance());
        clickReadTrackinfo.setId(clickReadTrackinfoDTO.getId());
        clickReadTrackinfo.setL(clickReadTrackinfoDTO.getLeftDistance());
        clickReadTrackinfo.setPe(clickReadTrackinfoDTO.getPlayEnd());
        clickReadTrackinfo.setPs(clickReadTrackinfoDTO.getPlayStart());
        clickReadTrackinfo.setR(clickReadTrackinfoDTO.getRightDistance());
        clickReadTrackinfo.setT(clickReadTrackinfoDTO.getTopDistance());
        clickReadTrackinfo.setUrl(clickReadTrackinfoDTO.getUrl());
        clickReadTrackinfo.setResId(clickReadTrackinfoDTO.getResId());
        clickReadTrackinfo.setType(clickReadTrackinfoDTO.getResType());
        clickReadTrackinfo.setText(clickReadTrackinfoDTO.getOriginalText());
        clickReadTrackinfo.setTrans(clickReadTrackinfoDTO.getTranslation());
        return clickReadTrackinfo;
    }

    /**
     * B, L, R and T are the only accessors for the four edge distances; there are no getters named
     * after the fields.
     */
    public Float getB() {
        return bottomDistance;
    }

    public Long getId() {
        return id;
    }

    public Float getL() {
        return leftDistance;
    }

    /**
     * Pe and Ps are the play end and start; nothing here checks that start comes before end or
     * that either is non-negative.
     */
    public Integer getPe() {
        return playEnd;
    }

    public Integer getPs() {
        return playStart;
    }

    public Float getR() {
        return rightDistance;
    }

    public Long getResId() {
        return resId;
    }

    public String getResSign() {
        return resSign;
    }

    public Float getT() {
        return topDistance;
    }

    public String getText() {
        return text;
    }

    /**
     * getTrans and setTrans are the only accessors for the translation field.
     */
    public String getTrans() {
        return translation;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Like the other distance setters, it stores the Float as given, null included, with no range
     * check.
     */
    public void setB(Float bottomDistance) {
        this.bottomDistance = bottomDistance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setL(Float leftDistance) {
        this.leftDistance = leftDistance;
    }

    public void setPe(Integer playEnd) {
        this.playEnd = playEnd;
    }

    public void setPs(Integer playStart) {
        this.playStart = playStart;
    }

    public void setR(Float rightDistance) {
        this.rightDistance = rightDistance;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    public void setResSign(String resSign) {
        this.resSign = resSign;
    }

    public void setT(Float topDistance) {
        this.topDistance = topDistance;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTrans(String translation) {
        this.translation = translation;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
