package app.common.model;

import java.io.Serializable;

/**
 * Base of the app's plain data models.
 */
public class BaseModel implements Serializable {
}
