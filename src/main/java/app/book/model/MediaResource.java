/*
 * Describes one media resource for playback: its id, URL, media type code, a rate-limit value, a
 * host name and a flag for httpDns use. All methods are plain accessors that store and return
 * values unchanged, so every field is null until set.
 */
package app.book.model;

import app.common.model.BaseModel;
import java.io.Serializable;

/**
 * 资源实体
 */
public class MediaResource extends BaseModel implements Serializable {
    /**
     * 资源id
     */
    private Long resId;
    /**
     * 资源路径
     */
    private String url;
    /**
     * 资源类型
     */
    private Integer mediaType;
    /**
     * 限速
     */
    private Integer rateLimit;
    /**
     * 主机名
     */
    private String host;
    /**
     * 是否使用httpDns
     */
    private Boolean httpDns;

    public String getHost() {
        return host;
    }

    /**
     * Boxed Boolean: null when never set, so test it with Boolean.TRUE.equals rather than
     * unboxing.
     */
    public Boolean getHttpDns() {
        return httpDns;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public Integer getRateLimit() {
        return rateLimit;
    }

    public Long getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHttpDns(Boolean httpDns) {
        this.httpDns = httpDns;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public void setRateLimit(Integer rateLimit) {
        this.rateLimit = rateLimit;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
