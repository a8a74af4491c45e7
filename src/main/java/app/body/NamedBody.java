/*
 * Abstract base that keeps a name and an arbitrary value for subclasses.
 */
package app.body;

public abstract class NamedBody implements NamedValue
{
    protected String name;
    protected Object value;

    public NamedBody(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }
}
