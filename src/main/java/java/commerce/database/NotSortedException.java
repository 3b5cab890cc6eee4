/*
 * A DBex subtype that can be built empty or with a message, which is passed on to DBex.
 */
package java.commerce.database;

public class NotSortedException extends DBex {

    public NotSortedException() { }   // no-arg constructor

    public NotSortedException(String msg){
        super(msg);
    }

}   // class NotSortedException
