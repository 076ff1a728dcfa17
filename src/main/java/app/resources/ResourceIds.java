package app.resources;

/**
 * Abstract so it cannot be instantiated directly; holds only the constant.
 */
public abstract class ResourceIds {
    // Android resource id
    public static final int resourceId = 0x7f040071;
}
