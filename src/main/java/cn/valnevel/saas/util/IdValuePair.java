/*
 * Serializable pair of a numeric id and a string value, with plain accessors; the fields default
 * to 0 and null.
 */
package cn.valnevel.saas.util;

import java.io.Serializable;

public class IdValuePair implements Serializable {

    /**
     * id
     */
    private long id;

    /**
     * value
     */
    private String value;

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
