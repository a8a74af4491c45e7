/*
 * Abstract base that keeps a reflective Type together with a raw byte array for subclasses.
 */
package app.body;

import java.lang.reflect.Type;

public abstract class TypedBody implements TypedContent
{
    protected Type type;
    protected byte[] bytes;

    public TypedBody(Type type, byte[] bytes)
    {
        this.type = type;
        this.bytes = bytes;
    }
}
