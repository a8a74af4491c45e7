package jsonutil;

/**
 * 同 callback.ActionCallback（onAction / onCallback）
 */
public interface ActionCallback extends callback.ActionCallback {
}
