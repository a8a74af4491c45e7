package app.body;

/**
 * 带名字的值（NamedBody 实现它）
 */
public interface NamedValue
{
}
