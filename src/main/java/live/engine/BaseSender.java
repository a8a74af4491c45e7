/*
 * Abstract class with no members; it can be subclassed but not instantiated.
 */
package live.engine;

public abstract class BaseSender {
 
    
   
}
