/*
 * A Runnable step driven through prepare, then commit, or abort.
 */
package java.commerce.base;

public interface Action extends Runnable
{
public void prepare();
public void commit();
public void abort();
}
