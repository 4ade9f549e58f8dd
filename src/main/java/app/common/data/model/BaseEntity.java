package app.common.data.model;

import java.io.Serializable;

/**
 * Base of the entities that the server stores.
 */
public class BaseEntity implements Serializable {
}
