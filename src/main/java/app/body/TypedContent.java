package app.body;

/**
 * 按类型读取的内容（TypedBody 实现它）
 */
public interface TypedContent
{
}
