/*
 * Serializable, so subclasses whose own fields are serializable can travel in an Intent or Bundle.
 * The id starts null.
 */
package com.dallerio.woyaoyundong.model.entity;

import java.io.Serializable;

/**
 * Base of the backend records: the id each one carries.
 */
public abstract class AbstractEntity implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
