/*
 * A DBex subtype thrown when a key, column or index matches nothing; it can be built with or
 * without a message.
 */
package java.commerce.database;

public class NoSuchItemException extends DBex {

    public NoSuchItemException() { }   // no-arg constructor

    public NoSuchItemException(String msg){
        super(msg);
    }

}   // class NoSuchItemException
